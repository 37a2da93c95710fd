package com.example.videotamplatedemo.widgets.wave.utils;

/** Where the waveform's bars stand in the view's height. */
public enum WaveGravity {
    TOP,
    CENTER,
    BOTTOM
}
