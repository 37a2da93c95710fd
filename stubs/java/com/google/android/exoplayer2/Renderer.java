// Stand-in for ExoPlayer 2.12's Renderer; the default body is the app's D8 companion.
package com.google.android.exoplayer2;

import app.player.listener.RendererDefaults;

public interface Renderer {
    default void setOperatingRate(float operatingRate) throws ExoPlaybackException {
        RendererDefaults.$default$setOperatingRate(this, operatingRate);
    }
}
