// Stand-in for ExoPlayer 2.12's source.TrackGroupArray (passed to listeners only).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();
}
