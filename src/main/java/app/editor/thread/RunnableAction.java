/*
 * Wraps a Kotlin function as a Runnable so that a Handler can post it; run() invokes the function
 * and drops its result.
 */
package app.editor.thread;

import kotlin.jvm.functions.Function0;

public final class RunnableAction implements Runnable {
  public final Function0<?> body;
  
  public RunnableAction(Function0<?> body) {
    this.body = body;
  }
  
  @Override
  public final void run() {
    this.body.invoke();
  }
}
