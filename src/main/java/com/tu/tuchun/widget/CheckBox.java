/*
 * Custom view drawing a circle: a grey outline when unchecked, a filled amber disc with a white
 * tick when checked. setChecked stores the state and redraws; touch does not change it. Size
 * defaults to 16dp, and the stroke scales with screen density.
 */
package com.tu.tuchun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark drawn checked or not. It does not toggle itself: its owner calls setChecked.
 */
public class CheckBox extends View {
    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 1.5dp stroke with round caps, used for both the outline and the tick.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Redraws so the new state shows at once.
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 16dp preferred size; resolveSize still honours exact or at-most limits from the parent.
        int size = (int) (getResources().getDisplayMetrics().density * 16);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is inset by the stroke width so the outline stays inside the view; for 32px at
        // 1.5px stroke, r = 16 − 1.5 = 14.5.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - paint.getStrokeWidth();
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(checked ? 0xFFFFB300 : 0xFFBBBBBB);
        canvas.drawCircle(cx, cy, r, paint);
        if (checked) {
            tick.reset();
            // Tick points are fractions of r, so the mark scales with the view.
            tick.moveTo(cx - r * 0.5f, cy);
            tick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
            tick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        }
    }
}
