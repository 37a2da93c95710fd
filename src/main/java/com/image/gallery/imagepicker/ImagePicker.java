/*
 * with() returns a Builder whose setters write into one Config and return the builder for
 * chaining. start() copies the request code into the static Config.requestType, then launches
 * ImagePickerActivity with the Config under EXTRA_CONFIG. The result therefore comes back to the
 * calling activity's onActivityResult under that code.
 */
package com.image.gallery.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.image.gallery.imagepicker.model.Config;
import com.image.gallery.imagepicker.ui.imagepicker.ImagePickerActivity;

/** Opens the picker: {@code ImagePicker.with(activity)...setRequestCode(103).start()}. */
public final class ImagePicker {
    public static final String EXTRA_CONFIG = "ImagePickerConfig";
    public static final String EXTRA_IMAGES = "ImagePickerImages";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        protected final Activity activity;
        protected final Config config = new Config();
        /**
         * Used unless setRequestCode replaces it.
         */
        protected int requestCode = Config.REQUEST_CODE_PICK_IMAGES;

        public Builder(Activity activity) {
            this.activity = activity;
            // The defaults are the title "Album" and a limit of one image, until setFolderTitle or
            // setMaxSize changes them.
            config.setTitle("Album");
            config.setSelectionLimit(1);
        }

        /** Folder mode: the folders are shown first. */
        public Builder setFolderMode(boolean folderMode) {
            config.setFolderMode(folderMode);
            return this;
        }

        public Builder setFolderTitle(String title) {
            config.setTitle(title);
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            config.setMultipleMode(multipleMode);
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            // Sets only the limit; multiple selection is switched separately by setMultipleMode.
            config.setSelectionLimit(maxSize);
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            config.setSpanCount(spanCount);
            return this;
        }

        public Builder setBackgroundColor(String color) {
            config.setBackgroundColor(color);
            return this;
        }

        public Builder setFreeStyleCrop(boolean freeStyleCrop) {
            config.setFreeStyleCrop(freeStyleCrop);
            return this;
        }

        /** The request code the result comes back under; it is also what the picker does (Config.requestType). */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setShowGrid(boolean showGrid) {
            config.setShowGrid(showGrid);
            return this;
        }

        public void start() {
            // Config.requestType is static, so each start() overwrites the value for every picker
            // that reads it.
            Config.requestType = requestCode;
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putExtra(EXTRA_CONFIG, config);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
