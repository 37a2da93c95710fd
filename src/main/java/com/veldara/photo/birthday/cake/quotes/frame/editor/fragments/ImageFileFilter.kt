/*
 * Accepts any path containing ".jpg", ".jpeg" or ".png" anywhere, case-sensitively, not only as
 * the file's extension.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import java.io.File
import java.io.FileFilter

object ImageFileFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        return pathname.path.contains(".jpg") ||
                pathname.path.contains(".jpeg") ||
                pathname.path.contains(".png")
    }
}
