// Stand-in for ExoPlayer 2.12's com.google.android.exoplayer2.Player (not served at 2.12/2.13;
// 2.14 lacks EventListener.onExperimentalOffloadSchedulingEnabledChanged). A player is a device:
// this holds the called members only. The default bodies are the app's D8 companions.
package com.google.android.exoplayer2;

import app.player.listener.PlayerListenerDefaults;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    void addListener(EventListener listener);
    void removeListener(EventListener listener);
    void setMediaItem(MediaItem mediaItem);
    void prepare();
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    void setRepeatMode(int repeatMode);
    int getRepeatMode();
    int getPlaybackState();
    void seekTo(int windowIndex, long positionMs);
    long getCurrentPosition();
    int getCurrentWindowIndex();
    void stop();
    void release();

    interface EventListener {
        default void onTimelineChanged(Timeline timeline, int reason) { PlayerListenerDefaults.$default$onTimelineChanged(this, timeline, reason); }
        @Deprecated
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) { PlayerListenerDefaults.$default$onTimelineChanged(this, timeline, manifest, reason); }
        default void onMediaItemTransition(MediaItem mediaItem, int reason) { PlayerListenerDefaults.$default$onMediaItemTransition(this, mediaItem, reason); }
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { PlayerListenerDefaults.$default$onTracksChanged(this, trackGroups, trackSelections); }
        default void onIsLoadingChanged(boolean isLoading) { PlayerListenerDefaults.$default$onIsLoadingChanged(this, isLoading); }
        @Deprecated
        default void onLoadingChanged(boolean isLoading) { PlayerListenerDefaults.$default$onLoadingChanged(this, isLoading); }
        @Deprecated
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) { PlayerListenerDefaults.$default$onPlayerStateChanged(this, playWhenReady, playbackState); }
        default void onPlaybackStateChanged(int state) { PlayerListenerDefaults.$default$onPlaybackStateChanged(this, state); }
        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { PlayerListenerDefaults.$default$onPlayWhenReadyChanged(this, playWhenReady, reason); }
        default void onPlaybackSuppressionReasonChanged(int reason) { PlayerListenerDefaults.$default$onPlaybackSuppressionReasonChanged(this, reason); }
        default void onIsPlayingChanged(boolean isPlaying) { PlayerListenerDefaults.$default$onIsPlayingChanged(this, isPlaying); }
        default void onRepeatModeChanged(int repeatMode) { PlayerListenerDefaults.$default$onRepeatModeChanged(this, repeatMode); }
        default void onShuffleModeEnabledChanged(boolean enabled) { PlayerListenerDefaults.$default$onShuffleModeEnabledChanged(this, enabled); }
        default void onPlayerError(ExoPlaybackException error) { PlayerListenerDefaults.$default$onPlayerError(this, error); }
        default void onPositionDiscontinuity(int reason) { PlayerListenerDefaults.$default$onPositionDiscontinuity(this, reason); }
        default void onPlaybackParametersChanged(PlaybackParameters parameters) { PlayerListenerDefaults.$default$onPlaybackParametersChanged(this, parameters); }
        @Deprecated
        default void onSeekProcessed() { PlayerListenerDefaults.$default$onSeekProcessed(this); }
        default void onExperimentalOffloadSchedulingEnabledChanged(boolean enabled) { PlayerListenerDefaults.$default$onExperimentalOffloadSchedulingEnabledChanged(this, enabled); }
    }
}
