/*
 * Concrete Room database for AppDatabase: it creates, drops, validates and clears six tables and
 * lazily builds one DAO of each type. createOpenHelper wraps a RoomOpenHelper delegate. Room calls
 * that delegate to create the schema on a new file, drop it on a destructive fallback, validate it
 * after migration and record the open connection. Table names, column lists and the identity hash
 * string must agree across createAllTables, dropAllTables, onValidateSchema, clearAllTables and
 * createInvalidationTracker. A table changed in one place but not the others fails validation, is
 * left uncleared or goes unobserved. The DAO getters use this instance as their shared lock.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.db;

import androidx.room.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.cake.dao.CardDao;
import app.cake.dao.CardDaoImpl;
import app.cake.dao.DigitalWishDao;
import app.cake.dao.DigitalWishDaoImpl;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.dao.NameCakeDao;
import app.cake.dao.NameCakeDaoImpl;
import app.cake.dao.PhotoCakeDao;
import app.cake.dao.PhotoCakeDaoImpl;
import app.cake.dao.StoriesDao;
import app.cake.dao.StoriesDaoImpl;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.dao.TemplateDao;
import app.cake.dao.TemplateDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is volatile, so the unlocked null check in its getter sees a fully built DAO
     * published by another thread; the field is null until first requested.
     */
    public volatile PhotoCakeDao _photoCakeDao;
    public volatile CardDao _cardDao;
    public volatile StoriesDao _storiesDao;
    public volatile DigitalWishDao _digitalWishDao;
    public volatile TemplateDao _templateDao;
    public volatile NameCakeDao _nameCakeDao;

    /**
     * Room calls this when the database is set up. The returned helper opens the file named in the
     * configuration and routes create, upgrade and open events to the delegate built here.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version. When a file on disk has another version and no migration
        // path is found, the destructive fallback set in AppDatabase makes Room call dropAllTables
        // and then createAllTables.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // PhotoCakeEntity and StoriesEntity share one 13-column layout with shape_image
                // and four REAL size and margin columns. The other four tables use the 9-column
                // layout with video, and TemplateEntity adds zip as a tenth column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PhotoCakeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `shape_image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `left_margin` REAL NOT NULL, `top_margin` REAL NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NameCakeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `video` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CardEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `video` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StoriesEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `shape_image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `left_margin` REAL NOT NULL, `top_margin` REAL NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DigitalWishEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `video` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TemplateEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `video` TEXT NOT NULL, `zip` TEXT NOT NULL)");
                // Room's bookkeeping table. The row written next stores the identity hash, and the
                // same string is passed to RoomOpenHelper below, so the two must change together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keyed on a fixed id keeps a single row even when this method
                // runs again after a destructive reset.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e722100fc6fe4992b4a468582b737def')");
            }

            // Drops only the six entity tables, not room_master_table, and then tells each
            // registered callback that a destructive migration happened; Room follows this with
            // createAllTables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `PhotoCakeEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `NameCakeEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `CardEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `StoriesEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `DigitalWishEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `TemplateEntity`");
                // mCallbacks is the RoomDatabase list filled from the builder's callbacks. It may
                // be null, hence the check, and it is walked by index in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new file. It only forwards the event to registered
            // callbacks; no rows are inserted here.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set first and the invalidation tracker is initialized on this
                // connection before callbacks run, so a callback that queries or observes tables
                // finds the tracker ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Empty: nothing runs after a successful migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any Room FTS content-sync triggers before migration steps run. None of
                // the six tables declared here is a full-text table, so this affects only triggers
                // already present in the file.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each table's real schema, read from the file, with the expected columns.
            // Tables are checked in a fixed order and the method returns at the first mismatch, so
            // a failure names only one table even if several differ.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 13 matches the column count. Each Column gives name, SQL type, not-null
                // flag and primary-key position: id is position 1, every other column is 0, and
                // none has a default, mirroring the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsPhotoCakeEntity = new HashMap<String, TableInfo.Column>(13);
                _columnsPhotoCakeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPhotoCakeEntity.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("shape_image", new TableInfo.Column("shape_image", "TEXT", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("thumb_image", new TableInfo.Column("thumb_image", "TEXT", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("height", new TableInfo.Column("height", "REAL", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("width", new TableInfo.Column("width", "REAL", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("left_margin", new TableInfo.Column("left_margin", "REAL", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("top_margin", new TableInfo.Column("top_margin", "REAL", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, 1));
                // Empty sets, because the table declares no foreign keys or indices. Adding either
                // to createAllTables means adding it here too, or validation fails.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPhotoCakeEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPhotoCakeEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPhotoCakeEntity = new TableInfo("PhotoCakeEntity", _columnsPhotoCakeEntity, _foreignKeysPhotoCakeEntity, _indicesPhotoCakeEntity);
                // TableInfo.read queries the open file. Equality covers the name, columns, foreign
                // keys and indices, so an extra column, TEXT where height expects REAL, or a
                // missing NOT NULL all count as a mismatch.
                final TableInfo _existingPhotoCakeEntity = TableInfo.read(_db, "PhotoCakeEntity");
                if (!_infoPhotoCakeEntity.equals(_existingPhotoCakeEntity)) {
                    // A false result carries both the expected and the found descriptions; Room
                    // then refuses to open the database and reports this text in the error it
                    // raises.
                    return new RoomOpenHelper.ValidationResult(false, "PhotoCakeEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.PhotoCakeEntity).\n"
                            + " Expected:\n" + _infoPhotoCakeEntity + "\n"
                            + " Found:\n" + _existingPhotoCakeEntity);
                }
                // Same nine-column layout as CardEntity and DigitalWishEntity below; only the
                // table name differs.
                final HashMap<String, TableInfo.Column> _columnsNameCakeEntity = new HashMap<String, TableInfo.Column>(9);
                _columnsNameCakeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsNameCakeEntity.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
                _columnsNameCakeEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsNameCakeEntity.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                _columnsNameCakeEntity.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsNameCakeEntity.put("thumb_image", new TableInfo.Column("thumb_image", "TEXT", true, 0, null, 1));
                _columnsNameCakeEntity.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, 1));
                _columnsNameCakeEntity.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, 1));
                _columnsNameCakeEntity.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNameCakeEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNameCakeEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNameCakeEntity = new TableInfo("NameCakeEntity", _columnsNameCakeEntity, _foreignKeysNameCakeEntity, _indicesNameCakeEntity);
                final TableInfo _existingNameCakeEntity = TableInfo.read(_db, "NameCakeEntity");
                if (!_infoNameCakeEntity.equals(_existingNameCakeEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "NameCakeEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.NameCakeEntity).\n"
                            + " Expected:\n" + _infoNameCakeEntity + "\n"
                            + " Found:\n" + _existingNameCakeEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsCardEntity = new HashMap<String, TableInfo.Column>(9);
                _columnsCardEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCardEntity.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
                _columnsCardEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsCardEntity.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                _columnsCardEntity.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsCardEntity.put("thumb_image", new TableInfo.Column("thumb_image", "TEXT", true, 0, null, 1));
                _columnsCardEntity.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, 1));
                _columnsCardEntity.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, 1));
                _columnsCardEntity.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCardEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCardEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCardEntity = new TableInfo("CardEntity", _columnsCardEntity, _foreignKeysCardEntity, _indicesCardEntity);
                final TableInfo _existingCardEntity = TableInfo.read(_db, "CardEntity");
                if (!_infoCardEntity.equals(_existingCardEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "CardEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.CardEntity).\n"
                            + " Expected:\n" + _infoCardEntity + "\n"
                            + " Found:\n" + _existingCardEntity);
                }
                // StoriesEntity repeats the PhotoCakeEntity columns exactly, including the four
                // REAL size and margin fields.
                final HashMap<String, TableInfo.Column> _columnsStoriesEntity = new HashMap<String, TableInfo.Column>(13);
                _columnsStoriesEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStoriesEntity.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
                _columnsStoriesEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsStoriesEntity.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                _columnsStoriesEntity.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsStoriesEntity.put("shape_image", new TableInfo.Column("shape_image", "TEXT", true, 0, null, 1));
                _columnsStoriesEntity.put("thumb_image", new TableInfo.Column("thumb_image", "TEXT", true, 0, null, 1));
                _columnsStoriesEntity.put("height", new TableInfo.Column("height", "REAL", true, 0, null, 1));
                _columnsStoriesEntity.put("width", new TableInfo.Column("width", "REAL", true, 0, null, 1));
                _columnsStoriesEntity.put("left_margin", new TableInfo.Column("left_margin", "REAL", true, 0, null, 1));
                _columnsStoriesEntity.put("top_margin", new TableInfo.Column("top_margin", "REAL", true, 0, null, 1));
                _columnsStoriesEntity.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, 1));
                _columnsStoriesEntity.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStoriesEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStoriesEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStoriesEntity = new TableInfo("StoriesEntity", _columnsStoriesEntity, _foreignKeysStoriesEntity, _indicesStoriesEntity);
                final TableInfo _existingStoriesEntity = TableInfo.read(_db, "StoriesEntity");
                if (!_infoStoriesEntity.equals(_existingStoriesEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "StoriesEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.StoriesEntity).\n"
                            + " Expected:\n" + _infoStoriesEntity + "\n"
                            + " Found:\n" + _existingStoriesEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsDigitalWishEntity = new HashMap<String, TableInfo.Column>(9);
                _columnsDigitalWishEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDigitalWishEntity.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
                _columnsDigitalWishEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsDigitalWishEntity.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                _columnsDigitalWishEntity.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsDigitalWishEntity.put("thumb_image", new TableInfo.Column("thumb_image", "TEXT", true, 0, null, 1));
                _columnsDigitalWishEntity.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, 1));
                _columnsDigitalWishEntity.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, 1));
                _columnsDigitalWishEntity.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalWishEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalWishEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalWishEntity = new TableInfo("DigitalWishEntity", _columnsDigitalWishEntity, _foreignKeysDigitalWishEntity, _indicesDigitalWishEntity);
                final TableInfo _existingDigitalWishEntity = TableInfo.read(_db, "DigitalWishEntity");
                if (!_infoDigitalWishEntity.equals(_existingDigitalWishEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DigitalWishEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.DigitalWishEntity).\n"
                            + " Expected:\n" + _infoDigitalWishEntity + "\n"
                            + " Found:\n" + _existingDigitalWishEntity);
                }
                // TemplateEntity is the only table with zip, giving 10 columns; the map capacity
                // and the CREATE statement both count it.
                final HashMap<String, TableInfo.Column> _columnsTemplateEntity = new HashMap<String, TableInfo.Column>(10);
                _columnsTemplateEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTemplateEntity.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
                _columnsTemplateEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsTemplateEntity.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                _columnsTemplateEntity.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsTemplateEntity.put("thumb_image", new TableInfo.Column("thumb_image", "TEXT", true, 0, null, 1));
                _columnsTemplateEntity.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, 1));
                _columnsTemplateEntity.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, 1));
                _columnsTemplateEntity.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, 1));
                _columnsTemplateEntity.put("zip", new TableInfo.Column("zip", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTemplateEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTemplateEntity = new TableInfo("TemplateEntity", _columnsTemplateEntity, _foreignKeysTemplateEntity, _indicesTemplateEntity);
                final TableInfo _existingTemplateEntity = TableInfo.read(_db, "TemplateEntity");
                if (!_infoTemplateEntity.equals(_existingTemplateEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TemplateEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.TemplateEntity).\n"
                            + " Expected:\n" + _infoTemplateEntity + "\n"
                            + " Found:\n" + _existingTemplateEntity);
                }
                // Reached only when all six tables matched, so there is no message to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e722100fc6fe4992b4a468582b737def", "c3d66010c027e344adac1902d6624f05");
        // The platform helper gets the configured file name and the RoomOpenHelper as its
        // callback, so every create, upgrade and open event passes through the delegate above.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory comes from the database configuration, so the builder decides which SQLite
        // helper implementation is used.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Deletes every row of the six tables in one transaction, so either all of them are emptied or
     * none are. AUTOINCREMENT counters are kept, so new rows continue from the old highest id.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, before any database work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Table order does not matter here because no table declares a foreign key.
            _db.execSQL("DELETE FROM `PhotoCakeEntity`");
            _db.execSQL("DELETE FROM `NameCakeEntity`");
            _db.execSQL("DELETE FROM `CardEntity`");
            _db.execSQL("DELETE FROM `StoriesEntity`");
            _db.execSQL("DELETE FROM `DigitalWishEntity`");
            _db.execSQL("DELETE FROM `TemplateEntity`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. If a DELETE
            // threw, the rows stay and the steps below still run.
            super.endTransaction();
            // A full WAL checkpoint writes the deletions back into the main file. Its cursor is
            // closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while the caller still
            // holds an outer one. Otherwise it rebuilds the file to release the freed pages.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Tracks the six tables so observers learn when writes touch them. The empty maps mean there
     * are no FTS shadow tables or views to map back to base tables, and a new table must be listed
     * here to be observed.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PhotoCakeEntity","NameCakeEntity","CardEntity","StoriesEntity","DigitalWishEntity","TemplateEntity");
    }

    /**
     * Double-checked lazy creation. The fast path returns the cached DAO without locking, and the
     * locked path checks again, so threads racing here still end up with one PhotoCakeDaoImpl per
     * database instance.
     */
    @Override
    public PhotoCakeDao getPhotoCakeDao() {
        if (_photoCakeDao != null) {
            return _photoCakeDao;
        } else {
            synchronized(this) {
                if(_photoCakeDao == null) {
                    _photoCakeDao = new PhotoCakeDaoImpl(this);
                }
                return _photoCakeDao;
            }
        }
    }

    /**
     * Same pattern for TemplateDao, using this instance as the lock shared with the other getters.
     */
    @Override
    public TemplateDao getTemplateDao() {
        if (_templateDao != null) {
            return _templateDao;
        } else {
            synchronized(this) {
                if(_templateDao == null) {
                    _templateDao = new TemplateDaoImpl(this);
                }
                return _templateDao;
            }
        }
    }

    /**
     * Also reached through AppDatabase.nameCakeDao(), which returns this same cached object.
     */
    @Override
    public NameCakeDao getNameCakeDao() {
        if (_nameCakeDao != null) {
            return _nameCakeDao;
        } else {
            synchronized(this) {
                if(_nameCakeDao == null) {
                    _nameCakeDao = new NameCakeDaoImpl(this);
                }
                return _nameCakeDao;
            }
        }
    }

    /**
     * Also reached through AppDatabase.cardDao(); created once like the others.
     */
    @Override
    public CardDao getCardDao() {
        if (_cardDao != null) {
            return _cardDao;
        } else {
            synchronized(this) {
                if(_cardDao == null) {
                    _cardDao = new CardDaoImpl(this);
                }
                return _cardDao;
            }
        }
    }

    /**
     * StoriesDao follows the same pattern; each Impl is constructed with this database instance.
     */
    @Override
    public StoriesDao getStoriesDao() {
        if (_storiesDao != null) {
            return _storiesDao;
        } else {
            synchronized(this) {
                if(_storiesDao == null) {
                    _storiesDao = new StoriesDaoImpl(this);
                }
                return _storiesDao;
            }
        }
    }

    /**
     * The last getter; like the others, it takes the lock only until the first DAO is stored.
     */
    @Override
    public DigitalWishDao getDigitalWishDao() {
        if (_digitalWishDao != null) {
            return _digitalWishDao;
        } else {
            synchronized(this) {
                if(_digitalWishDao == null) {
                    _digitalWishDao = new DigitalWishDaoImpl(this);
                }
                return _digitalWishDao;
            }
        }
    }
}
