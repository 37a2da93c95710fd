package app.cake.settings

import android.graphics.Bitmap

/**
 * All state lives in static fields, so every caller shares one set of text settings whether it
 * goes through INSTANCE or not.
 */
object SettingsStore {
    @JvmField
    var text: String? = null
    /**
     * -16777216 is 0xFF000000, which Android reads as fully opaque black in ARGB, so text starts
     * black until a color is set.
     */
    @JvmField
    var textColor = -16777216
    /**
     * Stays 0 until setFontSize is called. text and fontPath stay null until they are set.
     */
    @JvmField
    var fontSize = 0
    @JvmField
    var fontPath: String? = null
    @JvmField
    var isBold = false
    @JvmField
    var isItalic = false
    /**
     * No accessor touches this field; callers read and write it directly.
     */
    @JvmField
    var previewBitmap: Bitmap? = null

    // The same preview under the name the card editor writes it by.
    var bitmap: Bitmap?
        get() = previewBitmap
        set(value) {
            previewBitmap = value
        }

    // The card editor's name for the "recreate after a subscription change" flag kept in isBold.
    var needsRecreate: Boolean
        get() = isBold
        set(value) {
            isBold = value
        }

    fun getText(): String? {
        return text
    }

    fun getFontPath(): String? {
        return fontPath
    }

    fun isBold(): Boolean {
        return isBold
    }

    fun setBold(bold: Boolean) {
        isBold = bold
    }

    fun isItalic(): Boolean {
        return isItalic
    }

    fun getItalic(): Boolean = isItalic

    fun setItalic(italic: Boolean) {
        isItalic = italic
    }

    fun setText(text: String?) {
        this.text = text
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    fun getFontSize(): Int {
        return fontSize
    }

    fun setFontSize(fontSize: Int) {
        this.fontSize = fontSize
    }

    // Does nothing.
    fun setPreviewText(text: String?) {
    }

    // The creations pager reports its page (0 cake, 1 card, 2 story, 3 video) here; the viewer
    // reads it back as ModeConfig's creation type.
    fun setAlphaLevel(level: Int) {
        ModeConfig.creationType = level
    }

    fun setFontPath(fontPath: String?) {
        this.fontPath = fontPath
    }

    object ModeConfig {
        @JvmField
        var creationType = 0

        fun getCreationType(): Int = creationType
    }
}
