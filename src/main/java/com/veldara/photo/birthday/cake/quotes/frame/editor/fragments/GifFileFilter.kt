/*
 * Accepts only files whose path ends in .gif, matched case-sensitively; the scan uses it for the
 * gif folder.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import java.io.File
import java.io.FileFilter

object GifFileFilter : FileFilter {
    override fun accept(file: File?): Boolean {
        val path: String = file!!.getPath()
        if (path.endsWith(".gif")) {
            return true
        }
        return false
    }
}
