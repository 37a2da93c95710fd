/*
 * Implements IdEntity storage on Room with the same pattern used for app rows. The constructor
 * builds the insertion adapter and two shared statements once, and every call reuses them.
 * getByUid, insertAll and deleteAll run through CoroutinesRoom.execute and resume the caller's
 * continuation with their result. resetSequence runs synchronously on the caller's thread.
 * getByUid acquires a fresh parameterised query for each call and releases it after reading the
 * rows.
 */
package app.sync.local.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.IdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class IdDaoImpl implements IdDao {
    /**
     * The database that every statement and transaction here runs against.
     */
    public final RoomDatabase __db;

    /**
     * Builds and binds the INSERT used for each element passed to insertAll.
     */
    public final EntityInsertionAdapter<IdEntity> insertionAdapter;

    public final SharedSQLiteStatement deleteAllQuery;

    public final SharedSQLiteStatement resetSequenceQuery;

    @Override
    public void resetSequence() {
        // Fails fast if the current thread is inside a suspending Room transaction, where this
        // blocking update must not run.
        this.__db.assertNotSuspendingTransaction();
        // The release in finally returns the compiled statement even when the update throws.
        SupportSQLiteStatement _stmt = this.resetSequenceQuery.acquire();
        this.__db.beginTransaction();
        try {
            // Sets the IdEntity counter in SQLITE_SEQUENCE to 0, so after deleteAll the next
            // generated id is 1; if rows remain, it is one past the highest id stored.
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
        // true runs the delete as a transaction on Room's transaction dispatcher, and the
        // continuation receives Unit or the thrown exception.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = IdDaoImpl.this.deleteAllQuery.acquire();
                IdDaoImpl.this.__db.beginTransaction();
                try {
                    // Removes every IdEntity row but leaves the counter alone; call resetSequence
                    // afterwards to restart ids at 1.
                    _stmt.executeUpdateDelete();
                    IdDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IdDaoImpl.this.__db.endTransaction();
                    IdDaoImpl.this.deleteAllQuery.release(_stmt);
                }
            }
        }, continuation);
    }


    @Override
    public Object getByUid(int uid, Continuation<? super List<IdEntity>> continuation) {
        // Each call acquires its own query with one argument slot, so concurrent lookups never
        // share bound values.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM IdEntity WHERE uid = ?", 1);
        // The uid fills the single placeholder, for example uid 3 gives WHERE uid = 3; rows whose
        // uid column is NULL never match.
        _statement.bindLong(1, (long) uid);
        // false runs the read outside a transaction, on Room's query dispatcher instead of the
        // transaction one.
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<IdEntity>>() {
            @Override
            public List<IdEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(IdDaoImpl.this.__db, _statement, false, null);
                try {
                    // Indexes are looked up by column name; a missing column throws
                    // IllegalArgumentException instead of reading the wrong field.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    int _cursorIndexOfGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "google");
                    int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
                    // Sized to the row count; a uid with no rows yields an empty list, not null.
                    List<IdEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfId);
                        int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        int _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        // google and facebook are read as strings and may be null when the column
                        // is NULL.
                        String _tmpGoogle = _cursor.getString(_cursorIndexOfGoogle);
                        String _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
                        _result.add(new IdEntity(_tmpId, _tmpUid, _tmpName, _tmpCategoryId,
                                _tmpCategoryName, _tmpGoogle, _tmpFacebook));
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the query returned to Room's pool on both success
                    // and failure; the query must not be used after this.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }


    @Override
    public Object insertAll(final IdEntity[] listOfIdEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                IdDaoImpl.this.__db.beginTransaction();
                try {
                    // The adapter binds and executes its statement once per array element, in
                    // array order; an empty array inserts nothing.
                    IdDaoImpl.this.insertionAdapter.insert(listOfIdEntity);
                    IdDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    IdDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Builds every statement from the given database once, so later calls only bind and execute.
     */
    public IdDaoImpl(RoomDatabase __db2) {
        this.__db = __db2;
        this.insertionAdapter = new EntityInsertionAdapter<IdEntity>(__db2) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, which lets SQLite assign the next key,
                // while a non-zero id such as 12 is stored as given; the uid column has no such
                // conversion.
                return "INSERT OR ABORT INTO `IdEntity` (`id`,`uid`,`name`,`category_id`,`category_name`,`google`,`facebook`) VALUES (nullif(?, 0),?,?,?,?,?,?)";}

            @Override
            public void bind(SupportSQLiteStatement stmt, IdEntity value) {
                // Placeholders are 1-based and follow the createQuery column order: id, uid, name,
                // category_id, category_name, google, facebook.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, (long) value.getUid());
                // Each nullable string needs bindNull, because bindString rejects null.
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                // category_id is always bound as a number, so it is never NULL on insert.
                stmt.bindLong(4, (long) value.getCategoryId());
                if (value.getCategoryName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCategoryName());
                }
                if (value.getGoogle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGoogle());
                }
                if (value.getFacebook() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFacebook());
                }
            }
        };

        // Delete and update adapters are created but not used by this DAO.
        new EntityDeletionOrUpdateAdapter<IdEntity>(__db2) {
            @Override
            public String createQuery() {
                return "DELETE FROM `IdEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IdEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };

        new EntityDeletionOrUpdateAdapter<IdEntity>(__db2) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `IdEntity` SET `id` = ?,`uid` = ?,`name` = ?,`category_id` = ?,`category_name` = ?,`google` = ?,`facebook` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IdEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, (long) value.getUid());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                stmt.bindLong(4, (long) value.getCategoryId());
                if (value.getCategoryName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCategoryName());
                }
                if (value.getGoogle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGoogle());
                }
                if (value.getFacebook() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFacebook());
                }
                // The id is bound twice: once as the new value and once for the WHERE match.
                stmt.bindLong(8, value.getId());
            }
        };

        // Shared so the compiled DELETE is reused across deleteAll calls.
        this.deleteAllQuery = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                return "DELETE FROM IdEntity";
            }
        };

        this.resetSequenceQuery = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                // Changes only the IdEntity counter row, and does nothing if that row is absent.
                return "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'IdEntity'";
            }
        };
    }
}
