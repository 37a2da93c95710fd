/*
 * Serializable cake photo entry; adCount sits outside the constructor, so equals, hashCode and
 * copy ignore it.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.model

import java.io.Serializable

public data class NameCakePhoto(
    val id : Int,
    val cid : Int,
    val position : Int,
    val categoryName : String,
    val image : String,
    val thumbImage : String,
    val coins : Int,
    var isPremium : Boolean,
    val video : String
) : Serializable {
    var adCount = 0
}
