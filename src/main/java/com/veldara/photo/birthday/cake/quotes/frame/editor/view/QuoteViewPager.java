/*
 * A ViewPager subclass that adds no behaviour; both constructors hand the context and XML
 * attributes straight to ViewPager.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public final class QuoteViewPager extends ViewPager {
    public QuoteViewPager(Context context) {
        super(context);
    }

    public QuoteViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
