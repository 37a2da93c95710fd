package com.veldara.photo.birthday.cake.quotes.frame.editor;

/** The styleable attribute sets its callers read, each pointing at R. */
public final class Styleable {
    private Styleable() {
    }

    public static final int[] RoundedHorizontalProgress = R.styleable.RoundedHorizontalProgress;
}
