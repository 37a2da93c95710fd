// Stand-in for the trinity SDK's com.trinity.editor.MediaClip (native renderer, not rebuilt): a
// media file shown from startTime to endTime (ms) of the timeline.
package com.trinity.editor;

public final class MediaClip {
    public final String path;
    public final int startTime;
    public final int endTime;

    public MediaClip(String path, int startTime, int endTime) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getDuration() { return endTime - startTime; }
}
