package com.tu.tuchun.widget.delRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A RecyclerView whose rows slide left to show a menu: the row root's last child, laid out past its
 * right edge. One row is open at a time.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private View row, openRow;
    private float downX, downY;
    private int startScroll;
    private boolean sliding;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeMenu() {
        if (openRow != null) openRow.scrollTo(0, 0);
        openRow = null;
    }

    private static int menuWidth(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) return 0;
        ViewGroup group = (ViewGroup) row;
        return Math.max(0, group.getChildAt(group.getChildCount() - 1).getRight() - group.getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            sliding = false;
            row = findChildViewUnder(downX, downY);
            if (openRow != null && openRow != row) closeMenu();
            startScroll = row == null ? 0 : row.getScrollX();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && row != null && menuWidth(row) > 0) {
            float dx = Math.abs(e.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                sliding = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding) return super.onTouchEvent(e);
        int width = menuWidth(row);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            row.scrollTo((int) Math.max(0, Math.min(width, startScroll + downX - e.getX())), 0);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            boolean open = row.getScrollX() > width / 2;
            row.scrollTo(open ? width : 0, 0);
            openRow = open ? row : null;
            sliding = false;
        }
        return true;
    }
}
