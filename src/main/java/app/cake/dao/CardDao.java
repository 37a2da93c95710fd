/*
 * Declares Room access for CardEntity rows: Flows of rows per category pattern and of category
 * names, a blocking image count, suspend bulk insert and delete, and an id-sequence reset.
 */
package app.cake.dao;

import java.util.List;

import app.data.entity.CardEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface CardDao {

    public abstract Flow<List<CardEntity>> observeByCategory(String category);

    public abstract int countByImage(String imageUrl);

    public abstract Object insertAll(CardEntity[] arr, Continuation<? super Unit> continuation);

    public abstract Object deleteAll(Continuation<? super Unit> continuation);

    public abstract void resetSequence();

    public abstract Flow<List<String>> observeCategoryNames();

    /**
     * Another name for observeCategoryNames.
     */
    default Flow<List<String>> getCategories() {
        return observeCategoryNames();
    }

}
