package com.veldara.photo.birthday.cake.quotes.frame.editor.custom;

import android.content.Context;
import android.util.AttributeSet;

/** The picker's zoomable image view under the name the viewers use. */
public class ExpandableImageViewTouch extends com.image.gallery.imagepicker.widget.ExpandableImageViewTouch {
    public ExpandableImageViewTouch(Context context) {
        super(context);
    }

    public ExpandableImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
