/*
 * Declares Room access for DigitalWishEntity rows: a Flow of rows per category pattern, a blocking
 * image count, suspend bulk insert and delete, and an id-sequence reset.
 */
package app.cake.dao;

import java.util.List;

import app.data.entity.DigitalWishEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface DigitalWishDao {

    public abstract Flow<List<DigitalWishEntity>> observeByCategory(String category);

    public abstract int countByImage(String imageUrl);

    public abstract Object insertAll(DigitalWishEntity[] arr, Continuation<? super Unit> continuation);

    public abstract Object deleteAll(Continuation<? super Unit> continuation);

    public abstract void resetSequence();

    /**
     * Returns the same Flow as observeByCategory under another name.
     */
    default Flow<List<DigitalWishEntity>> fetchByCategory(String category) {
        return observeByCategory(category);
    }
}
