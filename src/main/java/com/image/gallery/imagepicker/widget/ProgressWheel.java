/*
 * An indeterminate ProgressBar whose one addition is setBarColor.
 */
package com.image.gallery.imagepicker.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The picker's loading spinner. */
public class ProgressWheel extends ProgressBar {
    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarColor(int color) {
        // Tints the indeterminate drawable with one color used for every state.
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
