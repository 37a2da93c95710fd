/*
 * Declares what an editor offers: adding and removing actions, music and watermarks from string
 * configs, inserting clips, controlling playback, and attaching a SurfaceView and listeners.
 * VideoEditorFactory hands out a VideoEditor through this type.
 */
package app.editor.api;

import android.view.SurfaceView;

import com.trinity.editor.MediaClip;

import app.editor.listener.RenderListener;
import app.editor.listener.VideoOperationListener;

public abstract interface EditorController {
  /**
   * deleteAction and updateAction address actions by an int actionId, and updateAction takes int
   * times while getCurrentPosition returns a long.
   */
  public abstract int addAction(String config, String action);
  
  public abstract int addMusicOnlyExport(String config);
  
  public abstract int addWatermark(String config);
  
  public abstract void deleteAction(int actionId);
  
  public abstract void deleteMusic(int musicId);
  
  public abstract void destroy();
  
  public abstract long getCurrentPosition();
  
  public abstract int insertClip(MediaClip clip);
  
  public abstract void pause();
  
  public abstract int play(boolean repeat);
  
  public abstract void resume();
  
  public abstract void setOnRenderListener(RenderListener listener);
  
  public abstract void setSurfaceView(SurfaceView surfaceView);
  
  public abstract void setVideoOperationListener(VideoOperationListener listener);
  
  public abstract void updateAction(int actionId, int startTime, int endTime);
}
