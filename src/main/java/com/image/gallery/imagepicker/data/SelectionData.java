package com.image.gallery.imagepicker.data;

import com.image.gallery.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * What the full-screen gallery shows and returns: the images to page through, the one to open at,
 * the selection it crops (its first image), and the PickerCallback that receives the result.
 */
public final class SelectionData {
    public static List<Image> galleryImages = new ArrayList<>();
    public static int currentPosition;
    public static List<Image> selectedImages = new ArrayList<>();
    public static Object callback;

    private SelectionData() {
    }
}
