/*
 * Declares storage calls for TemplateEntity rows; insert and deleteAllSuspend are Kotlin suspend
 * functions seen from Java, taking a Continuation and returning Object, while getAll hands back a
 * Flow.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.dao;

import app.data.entity.TemplateEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface TemplateDao {
    Object insert(TemplateEntity[] items, Continuation<? super Unit> $completion);

    Flow<List<TemplateEntity>> getAll();

    /**
     * Blocking count of rows whose image equals the argument.
     */
    int countByImage(String image);

    Object deleteAllSuspend(Continuation<? super Unit> $completion);

    /**
     * Takes no Continuation, so unlike the suspend calls it runs on the caller's thread.
     */
    void resetSequence();
}
