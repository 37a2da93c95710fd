/*
 * Holds styling values: an overall background, a general text size and colour, and a colour, size,
 * typeface and background drawable for subtitle, name and date text, plus a background and
 * typeface for titles. The nested Builder fills a single StyleConfig through the static setters
 * and returns that same object from build.
 */
package app.style;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public final class StyleConfig {
    public ColorDrawable background;
    public int dateColor;
    public ColorDrawable dateBackground;
    public float dateSize;
    public Typeface dateTypeface;
    public int nameColor;
    public ColorDrawable nameBackground;
    public float nameSize;
    public Typeface nameTypeface;
    public int subtitleColor;
    public ColorDrawable subtitleBackground;
    public float subtitleSize;
    public Typeface subtitleTypeface;
    public ColorDrawable titleBackground;
    public Typeface titleTypeface;
    public int textColor;
    /**
     * textSize is the only field with a non-zero default; the other numbers start at 0, and the
     * drawables and typefaces start at null.
     */
    public float textSize = 15.0f;

    public final float getTextSize() {
        return this.textSize;
    }

    /**
     * These static setters let Builder write fields through the config it holds. Only textSize,
     * textColor and background have setters, so the other fields can be changed only by assigning
     * the public fields directly.
     */
    public static final void setTextSize(StyleConfig config, float textSize) {
        config.textSize = textSize;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public static final void setTextColor(StyleConfig config, int textColor) {
        config.textColor = textColor;
    }

    public final ColorDrawable getBackground() {
        return this.background;
    }

    public static final void setBackground(StyleConfig config, ColorDrawable background) {
        config.background = background;
    }

    public final ColorDrawable getTitleBackground() {
        return this.titleBackground;
    }

    public final Typeface getTitleTypeface() {
        return this.titleTypeface;
    }

    public final ColorDrawable getSubtitleBackground() {
        return this.subtitleBackground;
    }

    public final float getSubtitleSize() {
        return this.subtitleSize;
    }

    public final Typeface getSubtitleTypeface() {
        return this.subtitleTypeface;
    }

    public final int getSubtitleColor() {
        return this.subtitleColor;
    }

    public final ColorDrawable getNameBackground() {
        return this.nameBackground;
    }

    public final float getNameSize() {
        return this.nameSize;
    }

    public final Typeface getNameTypeface() {
        return this.nameTypeface;
    }

    public final int getNameColor() {
        return this.nameColor;
    }

    public final ColorDrawable getDateBackground() {
        return this.dateBackground;
    }

    public final float getDateSize() {
        return this.dateSize;
    }

    public final Typeface getDateTypeface() {
        return this.dateTypeface;
    }

    public final int getDateColor() {
        return this.dateColor;
    }

    public static final class Builder {
        /**
         * The builder creates its config once and build returns that instance, so a setter called
         * after build changes the object already returned, and two calls to build return the same
         * object.
         */
        public final StyleConfig config = new StyleConfig();

        public final StyleConfig build() {
            return this.config;
        }

        /**
         * Each setter returns this so calls can be chained; for example, new
         * Builder().textSize(18f).build() gives textSize 18 and leaves every other field at its
         * default.
         */
        public final Builder textSize(float textSize) {
            StyleConfig.setTextSize(this.config, textSize);
            return this;
        }

        public final Builder textColor(int textColor) {
            StyleConfig.setTextColor(this.config, textColor);
            return this;
        }

        /**
         * The drawable reference is stored as given, so passing null leaves background null.
         */
        public final Builder background(ColorDrawable color) {
            StyleConfig.setBackground(this.config, color);
            return this;
        }
    }
}
