/*
 * Mutable bundle of size, margins, an integer shape code and name.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.model

data class PhotoOnCakeParam(
    var height:Float,
    var width:Float,
    var topMargin:Float,
    var leftMargin:Float,
    var siShape:Int,
    var name:String
)
