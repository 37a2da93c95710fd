package app.cake.resize;

import android.app.Activity;
import android.view.View;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/**
 * Sizes the cake editor's canvas: once the screen is laid out, the frame that holds the cake,
 * the photo and the stickers is fitted into the space its container leaves at a 2:3 ratio.
 */
public final class CakePresenter {
    private Activity activity;

    public CakePresenter(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Fits the frame into its container; does nothing while detached or not yet laid out. */
    public void measureLayout() {
        if (activity == null) return;
        View container = activity.findViewById(R.id.topViewContainer);
        View frame = activity.findViewById(R.id.frame);
        if (container == null || frame == null || container.getWidth() == 0 || container.getHeight() == 0) return;
        int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        int height = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom();
        // The widest 2:3 box that fits: limited by the height unless the container is narrower.
        int frameWidth = Math.min(width, height * 2 / 3);
        frame.setMinimumWidth(frameWidth);
        frame.setMinimumHeight(frameWidth * 3 / 2);
        frame.requestLayout();
    }

    public void release() {
        activity = null;
    }
}
