/*
 * Sits between the activity's ImagePickerView and ImageFileLoader. loadImages shows the spinner
 * and starts a load. It posts the loader's worker-thread callbacks to the main looper, where each
 * first checks that a view is still attached. After detachView, any late result does nothing.
 */
package com.image.gallery.imagepicker.ui.imagepicker;

import android.os.Handler;
import android.os.Looper;

import com.image.gallery.imagepicker.model.Folder;
import com.image.gallery.imagepicker.model.Image;

import java.util.List;

/** Loads the images through ImageFileLoader and hands the results to the attached view. */
public class ImagePickerPresenter {
    private final ImageFileLoader loader;
    /**
     * Bound to the main looper so that the view calls below run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImagePickerView view;

    public ImagePickerPresenter(ImageFileLoader loader) {
        this.loader = loader;
    }

    public void attachView(ImagePickerView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void abortLoad() {
        loader.abortLoadImages();
    }

    public void loadImages(boolean isFolderMode) {
        // Without an attached view, no load starts.
        if (view == null) return;
        view.showLoading(true);
        loader.loadDeviceImages(new ImageFileLoader.Listener() {
            @Override
            public void onLoaded(List<Image> images, List<Folder> folders) {
                main.post(() -> {
                    if (view == null) return;
                    // An empty result only calls showEmpty; showLoading(false) runs only on the
                    // non-empty branch.
                    if (images.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showLoading(false);
                        view.showFetchCompleted(images, folders);
                    }
                });
            }

            @Override
            public void onFailed(Throwable throwable) {
                main.post(() -> {
                    if (view == null) return;
                    view.showLoading(false);
                    view.showError(throwable);
                });
            }
        });
    }

    public void onDoneSelectImages(List<Image> images) {
        // Null or empty selections are ignored, so finishPickImages is only reached with at least
        // one image.
        if (view != null && images != null && !images.isEmpty()) view.finishPickImages(images);
    }
}
