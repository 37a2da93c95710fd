/*
 * Decides, for one candidate size, whether the view's text fits a given space, for the view's
 * binary search. It sets that size on the view's measuring paint, measures the text into the
 * view's shared textRect, and compares the result with the space. Each call therefore overwrites
 * the paint size and textRect that the previous call left.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.view;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class TextSizeChecker implements AutoResizeTextView.SizeChecker {
    public final AutoResizeTextView view;

    public TextSizeChecker(AutoResizeTextView view) {
        this.view = view;
    }

    // Returns -1 when the text at this size fits the given space, 1 when it is too large.
    @Override
    @TargetApi(16)
    public int check(int size, RectF space) {
        TextPaint paint = AutoResizeTextView.textPaintOf(this.view);
        // The paint keeps this size after the call; resizeText applies the chosen size through the
        // view itself.
        paint.setTextSize((float) size);
        String text = this.view.getText().toString();
        // With one line, the extent is one font spacing high and as wide as the whole unwrapped
        // text.
        if (this.view.getMaxLines() == 1) {
            AutoResizeTextView.textRectOf(this.view).bottom = (float) AutoResizeTextView.textPaintOf(this.view).getFontSpacing();
            AutoResizeTextView.textRectOf(this.view).right = AutoResizeTextView.textPaintOf(this.view).measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(text, AutoResizeTextView.textPaintOf(this.view), AutoResizeTextView.widthLimitOf(this.view), Layout.Alignment.ALIGN_NORMAL, AutoResizeTextView.lineSpacingMultOf(this.view), AutoResizeTextView.lineSpacingAddOf(this.view), true);
            // Too many wrapped lines fails at once, before any width or height is checked; a limit
            // of -1 skips this test.
            if (this.view.getMaxLines() != -1 && layout.getLineCount() > this.view.getMaxLines()) {
                return 1;
            }
            AutoResizeTextView.textRectOf(this.view).bottom = (float) layout.getHeight();
            int count = layout.getLineCount();
            // The width becomes that of the widest line, truncated to whole pixels.
            int width = -1;
            int i = 0;
            while (i < count) {
                if (width < layout.getLineWidth(i)) {
                    width = (int) layout.getLineWidth(i);
                }
                i++;
            }
            AutoResizeTextView.textRectOf(this.view).right = (float) width;
        }
        // Moving the rectangle to the origin lines it up with bounds, whose left and top stay 0.
        AutoResizeTextView.textRectOf(this.view).offsetTo(0.0f, 0.0f);
        // A size also passes when the text is strictly shorter than the space and no wider, so
        // width alone still rejects it.
        return (space.contains(AutoResizeTextView.textRectOf(this.view)) || (AutoResizeTextView.textRectOf(this.view).bottom < space.bottom && AutoResizeTextView.textRectOf(this.view).right <= space.right)) ? -1 : 1;
    }
}
