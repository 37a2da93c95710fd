/*
 * Accepts paths ending in .jpg, .jpeg or .png, matched case-sensitively; the scan uses it for the
 * card folder.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import java.io.File
import java.io.FileFilter

object PhotoFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        val path = file.path
        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
            return true
        }
        return false
    }
}
