// Stand-in for ExoPlayer 2.12's trackselection.DefaultTrackSelector: keeps the size limits set.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
    private ParametersBuilder parameters = new ParametersBuilder();

    public DefaultTrackSelector(Context context) {
    }

    public ParametersBuilder buildUponParameters() {
        ParametersBuilder copy = new ParametersBuilder();
        copy.maxVideoWidth = parameters.maxVideoWidth;
        copy.maxVideoHeight = parameters.maxVideoHeight;
        return copy;
    }

    /**
     * Stores the builder itself, so later edits to it show through. ExoPlayer builds immutable
     * Parameters from it instead.
     */
    public void setParameters(ParametersBuilder builder) { parameters = builder; }

    public static final class ParametersBuilder {
        public int maxVideoWidth = Integer.MAX_VALUE;
        public int maxVideoHeight = Integer.MAX_VALUE;

        public ParametersBuilder setMaxVideoSizeSd() {
            maxVideoWidth = 1279;
            maxVideoHeight = 719;
            return this;
        }
    }
}
