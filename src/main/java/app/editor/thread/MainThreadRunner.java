/*
 * Runs a Kotlin function on the Android main thread, inline when the caller is already on it and
 * otherwise posted to a Handler bound to the main Looper.
 */
package app.editor.thread;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MainThreadRunner {
  public static final MainThreadRunner INSTANCE;
  
  public static final Handler mainHandler;
  
  static {
    MainThreadRunner mainThreadRunner = new MainThreadRunner();
    INSTANCE = mainThreadRunner;
    mainHandler = new Handler(Looper.getMainLooper());
  }
  
  /**
   * The body's result is discarded, and when the body is posted the caller may return before it
   * runs.
   */
  public final <T> void runOnMainThread(Function0<? extends T> body) {
    Intrinsics.checkParameterIsNotNull(body, "body");
    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
      body.invoke();
      return;
    } 
    mainHandler.post(new RunnableAction(body));
  }
}
