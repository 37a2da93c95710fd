package com.image.gallery.imagepicker.model;

import android.app.Activity;

import java.util.ArrayList;

/** The picker's shared state: the images selected in the open picker, and that picker. */
public final class PickerState {
    public static ArrayList<Image> images = new ArrayList<>();
    public static Activity pickerActivity;

    private PickerState() {
    }
}
