/*
 * Forwards a picked image list to the current PickerCallback on the host's main thread.
 * deliverImages does nothing while no callback is set.
 */
package com.image.gallery.imagepicker.core.picker;

import com.image.gallery.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/** Hands the picked images to the callback on the host's main thread. */
public class ImageDataManager {
    private final PickerHost host;
    private PickerCallback callback;

    public ImageDataManager(PickerHost host) {
        this.host = host;
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    public void deliverImages(List<Image> images) {
        if (callback == null) return;
        // Copies the list and captures the callback now, so changes to either before the posted
        // task runs do not alter what is delivered.
        final List<Image> copy = new ArrayList<>(images);
        final PickerCallback target = callback;
        host.runOnMainThread(() -> target.onImagesPicked(copy));
    }
}
