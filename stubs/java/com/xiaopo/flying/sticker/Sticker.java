// Stand-in for the StickerView library's Sticker (com.xiaopo.flying.sticker, a modified fork that
// can't be had here): a drawable item placed on a StickerView by its own matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
    }

    /** The sticker's bound as the view shows it (its matrix applied). */
    public RectF m() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    /** The four corners as the view shows them: left-top, right-top, left-bottom, right-bottom. */
    public float[] getMappedCorners() {
        float w = getWidth(), h = getHeight();
        float[] pts = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(pts);
        return pts;
    }

    public float[] getMappedCenter() {
        float[] c = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    /** Whether the view point (x, y) falls on the sticker, whatever its rotation. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    /** Applies the matrix and the horizontal flip to the canvas before the content is drawn. */
    protected void applyTransform(Canvas canvas) {
        canvas.concat(matrix);
        if (flippedHorizontally) {
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
    }
}
