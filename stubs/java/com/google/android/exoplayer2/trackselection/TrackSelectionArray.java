// Stand-in for ExoPlayer 2.12's trackselection.TrackSelectionArray (passed to listeners only).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
