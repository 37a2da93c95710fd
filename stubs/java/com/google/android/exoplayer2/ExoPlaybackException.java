// Stand-in for ExoPlayer 2.12's ExoPlaybackException.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) { super(message); }
}
