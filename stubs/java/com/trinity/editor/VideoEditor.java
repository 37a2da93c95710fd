// Stand-in for the trinity SDK's com.trinity.editor.VideoEditor. Trinity draws and plays through
// its native OpenGL renderer, which isn't rebuilt: this keeps the timeline (clips, actions, music,
// watermark) and the play state, and tells the operation listener, so the editor screen runs.
// It implements the app's mirror of its API, app.editor.api.EditorController.
package com.trinity.editor;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;
import app.editor.api.EditorController;
import app.editor.listener.RenderListener;
import app.editor.listener.VideoOperationListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoEditor implements EditorController {
    private final List<MediaClip> clips = new ArrayList<>();
    private final Map<Integer, String> effects = new LinkedHashMap<>();
    private int nextId = 1;
    private VideoOperationListener operationListener;
    private RenderListener renderListener;
    private SurfaceView surfaceView;
    private boolean playing;
    private boolean repeat;
    private long startedAt;
    private long pausedAt;

    public VideoEditor(Context context) {
    }

    @Override public int insertClip(MediaClip clip) { clips.add(clip); return clips.size() - 1; }

    private int getVideoDuration() {
        int total = 0;
        for (MediaClip clip : clips) total += clip.getDuration();
        return total;
    }

    @Override public int addAction(String config, String action) { return put("action " + action + " " + config); }
    @Override public int addMusicOnlyExport(String config) { return put("music " + config); }
    @Override public int addWatermark(String config) { return put("watermark " + config); }
    @Override public void deleteAction(int actionId) { effects.remove(actionId); }
    @Override public void deleteMusic(int musicId) { effects.remove(musicId); }
    @Override public void updateAction(int actionId, int startTime, int endTime) {
        String value = effects.get(actionId);
        if (value != null) effects.put(actionId, value + " " + startTime + "-" + endTime);
    }

    private int put(String value) {
        int id = nextId++;
        effects.put(id, value);
        return id;
    }

    @Override public int play(boolean repeat) {
        if (clips.isEmpty()) return -1;
        this.repeat = repeat;
        startedAt = SystemClock.uptimeMillis();
        pausedAt = -1;
        playing = true;
        if (operationListener != null) operationListener.play();
        return 0;
    }

    @Override public void pause() {
        if (!playing) return;
        pausedAt = getCurrentPosition();
        playing = false;
        if (operationListener != null) operationListener.pause();
    }

    @Override public void resume() {
        if (playing || clips.isEmpty()) return;
        startedAt = SystemClock.uptimeMillis() - Math.max(pausedAt, 0);
        playing = true;
        if (operationListener != null) operationListener.play();
    }

    @Override public long getCurrentPosition() {
        if (!playing) return Math.max(pausedAt, 0);
        long elapsed = SystemClock.uptimeMillis() - startedAt;
        int duration = getVideoDuration();
        if (elapsed < duration) return elapsed;
        if (repeat) return elapsed % duration;
        playing = false;
        pausedAt = duration;
        if (operationListener != null) operationListener.complete();
        return duration;
    }

    @Override public void destroy() {
        playing = false;
        if (renderListener != null) renderListener.onRenderRelease();
        clips.clear();
        effects.clear();
    }

    @Override public void setOnRenderListener(RenderListener listener) { renderListener = listener; }
    /**
     * The view is only kept here. No frame is ever drawn to it.
     */
    @Override public void setSurfaceView(SurfaceView view) { surfaceView = view; }
    @Override public void setVideoOperationListener(VideoOperationListener listener) { operationListener = listener; }
}
