/*
 * Implements DigitalWishDao over Room, with the same shape as CardDaoImpl but without a
 * category-name query. Suspend writes hand a Callable to CoroutinesRoom.execute, which runs it in
 * a transaction. The category read is a Flow that re-runs its Callable whenever DigitalWishEntity
 * changes, while countByImage and resetSequence block the caller. The insertion adapter and the
 * two shared statements are built once in the constructor and reused, each acquire matched by a
 * release in finally. Running deleteAll, then resetSequence, then insertAll gives new rows ids
 * starting at 1.
 */
package app.cake.dao;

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

import app.data.entity.DigitalWishEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DigitalWishDaoImpl implements DigitalWishDao {

    /**
     * Every transaction, statement and query in this class runs against this database.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<DigitalWishEntity> insertionAdapter;
    /**
     * A reused compiled statement that must be released after each acquire so the next call can
     * take it.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement resetSequenceStatement;

    public class InsertionAdapter extends EntityInsertionAdapter<DigitalWishEntity> {
        InsertionAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            // An id of 0 becomes NULL through nullif, so SQLite assigns one. Any other id is kept,
            // and a clash aborts with an exception rather than overwriting.
            return "INSERT OR ABORT INTO `DigitalWishEntity` (`id`,`cid`,`position`,`category_name`,`image`,`thumb_image`,`coins`,`is_premium`,`video`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement supportSQLiteStatement, DigitalWishEntity digitalWishEntity) {
            // The parameter indexes match the column order in the INSERT, from 1 for id to 9 for
            // video.
            supportSQLiteStatement.bindLong(1, digitalWishEntity.getId());
            supportSQLiteStatement.bindLong(2, digitalWishEntity.getCid());
            supportSQLiteStatement.bindLong(3, digitalWishEntity.getPosition());
            // Absent strings are bound as SQL NULL rather than text.
            if (digitalWishEntity.getCategoryName() == null) {
                supportSQLiteStatement.bindNull(4);
            } else {
                supportSQLiteStatement.bindString(4, digitalWishEntity.getCategoryName());
            }
            if (digitalWishEntity.getImage() == null) {
                supportSQLiteStatement.bindNull(5);
            } else {
                supportSQLiteStatement.bindString(5, digitalWishEntity.getImage());
            }
            if (digitalWishEntity.getThumbImage() == null) {
                supportSQLiteStatement.bindNull(6);
            } else {
                supportSQLiteStatement.bindString(6, digitalWishEntity.getThumbImage());
            }
            supportSQLiteStatement.bindLong(7, digitalWishEntity.getCoins());
            // Stored as 1L or 0L, and read back as true for any non-zero value.
            supportSQLiteStatement.bindLong(8, digitalWishEntity.isPremium() ? 1L : 0L);
            if (digitalWishEntity.getVideo() == null) {
                supportSQLiteStatement.bindNull(9);
            } else {
                supportSQLiteStatement.bindString(9, digitalWishEntity.getVideo());
            }
        }
    }

    public class DeletionAdapter extends EntityDeletionOrUpdateAdapter<DigitalWishEntity> {
        DeletionAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            // Deletes by id only, which is why bind sets just one parameter.
            return "DELETE FROM `DigitalWishEntity` WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement supportSQLiteStatement, DigitalWishEntity digitalWishEntity) {
            supportSQLiteStatement.bindLong(1, digitalWishEntity.getId());
        }
    }

    public class UpdateAdapter extends EntityDeletionOrUpdateAdapter<DigitalWishEntity> {
        UpdateAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            // Parameter 1 and parameter 10 both carry getId, so the row is found and rewritten
            // under the same id.
            return "UPDATE OR ABORT `DigitalWishEntity` SET `id` = ?,`cid` = ?,`position` = ?,`category_name` = ?,`image` = ?,`thumb_image` = ?,`coins` = ?,`is_premium` = ?,`video` = ? WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement supportSQLiteStatement, DigitalWishEntity digitalWishEntity) {
            supportSQLiteStatement.bindLong(1, digitalWishEntity.getId());
            supportSQLiteStatement.bindLong(2, digitalWishEntity.getCid());
            supportSQLiteStatement.bindLong(3, digitalWishEntity.getPosition());
            if (digitalWishEntity.getCategoryName() == null) {
                supportSQLiteStatement.bindNull(4);
            } else {
                supportSQLiteStatement.bindString(4, digitalWishEntity.getCategoryName());
            }
            if (digitalWishEntity.getImage() == null) {
                supportSQLiteStatement.bindNull(5);
            } else {
                supportSQLiteStatement.bindString(5, digitalWishEntity.getImage());
            }
            if (digitalWishEntity.getThumbImage() == null) {
                supportSQLiteStatement.bindNull(6);
            } else {
                supportSQLiteStatement.bindString(6, digitalWishEntity.getThumbImage());
            }
            supportSQLiteStatement.bindLong(7, digitalWishEntity.getCoins());
            supportSQLiteStatement.bindLong(8, digitalWishEntity.isPremium() ? 1L : 0L);
            if (digitalWishEntity.getVideo() == null) {
                supportSQLiteStatement.bindNull(9);
            } else {
                supportSQLiteStatement.bindString(9, digitalWishEntity.getVideo());
            }
            supportSQLiteStatement.bindLong(10, digitalWishEntity.getId());
        }
    }

    public class DeleteAllStatement extends SharedSQLiteStatement {
        DeleteAllStatement(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            // Removes every row but leaves the sequence counter, which resetSequence handles
            // separately.
            return "DELETE FROM DigitalWishEntity";
        }
    }

    public class ResetSequenceStatement extends SharedSQLiteStatement {
        ResetSequenceStatement(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            // seq = 0 lets the next assigned id be 1 only when no rows remain, because SQLite
            // otherwise goes above the current largest id.
            return "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'DigitalWishEntity'";
        }
    }

    public class DeleteAllCallable implements Callable<Unit> {
        DeleteAllCallable() {
        }

        @Override
        public Unit call() throws Exception {
            // Taken before beginTransaction and given back after endTransaction in finally, so a
            // failed delete still frees the statement.
            SupportSQLiteStatement acquire = DigitalWishDaoImpl.this.deleteAllStatement.acquire();
            DigitalWishDaoImpl.this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                DigitalWishDaoImpl.this.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                DigitalWishDaoImpl.this.database.endTransaction();
                DigitalWishDaoImpl.this.deleteAllStatement.release(acquire);
            }
        }
    }

    /**
     * One transaction covers the whole array: if any row fails, none of the array's rows stay.
     */
    public class InsertAllCallable implements Callable<Unit> {
        final DigitalWishEntity[] entities;

        InsertAllCallable(DigitalWishEntity[] digitalWishEntityArr) {
            this.entities = digitalWishEntityArr;
        }

        @Override
        public Unit call() throws Exception {
            DigitalWishDaoImpl.this.database.beginTransaction();
            try {
                DigitalWishDaoImpl.this.insertionAdapter.insert(this.entities);
                // Without this call endTransaction would roll the inserts back, and an exception
                // from insert skips it.
                DigitalWishDaoImpl.this.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                DigitalWishDaoImpl.this.database.endTransaction();
            }
        }
    }

    /**
     * Maps each row of the category query to a DigitalWishEntity, and is re-run by the Flow on
     * every table change.
     */
    public class ObserveByCategoryCallable implements Callable<List<DigitalWishEntity>> {
        final RoomSQLiteQuery query;

        ObserveByCategoryCallable(RoomSQLiteQuery roomSQLiteQuery) {
            this.query = roomSQLiteQuery;
        }

        @Override
        public List<DigitalWishEntity> call() throws Exception {
            Cursor query = DBUtil.query(DigitalWishDaoImpl.this.database, this.query, false, null);
            try {
                // Columns are found by name and throw if absent, so rows are read the same way
                // whatever order SELECT * returns.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "cid");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "position");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "category_name");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "image");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "thumb_image");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "coins");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_premium");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "video");
                // Sized from the row count. No matches gives an empty list.
                ArrayList arrayList = new ArrayList(query.getCount());
                while (query.moveToNext()) {
                    int i2 = query.getInt(columnIndexOrThrow);
                    int i3 = query.getInt(columnIndexOrThrow2);
                    int i4 = query.getInt(columnIndexOrThrow3);
                    String string = query.getString(columnIndexOrThrow4);
                    String string2 = query.getString(columnIndexOrThrow5);
                    String string3 = query.getString(columnIndexOrThrow6);
                    int i5 = query.getInt(columnIndexOrThrow7);
                    boolean z = query.getInt(columnIndexOrThrow8) != 0;
                    String str = query.getString(columnIndexOrThrow9);
                    arrayList.add(new DigitalWishEntity(i2, i3, i4, string, string2, string3, i5, z, str));
                }
                return arrayList;
            } finally {
                query.close();
            }
        }

        @Override
        public void finalize() {
            // The query stays bound for repeated call() runs and is released to Room's pool only
            // when the Callable is finalized.
            this.query.release();
        }
    }

    /**
     * Creates the adapters and shared statements once for the lifetime of this DAO.
     */
    public DigitalWishDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new InsertionAdapter(roomDatabase);
        new DeletionAdapter(roomDatabase);
        new UpdateAdapter(roomDatabase);
        this.deleteAllStatement = new DeleteAllStatement(roomDatabase);
        this.resetSequenceStatement = new ResetSequenceStatement(roomDatabase);
    }

    @Override // app.cake.dao.DigitalWishDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The true argument places the delete inside Room's transaction context, and the suspend
        // convention lets the caller await it.
        return CoroutinesRoom.execute(this.database, true, new DeleteAllCallable(), continuation);
    }

    @Override // app.cake.dao.DigitalWishDao
    public int countByImage(String str) {
        // Synchronous count. Passing null binds NULL, which no row's image equals in SQL, so the
        // result is 0.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DigitalWishEntity WHERE image = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Room rejects this blocking call if it is made from within a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        int i2 = 0;
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // COUNT(*) returns one row, so the default of 0 applies only if the cursor is empty.
            if (query.moveToFirst()) {
                i2 = query.getInt(0);
            }
            return i2;
        } finally {
            // Closing the cursor first, then releasing the query, frees both even when reading
            // throws.
            query.close();
            acquire.release();
        }
    }

    @Override // app.cake.dao.DigitalWishDao
    public Object insertAll(DigitalWishEntity[] digitalWishEntityArr, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertAllCallable(digitalWishEntityArr), continuation);
    }

    @Override // app.cake.dao.DigitalWishDao
    public void resetSequence() {
        // Runs its own short transaction on the calling thread and blocks until the update
        // finishes.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.resetSequenceStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.resetSequenceStatement.release(acquire);
        }
    }

    @Override // app.cake.dao.DigitalWishDao
    public Flow<List<DigitalWishEntity>> observeByCategory(String str) {
        // The argument is a LIKE pattern, so "%wish%" matches any category containing "Wish" in
        // any ASCII case. A null argument matches nothing.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DigitalWishEntity WHERE category_name LIKE ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Observes DigitalWishEntity and emits a new list after each change. The false argument
        // leaves the read outside a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"DigitalWishEntity"}, new ObserveByCategoryCallable(acquire));
    }
}
