/*
 * Keeps the app's shared executors: `diskIO` runs one task at a time in submission order,
 * `networkIO` runs up to three at once, and `MainThreadExecutor` runs tasks on the Android main
 * thread.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {

    public final Executor diskIO;

    public final Executor networkIO;


    public AppExecutors() {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        diskIO = newSingleThreadExecutor;

        // A fourth network task waits in the pool's queue until one of the three threads is free.
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(3);
        networkIO = newFixedThreadPool;

        new MainThreadExecutor();
    }

    public final Executor getDiskIO() {
        return diskIO;
    }


    public static final class MainThreadExecutor implements Executor {

        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The runnable is queued on the main looper, so it runs later on the UI thread, never
            // inline on the caller's thread.
            handler.post(command);
        }
    }
}
