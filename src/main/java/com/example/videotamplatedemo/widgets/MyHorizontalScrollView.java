/*
 * Horizontal scroll view that slows flings to 80% of their velocity and passes scroll and touch
 * events to optional callbacks. Each scroll change is reported to the scroll callback first. The
 * end-scroll listener then fires when the step is under 2 pixels or the position is back at 0.
 * Touch events go through the base class before the touch callback sees them, and the base result
 * is returned unchanged.
 */
package com.example.videotamplatedemo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public final class MyHorizontalScrollView extends HorizontalScrollView  {

    public MyHorizontalScrollView.OnEndScrollListener onEndScrollListener;
    public MyHorizontalScrollView.OnScrollChangeCallback onScrollChangeCallback;
    public MyHorizontalScrollView.OnTouchCallback onTouchCallback;

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Example: velocityX = -1000 gives abs 1000, times 0.8 is 800, times signum -1 is -800.
     */
    @Override
    public void fling(int velocityX) {
        // Scales the fling velocity magnitude by 0.8 while keeping its direction.
        super.fling((int) (Math.abs(velocityX) * 0.8F * Math.signum((double) velocityX)));
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The field is copied to a local before the null check, so the callback that was checked
        // is the one that gets called.
        MyHorizontalScrollView.OnScrollChangeCallback scrollCallback = onScrollChangeCallback;
        if (scrollCallback != null) {
            scrollCallback.onScrolled(x, y, oldx, oldy);
        }

        // Small steps count as stopping: x going from 500 to 501 (a difference of 1) fires
        // onEndScroll, so it can fire several times as a fling slows down. x == 0 fires at the
        // left edge whatever the step size.
        if (Math.abs(x - oldx) < 2 || x == 0) {
            MyHorizontalScrollView.OnEndScrollListener endListener = onEndScrollListener;
            if (endListener != null) {
                endListener.onEndScroll();
            }
        }
    }

    public final MyHorizontalScrollView.OnEndScrollListener getMOnEndScrollListener() {
        return onEndScrollListener;
    }

    /**
     * Passing null clears the listener, and onScrollChanged then skips it.
     */
    public final void setMOnEndScrollListener(MyHorizontalScrollView.OnEndScrollListener listener) {
        onEndScrollListener = listener;
    }

    public final MyHorizontalScrollView.OnScrollChangeCallback getOnScrollChangeCallback() {
        return onScrollChangeCallback;
    }

    public final void setOnScrollChangeCallback(MyHorizontalScrollView.OnScrollChangeCallback callback) {
        onScrollChangeCallback = callback;
    }

    public final MyHorizontalScrollView.OnTouchCallback getOnTouchCallback() {
        return onTouchCallback;
    }

    public final void setOnTouchCallback(MyHorizontalScrollView.OnTouchCallback callback) {
        onTouchCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Base handling runs first, so scrolling works with or without a callback, and the
        // callback cannot change the returned value.
        boolean res = super.onTouchEvent(event);
        MyHorizontalScrollView.OnTouchCallback touchCallback = onTouchCallback;
        if (touchCallback != null) {
            touchCallback.onTouch(event);
        }
        return res;
    }

    public interface OnEndScrollListener {
        void onEndScroll();
    }

    public interface OnTouchCallback {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnScrollChangeCallback {
        void onScrolled(int x, int y, int oldx, int oldy);
    }
}
