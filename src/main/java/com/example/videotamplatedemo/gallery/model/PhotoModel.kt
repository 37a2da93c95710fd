/*
 * Mutable serializable media entry: path, count, video flag, optional crop path.
 */
package com.example.videotamplatedemo.gallery.model

import java.io.Serializable

data class PhotoModel(
    var imagePath: String,
    var count: Int,
    var isVideo: Boolean = false,
    var cropImagePath: String = ""
) : Serializable
