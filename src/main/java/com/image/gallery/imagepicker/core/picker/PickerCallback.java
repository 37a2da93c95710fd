package com.image.gallery.imagepicker.core.picker;

import com.image.gallery.imagepicker.model.Image;

import java.util.List;

/** Receives the images a picker screen hands back. */
public interface PickerCallback {
    void onImagesPicked(List<Image> images);
}
