/*
 * Declares the operations on PhotoCakeEntity: two suspend writes, two Flow reads and one blocking
 * call.
 */
package app.cake.dao;

import app.data.entity.PhotoCakeEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PhotoCakeDao {
    Object insertSuspend(PhotoCakeEntity[] items, Continuation<? super Unit> $completion);

    /**
     * The name is used as a LIKE pattern, so wildcards in it take effect.
     */
    Flow<List<PhotoCakeEntity>> findByCategory(String name);

    Flow<List<String>> getCategoryNames();

    // Resets the autoincrement sequence of PhotoCakeEntity.
    void deleteAll();

    /**
     * Removes every row; the sequence is rewound separately.
     */
    Object deleteAllSuspend(Continuation<? super Unit> $completion);
}
