/*
 * Lets the user pinch-zoom and pan the layout's first child. A ScaleGestureDetector fed from the
 * touch listener changes scale through onScale, keeping it within 1 to 5. The listener switches
 * mode between NONE, DRAG and ZOOM from raw touch actions and turns finger movement into
 * translation. After any event in DRAG or ZOOM mode it clamps the translation so the scaled child
 * still covers the layout, then copies scale and translation onto the child through
 * applyChildTransform.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public final class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Touch point minus the saved translation, taken when the first finger goes down, so a later
     * move maps straight to a new translation.
     */
    public float dragStartX;
    public float dragStartY;
    public MotionEvent lastEvent;
    /**
     * Previous accepted scale factor, with 0 meaning none, which onScale uses to compare signs.
     */
    public float lastScaleFactor;
    public Mode mode = Mode.NONE;
    public float savedTranslationX;
    public float savedTranslationY;
    public float scale = 1.0f;
    public ScaleGestureDetector scaleDetector;
    public float translationX;
    public float translationY;

    public enum Mode {
        NONE,
        DRAG,
        ZOOM
    }

    public ZoomLayout(Context context) {
        super(context);
        init(context);
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector2) {
        // Each factor is relative to the previous scale event, so it is multiplied into scale
        // rather than assigned; for example scale 4 and factor 1.5 give 6, which is clamped to 5.
        float scaleFactor = scaleDetector2.getScaleFactor();
        Log.i("ZoomLayout", "onScale" + scaleFactor);
        // A factor whose sign differs from the last accepted one is dropped, and lastScaleFactor
        // is cleared so that the next factor is accepted whatever its sign.
        if (this.lastScaleFactor == 0.0f || Math.signum(scaleFactor) == Math.signum(this.lastScaleFactor)) {
            this.scale = Math.max(1.0f, Math.min(this.scale * scaleFactor, 5.0f));
            this.lastScaleFactor = scaleFactor;
        } else {
            this.lastScaleFactor = 0.0f;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector2) {
        Log.i("ZoomLayout", "onScaleBegin");
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector2) {
        Log.i("ZoomLayout", "onScaleEnd");
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void applyChildTransform() {
        getChildView().setScaleX(this.scale);
        getChildView().setScaleY(this.scale);
        getChildView().setTranslationX(this.translationX);
        getChildView().setTranslationY(this.translationY);
    }

    public final View getChildView() {
        View childAt = getChildAt(0);
        return childAt;
    }

    public final void init(Context context) {
        this.scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                ZoomLayout.this.lastEvent = motionEvent;
                Log.d("ZoomLayout", "onTouch: " + ZoomLayout.this.lastEvent);
                // Masking with 255 strips the pointer index so secondary-finger actions compare
                // equal: 0 is first finger down, 1 last finger up, 2 move, 5 another finger down
                // and 6 a non-last finger up.
                int action = motionEvent.getAction() & 255;
                if (action != 0) {
                    if (action != 1) {
                        if (action != 2) {
                            if (action != 5) {
                                if (action == 6) {
                                    Log.d("ZoomLayout", "onTouch: UP");
                                    ZoomLayout.this.mode = Mode.NONE;
                                }
                            } else {
                                Log.d("ZoomLayout", "onTouch: DOWN");
                                ZoomLayout.this.mode = Mode.ZOOM;
                            }
                        } else if (ZoomLayout.this.mode == Mode.DRAG) {
                            // Because dragStart already subtracts the saved translation, this
                            // yields the saved offset plus finger travel: saved 30, down at 100
                            // and now at 150 give dragStart 70 and translation 80.
                            ZoomLayout.this.translationX = motionEvent.getX() - ZoomLayout.this.dragStartX;
                            ZoomLayout.this.translationY = motionEvent.getY() - ZoomLayout.this.dragStartY;
                        }
                    } else {
                        Log.i("ZoomLayout", "UP");
                        ZoomLayout.this.mode = Mode.NONE;
                        ZoomLayout zoomLayout = ZoomLayout.this;
                        zoomLayout.savedTranslationX = zoomLayout.translationX;
                        ZoomLayout zoomLayout2 = ZoomLayout.this;
                        zoomLayout2.savedTranslationY = zoomLayout2.translationY;
                    }
                } else {
                    Log.i("ZoomLayout", "DOWN");
                    // At scale 1 there is no room to pan, so a single finger going down leaves
                    // mode unchanged.
                    if (ZoomLayout.this.scale > 1.0f) {
                        ZoomLayout.this.mode = Mode.DRAG;
                        ZoomLayout.this.dragStartX = motionEvent.getX() - ZoomLayout.this.savedTranslationX;
                        ZoomLayout.this.dragStartY = motionEvent.getY() - ZoomLayout.this.savedTranslationY;
                    }
                }
                ScaleGestureDetector detector = ZoomLayout.this.scaleDetector;
                // The detector sees every event, including those in DRAG mode, so it can recognise
                // a second finger and drive onScale.
                detector.onTouchEvent(motionEvent);
                if ((ZoomLayout.this.mode == Mode.DRAG && ZoomLayout.this.scale >= 1.0f) || ZoomLayout.this.mode == Mode.ZOOM) {
                    // Stops an enclosing parent from taking over the gesture while panning or
                    // zooming.
                    ZoomLayout.this.getParent().requestDisallowInterceptTouchEvent(true);
                    float f = 2.0f;
                    // Largest pan offset that keeps the scaled child covering the layout
                    float width = ((((float) ZoomLayout.this.getChildView().getWidth()) - (((float) ZoomLayout.this.getChildView().getWidth()) / ZoomLayout.this.scale)) / f) * ZoomLayout.this.scale;
                    // Same bound as for width, equal to height times (scale minus 1) over 2:
                    // height 1000 at scale 2 gives (1000 - 500) / 2 * 2 = 500.
                    float height = ((((float) ZoomLayout.this.getChildView().getHeight()) - (((float) ZoomLayout.this.getChildView().getHeight()) / ZoomLayout.this.scale)) / f) * ZoomLayout.this.scale;
                    // At scale 1 both bounds are 0, so any leftover offset is zeroed to recentre
                    // the child.
                    if (((double) ZoomLayout.this.scale) <= 1.00d && (((double) ZoomLayout.this.translationX) != 0.0d || ((double) ZoomLayout.this.translationY) != 0.0d)) {
                        ZoomLayout.this.translationX = 0.0f;
                        ZoomLayout.this.translationY = 0.0f;
                    } else {
                        ZoomLayout.this.translationX = Math.min(Math.max(ZoomLayout.this.translationX, -width), width);
                        ZoomLayout.this.translationY = Math.min(Math.max(ZoomLayout.this.translationY, -height), height);
                    }
                    Log.i("ZoomLayout", "Width: " + ZoomLayout.this.getChildView().getWidth() + ", scale " + ZoomLayout.this.scale + ", dx " + ZoomLayout.this.translationX + ", max " + width);
                    ZoomLayout.this.applyChildTransform();
                }
                return true;
            }
        });
    }
}
