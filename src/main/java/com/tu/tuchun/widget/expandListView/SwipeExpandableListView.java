package com.tu.tuchun.widget.expandListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.tu.tuchun.widget.delRecycleView.RowSlider;

/**
 * An ExpandableListView at the full height of its rows (it sits in a scrolling screen) whose rows
 * slide left to show their last child (e.g. a delete button) when that lies past the right edge.
 */
public class SwipeExpandableListView extends ExpandableListView {
    private final RowSlider slider = new RowSlider(this);

    public SwipeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int position = pointToPosition((int) e.getX(), (int) e.getY());
        return slider.intercept(e, position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition()))
                || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return slider.touch(e) || super.onTouchEvent(e);
    }
}
