/*
 * Static empty body for Renderer.setOperatingRate, which takes the renderer as its first argument
 * and ignores the rate.
 */
package app.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererDefaults {
    public static void $default$setOperatingRate(Renderer renderer, float f) throws ExoPlaybackException {
    }
}
