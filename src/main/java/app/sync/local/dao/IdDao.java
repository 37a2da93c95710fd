/*
 * Room data access contract for IdEntity rows: a suspend lookup by uid, bulk insert, delete-all
 * and a blocking counter reset. The two default methods add a single-item insert and an app-id
 * lookup that delegate to insertAll and getByUid.
 */
package app.sync.local.dao;

import app.entity.IdEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface IdDao {

    Object getByUid(int uid, Continuation<? super List<IdEntity>> continuation);

    Object insertAll(IdEntity[] listOfIdEntity, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    void resetSequence();

    default Object insert(IdEntity idEntity, Continuation<? super Unit> continuation) {
        return insertAll(new IdEntity[]{idEntity}, continuation);
    }

    default Object getIdsByAppId(int appId, Continuation<? super List<IdEntity>> continuation) {
        return getByUid(appId, continuation);
    }
}
