/*
 * Accepts paths ending in .jpg, .jpeg or .png, matched case-sensitively, for the Story folder
 * scan.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import java.io.File
import java.io.FileFilter

object StoryImageFilter : FileFilter {
        override fun accept(file: File): Boolean {
            val path = file.path
            return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
        }
    }
