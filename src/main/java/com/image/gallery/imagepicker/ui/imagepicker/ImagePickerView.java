/*
 * The calls ImagePickerPresenter makes on its activity, made from the main thread;
 * finishPickImages only ever receives a non-empty list.
 */
package com.image.gallery.imagepicker.ui.imagepicker;

import com.image.gallery.imagepicker.model.Folder;
import com.image.gallery.imagepicker.model.Image;

import java.util.List;

/** What the picker's presenter shows through its activity. */
public interface ImagePickerView {
    void showLoading(boolean isLoading);

    void showFetchCompleted(List<Image> images, List<Folder> folders);

    void showError(Throwable throwable);

    void showEmpty();

    void finishPickImages(List<Image> images);
}
