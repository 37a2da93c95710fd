/*
 * Compares files by lastModified in descending order for sorting the scan; if reading a timestamp
 * throws, the two files count as equal.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import java.io.File
import java.util.Comparator

// Newest files first
object ModifiedDateComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        return try {
            o2.lastModified().compareTo(o1.lastModified())
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}
