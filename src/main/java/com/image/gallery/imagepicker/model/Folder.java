/*
 * A named group of images that can be changed. ImageFileLoader fills it by adding to the list that
 * getImages returns.
 */
package com.image.gallery.imagepicker.model;

import java.util.ArrayList;

/** A folder (MediaStore bucket) of images. */
public class Folder {
    private final String folderName;
    /**
     * Handed out directly by getImages; callers add to it in place.
     */
    private final ArrayList<Image> images = new ArrayList<>();

    public Folder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
