// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (not served by any registry): holds one content
// view; a pull down at its top runs OnRefreshListener, a pull up at its end runs OnLoadMoreListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which draws a header or footer while its content is pulled, this stub draws
 * none and only slides its first child by half the pull distance.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final int mTouchSlop;
    private final float mTrigger;
    private int mState = IDLE;
    private float mDownY;
    private int mDragDir; // 1 pulling down, -1 pulling up, 0 not dragging

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    private boolean startDrag(float dy) {
        View content = getChildAt(0);
        if (mState != IDLE || content == null) return false;
        if (dy > mTouchSlop && mRefreshListener != null && !content.canScrollVertically(-1)) mDragDir = 1;
        else if (dy < -mTouchSlop && mLoadMoreListener != null && !content.canScrollVertically(1)) mDragDir = -1;
        return mDragDir != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDir == 0) {
            startDrag(ev.getY() - mDownY);
        }
        return mDragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDir != 0 || startDrag(dy)) {
                    content.setTranslationY(mDragDir > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDir == 0) return true;
                float offset = content.getTranslationY();
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                mDragDir = 0;
                if (released && offset >= mTrigger) {
                    mState = REFRESHING;
                    content.animate().translationY(mTrigger).setDuration(150);
                    mRefreshListener.onRefresh(this);
                } else if (released && offset <= -mTrigger) {
                    mState = LOADING;
                    content.animate().translationY(-mTrigger).setDuration(150);
                    mLoadMoreListener.onLoadMore(this);
                } else {
                    content.animate().translationY(0).setDuration(150);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void finish(final int state, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != state) return;
                mState = IDLE;
                View content = getChildAt(0);
                if (content != null) content.animate().translationY(0).setDuration(150);
            }
        }, delayed);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finish(LOADING, delayed);
        return this;
    }
}
