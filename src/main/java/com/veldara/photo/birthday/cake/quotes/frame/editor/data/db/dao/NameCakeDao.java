/*
 * Declares Room access for NameCakeEntity rows with the same operations as CardDao: Flows of rows
 * per category pattern and of category names, a blocking image count, suspend bulk insert and
 * delete, and an id-sequence reset.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.dao;

import java.util.List;

import app.data.entity.NameCakeEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface NameCakeDao {

    public abstract Flow<List<NameCakeEntity>> observeByCategory(String category);

    public abstract int countByImage(String imageUrl);

    public abstract Flow<List<String>> observeCategoryNames();

    public abstract Object insertAll(NameCakeEntity[] arr, Continuation<? super Unit> continuation);

    public abstract Object deleteAll(Continuation<? super Unit> continuation);

    public abstract void resetSequence();

    /**
     * Returns observeCategoryNames unchanged, so both names give the same stream.
     */
    default Flow<List<String>> getCategories() {
        return observeCategoryNames();
    }

}
