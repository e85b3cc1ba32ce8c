/*
 * Turns touches on an ImageView into a matrix that scales and pans its drawable. base fits the
 * drawable centred in the view, and zoom holds the user's scale and offset in view coordinates.
 * shown is base followed by zoom, and it is the matrix set on the view. Every gesture changes zoom
 * and then calls apply, which holds the image against the view's edges. update must run again
 * after the drawable or the size changes, because base depends on both.
 */
package com.tu.tuchun.widget.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom gestures for an ImageView: pinch (1x to 4x), double tap to toggle 2.5x, drag to pan while
 * zoomed. The image is kept centred or edge to edge; a single tap goes to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 4f, DOUBLE_TAP_SCALE = 2.5f;
    private final ImageView view;
    private final Matrix base = new Matrix(), zoom = new Matrix(), shown = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;
    OnViewTapListener tapListener;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    PhotoViewAttacher(ImageView imageView) {
        view = imageView;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onViewTap(view, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap zooms back to 1x when the image is already zoomed past 1.01, and
                // otherwise to 2.5x. The factor is the target scale over the current one, so it is
                // 2.5 from 1x and 1/3 from 3x, applied about the tap point.
                zoomBy((scale() > 1.01f ? 1f : DOUBLE_TAP_SCALE) / scale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to make the image follow the finger.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The wanted absolute scale is clamped to 1..4 and then turned back into a step.
                // For example, at 3.5x a pinch factor of 1.2 would give 4.2, so the step becomes
                // 4/3.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale() * d.getScaleFactor()));
                zoomBy(target / scale(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While zoomed (or pinching) the pager must not take the drag.
        if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f || event.getPointerCount() > 1);
        // Both detectors see every event, so a pinch can be told apart from a drag or a tap.
        // Returning true keeps the rest of the gesture coming here.
        pinch.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    /**
     * Fits the current drawable centred in the view, unzoomed.
     */
    void update() {
        // zoom is cleared even when there is nothing to fit yet, so a later image never keeps an
        // old zoom.
        zoom.reset();
        RectF image = imageRect();
        if (image == null) return;
        base.setRectToRect(image, new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private RectF imageRect() {
        Drawable d = view.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || view.getWidth() == 0) return null;
        return new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }

    private float scale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        zoom.postScale(factor, factor, x, y);
        apply();
    }

    private void apply() {
        RectF r = imageRect();
        if (r == null) return;
        shown.set(base);
        shown.postConcat(zoom);
        shown.mapRect(r);
        float w = view.getWidth(), h = view.getHeight();
        // Each axis is handled the same way. A side no larger than the view is centred, and a
        // larger side with a gap at either end is pulled flush. For example, in a view 1000 wide,
        // an image shown 800 wide starting at 50 gets dx = 100 - 50 = 50.
        float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
        float dy = r.height() <= h ? (h - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < h ? h - r.bottom : 0;
        // The correction also goes into zoom, so the next gesture starts from the clamped
        // position.
        zoom.postTranslate(dx, dy);
        shown.postTranslate(dx, dy);
        view.setImageMatrix(shown);
    }
}
