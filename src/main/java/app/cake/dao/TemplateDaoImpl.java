/*
 * Reads and writes TemplateEntity rows through Room on one RoomDatabase. The constructor prepares
 * reusable write statements once, and the read methods acquire pooled RoomSQLiteQuery objects per
 * call. Every write (insert, deleteAllSuspend, resetSequence) runs inside a transaction that
 * commits only once setTransactionSuccessful is reached, so an exception rolls back every row it
 * touched. The methods that take a Continuation hand their work to CoroutinesRoom.execute, while
 * countByImage and resetSequence block the calling thread. getAll returns a Flow that re-runs its
 * query and emits a fresh list whenever Room reports a change to the TemplateEntity table.
 */
package app.cake.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.TemplateEntity;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.dao.TemplateDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class TemplateDaoImpl implements TemplateDao {
    /**
     * Shared by every method. The anonymous Callables reach it through accessDatabase.
     */
    public final RoomDatabase __db;
    /**
     * Compiles its INSERT once and reuses it for each entity passed to insert.
     */
    public final EntityInsertionAdapter<TemplateEntity> __insertionAdapterOfTemplateEntity;
    /**
     * Shared statements are handed out by acquire and must be given back by release in a finally
     * block, so the next call can reuse the compiled SQL.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final SharedSQLiteStatement __preparedStmtOfResetSequence;

    public TemplateDaoImpl(RoomDatabase db) {
        __db = db;
        __insertionAdapterOfTemplateEntity = new EntityInsertionAdapter<TemplateEntity>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 gets a key
                // chosen by SQLite, while a non-zero id is stored as given. OR ABORT makes a
                // duplicate id throw a constraint error instead of replacing the existing row.
                return "INSERT OR ABORT INTO `TemplateEntity` (`id`,`cid`,`position`,`category_name`,`image`,`thumb_image`,`coins`,`is_premium`,`video`,`zip`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TemplateEntity entity) {
                // Bind indexes are 1-based and must follow the column order in createQuery; adding
                // a column means changing both together.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getCid());
                statement.bindLong(3, entity.getPosition());
                // A null string is bound as NULL because bindString does not take null.
                if (entity.getCategoryName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCategoryName());
                }
                if (entity.getImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getImage());
                }
                if (entity.getThumbImage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getThumbImage());
                }
                statement.bindLong(7, entity.getCoins());
                // SQLite has no boolean type, so is_premium is stored as 1 or 0; getAll reads any
                // non-zero value back as true.
                statement.bindLong(8, (long) (entity.isPremium() ? 1 : 0));
                if (entity.getVideo() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getVideo());
                }
                if (entity.getZip() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getZip());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<TemplateEntity>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `TemplateEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TemplateEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        new EntityDeletionOrUpdateAdapter<TemplateEntity>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `TemplateEntity` SET `id` = ?,`cid` = ?,`position` = ?,`category_name` = ?,`image` = ?,`thumb_image` = ?,`coins` = ?,`is_premium` = ?,`video` = ?,`zip` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TemplateEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCid());
                stmt.bindLong(3, value.getPosition());
                if (value.getCategoryName() == null) stmt.bindNull(4); else stmt.bindString(4, value.getCategoryName());
                if (value.getImage() == null) stmt.bindNull(5); else stmt.bindString(5, value.getImage());
                if (value.getThumbImage() == null) stmt.bindNull(6); else stmt.bindString(6, value.getThumbImage());
                stmt.bindLong(7, value.getCoins());
                stmt.bindLong(8, value.isPremium() ? 1 : 0);
                if (value.getVideo() == null) stmt.bindNull(9); else stmt.bindString(9, value.getVideo());
                if (value.getZip() == null) stmt.bindNull(10); else stmt.bindString(10, value.getZip());
                stmt.bindLong(11, value.getId());
            }
        };
        // Removes every row but leaves the AUTOINCREMENT counter untouched, so new generated ids
        // continue after the highest one ever used.
        __preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM TemplateEntity";
            }
        };
        // Resets the autoincrement counter of the table
        __preparedStmtOfResetSequence = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Only the sequence entry named TemplateEntity changes. If no such entry exists,
                // the update changes 0 rows and raises no error.
                return "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'TemplateEntity'";
            }
        };
    }

    /**
     * Static accessors let the anonymous Callables reach this instance's fields through
     * TemplateDaoImpl.this; they return the same objects the other methods use directly.
     */
    public static RoomDatabase accessDatabase(TemplateDaoImpl dao) {
        return dao.__db;
    }

    public static EntityInsertionAdapter accessInsertionAdapter(TemplateDaoImpl dao) {
        return dao.__insertionAdapterOfTemplateEntity;
    }

    public static SharedSQLiteStatement accessDeleteAllStatement(TemplateDaoImpl dao) {
        return dao.__preparedStmtOfDeleteAll;
    }

    @Override
    public void resetSequence() {
        // Throws if called inside a suspending Room transaction, where this blocking call could
        // deadlock.
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released after it ends, so it
        // is returned even when the update throws.
        SupportSQLiteStatement statement = __preparedStmtOfResetSequence.acquire();
        __db.beginTransaction();
        try {
            // Run after deleteAllSuspend, this makes the next row inserted with id 0 get id 1
            // instead of continuing from the old maximum.
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfResetSequence.release(statement);
        }
    }

    @Override
    public Object deleteAllSuspend(Continuation<? super Unit> continuation) {
        // The true flag runs the Callable in a Room transaction context; the Object return carries
        // the Unit result back through the Continuation.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = TemplateDaoImpl.accessDeleteAllStatement(TemplateDaoImpl.this).acquire();
                TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).beginTransaction();
                try {
                    // An exception here skips setTransactionSuccessful, so endTransaction rolls
                    // the delete back and no rows are lost.
                    statement.executeUpdateDelete();
                    TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).endTransaction();
                    TemplateDaoImpl.accessDeleteAllStatement(TemplateDaoImpl.this).release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public int countByImage(String image) {
        // The second argument is the number of bind slots. Pooled queries must be released after
        // use, which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM TemplateEntity WHERE image = ?", 1);
        // A null image binds NULL, and since image = NULL is never true in SQL, the count is then
        // 0.
        if (image == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, image);
        }
        __db.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory, and null means there is no cancellation
        // signal.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // COUNT(*) yields one row, so this normally returns its value, e.g. 2 when two rows
            // share the image. The 0 covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object insert(TemplateEntity[] entities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).beginTransaction();
                try {
                    // All entities go through one statement. If the third of five has a duplicate
                    // id, OR ABORT throws, setTransactionSuccessful is skipped, and the first two
                    // inserts are rolled back too. An empty array inserts nothing.
                    TemplateDaoImpl.accessInsertionAdapter(TemplateDaoImpl.this).insert(entities);
                    TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<TemplateEntity>> getAll() {
        // With no bind arguments, one query object serves every re-run of the flow, so it is
        // released in finalize below rather than after each run.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TemplateEntity", 0);
        // false means the query runs outside a transaction. The table-name array tells Room's
        // invalidation tracker which table's changes re-run the Callable.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"TemplateEntity"},
                new Callable<List<TemplateEntity>>() {
            @Override
            public List<TemplateEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this), query, false, null);
                List<TemplateEntity> list;
                try {
                    // Columns are found by name on each run, so the column order of SELECT * does
                    // not matter; a missing column throws.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int cidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
                    int positionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int categoryNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
                    int imageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                    int thumbImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_image");
                    int coinsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "coins");
                    int isPremiumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_premium");
                    int videoColumn = CursorUtil.getColumnIndexOrThrow(cursor, "video");
                    int zipColumn = CursorUtil.getColumnIndexOrThrow(cursor, "zip");
                    // The list is sized to the row count up front; an empty table yields an empty
                    // list, not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        int cid = cursor.getInt(cidColumn);
                        int position = cursor.getInt(positionColumn);
                        // getString returns null for a NULL column, which the TemplateEntity
                        // constructor rejects by throwing, ending this run of the flow with that
                        // exception.
                        String categoryName = cursor.getString(categoryNameColumn);
                        String image = cursor.getString(imageColumn);
                        String thumbImage = cursor.getString(thumbImageColumn);
                        int coins = cursor.getInt(coinsColumn);
                        boolean isPremium = cursor.getInt(isPremiumColumn) != 0;
                        String video = cursor.getString(videoColumn);
                        String zip = cursor.getString(zipColumn);
                        list.add(new TemplateEntity(id, cid, position, categoryName, image, thumbImage, coins,
                                isPremium, video, zip));
                    }
                } finally {
                    // Only the cursor is closed here; the query stays alive for the next emission.
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                // Runs when the Callable is garbage-collected, which returns the query to Room's
                // pool.
                query.release();
            }
        });
    }
}
