package app.cake.dao;

import app.data.entity.StoriesEntity;

import java.util.List;

import q.j_2;
import r.a.v2.b;

public interface StoriesDao {
    Object insertSuspend(StoriesEntity[] items, q.m.c<? super j_2> $completion);

    b<List<StoriesEntity>> getAll();

    /**
     * Removes every row; the id sequence keeps counting.
     */
    Object deleteAllSuspend(q.m.c<? super j_2> $completion);

    // Resets the autoincrement sequence of StoriesEntity.
    void deleteAll();
}
