// Stand-in for the StickerView library's TextSticker (see Sticker.java), with the fork's extra
// members (font path, colour and alpha getters): text drawn over a background drawable, its size
// fitted to that drawable by F().
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final float density;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private String fontPath;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // When given no drawable, the library's TextSticker falls back to a transparent background
        // drawable from its own resources. This stub takes no drawable in its constructor and
        // builds a transparent 300 by 120 dp GradientDrawable instead.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        background.setSize((int) (300 * density), (int) (120 * density));
        drawable = background;
        paint.setColor(Color.BLACK);
        paint.setTextSize(32 * density);
    }

    /** Sets the background drawable, whose size is the sticker's size. */
    public TextSticker G(Drawable d) {
        drawable = d;
        layout = null;
        return this;
    }

    public TextSticker H(String s) {
        text = s == null ? "" : s;
        layout = null;
        return this;
    }

    public TextSticker I(Layout.Alignment align) {
        alignment = align;
        layout = null;
        return this;
    }

    public TextSticker J(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker K(String path) {
        fontPath = path;
        return this;
    }

    public TextSticker L(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
        return this;
    }

    /** Fits the text size so the whole text fits inside the background. */
    public TextSticker F() {
        float size = 64 * density;
        float min = 6 * density;
        int innerHeight = getInnerHeight();
        while (true) {
            paint.setTextSize(size);
            layout = makeLayout();
            if (size <= min || (layout.getHeight() <= innerHeight && widestLine(layout) <= getInnerWidth())) break;
            size = Math.max(min, size - density);
        }
        return this;
    }

    public String C() {
        return text;
    }

    public String E() {
        return fontPath;
    }

    public int B() {
        return paint.getColor();
    }

    public int A() {
        return paint.getAlpha();
    }

    private int getInnerWidth() {
        return Math.max(1, getWidth() - (int) (8 * density));
    }

    private int getInnerHeight() {
        return Math.max(1, getHeight() - (int) (8 * density));
    }

    private static float widestLine(StaticLayout l) {
        float max = 0;
        for (int i = 0; i < l.getLineCount(); i++) max = Math.max(max, l.getLineWidth(i));
        return max;
    }

    private StaticLayout makeLayout() {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, getInnerWidth())
                .setAlignment(alignment).build();
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) layout = makeLayout();
        canvas.save();
        applyTransform(canvas);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.translate((getWidth() - getInnerWidth()) / 2f, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return Math.max(drawable.getIntrinsicWidth(), 1);
    }

    @Override
    public int getHeight() {
        return Math.max(drawable.getIntrinsicHeight(), 1);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
