// Stand-in for the trinity SDK's com.trinity.editor.VideoExport (export of an edited timeline).
package com.trinity.editor;

import app.editor.api.VideoConfig;
import com.trinity.listener.OnExportListener;
import java.util.List;

public interface VideoExport {
    int export(VideoConfig info, List<MediaClip> clips, List<String> effects, OnExportListener listener);

    void cancel();
}
