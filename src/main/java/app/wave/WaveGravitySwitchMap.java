/*
 * Lookup from WaveGravity ordinal to the small case numbers 1, 2 and 3 for TOP, CENTER and BOTTOM.
 * A switch on this table stays correct even if the enum's declaration order changes.
 */
package app.wave;

import com.example.videotamplatedemo.widgets.wave.utils.WaveGravity;

/** Maps {@link WaveGravity} ordinals to switch case indices. */
public final class WaveGravitySwitchMap {
    /**
     * Sized to every WaveGravity constant, so any constant not assigned below maps to 0.
     */
    public static final int[] $SwitchMap$com$example$videotamplatedemo$widgets$wave$utils$WaveGravity = new int[WaveGravity.values().length];

    static {
        $SwitchMap$com$example$videotamplatedemo$widgets$wave$utils$WaveGravity[WaveGravity.TOP.ordinal()] = 1;
        $SwitchMap$com$example$videotamplatedemo$widgets$wave$utils$WaveGravity[WaveGravity.CENTER.ordinal()] = 2;
        $SwitchMap$com$example$videotamplatedemo$widgets$wave$utils$WaveGravity[WaveGravity.BOTTOM.ordinal()] = 3;
    }
}
