// Stand-in for the StickerView library's StickerView (com.xiaopo.flying.sticker, a modified fork
// that can't be had here), with the fork's member names: a layout that draws its stickers over its
// children, lets the user drag, pinch, scale and rotate them, and shows icons at the selected
// sticker's corners that fire their events.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers in list order, last on top, over its children, then a white border and the icons
 * at the handling sticker's corners. A down on an icon starts icon mode, saving distance and angle
 * from the sticker's centre; a down on a sticker selects it for dragging, and a second finger
 * starts a pinch about the fingers' midpoint. On up, an unmoved drag is a tap, and a second tap on
 * the same sticker within 300 ms a double tap. Locking hides border and icons and leaves touches
 * to FrameLayout.
 */
public class StickerView extends FrameLayout {

    /** The fork's 11-method operation listener. */
    public interface b {
        /** Zoom or rotation finished. */
        void a(Sticker sticker);

        /** Drag finished. */
        void b(Sticker sticker);

        /** A touch landed where there is no sticker. */
        void c();

        /** Double tap on a sticker. */
        void d(Sticker sticker);

        /** Added. */
        void e(Sticker sticker);

        /** Deleted. */
        void f(Sticker sticker);

        /** The edit icon was tapped. */
        void g(Sticker sticker);

        /** The colour icon was tapped. */
        void h(Sticker handlingSticker);

        /** Flipped. */
        void i(Sticker sticker);

        /** Touched down on a sticker, which is now the handling one. */
        void j(Sticker sticker);

        /** Tapped (touched and let go without moving). */
        void k(Sticker sticker);
    }

    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_PINCH = 2, MODE_ICON = 3;
    private static final long DOUBLE_TAP_MS = 300;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private b listener;
    private boolean locked;
    private boolean constrained;
    private int mode = MODE_NONE;
    private float downX, downY, midX, midY, oldDistance, oldRotation;
    private boolean moved;
    private long lastClickTime;
    private Sticker lastClicked;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getHandlingSticker() {
        return handlingSticker;
    }

    public void setIcons(List<BitmapStickerIcon> newIcons) {
        icons.clear();
        icons.addAll(newIcons);
        invalidate();
    }

    public List<BitmapStickerIcon> getIcons() {
        return icons;
    }

    /** Sets the operation listener. */
    public StickerView F(b l) {
        listener = l;
        return this;
    }

    /** Locked: no touch handling and no icons. */
    public StickerView E(boolean lock) {
        locked = lock;
        invalidate();
        return this;
    }

    /** Constrained: a dragged sticker's centre stays inside the view. */
    public StickerView D(boolean constrain) {
        constrained = constrain;
        return this;
    }

    public StickerView addSticker(Sticker sticker) {
        return a(sticker);
    }

    /** Adds a sticker in the view's centre, scaled down to fit, and selects it. */
    public StickerView a(final Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> a(sticker));
            return this;
        }
        Matrix m = new Matrix();
        float scale = Math.min(1f, 0.8f * Math.min(getWidth() / (float) sticker.getWidth(),
                getHeight() / (float) sticker.getHeight()));
        m.postScale(scale, scale);
        m.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        sticker.setMatrix(m);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null) listener.e(sticker);
        invalidate();
        return this;
    }

    /** Puts sticker in the handling sticker's place, keeping its position, size and flip. */
    public boolean B(Sticker sticker) {
        if (handlingSticker == null || sticker == null) return false;
        if (sticker != handlingSticker) {
            sticker.setMatrix(handlingSticker.getMatrix());
            sticker.setFlippedHorizontally(handlingSticker.isFlippedHorizontally());
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
        return true;
    }

    /** Moves every sticker by (dx, dy). */
    public void u(int dx, int dy) {
        for (Sticker s : stickers) s.getMatrix().postTranslate(dx, dy);
        invalidate();
    }

    /** Clears the selection, so no border or icon is drawn (before the view is captured). */
    public void y() {
        handlingSticker = null;
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) return false;
        if (handlingSticker == sticker) handlingSticker = null;
        if (listener != null) listener.f(sticker);
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return handlingSticker != null && remove(handlingSticker);
    }

    public void flipCurrentSticker() {
        if (handlingSticker == null) return;
        handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        if (listener != null) listener.i(handlingSticker);
        invalidate();
    }

    void fireEdit() {
        if (handlingSticker != null && listener != null) listener.g(handlingSticker);
    }

    void fireColor() {
        if (handlingSticker != null && listener != null) listener.h(handlingSticker);
    }

    void fireZoomFinished() {
        if (handlingSticker != null && listener != null) listener.a(handlingSticker);
    }

    /** Scales and rotates the handling sticker about its centre so it follows the point (x, y). */
    public void zoomAndRotateCurrentSticker(float x, float y) {
        if (handlingSticker == null || oldDistance == 0) return;
        float scale = distance(midX, midY, x, y) / oldDistance;
        Matrix m = new Matrix(downMatrix);
        m.postScale(scale, scale, midX, midY);
        m.postRotate(rotation(midX, midY, x, y) - oldRotation, midX, midY);
        handlingSticker.setMatrix(m);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) s.draw(canvas);
        if (handlingSticker == null || locked) return;
        float[] c = handlingSticker.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            placeIcon(icon, c);
            icon.draw(canvas);
        }
    }

    private static void placeIcon(BitmapStickerIcon icon, float[] corners) {
        int g = Math.max(0, Math.min(3, icon.getGravity()));
        icon.setPosition(corners[g * 2], corners[g * 2 + 1]);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) return super.onInterceptTouchEvent(ev);
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event, x, y);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && event.getPointerCount() >= 2) {
                    mode = MODE_PINCH;
                    downMatrix.set(handlingSticker.getMatrix());
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event, x, y);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_PINCH && handlingSticker != null && listener != null) listener.a(handlingSticker);
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                onUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean onDown(MotionEvent event, float x, float y) {
        downX = x;
        downY = y;
        moved = false;
        currentIcon = findIcon(x, y);
        if (currentIcon != null) {
            mode = MODE_ICON;
            float[] center = handlingSticker.getMappedCenter();
            midX = center[0];
            midY = center[1];
            downMatrix.set(handlingSticker.getMatrix());
            oldDistance = distance(midX, midY, x, y);
            oldRotation = rotation(midX, midY, x, y);
            currentIcon.onActionDown(this, event);
            return true;
        }
        Sticker hit = findSticker(x, y);
        if (hit == null) {
            mode = MODE_NONE;
            if (listener != null) listener.c();
            return false;
        }
        mode = MODE_DRAG;
        handlingSticker = hit;
        downMatrix.set(hit.getMatrix());
        if (listener != null) listener.j(hit);
        invalidate();
        return true;
    }

    private void onMove(MotionEvent event, float x, float y) {
        if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) moved = true;
        if (handlingSticker == null) return;
        if (mode == MODE_DRAG) {
            Matrix m = new Matrix(downMatrix);
            m.postTranslate(x - downX, y - downY);
            if (constrained) {
                float[] c = {handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f};
                m.mapPoints(c);
                float fx = Math.max(0, Math.min(getWidth(), c[0])) - c[0];
                float fy = Math.max(0, Math.min(getHeight(), c[1])) - c[1];
                m.postTranslate(fx, fy);
            }
            handlingSticker.setMatrix(m);
            invalidate();
        } else if (mode == MODE_PINCH && event.getPointerCount() >= 2 && oldDistance > 0) {
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            Matrix m = new Matrix(downMatrix);
            m.postScale(scale, scale, midX, midY);
            m.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation, midX, midY);
            handlingSticker.setMatrix(m);
            invalidate();
        } else if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        }
    }

    private void onUp(MotionEvent event) {
        Sticker sticker = handlingSticker;
        if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == MODE_DRAG && sticker != null && listener != null) {
            if (moved) {
                listener.b(sticker);
            } else {
                listener.k(sticker);
                long now = event.getEventTime();
                if (lastClicked == sticker && now - lastClickTime < DOUBLE_TAP_MS) listener.d(sticker);
                lastClicked = sticker;
                lastClickTime = now;
            }
        }
        mode = MODE_NONE;
        currentIcon = null;
        invalidate();
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null || locked) return null;
        float[] c = handlingSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            placeIcon(icon, c);
            if (icon.isHit(x, y)) return icon;
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
