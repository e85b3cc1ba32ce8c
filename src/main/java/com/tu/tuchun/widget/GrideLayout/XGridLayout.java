/*
 * ViewGroup placing an adapter's cells in square tiles, three per row, with a 5dp gap. setAdapter
 * registers an observer; on every data change fill removes all children and adds a fresh view per
 * position. onMeasure and onLayout share cellSize so measured tiles match laid-out ones.
 */
package com.tu.tuchun.widget.GrideLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Square cells from a CommAdapter in rows of three, rebuilt whenever the adapter's data changes.
 */
public class XGridLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private final int gap;
    private CommAdapter<?> adapter;
    /**
     * Rebuilds the grid when the adapter calls notifyDataSetChanged.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public XGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (getResources().getDisplayMetrics().density * 5);
    }

    public void setAdapter(CommAdapter<?> adapter) {
        // Detaches from the old adapter so its changes no longer rebuild this view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        // Full rebuild: each cell is a new view from getView.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) addView(adapter.getView(i, null, this));
    }

    private int cellSize(int width) {
        // For width 330px, no padding and a 15px gap: (330 − 30) / 3 = 100px per cell.
        return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), cell = cellSize(width);
        // Clamped at 0 in case padding and gaps exceed the width.
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
        // Rounds up: 7 children make 3 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // 3 rows of 100px with two 15px gaps give a height of 330px plus padding.
        int height = rows * cell + Math.max(rows - 1, 0) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Child 4 goes to column 1, row 1: left = top = 100 + 15 = 115 plus padding.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap), top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
