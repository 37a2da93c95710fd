/*
 * Callbacks for playback start, progress, speed changes and end.
 */
package app.editor.listener;

public abstract interface PlaybackListener {
  public abstract void onEnd();
  
  public abstract void onProgress(int progress);
  
  public abstract void onSpeedChange(float speed);
  
  public abstract void onStart();
}
