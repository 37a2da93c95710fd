package app.cake.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.data.entity.TemplateEntity;

import h.x.m_2;
import h.x.q_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TemplateDaoImpl implements CakeDao {
    public final RoomDatabase __db;
    public final h.x.d<TemplateEntity> __insertionAdapterOfTemplateEntity;
    public final q_2 __preparedStmtOfDeleteAll;
    public final q_2 __preparedStmtOfResetSequence;

    public TemplateDaoImpl(RoomDatabase db) {
        __db = db;
        __insertionAdapterOfTemplateEntity = new h.x.d<TemplateEntity>(db) {
            @Override
            public String d() {
                // The id is bound through nullif(?, 0), so an entity with id 0 is stored as NULL
                // and SQLite assigns the next autoincrement id in its place.
                return "INSERT OR ABORT INTO `TemplateEntity` (`id`,`cid`,`position`,`category_name`,`image`,`thumb_image`,`coins`,`is_premium`,`video`,`zip`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(h.z.a.f statement, TemplateEntity entity) {
                statement.z(1, entity.getId());
                statement.z(2, entity.getCid());
                statement.z(3, entity.getPosition());
                // A null string is bound as SQL NULL, because a string bind will not take null.
                if (entity.getCategoryName() == null) {
                    statement.R(4);
                } else {
                    statement.m(4, entity.getCategoryName());
                }
                if (entity.getImage() == null) {
                    statement.R(5);
                } else {
                    statement.m(5, entity.getImage());
                }
                if (entity.getThumbImage() == null) {
                    statement.R(6);
                } else {
                    statement.m(6, entity.getThumbImage());
                }
                statement.z(7, entity.getCoins());
                // SQLite has no boolean type, so premium is stored as 1 or 0 and read back in
                // getAll by testing for non-zero.
                statement.z(8, (long) (entity.isPremium() ? 1 : 0));
                if (entity.getVideo() == null) {
                    statement.R(9);
                } else {
                    statement.m(9, entity.getVideo());
                }
                if (entity.getZip() == null) {
                    statement.R(10);
                } else {
                    statement.m(10, entity.getZip());
                }
            }
        };
        // These delete and update adapters are built but never stored, so nothing in this class
        // runs them.
        new h.x.c<TemplateEntity>(db) {
            @Override
            public String d() {
                return "DELETE FROM `TemplateEntity` WHERE `id` = ?";
            }
        };
        new h.x.c<TemplateEntity>(db) {
            @Override
            public String d() {
                return "UPDATE OR ABORT `TemplateEntity` SET `id` = ?,`cid` = ?,`position` = ?,`category_name` = ?,`image` = ?,`thumb_image` = ?,`coins` = ?,`is_premium` = ?,`video` = ?,`zip` = ? WHERE `id` = ?";
            }
        };
        __preparedStmtOfDeleteAll = new q_2(db) {
            @Override
            public String d() {
                return "DELETE FROM TemplateEntity";
            }
        };
        // Resets the autoincrement counter of the table
        __preparedStmtOfResetSequence = new q_2(db) {
            @Override
            public String d() {
                // Only the counter row for TemplateEntity is reset, so after a deleteAll the next
                // generated id starts again at 1; rows still left in the table can then collide
                // with new ids.
                return "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'TemplateEntity'";
            }
        };
    }

    public static RoomDatabase accessDatabase(TemplateDaoImpl dao) {
        return dao.__db;
    }

    public static h.x.d accessInsertionAdapter(TemplateDaoImpl dao) {
        return dao.__insertionAdapterOfTemplateEntity;
    }

    public static q_2 accessDeleteAllStatement(TemplateDaoImpl dao) {
        return dao.__preparedStmtOfDeleteAll;
    }

    @Override
    public void resetSequence() {
        // The precondition check runs before the statement is acquired, so a call on the wrong
        // thread fails before any transaction is opened.
        __db.b();
        h.z.a.f statement = __preparedStmtOfResetSequence.a();
        __db.c();
        try {
            // The transaction is marked successful only after the update runs; if it throws, the
            // finally block ends the transaction without a commit, so the reset is rolled back.
            statement.n();
            __db.v();
        } finally {
            __db.g();
            // The statement is handed back to its holder for reuse, and this happens even when the
            // update fails.
            __preparedStmtOfResetSequence.f(statement);
        }
    }

    @Override
    public Object deleteAllSuspend(q.m.c<? super q.j_2> continuation) {
        return CoroutinesRoom.b(__db, true, new Callable<q.j_2>() {
            @Override
            public q.j_2 call() throws Exception {
                h.z.a.f statement = TemplateDaoImpl.accessDeleteAllStatement(TemplateDaoImpl.this).a();
                TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).c();
                try {
                    statement.n();
                    TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).v();
                    return q.j_2.a;
                } finally {
                    // Ending the transaction before releasing the statement matches the order in
                    // resetSequence, and both steps run on failure too.
                    TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).g();
                    TemplateDaoImpl.accessDeleteAllStatement(TemplateDaoImpl.this).f(statement);
                }
            }
        }, continuation);
    }

    @Override
    public int countByImage(String image) {
        m_2 query = m_2.c("SELECT COUNT(*) FROM TemplateEntity WHERE image = ?", 1);
        if (image == null) {
            query.R(1);
        } else {
            query.m(1, image);
        }
        __db.b();
        Cursor cursor = h.x.u.c.b(__db, query, false, null);
        try {
            // COUNT(*) always returns one row, so the 0 fallback is taken only if the cursor
            // unexpectedly comes back empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object insert(TemplateEntity[] entities, q.m.c<? super q.j_2> continuation) {
        return CoroutinesRoom.b(this.__db, true, new Callable<q.j_2>() {
            @Override
            public q.j_2 call() throws Exception {
                TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).c();
                try {
                    TemplateDaoImpl.accessInsertionAdapter(TemplateDaoImpl.this).j(entities);
                    TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).v();
                    return q.j_2.a;
                } finally {
                    TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this).g();
                }
            }
        }, continuation);
    }

    @Override
    public r.a.v2.b<List<TemplateEntity>> getAll() {
        m_2 query = m_2.c("SELECT * FROM TemplateEntity", 0);
        return CoroutinesRoom.a(this.__db, false, new String[]{"TemplateEntity"},
                new Callable<List<TemplateEntity>>() {
            @Override
            public List<TemplateEntity> call() throws Exception {
                Cursor cursor = h.x.u.c.b(TemplateDaoImpl.accessDatabase(TemplateDaoImpl.this), query, false, null);
                List<TemplateEntity> list;
                try {
                    int idColumn = h.x.u.b.c(cursor, "id");
                    int cidColumn = h.x.u.b.c(cursor, "cid");
                    int positionColumn = h.x.u.b.c(cursor, "position");
                    int categoryNameColumn = h.x.u.b.c(cursor, "category_name");
                    int imageColumn = h.x.u.b.c(cursor, "image");
                    int thumbImageColumn = h.x.u.b.c(cursor, "thumb_image");
                    int coinsColumn = h.x.u.b.c(cursor, "coins");
                    int isPremiumColumn = h.x.u.b.c(cursor, "is_premium");
                    int videoColumn = h.x.u.b.c(cursor, "video");
                    int zipColumn = h.x.u.b.c(cursor, "zip");
                    // The list is sized from the row count to avoid regrowth; an empty table gives
                    // an empty list, not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        int cid = cursor.getInt(cidColumn);
                        int position = cursor.getInt(positionColumn);
                        // These reads can return null for NULL columns, and the entity constructor
                        // then rejects the null because it checks each string.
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
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }
}
