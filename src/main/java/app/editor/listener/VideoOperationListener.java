/*
 * Callbacks for play, pause and completion of a video operation.
 */
package app.editor.listener;

public abstract interface VideoOperationListener {
  public abstract void complete();
  
  public abstract void pause();
  
  public abstract void play();
}
