package com.veldara.photo.birthday.cake.quotes.frame.editor.video

/** A video template as the grid shows it: its thumbnail, preview video and effect zip. */
data class TemplateModel(
    val id: Int,
    val image: String,
    val video: String,
    val zip: String
)
