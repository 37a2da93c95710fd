/*
 * Wraps android.util.Log under one fixed tag through a single shared instance; debug and error map
 * to Log.d and Log.e.
 */
package com.image.gallery.imagepicker.helper;

import android.util.Log;

/** The picker's logger. */
public final class LogHelper {
    /**
     * Every message from this helper is logged under this tag.
     */
    private static final String TAG = "ImagePicker";
    private static final LogHelper INSTANCE = new LogHelper();

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void error(String message) {
        Log.e(TAG, message);
    }
}
