/*
 * Displays a drawable through an image matrix built from two parts. base fits the whole drawable,
 * centered, in the view; zoom holds the user's scale and pan on top of it. Pinch, double tap and
 * drag each change zoom and then call apply. apply combines base with zoom, measures where the
 * drawable lands, and shifts zoom so the image is centered on any axis where it is smaller than
 * the view and leaves no gap at the edges where it is larger. A new drawable clears zoom, and a
 * size change recomputes base.
 */
package com.image.gallery.imagepicker.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image, zooms by pinch (1x to 4x) or double tap (1x/2x) and pans
 * while zoomed, keeping the image over the view.
 */
public class ExpandableImageViewTouch extends AppCompatImageView {
    /**
     * Upper bound on zoom's scale, measured against the fitted size.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * base changes only in fit; display is rebuilt from base and zoom on every apply.
     */
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final Matrix display = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ExpandableImageViewTouch(Context context) {
        this(context, null);
    }

    public ExpandableImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold absorbs float drift, so a scale of almost 1 counts as fitted.
                // Above it a double tap returns to the fit; otherwise the image is doubled around
                // the tap point.
                if (getScale() > 1.01f) zoom.reset();
                else zoom.postScale(2f, 2f, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At fitted size a drag is not consumed here.
                if (getScale() <= 1.01f) return false;
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    /** The zoom over the fitted size: 1 when fitted. */
    public float getScale() {
        // Reads the x scale only. Every scale in this class uses the same factor for x and y, and
        // translations leave it unchanged, so it stands for both.
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public void zoomBy(float factor, float x, float y) {
        // Clamps the resulting scale to the range 1 to 4 and applies the ratio. Example: at 3x a
        // pinch factor of 2 aims for 6, which is clamped to 4, so f is 4/3 and the new scale is 4.
        float target = Math.max(1f, Math.min(MAX_ZOOM, getScale() * factor));
        float f = target / getScale();
        zoom.postScale(f, f, x, y);
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Resetting zoom first means a new image opens at the fitted size.
        zoom.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // Waits until the view has a size and the drawable a positive width; onSizeChanged calls
        // it again once the view has a size.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) return;
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Combines fit and zoom, then moves the image back so it covers the view where it can. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        display.set(base);
        display.postConcat(zoom);
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        display.mapRect(r);
        // Example: in a view 1000 wide, an image mapped from left 100 to right 2100 is wider than
        // the view. min(0, -100) is -100 and max(0, 1000 - 2100) is 0, so dx is -100 and the left
        // edge moves to 0.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2f - r.left
                : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2f - r.top
                : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
        // The shift is also stored in zoom, so the next gesture starts from the corrected
        // position.
        zoom.postTranslate(dx, dy);
        display.postTranslate(dx, dy);
        setImageMatrix(display);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Once zoomed, the parent is asked not to intercept the rest of the gesture, so drags pan
        // the image instead of reaching the parent.
        if (getScale() > 1.01f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // Consumes every event so that both detectors keep receiving the whole gesture.
        return true;
    }
}
