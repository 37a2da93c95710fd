/*
 * Single shared LiveData observer for the sync tag's work-info list; it returns early on a null or
 * empty list and otherwise reads the first entry's finished state.
 */
package app.sync;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

public final class SyncStatusObserver implements Observer<List<WorkInfo>> {
    public static final SyncStatusObserver INSTANCE = new SyncStatusObserver();

    @Override
    public final void onChanged(List<WorkInfo> listOfWorkInfo) {
        if (listOfWorkInfo == null || listOfWorkInfo.isEmpty()) return;
        listOfWorkInfo.get(0).getState().isFinished();
    }
}
