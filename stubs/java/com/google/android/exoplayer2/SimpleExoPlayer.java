// Stand-in for ExoPlayer 2.12's SimpleExoPlayer. No decoding (a player is a device): prepare()
// reports BUFFERING then READY to the listeners on the application's main looper, and the
// position only moves by seekTo.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaItem mediaItem;
    private boolean playWhenReady;
    private boolean released;
    private int repeatMode = REPEAT_MODE_OFF;
    private int state = STATE_IDLE;
    private int windowIndex;
    private long positionMs;

    protected SimpleExoPlayer(Builder builder) {
    }

    @Override public void addListener(EventListener listener) { listeners.addIfAbsent(listener); }
    @Override public void removeListener(EventListener listener) { listeners.remove(listener); }
    @Override public void setMediaItem(MediaItem item) { mediaItem = item; positionMs = 0; }
    public MediaItem getCurrentMediaItem() { return mediaItem; }

    @Override public void prepare() {
        if (released || mediaItem == null) return;
        setState(STATE_BUFFERING);
        handler.post(() -> { if (!released) setState(STATE_READY); });
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, newState);
            l.onPlaybackStateChanged(newState);
        }
    }

    @Override public void setPlayWhenReady(boolean value) {
        if (playWhenReady == value) return;
        playWhenReady = value;
        // Only onPlayWhenReadyChanged fires (reason 1, user request), while ExoPlayer also calls
        // onPlayerStateChanged, and onIsPlayingChanged when isPlaying flips.
        for (EventListener l : listeners) l.onPlayWhenReadyChanged(value, 1);
    }
    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    public boolean isPlaying() { return playWhenReady && state == STATE_READY; }
    /**
     * Repeat-mode and seek changes reach no listener, unlike ExoPlayer, which calls
     * onRepeatModeChanged and onPositionDiscontinuity.
     */
    @Override public void setRepeatMode(int mode) { repeatMode = mode; }
    @Override public int getRepeatMode() { return repeatMode; }
    @Override public int getPlaybackState() { return state; }
    @Override public void seekTo(int window, long position) { windowIndex = window; positionMs = position; }
    @Override public long getCurrentPosition() { return positionMs; }
    @Override public int getCurrentWindowIndex() { return windowIndex; }
    @Override public void stop() { if (!released) setState(STATE_IDLE); }
    @Override public void release() { released = true; state = STATE_IDLE; listeners.clear(); handler.removeCallbacksAndMessages(null); }

    public static final class Builder {
        private final Context context;
        public Builder(Context context) { this.context = context; }
        /**
         * The selector is dropped, so its size limits never narrow any track choice as they do in
         * ExoPlayer.
         */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) { return this; }
        public SimpleExoPlayer build() { return new SimpleExoPlayer(this); }
    }
}
