/*
 * Holds one story template's images, size, margins, coin cost and premium flag, and can be
 * serialized.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.model

import java.io.Serializable

data class StoriesModel(
    val id: Int = 0,
    val cid: Int = 0,
    val position: Int = 0,
    val categoryName: String,
    val image: String,
    val shapeImage: String,
    val thumbImage: String,
    val height: Double,
    val width: Double,
    val leftMargin: Double,
    val topMargin: Double,
    val coins: Int,
    var isPremium: Boolean
) : Serializable {

    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var adCount: Int = 0

}
