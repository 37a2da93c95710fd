/*
 * Starts a one-off background sync through WorkManager under the tag SyncData, but only when the
 * network is available and no work with that tag is already running or queued. isSyncRunning
 * blocks on the tag's work-info future to decide. scheduleSync checks the network first and calls
 * isSyncRunning second, then enqueues the DataSyncWorker request. Finally it attaches the shared
 * status observer to the tag's live work-info list for the given lifecycle owner.
 */
package app.sync;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.network.NetworkUtils;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.tasks.DataSyncWorker;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class SyncScheduler {

    /**
     * Blocks the calling thread until WorkManager answers. An empty list gives false, and a failed
     * or interrupted lookup is printed and also reported as not running.
     */
    public final boolean isSyncRunning(Context context) {
        WorkManager instance = WorkManager.getInstance(context);
        Future<List<WorkInfo>> future = instance.getWorkInfosByTag("SyncData");
        try {
            boolean running = false;
            // Any work info in the list that is running or enqueued makes the result true.
            for (WorkInfo workInfo : future.get()) {
                WorkInfo.State state = workInfo.getState();
                running |= state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED;
            }
            return running;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void scheduleSync(Context context, LifecycleOwner life) {
        if (!NetworkUtils.isNetworkAvailable(context) || isSyncRunning(context)) {
            return;
        }
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DataSyncWorker.class);
        // The tag must match the one isSyncRunning queries, or a second request could be enqueued
        // while one is pending.
        builder.addTag("SyncData");
        WorkRequest data = builder.build();
        WorkManager.getInstance(context).enqueue(data);
        // LiveData delivers updates only while the owner is active and drops the observer when the
        // owner is destroyed.
        WorkManager.getInstance(context).getWorkInfosByTagLiveData("SyncData").observe(life, SyncStatusObserver.INSTANCE);
    }
}
