/*
 * A singleton factory that builds a new editor, typed as EditorController, or a new exporter on
 * each call, from a Context that is null-checked first.
 */
package app.editor.factory;

import android.content.Context;

import com.trinity.editor.TrinityVideoExport;
import com.trinity.editor.VideoEditor;
import com.trinity.editor.VideoExport;

import app.editor.api.EditorController;
import kotlin.jvm.internal.Intrinsics;

public final class VideoEditorFactory {
  public static final VideoEditorFactory INSTANCE = new VideoEditorFactory();
  
  public final EditorController createVideoEditor(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    return new VideoEditor(context);
  }
  
  /**
   * Each call constructs a separate TrinityVideoExport, and nothing is cached between calls.
   */
  public final VideoExport createVideoExport(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    return new TrinityVideoExport(context);
  }
}
