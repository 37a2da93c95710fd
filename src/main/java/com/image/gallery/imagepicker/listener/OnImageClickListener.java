package com.image.gallery.imagepicker.listener;

/** Hears taps on images; by default a tap toggles the image's selection. */
public interface OnImageClickListener {
    default boolean onImageClick(int position, boolean isSelected) {
        return true;
    }
}
