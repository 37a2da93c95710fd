/*
 * Implements CardDao on a Room database. Writes run through Callables that open a transaction.
 * Reads either block the caller or are wrapped by CoroutinesRoom.createFlow, which re-runs the
 * query Callable whenever the CardEntity table changes. The constructor builds one insertion
 * adapter and two SharedSQLiteStatement objects that later calls reuse, each acquire paired with a
 * release in a finally block. deleteAll and insertAll suspend through CoroutinesRoom.execute,
 * while countByImage and resetSequence run on the calling thread. Calling deleteAll and then
 * resetSequence before insertAll lets auto-assigned ids start from 1 again.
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

import app.data.entity.CardEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CardDaoImpl implements CardDao {
    /**
     * The single database that every adapter, statement and query here is bound to. Transactions
     * begin and end on it.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<CardEntity> insertionAdapter;

    /**
     * Compiled once and shared. A caller must acquire it, use it and release it in finally, or
     * later calls cannot reuse the statement.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement resetSequenceStatement;

    /**
     * Inserts the whole array inside one transaction, so a failure on any row rolls back every row
     * this call already inserted.
     */
    public class InsertAllCallable implements Callable<Unit> {
        final CardEntity[] entities;
        InsertAllCallable(CardEntity[] arr) {
            this.entities = arr;
        }

        @Override // java.util.concurrent.Callable
        public Unit call() throws Exception {
            CardDaoImpl.this.database.beginTransaction();
            try {
                CardDaoImpl.this.insertionAdapter.insert(this.entities);
                // Marking success before the finally block's endTransaction is what makes the
                // transaction commit. An exception skips this line and the insert is rolled back.
                CardDaoImpl.this.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                CardDaoImpl.this.database.endTransaction();
            }
        }
    }

    public class DeleteAllCallable implements Callable<Unit> {
        DeleteAllCallable() {
        }

        @Override // java.util.concurrent.Callable
        public Unit call() throws Exception {
            // The statement is acquired before the transaction opens and released after it ends,
            // so it goes back even when the delete throws.
            SupportSQLiteStatement acquire = CardDaoImpl.this.deleteAllStatement.acquire();
            CardDaoImpl.this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                CardDaoImpl.this.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                CardDaoImpl.this.database.endTransaction();
                CardDaoImpl.this.deleteAllStatement.release(acquire);
            }
        }
    }

    public class InsertionAdapter extends EntityInsertionAdapter<CardEntity> {
        InsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL so SQLite picks the next row id. An entity
            // with id 0 gets a fresh id, and one with id 7 is stored as 7. OR ABORT makes a
            // duplicate id throw instead of replacing the row.
            return "INSERT OR ABORT INTO `CardEntity` (`id`,`cid`,`position`,`category_name`,`image`,`thumb_image`,`coins`,`is_premium`,`video`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement supportSQLiteStatement, CardEntity cardEntity) {
            // Parameter numbers follow the column list of the INSERT: 1 is id, 2 is cid, 3 is
            // position, 4 is category_name, and so on up to 9 for video.
            supportSQLiteStatement.bindLong(1, (long) cardEntity.getId());
            supportSQLiteStatement.bindLong(2, (long) cardEntity.getCid());
            supportSQLiteStatement.bindLong(3, (long) cardEntity.getPosition());
            // Null strings go through bindNull so the column holds SQL NULL.
            if (cardEntity.getCategoryName() == null) {
                supportSQLiteStatement.bindNull(4);
            } else {
                supportSQLiteStatement.bindString(4, cardEntity.getCategoryName());
            }
            if (cardEntity.getImage() == null) {
                supportSQLiteStatement.bindNull(5);
            } else {
                supportSQLiteStatement.bindString(5, cardEntity.getImage());
            }
            if (cardEntity.getThumbImage() == null) {
                supportSQLiteStatement.bindNull(6);
            } else {
                supportSQLiteStatement.bindString(6, cardEntity.getThumbImage());
            }
            supportSQLiteStatement.bindLong(7, (long) cardEntity.getCoins());
            // The boolean is stored as 1 or 0. ObserveByCategoryCallable reads any non-zero value
            // back as true.
            supportSQLiteStatement.bindLong(8, cardEntity.isPremium() ? 1 : 0);
            if (cardEntity.getVideo() == null) {
                supportSQLiteStatement.bindNull(9);
            } else {
                supportSQLiteStatement.bindString(9, cardEntity.getVideo());
            }
        }
    }

    /**
     * Matches a single row on id alone, so no other field is bound.
     */
    public class DeletionAdapter extends EntityDeletionOrUpdateAdapter<CardEntity> {
        DeletionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM `CardEntity` WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement supportSQLiteStatement, CardEntity cardEntity) {
            supportSQLiteStatement.bindLong(1, (long) cardEntity.getId());
        }
    }

    public class UpdateAdapter extends EntityDeletionOrUpdateAdapter<CardEntity> {
        UpdateAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // id is bound twice from the same getId: parameter 1 sets the value and parameter 10
            // selects the row. As a result this statement never moves a row to a different id.
            return "UPDATE OR ABORT `CardEntity` SET `id` = ?,`cid` = ?,`position` = ?,`category_name` = ?,`image` = ?,`thumb_image` = ?,`coins` = ?,`is_premium` = ?,`video` = ? WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement supportSQLiteStatement, CardEntity cardEntity) {
            supportSQLiteStatement.bindLong(1, (long) cardEntity.getId());
            supportSQLiteStatement.bindLong(2, (long) cardEntity.getCid());
            supportSQLiteStatement.bindLong(3, (long) cardEntity.getPosition());
            if (cardEntity.getCategoryName() == null) {
                supportSQLiteStatement.bindNull(4);
            } else {
                supportSQLiteStatement.bindString(4, cardEntity.getCategoryName());
            }
            if (cardEntity.getImage() == null) {
                supportSQLiteStatement.bindNull(5);
            } else {
                supportSQLiteStatement.bindString(5, cardEntity.getImage());
            }
            if (cardEntity.getThumbImage() == null) {
                supportSQLiteStatement.bindNull(6);
            } else {
                supportSQLiteStatement.bindString(6, cardEntity.getThumbImage());
            }
            supportSQLiteStatement.bindLong(7, (long) cardEntity.getCoins());
            supportSQLiteStatement.bindLong(8, cardEntity.isPremium() ? 1 : 0);
            if (cardEntity.getVideo() == null) {
                supportSQLiteStatement.bindNull(9);
            } else {
                supportSQLiteStatement.bindString(9, cardEntity.getVideo());
            }
            supportSQLiteStatement.bindLong(10, (long) cardEntity.getId());
        }
    }

    /**
     * Empties the table but leaves SQLITE_SEQUENCE untouched, so auto ids keep climbing unless
     * resetSequence follows.
     */
    public class DeleteAllStatement extends SharedSQLiteStatement {
        DeleteAllStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM CardEntity";
        }
    }

    public class ResetSequenceStatement extends SharedSQLiteStatement {
        ResetSequenceStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // Setting seq to 0 makes the next auto id 1, but only if the table is empty. If rows
            // remain, SQLite still picks an id above the largest one present.
            return "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'CardEntity'";
        }
    }

    /**
     * Runs the category query each time the Flow re-queries and maps every row to a CardEntity.
     */
    public class ObserveByCategoryCallable implements Callable<List<CardEntity>> {
        final RoomSQLiteQuery query;
        ObserveByCategoryCallable(RoomSQLiteQuery roomSQLiteQuery) {
            this.query = roomSQLiteQuery;
        }

        @Override
        public List<CardEntity> call() throws Exception {
            Cursor query = DBUtil.query(CardDaoImpl.this.database, this.query, false, null);
            try {
                // Column positions are looked up by name, so the column order of SELECT * does not
                // matter. A missing column throws before any row is read.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "cid");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "position");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "category_name");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "image");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "thumb_image");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "coins");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_premium");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "video");
                // getCount presizes the list. A query with no matches returns an empty list.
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
                    arrayList.add(new CardEntity(i2, i3, i4, string, string2, string3, i5, z, str));
                }
                return arrayList;
            } finally {
                query.close();
            }
        }

        /**
         * The bound query must outlive each call() because the Flow may run it many times. It
         * returns to Room's pool only when this object is finalized.
         */
        @Override
        public void finalize() {
            this.query.release();
        }
    }

    public class ObserveCategoryNamesCallable implements Callable<List<String>> {
        final RoomSQLiteQuery query;
        ObserveCategoryNamesCallable(RoomSQLiteQuery roomSQLiteQuery) {
            this.query = roomSQLiteQuery;
        }

        @Override
        public List<String> call() throws Exception {
            Cursor query = DBUtil.query(CardDaoImpl.this.database, this.query, false, null);
            try {
                ArrayList arrayList = new ArrayList(query.getCount());
                while (query.moveToNext()) {
                    // Column 0 is category_name. All rows with a NULL category form one group and
                    // yield one null element.
                    arrayList.add(query.getString(0));
                }
                return arrayList;
            } finally {
                query.close();
            }
        }

        @Override
        public void finalize() {
            this.query.release();
        }
    }

    /**
     * Builds the adapters and shared statements once, and the methods below reuse the stored ones.
     */
    public CardDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new InsertionAdapter(roomDatabase);
        new DeletionAdapter(roomDatabase);
        new UpdateAdapter(roomDatabase);
        this.deleteAllStatement = new DeleteAllStatement(roomDatabase);
        this.resetSequenceStatement = new ResetSequenceStatement(roomDatabase);
    }

    @Override // app.cake.dao.CardDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The true argument runs the Callable inside Room's transaction context. The Object return
        // and Continuation argument follow the Kotlin suspend convention, so Kotlin callers await
        // completion.
        return CoroutinesRoom.execute(this.database, true, new DeleteAllCallable(), continuation);
    }

    @Override // app.cake.dao.CardDao
    public int countByImage(String str) {
        // Blocks the calling thread. A null image binds NULL, and image = NULL is never true in
        // SQL, so the count is 0.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM CardEntity WHERE image = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Room checks that this blocking query is not issued from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        int i2 = 0;
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // COUNT(*) always yields one row, so the 0 fallback only covers a cursor that has no
            // rows.
            if (query.moveToFirst()) {
                i2 = query.getInt(0);
            }
            return i2;
        } finally {
            // The cursor is closed before the query goes back to Room's pool. Neither may be used
            // after this.
            query.close();
            acquire.release();
        }
    }

    @Override // app.cake.dao.CardDao
    public Object insertAll(CardEntity[] arr, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertAllCallable(arr), continuation);
    }

    @Override // app.cake.dao.CardDao
    public void resetSequence() {
        // Blocks the caller while the update runs in its own transaction.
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

    @Override // app.cake.dao.CardDao
    public Flow<List<CardEntity>> observeByCategory(String str) {
        // LIKE treats the argument as a pattern: % and _ are wildcards and ASCII letters match
        // regardless of case, so "birth%" matches "Birthday Cakes". A null argument matches no
        // row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM CardEntity WHERE category_name LIKE ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Watches the CardEntity table, and each change there re-runs the Callable and emits a
        // fresh list. The false argument means the read is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"CardEntity"}, new ObserveByCategoryCallable(acquire));
    }

    @Override // app.cake.dao.CardDao
    public Flow<List<String>> observeCategoryNames() {
        // The query has no arguments to bind and is kept alive by the Callable for re-runs.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"CardEntity"}, new ObserveCategoryNamesCallable(RoomSQLiteQuery.acquire("SELECT category_name FROM CardEntity GROUP BY category_name", 0)));
    }
}
