/*
 * Room data access contract for AppEntity rows: a live list of all rows, suspend insert and
 * delete-all, and a blocking reset of the table's autoincrement counter.
 */
package app.sync.local.dao;

import androidx.lifecycle.LiveData;

import app.entity.AppEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AppDao {
    LiveData<List<AppEntity>> getAll();

    Object insert(AppEntity listOfAppEntity, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    void resetSequence();
}
