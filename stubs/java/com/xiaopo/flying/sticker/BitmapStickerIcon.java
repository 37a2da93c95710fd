// Stand-in for the StickerView library's BitmapStickerIcon (see Sticker.java), in the fork's form
// (drawable, gravity, size): an icon drawn at one corner of the selected sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * StickerView puts the icon on a mapped corner, draws its drawable in the square there, hit-tests
 * a circle of that radius, and passes touches to the event set through E, if any.
 */
public class BitmapStickerIcon implements StickerIconEvent {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    /** The icon's radius in pixels. */
    private final float radius;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int gravity, float size) {
        this.drawable = drawable;
        this.gravity = gravity;
        this.radius = size;
    }

    /** Sets what a touch on the icon does. */
    public void E(StickerIconEvent event) {
        iconEvent = event;
    }

    public int getGravity() {
        return gravity;
    }

    public float getRadius() {
        return radius;
    }

    void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    boolean isHit(float px, float py) {
        float dx = px - x, dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }

    void draw(Canvas canvas) {
        if (drawable == null) return;
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionDown(view, event);
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionMove(view, event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionUp(view, event);
    }
}
