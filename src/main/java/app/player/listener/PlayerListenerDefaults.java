/*
 * Static bodies for the Player.EventListener default methods, each taking the listener as its
 * first argument. Most bodies are empty, so a listener receives nothing for those events unless it
 * overrides them. Two methods forward instead. The loading-state callback calls the deprecated
 * onLoadingChanged. The two-argument timeline callback calls the deprecated three-argument
 * overload, adding a manifest. A listener that overrides only the deprecated forms therefore still
 * receives those two events.
 */
package app.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public final class PlayerListenerDefaults {
    public static void $default$onExperimentalOffloadSchedulingEnabledChanged(Player.EventListener eventListener, boolean z) {
    }

    /**
     * Forwards to the deprecated onLoadingChanged with the same flag. The target below is empty,
     * so nothing happens unless the listener overrides one of the two.
     */
    public static void $default$onIsLoadingChanged(Player.EventListener eventListener, boolean z) {
        eventListener.onLoadingChanged(z);
    }

    public static void $default$onIsPlayingChanged(Player.EventListener eventListener, boolean z) {
    }

    @Deprecated
    public static void $default$onLoadingChanged(Player.EventListener eventListener, boolean z) {
    }

    public static void $default$onMediaItemTransition(Player.EventListener eventListener, MediaItem mediaItem, int i) {
    }

    public static void $default$onPlayWhenReadyChanged(Player.EventListener eventListener, boolean z, int i) {
    }

    public static void $default$onPlaybackParametersChanged(Player.EventListener eventListener, PlaybackParameters playbackParameters) {
    }

    public static void $default$onPlaybackStateChanged(Player.EventListener eventListener, int i) {
    }

    public static void $default$onPlaybackSuppressionReasonChanged(Player.EventListener eventListener, int i) {
    }

    public static void $default$onPlayerError(Player.EventListener eventListener, ExoPlaybackException exoPlaybackException) {
    }

    @Deprecated
    public static void $default$onPlayerStateChanged(Player.EventListener eventListener, boolean z, int i) {
    }

    public static void $default$onPositionDiscontinuity(Player.EventListener eventListener, int i) {
    }

    public static void $default$onRepeatModeChanged(Player.EventListener eventListener, int i) {
    }

    @Deprecated
    public static void $default$onSeekProcessed(Player.EventListener eventListener) {
    }

    public static void $default$onShuffleModeEnabledChanged(Player.EventListener eventListener, boolean z) {
    }

    /**
     * Adapts the newer timeline callback to the deprecated overload that also carries a manifest.
     */
    public static void $default$onTimelineChanged(Player.EventListener eventListener, Timeline timeline, int i) {
        Object manifest;
        // A manifest is passed only for a single-window timeline. For example, a timeline with
        // three windows, or an empty one, sends null.
        if (timeline.getWindowCount() == 1) {
            // A fresh Window is filled for window 0 and only its manifest field is kept.
            manifest = timeline.getWindow(0, new Timeline.Window()).manifest;
        } else {
            manifest = null;
        }
        eventListener.onTimelineChanged(timeline, manifest, i);
    }

    @Deprecated
    public static void $default$onTimelineChanged(Player.EventListener eventListener, Timeline timeline, Object obj, int i) {
    }

    public static void $default$onTracksChanged(Player.EventListener eventListener, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
    }
}
