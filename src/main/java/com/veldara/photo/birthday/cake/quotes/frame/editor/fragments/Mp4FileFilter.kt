/*
 * Accepts files whose path contains .mp4 anywhere, so clip.mp4.bak also passes.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import java.io.File
import java.io.FileFilter

object Mp4FileFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        val path = pathname.path
        return path.contains(".mp4")
    }
}
