/*
 * Adds nothing to LottieAnimationView; its two constructors only let code and layouts create it
 * under this class name.
 */
package com.example.videotamplatedemo;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** The demo home screen's animation view. */
public class LottieView extends LottieAnimationView {
    public LottieView(Context context) {
        super(context);
    }

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
