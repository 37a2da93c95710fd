/*
 * A text view that shrinks its font until the text fits inside its padded box. Changes to text,
 * view size, line settings, typeface or minimum size call resizeText, which measures the inner box
 * and asks findTextSize for a pixel size between minTextSize and rawTextSize. findTextSize
 * binary-searches that range with Companion.search, which asks TextSizeChecker whether each size
 * fits. Found sizes are cached per text length in charCache, and the setters that change layout
 * inputs clear that cache before refitting. Nothing is resized until initialize has set
 * initialized.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class AutoResizeTextView extends AppCompatTextView {
    public static final Companion Companion = new Companion();
    /**
     * Maps a text length to the size last found for it; a stored 0 reads as a miss because
     * SparseIntArray.get returns 0 for absent keys.
     */
    public SparseIntArray charCache;
    public RectF bounds;
    public boolean enableCache = true;
    public boolean initialized;
    public float lineSpacingAdd;
    public float lineSpacingMult = 1.0f;
    /**
     * -1 means no line limit, which TextSizeChecker then skips; initialize turns the default 0
     * into -1.
     */
    public int maxLines;
    /**
     * Inner width in pixels, written by resizeText and used by TextSizeChecker as the StaticLayout
     * width.
     */
    public int widthLimit;
    public float minTextSize = 20.0f;
    /**
     * Upper bound of the search, in pixels; because search stops at searchFor - 1, the chosen size
     * is at most one below it.
     */
    public float rawTextSize;
    public final SizeChecker sizeChecker = new TextSizeChecker(this);
    public final RectF textRect = new RectF();
    public TextPaint textPaint;
    public Typeface typeface;

    public interface SizeChecker {
        int check(int i, RectF rectF);
    }

    public AutoResizeTextView(Context context) {
        super(context);
        initialize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public static final TextPaint textPaintOf(AutoResizeTextView view) {
        return view.textPaint;
    }

    public static final float lineSpacingAddOf(AutoResizeTextView view) {
        return view.lineSpacingAdd;
    }

    public static final float lineSpacingMultOf(AutoResizeTextView view) {
        return view.lineSpacingMult;
    }

    public static final RectF textRectOf(AutoResizeTextView view) {
        return view.textRect;
    }

    public static final int widthLimitOf(AutoResizeTextView view) {
        return view.widthLimit;
    }

    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cleared before the superclass call, since the cached sizes were found for the old width
        // and height.
        this.charCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            refit();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        refit();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMult = mult;
        this.lineSpacingAdd = add;
        clearCache();
        refit();
    }

    private void clearCache() {
        // Before initialize, charCache is null and there is nothing cached yet.
        if (this.initialized) {
            this.charCache.clear();
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        clearCache();
        refit();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        clearCache();
        refit();
    }

    public final void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        clearCache();
        refit();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        clearCache();
        refit();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Turning single-line off maps to -1, the unlimited value, not to any earlier line count.
        this.maxLines = singleLine ? 1 : -1;
        clearCache();
        refit();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // resizeText checks initialized, so a setText made while the superclass constructor runs
        // changes no size here.
        resizeText(getText().toString());
    }

    @Override
    public void setTextSize(float size) {
        // A unit-less size is in scaled pixels and is converted like the unit overload.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources resource = context == null ? Resources.getSystem() : context.getResources();
        // The size is only recorded as the new upper bound: at a scaled density of 2,
        // setTextSize(COMPLEX_UNIT_SP, 20) stores 40 px, and resizeText then applies the largest
        // fitting size below that.
        this.rawTextSize = TypedValue.applyDimension(unit, size, resource.getDisplayMetrics());
        this.charCache.clear();
        resizeText(getText().toString());
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        this.typeface = tf;
        // Before initialize, textPaint is still null, so only the field is kept; initialize later
        // applies it to the copied paint.
        if (this.initialized) {
            this.textPaint.setTypeface(tf);
            this.charCache.clear();
            refit();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public static final int search(Companion companion, int start, int searchFor, SizeChecker sizeChecker, RectF space) {
            return companion.search(start, searchFor, sizeChecker, space);
        }

        // Binary search over text sizes; a negative check result means the size still fits.
        public final int search(int start, int searchFor, SizeChecker sizeChecker, RectF space) {
            // Trace with start 20 and searchFor 50: low 20, end 49, mid 34; each fit moves low to
            // mid + 1 and each miss moves end to mid - 1. The loop ends with best equal to the
            // last end, which is the largest size that fit, or start - 1 if even start failed;
            // when searchFor is at or below start the loop never runs and start is returned.
            int low = start;
            int best = start;
            int end = searchFor - 1;
            while (low <= end) {
                best = (low + end) >>> 1;
                int tempCache = sizeChecker.check(best, space);
                if (tempCache < 0) {
                    int next = best + 1;
                    best = low;
                    low = next;
                } else if (tempCache <= 0) {
                    return best;
                } else {
                    end = best - 1;
                    best = end;
                }
            }
            return best;
        }
    }

    /**
     * Called from each constructor after super returns, once field initializers have run. It
     * copies the current paint so that measuring never changes the paint that draws the text, and
     * it reapplies any typeface that setTypeface recorded during the superclass constructor.
     */
    public final void initialize() {
        this.textPaint = new TextPaint(getPaint());
        if (this.typeface != null) {
            this.textPaint.setTypeface(this.typeface);
        }
        this.rawTextSize = getTextSize();
        this.lineSpacingMult = getLineSpacingMultiplier();
        this.bounds = new RectF();
        this.charCache = new SparseIntArray();
        if (this.maxLines == 0) {
            this.maxLines = -1;
        }
        this.initialized = true;
    }

    public final void refit() {
        String text = getText().toString();
        resizeText(text);
    }

    public final void resizeText(String text) {
        if (this.initialized) {
            int startSize = (int) this.minTextSize;
            int heightLimit = (getMeasuredHeight() - getCompoundPaddingBottom()) - getCompoundPaddingTop();
            this.widthLimit = (getMeasuredWidth() - getCompoundPaddingLeft()) - getCompoundPaddingRight();
            if (this.widthLimit < 0) {
                this.widthLimit = 0;
            }
            RectF rectF = this.bounds;
            rectF.right = (float) this.widthLimit;
            rectF.bottom = (float) heightLimit;
            // Calls the superclass with unit 0, COMPLEX_UNIT_PX, so this class's override neither
            // overwrites rawTextSize nor resizes again.
            super.setTextSize(0, (float) findTextSize(startSize, (int) this.rawTextSize, this.sizeChecker, rectF));
        }
    }

    // Results are cached by text length until the size, typeface or text size changes.
    public final int findTextSize(int start, int searchFor, SizeChecker sizeChecker, RectF space) {
        if (!this.enableCache) {
            return Companion.search(Companion, start, searchFor, sizeChecker, space);
        }
        String text = getText().toString();
        // The key is only the length, so two texts of equal length share one cached size.
        int key = text != null ? text.length() : null;
        int cached = this.charCache.get(key);
        if (cached != 0) {
            return cached;
        }
        int tempCache = Companion.search(Companion, start, searchFor, sizeChecker, space);
        this.charCache.put(key, tempCache);
        return tempCache;
    }
}
