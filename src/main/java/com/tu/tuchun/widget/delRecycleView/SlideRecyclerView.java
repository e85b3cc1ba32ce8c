/*
 * Passes its touch stream to a RowSlider so a horizontal drag on a row slides that row open, and
 * falls back to normal RecyclerView handling otherwise.
 */
package com.tu.tuchun.widget.delRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A RecyclerView whose rows slide left to show a menu (see RowSlider). */
public class SlideRecyclerView extends RecyclerView {
    private final RowSlider slider = new RowSlider(this);

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeMenu() {
        slider.closeMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The slider runs first, with the row under the finger (null over empty space), so it can
        // claim a slide before the list scrolls.
        return slider.intercept(e, findChildViewUnder(e.getX(), e.getY())) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return slider.touch(e) || super.onTouchEvent(e);
    }
}
