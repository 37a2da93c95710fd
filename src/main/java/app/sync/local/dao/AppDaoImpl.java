/*
 * Implements AppEntity storage on Room. The constructor builds one insertion adapter and two
 * shared SQL statements, and every call reuses them. The suspend methods hand their work to
 * CoroutinesRoom.execute inside a transaction. getAll returns LiveData that re-runs its query
 * whenever the AppEntity table changes, and resetSequence runs synchronously on the caller's
 * thread. Each shared statement is acquired before its transaction and released after it, so the
 * compiled SQL is reused.
 */
package app.sync.local.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AppDaoImpl implements AppDao {
    /**
     * The database that every statement and transaction in this DAO runs against.
     */
    public final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for one AppEntity; it is created once in the constructor.
     */
    public final EntityInsertionAdapter<AppEntity> insertionAdapter;

    public final SharedSQLiteStatement deleteAllQuery;

    public final SharedSQLiteStatement resetSequenceQuery;

    @Override
    public void resetSequence() {
        // Fails fast if the current thread is inside a suspending Room transaction, where this
        // blocking statement must not run.
        this.__db.assertNotSuspendingTransaction();
        // acquire returns the cached compiled statement; the release in finally hands it back even
        // if the update throws.
        SupportSQLiteStatement _stmt = this.resetSequenceQuery.acquire();
        this.__db.beginTransaction();
        try {
            // Sets the AppEntity counter in SQLITE_SEQUENCE to 0. The next generated uid is then
            // one more than the larger of 0 and the highest uid still stored, for example 1 right
            // after deleteAll.
            _stmt.executeUpdateDelete();
            // Without this mark, endTransaction rolls the update back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.resetSequenceQuery.release(_stmt);
        }
    }


    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Passing true runs the callable as a transaction on Room's transaction dispatcher. The
        // continuation resumes the suspending caller with Unit, or with the thrown exception.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = AppDaoImpl.this.deleteAllQuery.acquire();
                AppDaoImpl.this.__db.beginTransaction();
                try {
                    // Removes every AppEntity row but leaves the autoincrement counter alone; call
                    // resetSequence afterwards to restart uids at 1.
                    _stmt.executeUpdateDelete();
                    AppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AppDaoImpl.this.__db.endTransaction();
                    AppDaoImpl.this.deleteAllQuery.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<AppEntity>> getAll() {
        // This query object is shared by every re-run of the LiveData, so it is released in
        // finalize and not after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppEntity", 0);
        // The table array names the tables whose changes trigger a re-query, and false means the
        // query runs outside a transaction. The callable runs on a background executor while the
        // LiveData has active observers.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"AppEntity"}, false, new Callable<List<AppEntity>>() {
            @Override
            public List<AppEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(AppDaoImpl.this.__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name on each run; a missing column throws
                    // IllegalArgumentException instead of reading the wrong field.
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfAppLink = CursorUtil.getColumnIndexOrThrow(_cursor, "app_link");
                    int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    int _cursorIndexOfIsTrending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trending");
                    int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    // Sized to the row count; an empty table yields an empty list, not null.
                    List<AppEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        String _tmpAppLink = _cursor.getString(_cursorIndexOfAppLink);
                        String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        // is_trending is stored as an integer, and any non-zero value reads as
                        // true: 1 gives true, 0 gives false.
                        boolean _tmpIsTrending = _cursor.getInt(_cursorIndexOfIsTrending) != 0;
                        int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                        _result.add(new AppEntity(_tmpPosition, _tmpName, _tmpAppLink, _tmpImage, _tmpIsTrending, _tmpUid));
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a row read
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the shared query to Room's pool once the garbage collector finalizes
                // this callable.
                _statement.release();
            }
        });
    }


    @Override
    public Object insert(final AppEntity listOfAppEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                AppDaoImpl.this.__db.beginTransaction();
                try {
                    AppDaoImpl.this.insertionAdapter.insert(listOfAppEntity);
                    AppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Builds every statement from the given database up front, so later calls only bind values and
     * execute.
     */
    public AppDaoImpl(RoomDatabase __db2) {
        this.__db = __db2;
        this.insertionAdapter = new EntityInsertionAdapter<AppEntity>(__db2) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores a bound uid of 0 as NULL, which lets SQLite assign the key,
                // while any other uid, such as 7, is stored as given.
                return "INSERT OR ABORT INTO `AppEntity` (`position`,`name`,`app_link`,`image`,`is_trending`,`uid`) VALUES (?,?,?,?,?,nullif(?, 0))";}

            @Override
            public void bind(SupportSQLiteStatement stmt, AppEntity value) {
                // Placeholders are 1-based and follow the column order in createQuery: position,
                // name, app_link, image, is_trending, uid.
                stmt.bindLong(1, (long) value.getPosition());
                // Null strings need bindNull because bindString rejects null.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getAppLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAppLink());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                // Booleans are stored as 1 or 0, matching the non-zero test used when getAll reads
                // rows.
                stmt.bindLong(5, (long) (value.isTrending() ? 1 : 0));
                stmt.bindLong(6, (long) value.getUid());
            }
        };

        // Delete and update adapters are created but not used by this DAO.
        new EntityDeletionOrUpdateAdapter<AppEntity>(__db2) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AppEntity` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppEntity value) {
                stmt.bindLong(1, (long) value.getUid());
            }
        };

        new EntityDeletionOrUpdateAdapter<AppEntity>(__db2) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `AppEntity` SET `position` = ?,`name` = ?,`app_link` = ?,`image` = ?,`is_trending` = ?,`uid` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppEntity value) {
                stmt.bindLong(1, (long) value.getPosition());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getAppLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAppLink());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                stmt.bindLong(5, (long) (value.isTrending() ? 1 : 0));
                stmt.bindLong(6, (long) value.getUid());
                // The uid is bound twice: once as the new column value and once for the WHERE
                // match.
                stmt.bindLong(7, (long) value.getUid());
            }
        };

        // Shared so the compiled DELETE is reused across deleteAll calls instead of being
        // recompiled each time.
        this.deleteAllQuery = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                return "DELETE FROM AppEntity";
            }
        };

        this.resetSequenceQuery = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                // SQLITE_SEQUENCE exists only once a table declared with AUTOINCREMENT has been
                // created; if no AppEntity row is present in it, the update changes nothing.
                return "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'AppEntity'";
            }
        };
    }
}
