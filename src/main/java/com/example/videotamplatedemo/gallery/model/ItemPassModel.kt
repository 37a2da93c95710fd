/*
 * Immutable serializable bundle of a replace count, Images list and path.
 */
package com.example.videotamplatedemo.gallery.model

import java.io.Serializable
import java.util.ArrayList

data class ItemPassModel(
    val imageReplaceCount: Int,
    val images: ArrayList<Images>,
    val path: String
) : Serializable
