/*
 * Immutable serializable record of an image name, width and height.
 */
package com.example.videotamplatedemo.gallery.model

import java.io.Serializable

data class Images(
    val name: String,
    val width: Int,
    val height: Int,
) : Serializable
