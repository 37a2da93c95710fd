package com.veldara.photo.birthday.cake.quotes.frame.editor.data.model

import java.io.Serializable

/**
 * Serializable cake photo entry with a shape image and size and margin values; the body-declared
 * adCount is ignored by equals and hashCode and resets to zero in copy.
 */
public data class PhotoOnCakeModel(
    val id : Int = 0,
    val cid : Int = 0,
    val position : Int = 0,
    val categoryName : String,
    val image : String,
    val shapeImage : String,
    val thumbImage : String,
    val height : Double,
    val width : Double,
    val leftMargin : Double,
    val topMargin : Double,
    val coins : Int,
    var isPremium : Boolean
) : Serializable {
    var adCount = 0
}
