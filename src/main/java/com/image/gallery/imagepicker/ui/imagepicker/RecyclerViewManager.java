/*
 * Owns one RecyclerView and its GridLayoutManager, and swaps between a FolderPickerAdapter and an
 * ImagePickerAdapter on it. setupAdapters must run before the other adapter calls, because both
 * adapters are created there. It also resets PickerState.images to a fresh list seeded from the
 * config and hands that list to the image adapter. The column count depends on which adapter is
 * shown and on the orientation, and is recomputed whenever either changes. handleBack uses the
 * remembered folder list to step back from an image grid.
 */
package com.image.gallery.imagepicker.ui.imagepicker;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.gallery.imagepicker.adapter.FolderPickerAdapter;
import com.image.gallery.imagepicker.adapter.ImagePickerAdapter;
import com.image.gallery.imagepicker.listener.OnBackAction;
import com.image.gallery.imagepicker.listener.OnFolderClickListener;
import com.image.gallery.imagepicker.listener.OnImageClickListener;
import com.image.gallery.imagepicker.listener.OnImageSelectionListener;
import com.image.gallery.imagepicker.model.Config;
import com.image.gallery.imagepicker.model.Folder;
import com.image.gallery.imagepicker.model.Image;
import com.image.gallery.imagepicker.model.PickerState;

import java.util.List;

/**
 * Switches the picker's grid between the folder list and one folder's images, and keeps the
 * toolbar's title and done button in step. The selection is PickerState.images.
 */
public class RecyclerViewManager {
    private final RecyclerView recyclerView;
    private final Config config;
    private final GridLayoutManager layoutManager;
    private FolderPickerAdapter folderAdapter;
    private ImagePickerAdapter imageAdapter;
    private List<Folder> folders;
    private String imageTitle;
    private boolean showingFolders;
    /**
     * One of the Configuration.ORIENTATION_ values; only LANDSCAPE is treated differently.
     */
    private int orientation;

    public RecyclerViewManager(FragmentManager fragmentManager, RecyclerView recyclerView, Config config, int orientation) {
        this.recyclerView = recyclerView;
        this.config = config;
        this.orientation = orientation;
        // Starts with 3 columns; updateColumns sets the real count once an adapter is shown.
        layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(config.getBackgroundColor());
    }

    public void setupAdapters(OnImageClickListener imageClickListener, OnFolderClickListener folderClickListener) {
        // A new list on each setup, so PickerState.images and the image adapter created below
        // share one object. A list taken from an earlier setup is no longer updated.
        PickerState.images = new java.util.ArrayList<>();
        if (config.getSelectedImages() != null) PickerState.images.addAll(config.getSelectedImages());
        imageAdapter = new ImagePickerAdapter(recyclerView.getContext(), imageClickListener, PickerState.images,
                config.isMultipleMode(), config.selectionLimit);
        folderAdapter = new FolderPickerAdapter(recyclerView.getContext(), folderClickListener);
    }

    public void setOnImageSelectionListener(OnImageSelectionListener listener) {
        // Valid only after setupAdapters; until then imageAdapter is null.
        imageAdapter.setOnImageSelectionListener(listener);
    }

    private void updateColumns() {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Folders get 2 columns in portrait and 4 in landscape; images get 3 in portrait and 5 in
        // landscape.
        layoutManager.setSpanCount(showingFolders ? (landscape ? 4 : 2) : (landscape ? 5 : 3));
    }

    public void changeOrientation(int orientation) {
        this.orientation = orientation;
        updateColumns();
    }

    public void setFolderAdapter(List<Folder> items) {
        // Kept so that handleBack can show the folders again.
        folders = items;
        showingFolders = true;
        folderAdapter.setData(items);
        updateColumns();
        recyclerView.setAdapter(folderAdapter);
    }

    public void setImageAdapter(List<Image> images, String title) {
        imageTitle = title;
        showingFolders = false;
        imageAdapter.setData(images);
        updateColumns();
        recyclerView.setAdapter(imageAdapter);
    }

    public String getTitle() {
        // The folder view, or an image view opened without a title, shows the configured title.
        if (showingFolders || imageTitle == null) return config.title;
        return imageTitle;
    }

    public boolean isShowDoneButton() {
        // Done appears only in multiple mode with at least one image selected.
        return config.isMultipleMode() && !PickerState.images.isEmpty();
    }

    public List<Image> getSelectedImages() {
        return PickerState.images;
    }

    /** Back from a folder's images returns to the folders; otherwise the picker ends. */
    public void handleBack(OnBackAction action) {
        // Returns to the folders only in folder mode, while an image grid is shown and folders
        // have been loaded; every other case ends the picker.
        if (config.isFolderMode() && !showingFolders && folders != null) {
            setFolderAdapter(folders);
            action.onBackToFolder();
        } else {
            action.onFinishImagePicker();
        }
    }
}
