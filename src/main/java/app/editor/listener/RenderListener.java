/*
 * Callbacks around rendering: start, a per-frame texture with its size and float matrix
 * (optionally with a timestamp), and release. The frame calls return an int.
 */
package app.editor.listener;

public abstract interface RenderListener {
  public abstract int onRenderFrame(int textureId, int width, int height, float[] matrix);
  
  public abstract int onRenderFrameWithTimestamp(int textureId, int width, int height, float[] matrix, int timestamp);
  
  public abstract void onRenderStart();
  
  public abstract void onRenderRelease();
}
