/*
 * Serializable named album holding PhotoModel items and a mutable selection flag.
 */
package com.example.videotamplatedemo.gallery.model

import java.io.Serializable
import java.util.ArrayList

data class AlbumModel(
    var albumName: String,
    var photos: ArrayList<PhotoModel>,
    var isSelect: Boolean = false,
) : Serializable {

}
