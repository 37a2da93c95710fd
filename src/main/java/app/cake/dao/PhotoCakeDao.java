package app.cake.dao;

import app.data.entity.PhotoCakeEntity;

import java.util.List;

import q.j_2;
import r.a.v2.b;

public interface PhotoCakeDao {
    /**
     * Inserts the whole array in a single transaction; any failing row undoes the batch.
     */
    Object insertSuspend(PhotoCakeEntity[] items, q.m.c<? super j_2> $completion);

    b<List<PhotoCakeEntity>> findByCategory(String name);

    b<List<String>> getCategoryNames();

    // Resets the autoincrement sequence of PhotoCakeEntity.
    void deleteAll();

    /**
     * Removes every row; the id sequence keeps counting.
     */
    Object deleteAllSuspend(q.m.c<? super j_2> $completion);
}
