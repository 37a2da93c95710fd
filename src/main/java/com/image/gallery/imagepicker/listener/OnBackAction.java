/*
 * The two outcomes of RecyclerViewManager.handleBack: return to the folder grid, or close the
 * picker.
 */
package com.image.gallery.imagepicker.listener;

public interface OnBackAction {
    void onBackToFolder();

    void onFinishImagePicker();
}
