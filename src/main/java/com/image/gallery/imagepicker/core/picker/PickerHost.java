package com.image.gallery.imagepicker.core.picker;

import android.app.Activity;

/** The screen that delivers picked images; callbacks run on its main thread. */
public class PickerHost {
    private final Activity activity;

    public PickerHost(Activity activity) {
        this.activity = activity;
    }

    public void runOnMainThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
