/*
 * Text wheel view: onTouchEvent moves index and a pixel offset, and onDraw paints rows around the
 * centre from them. Rows fade with distance from the centre between two divider lines. On release
 * or cancel the offset snaps to zero and select reports index. setItems resets both and reports
 * after a post.
 */
package com.tu.tuchun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items. Dragging turns it, tapping a row turns it there, and the listener hears
 * the centred index when the wheel settles, and once after each setItems.
 */
public class LoopView extends View {
    /**
     * Measured height is seven rows.
     */
    private static final int VISIBLE_ROWS = 7;
    private List<String> items = new ArrayList<>();
    private int index;
    /**
     * offset is the pixel shift of the wheel from the centred row; positive moves toward higher
     * indices.
     */
    private float offset, lastY, downY, rowHeight;
    private LoopListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public interface LoopListener {
        void onItemSelect(LoopView loopView, int index);
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return index;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        // Row height is 2.2 times the text size; for 40px text, 88px rows.
        rowHeight = paint.getTextSize() * 2.2f;
        requestLayout();
    }

    /**
     * Shows the list (kept, not copied) with position centred.
     */
    public void setItems(List<String> items, int position) {
        this.items = items;
        index = position;
        offset = 0;
        invalidate();
        // Posted, so the listener hears the new index after this call returns.
        post(this::select);
    }

    private void select() {
        // Nothing is reported when the list is empty or the position is out of range.
        if (listener != null && index < items.size()) listener.onItemSelect(this, index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, cy - rowHeight / 2, getWidth(), cy - rowHeight / 2, paint);
        canvas.drawLine(0, cy + rowHeight / 2, getWidth(), cy + rowHeight / 2, paint);
        // Shifts the text baseline so each row's glyphs are centred on its y.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            // Row i sits (i − index) rows from the centre, moved back by offset.
            float y = cy + (i - index) * rowHeight - offset;
            // Rows more than one row outside the view are skipped.
            if (y < -rowHeight || y > getHeight() + rowHeight) continue;
            // Alpha goes from 255 at the centre to 255 × 0.3 = 76 at the top or bottom edge.
            float fade = Math.min(1f, Math.abs(y - cy) / cy);
            paint.setColor(Color.argb((int) (255 * (1 - 0.7f * fade)), 0x33, 0x33, 0x33));
            canvas.drawText(items.get(i), cx, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // −1 for an empty list, which keeps both step loops from running.
        int last = items.size() - 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Stops scrolling parents from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises offset and turns toward higher indices.
                offset += lastY - event.getY();
                lastY = event.getY();
                // With 88px rows, offset 50 exceeds 44, so index rises by one and offset becomes
                // −38.
                while (offset > rowHeight / 2 && index < last) {
                    index++;
                    offset -= rowHeight;
                }
                while (offset < -rowHeight / 2 && index > 0) {
                    index--;
                    offset += rowHeight;
                }
                // At either end, further pull past the first or last row is discarded.
                if ((index <= 0 && offset < 0) || (index >= last && offset > 0)) offset = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A move under a quarter row counts as a tap: 176px below centre with 88px rows
                // moves index by 2, clamped to the list.
                if (Math.abs(event.getY() - downY) < rowHeight / 4) {
                    index = Math.max(0, Math.min(last, index + Math.round((event.getY() - getHeight() / 2f) / rowHeight)));
                }
            // ACTION_UP falls through here, so both snap the offset and report.
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                // Reports even when the index did not change.
                select();
                break;
        }
        return true;
    }
}
