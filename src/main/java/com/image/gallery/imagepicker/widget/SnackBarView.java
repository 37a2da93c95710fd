package com.image.gallery.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The picker's bottom message bar (kept in the layout; the picker shows no message in it). */
public class SnackBarView extends FrameLayout {
    public SnackBarView(Context context) {
        super(context);
    }

    public SnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
