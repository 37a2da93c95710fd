/*
 * A ConstraintLayout measured from its width alone: given an exact width of 300 px, it is measured
 * 300 px tall whatever height its parent offers. The three constructors only forward their
 * arguments to ConstraintLayout.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SquareLayout extends ConstraintLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    // The width spec is used for both dimensions to keep the layout square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
