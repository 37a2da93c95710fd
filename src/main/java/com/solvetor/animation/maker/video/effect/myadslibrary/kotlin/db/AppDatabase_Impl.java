/*
 * Room's concrete database for schema version 1 with two tables, AppEntity and IdEntity.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops, validates and opens the
 * tables and forwards each event to registered callbacks; createInvalidationTracker lets observers
 * learn when either table changes; clearAllTables empties both in one transaction; and the DAO
 * getters lazily build one AppDaoImpl and one IdDaoImpl per database instance.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.sync.local.dao.AppDao;
import app.sync.local.dao.AppDaoImpl;
import app.sync.local.dao.IdDao;
import app.sync.local.dao.IdDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"hiding", "unchecked"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile so the double-checked creation in the getters publishes a fully built DAO to other
    // threads.
    public volatile AppDao appDao;
    public volatile IdDao idDao;

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread unless main-thread queries were allowed
        // on the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, on an
            // exception, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AppEntity`");
            _db.execSQL("DELETE FROM `IdEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the changed pages back to
            // the main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this is skipped while an outer
            // transaction is still open, for example when clearAllTables was called from within
            // one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // No shadow tables or views are mapped, so only these two table names are watched for
        // changes.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"AppEntity", "IdEntity"});
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version; the identity hash passed after the
        // delegate equals the one createAllTables writes into room_master_table, and Room compares
        // the two when it opens the database.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // uid is the autoincrement primary key; the other five columns are NOT NULL, so
                // every insert needs a value for each.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppEntity` (`position` INTEGER NOT NULL, `name` TEXT NOT NULL, `app_link` TEXT NOT NULL, `image` TEXT NOT NULL, `is_trending` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Only google and facebook allow NULL; id is the autoincrement key, while uid here
                // is an ordinary required column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `IdEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `name` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `google` TEXT, `facebook` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df5ca3e162c12b1163c94799c0a33344')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called on a destructive migration; after dropping both tables it tells each
                // registered callback.
                db.execSQL("DROP TABLE IF EXISTS `AppEntity`");
                db.execSQL("DROP TABLE IF EXISTS `IdEntity`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        ((RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables on a fresh database, so callbacks see the empty
                // tables.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        ((RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle and the invalidation tracker are set up before user callbacks run, so
                // a callback that queries or observes finds them ready.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        ((RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS content-sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives name, SQL type, whether NOT NULL, position in the primary key
                // (0 for none, 1 for uid) and a null default; the map is compared with what
                // TableInfo.read finds in the file.
                HashMap columns = new HashMap(6);
                columns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, (String)null, 1));
                columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, (String)null, 1));
                columns.put("app_link", new TableInfo.Column("app_link", "TEXT", true, 0, (String)null, 1));
                columns.put("image", new TableInfo.Column("image", "TEXT", true, 0, (String)null, 1));
                columns.put("is_trending", new TableInfo.Column("is_trending", "INTEGER", true, 0, (String)null, 1));
                columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, (String)null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expectedAppEntity = new TableInfo("AppEntity", columns, foreignKeys, indices);
                TableInfo existingAppEntity = TableInfo.read(db, "AppEntity");
                // AppEntity is checked first; on a mismatch the result is returned at once, so
                // IdEntity is not checked and the message shows expected and found definitions for
                // AppEntity only.
                if (!expectedAppEntity.equals(existingAppEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppEntity(com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.AppEntity).\n Expected:\n" + expectedAppEntity + "\n Found:\n" + existingAppEntity);
                } else {
                    columns = new HashMap(7);
                    columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
                    columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, (String)null, 1));
                    columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, (String)null, 1));
                    columns.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, (String)null, 1));
                    columns.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, (String)null, 1));
                    // notNull false for the two ID columns matches the nullable google and
                    // facebook columns created above.
                    columns.put("google", new TableInfo.Column("google", "TEXT", false, 0, (String)null, 1));
                    columns.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, (String)null, 1));
                    foreignKeys = new HashSet(0);
                    indices = new HashSet(0);
                    TableInfo expectedIdEntity = new TableInfo("IdEntity", columns, foreignKeys, indices);
                    TableInfo existingIdEntity = TableInfo.read(db, "IdEntity");
                    if (!expectedIdEntity.equals(existingIdEntity)) {
                        return new RoomOpenHelper.ValidationResult(false, "IdEntity(com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.IdEntity).\n Expected:\n" + expectedIdEntity + "\n Found:\n" + existingIdEntity);
                    } else {
                        // Both tables match, so the open continues; a false result instead makes
                        // Room fail the open with the message.
                        return new RoomOpenHelper.ValidationResult(true, (String)null);
                    }
                }
            }
        }, "df5ca3e162c12b1163c94799c0a33344", "90175e8ddf2c44a4e08d74da6283b67d");
        SupportSQLiteOpenHelper.Configuration.Builder configBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        configBuilder.name(configuration.name);
        // The RoomOpenHelper is the SQLite callback, so the factory's helper routes create,
        // upgrade and open events to the delegate above.
        configBuilder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = configBuilder.build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public AppDao getAppDao() {
        // Fast path without locking once the DAO exists; the synchronized re-check stops two
        // threads from each building one.
        if (this.appDao != null) {
            return this.appDao;
        } else {
            synchronized(this) {
                if (this.appDao == null) {
                    this.appDao = new AppDaoImpl(this);
                }

                return this.appDao;
            }
        }
    }

    @Override
    public IdDao getIdDao() {
        // Same lazy, double-checked creation as getAppDao, giving one IdDaoImpl per database
        // instance.
        if (this.idDao != null) {
            return this.idDao;
        } else {
            synchronized(this) {
                if (this.idDao == null) {
                    this.idDao = new IdDaoImpl(this);
                }

                return this.idDao;
            }
        }
    }
}
