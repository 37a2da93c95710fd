/*
 * ImagePickerAdapter calls this after each toggle, passing its live selection list.
 */
package com.image.gallery.imagepicker.listener;

import com.image.gallery.imagepicker.model.Image;

import java.util.List;

public interface OnImageSelectionListener {
    void onSelectionUpdate(List<Image> images);
}
