/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, and makes its
 * height follow its width spec so it lays out square. The corner radius comes from the
 * RoundCornersImageView_radius styled attribute when the view is inflated from XML; otherwise it
 * stays 0, which gives square corners.
 */
package com.example.videotamplatedemo.gallery.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.R;

public final class RoundCornersImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels, used for both x and y. onDraw reads it each time it draws, but
     * assigning it does not by itself trigger a redraw.
     */
    public int radius=0;

    public RoundCornersImageView(Context context) {
        super(context);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getInt returns 0 when the attribute is absent. recycle hands the TypedArray back for
        // reuse, so it must come after the last read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersImageView);
        radius = array.getInt(R.styleable.RoundCornersImageView_radius,0);
        array.recycle();
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersImageView);
        radius = array.getInt(R.styleable.RoundCornersImageView_radius,0);
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is applied before super.onDraw so the image is drawn only inside the rounded
        // path. A new Path is built on every draw so it picks up the current size and radius.
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions, so the view is square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
