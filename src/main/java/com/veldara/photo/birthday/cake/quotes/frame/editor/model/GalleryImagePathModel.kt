/*
 * Holds a single path string as a data-class value.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.model

data class GalleryImagePathModel(val path:String)
