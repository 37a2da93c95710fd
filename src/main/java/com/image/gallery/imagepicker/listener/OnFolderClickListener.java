/*
 * FolderPickerAdapter calls this with the folder whose cell was tapped.
 */
package com.image.gallery.imagepicker.listener;

import com.image.gallery.imagepicker.model.Folder;

public interface OnFolderClickListener {
    void onFolderClick(Folder folder);
}
