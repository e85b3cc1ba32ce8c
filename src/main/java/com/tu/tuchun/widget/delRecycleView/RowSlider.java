package com.tu.tuchun.widget.delRecycleView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Slides a list's row left to show its menu: the row root's last child, laid out past its right edge.
 * One row is open at a time.
 */
public class RowSlider {
    private final ViewGroup list;
    private final int touchSlop;
    private View row, openRow;
    private float downX, downY;
    private int startScroll;
    private boolean sliding;

    public RowSlider(ViewGroup list) {
        this.list = list;
        touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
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

    /** From the list's onInterceptTouchEvent, with the row under a down event; true once a slide starts. */
    public boolean intercept(MotionEvent e, View rowUnderDown) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            sliding = false;
            row = rowUnderDown;
            if (openRow != null && openRow != row) closeMenu();
            startScroll = row == null ? 0 : row.getScrollX();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && row != null && menuWidth(row) > 0) {
            float dx = Math.abs(e.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                sliding = true;
                list.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    /** From the list's onTouchEvent; false when no slide is under way. */
    public boolean touch(MotionEvent e) {
        if (!sliding) return false;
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
