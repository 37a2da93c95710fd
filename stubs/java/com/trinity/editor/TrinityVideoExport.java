// Stand-in for the trinity SDK's com.trinity.editor.TrinityVideoExport. Trinity renders and
// encodes the video natively; that renderer isn't rebuilt. This writes the output file named by
// the config from its clips (a plain-text edit list: size and frame rate, then one line per clip
// and per effect), calls onExportProgress once per clip and then onExportComplete, all on the main
// thread, from a background thread; a failure calls onExportFailed.
package com.trinity.editor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import app.editor.api.VideoConfig;
import com.trinity.listener.OnExportListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class TrinityVideoExport implements VideoExport {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;

    public TrinityVideoExport(Context context) {
    }

    @Override
    public int export(VideoConfig info, List<MediaClip> clips, List<String> effects, OnExportListener listener) {
        if (clips.isEmpty()) return -1;
        canceled = false;
        List<MediaClip> timeline = new ArrayList<>(clips);
        List<String> extra = new ArrayList<>(effects);
        new Thread(() -> write(info, timeline, extra, listener), "trinity-export").start();
        return 0;
    }

    private void write(VideoConfig info, List<MediaClip> clips, List<String> effects, OnExportListener listener) {
        File out = new File(info.getPath());
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(out)) {
            writer.write(info.getWidth() + "x" + info.getHeight() + " " + info.getFrameRate() + "fps\n");
            for (int i = 0; i < clips.size(); i++) {
                if (canceled) break;
                MediaClip clip = clips.get(i);
                if (!new File(clip.path).isFile()) throw new IOException("missing clip " + clip.path);
                writer.write("clip " + clip.path + " " + clip.startTime + "-" + clip.endTime + "\n");
                float progress = (i + 1) / (float) clips.size();
                main.post(() -> listener.onExportProgress(progress));
            }
            for (String effect : effects) writer.write(effect + "\n");
        } catch (IOException e) {
            out.delete();
            main.post(() -> listener.onExportFailed(-1));
            return;
        }
        if (canceled) {
            out.delete();
            main.post(listener::onExportCanceled);
        } else {
            main.post(listener::onExportComplete);
        }
    }

    @Override
    public void cancel() { canceled = true; }
}
