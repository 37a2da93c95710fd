/*
 * Declares the StoriesEntity operations: suspend insert and delete, an observed read, and a
 * blocking call.
 */
package app.cake.dao;

import app.data.entity.StoriesEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface StoriesDao {
    Object insertSuspend(StoriesEntity[] items, Continuation<? super Unit> $completion);

    Flow<List<StoriesEntity>> getAll();

    /**
     * Removes every row and leaves the id counter unchanged.
     */
    Object deleteAllSuspend(Continuation<? super Unit> $completion);

    // Resets the autoincrement sequence of StoriesEntity.
    void deleteAll();
}
