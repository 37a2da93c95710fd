package app.cake.settings;

import android.graphics.Bitmap;

/**
 * All state lives in static fields, so every caller shares one set of text settings whether it
 * goes through INSTANCE or not.
 */
public final class SettingsStore {
    public static String text;
    /**
     * -16777216 is 0xFF000000, which Android reads as fully opaque black in ARGB, so text starts
     * black until a color is set.
     */
    public static int textColor = -16777216;
    /**
     * Stays 0 until setFontSize is called. text and fontPath stay null until they are set.
     */
    public static int fontSize;
    public static String fontPath;
    public static boolean isBold;
    public static boolean isItalic;
    public static final SettingsStore INSTANCE = new SettingsStore();
    /**
     * No accessor touches this field; callers read and write it directly.
     */
    public static Bitmap previewBitmap;


    public final String getText() {
        return text;
    }

    public final String getFontPath() {
        return fontPath;
    }

    public final boolean isBold() {
        return isBold;
    }

    public final void setBold(boolean bold) {
        isBold = bold;
    }

    public final boolean isItalic() {
        return isItalic;
    }

    public final void setItalic(boolean italic) {
        isItalic = italic;
    }

    public final void setText(String text) {
        // "this.text" still writes the shared static field, so the new value is seen by every
        // reader.
        this.text = text;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    // Does nothing.
    public final void setPreviewText(String text) {
    }

    // Does nothing.
    public final void setAlphaLevel(int level) {
    }

    public final void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }
}
