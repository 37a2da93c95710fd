package com.veldara.photo.birthday.cake.quotes.frame.editor.data.db;

import androidx.room.RoomDatabase;

import h.x.h_2;
import h.x.u.f;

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

/**
 * Room implementation of AppDatabase: creates and validates the six tables at schema version 2 and
 * hands out one lazily created DAO per type.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unsynchronized first read in each getter sees a fully constructed DAO
     * published by another thread.
     */
    public volatile PhotoCakeDao _photoCakeDao;
    public volatile CardDao _cardDao;
    public volatile StoriesDao _storiesDao;
    public volatile DigitalWishDao _digitalWishDao;
    public volatile TemplateDao _templateDao;
    public volatile NameCakeDao _nameCakeDao;

    @Override
    public h.z.a.c f(h.x.b configuration) {
        // The 2 passed here is the schema version; the two hashes after the callback must change
        // together with the table definitions below.
        final h.x.l_2 _openHelper = new h.x.l_2(configuration, new h.x.l_2.a(2) {
            @Override
            public void a(h.z.a.b _db) {
                // Column lists and types here must match the expected maps in g exactly, or
                // validation rejects the file on the next open.
                _db.l("CREATE TABLE IF NOT EXISTS `PhotoCakeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `shape_image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `left_margin` REAL NOT NULL, `top_margin` REAL NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL)");
                _db.l("CREATE TABLE IF NOT EXISTS `NameCakeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `video` TEXT NOT NULL)");
                _db.l("CREATE TABLE IF NOT EXISTS `CardEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `video` TEXT NOT NULL)");
                _db.l("CREATE TABLE IF NOT EXISTS `StoriesEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `shape_image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `left_margin` REAL NOT NULL, `top_margin` REAL NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL)");
                _db.l("CREATE TABLE IF NOT EXISTS `DigitalWishEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `video` TEXT NOT NULL)");
                _db.l("CREATE TABLE IF NOT EXISTS `TemplateEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `position` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `image` TEXT NOT NULL, `thumb_image` TEXT NOT NULL, `coins` INTEGER NOT NULL, `is_premium` INTEGER NOT NULL, `video` TEXT NOT NULL, `zip` TEXT NOT NULL)");
                // Room stores the identity hash in row 42 of this table and compares it with the
                // hash passed to the helper to detect a schema change.
                _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is the same string passed as the first hash after the callback; if
                // only one is changed, an existing database fails the identity check.
                _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e722100fc6fe4992b4a468582b737def')");
            }

            @Override
            public void b(h.z.a.b _db) {
                // Drops all six entity tables but leaves room_master_table in place for the next
                // create step to overwrite.
                _db.l("DROP TABLE IF EXISTS `PhotoCakeEntity`");
                _db.l("DROP TABLE IF EXISTS `NameCakeEntity`");
                _db.l("DROP TABLE IF EXISTS `CardEntity`");
                _db.l("DROP TABLE IF EXISTS `StoriesEntity`");
                _db.l("DROP TABLE IF EXISTS `DigitalWishEntity`");
                _db.l("DROP TABLE IF EXISTS `TemplateEntity`");
                // The callback list may be null when no callbacks were registered, so each loop is
                // guarded instead of iterating unconditionally.
                if (h_4 != null) {
                    for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
                        ((RoomDatabase.b) h_4.get(_i)).b(_db);
                    }
                }
            }

            @Override
            public void c(h.z.a.b _db) {
                if (h_4 != null) {
                    for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
                        ((RoomDatabase.b) h_4.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(h.z.a.b _db) {
                // Keeps the opened database on the instance before p and the callbacks run, so
                // work done during open sees a live handle.
                a_4 = _db;
                p(_db);
                if (h_4 != null) {
                    for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
                        ((RoomDatabase.b) h_4.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(h.z.a.b _db) {
            }

            @Override
            public void f(h.z.a.b _db) {
                // Runs during migration, before the validation in g, to prepare the database.
                h.x.u.c.a(_db);
            }

            @Override
            public h.x.l_2.b g(h.z.a.b _db) {
                // Capacity 13 equals the PhotoCakeEntity column count, so the map never needs to
                // resize.
                final HashMap<String, f.a> _columnsPhotoCakeEntity = new HashMap<String, f.a>(13);
                // Arguments are name, declared type, not-null flag, primary key position, default
                // value and created-from source; only id has a nonzero key position, so it is the
                // sole primary key.
                _columnsPhotoCakeEntity.put("id", new f.a("id", "INTEGER", true, 1, null, 1));
                _columnsPhotoCakeEntity.put("cid", new f.a("cid", "INTEGER", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("position", new f.a("position", "INTEGER", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("category_name", new f.a("category_name", "TEXT", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("image", new f.a("image", "TEXT", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("shape_image", new f.a("shape_image", "TEXT", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("thumb_image", new f.a("thumb_image", "TEXT", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("height", new f.a("height", "REAL", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("width", new f.a("width", "REAL", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("left_margin", new f.a("left_margin", "REAL", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("top_margin", new f.a("top_margin", "REAL", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("coins", new f.a("coins", "INTEGER", true, 0, null, 1));
                _columnsPhotoCakeEntity.put("is_premium", new f.a("is_premium", "INTEGER", true, 0, null, 1));
                // Empty sets mean validation also requires the existing table to have no foreign
                // keys or indices; adding one on disk alone fails the comparison.
                final HashSet<f.b> _foreignKeysPhotoCakeEntity = new HashSet<f.b>(0);
                final HashSet<f.d> _indicesPhotoCakeEntity = new HashSet<f.d>(0);
                final f _infoPhotoCakeEntity = new f("PhotoCakeEntity", _columnsPhotoCakeEntity, _foreignKeysPhotoCakeEntity, _indicesPhotoCakeEntity);
                // Reads the actual table shape from the open database so it can be compared
                // against the expected description built above.
                final f _existingPhotoCakeEntity = f.a(_db, "PhotoCakeEntity");
                // Returns on the first mismatched table, so the failure message names only that
                // table even when later ones differ too.
                if (!_infoPhotoCakeEntity.equals(_existingPhotoCakeEntity)) {
                    return new h.x.l_2.b(false, "PhotoCakeEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.PhotoCakeEntity).\n"
                            + " Expected:\n" + _infoPhotoCakeEntity + "\n"
                            + " Found:\n" + _existingPhotoCakeEntity);
                }
                // NameCakeEntity, CardEntity and DigitalWishEntity share the same nine-column
                // layout; TemplateEntity adds zip as a tenth column.
                final HashMap<String, f.a> _columnsNameCakeEntity = new HashMap<String, f.a>(9);
                _columnsNameCakeEntity.put("id", new f.a("id", "INTEGER", true, 1, null, 1));
                _columnsNameCakeEntity.put("cid", new f.a("cid", "INTEGER", true, 0, null, 1));
                _columnsNameCakeEntity.put("position", new f.a("position", "INTEGER", true, 0, null, 1));
                _columnsNameCakeEntity.put("category_name", new f.a("category_name", "TEXT", true, 0, null, 1));
                _columnsNameCakeEntity.put("image", new f.a("image", "TEXT", true, 0, null, 1));
                _columnsNameCakeEntity.put("thumb_image", new f.a("thumb_image", "TEXT", true, 0, null, 1));
                _columnsNameCakeEntity.put("coins", new f.a("coins", "INTEGER", true, 0, null, 1));
                _columnsNameCakeEntity.put("is_premium", new f.a("is_premium", "INTEGER", true, 0, null, 1));
                _columnsNameCakeEntity.put("video", new f.a("video", "TEXT", true, 0, null, 1));
                final HashSet<f.b> _foreignKeysNameCakeEntity = new HashSet<f.b>(0);
                final HashSet<f.d> _indicesNameCakeEntity = new HashSet<f.d>(0);
                final f _infoNameCakeEntity = new f("NameCakeEntity", _columnsNameCakeEntity, _foreignKeysNameCakeEntity, _indicesNameCakeEntity);
                final f _existingNameCakeEntity = f.a(_db, "NameCakeEntity");
                if (!_infoNameCakeEntity.equals(_existingNameCakeEntity)) {
                    return new h.x.l_2.b(false, "NameCakeEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.NameCakeEntity).\n"
                            + " Expected:\n" + _infoNameCakeEntity + "\n"
                            + " Found:\n" + _existingNameCakeEntity);
                }
                final HashMap<String, f.a> _columnsCardEntity = new HashMap<String, f.a>(9);
                _columnsCardEntity.put("id", new f.a("id", "INTEGER", true, 1, null, 1));
                _columnsCardEntity.put("cid", new f.a("cid", "INTEGER", true, 0, null, 1));
                _columnsCardEntity.put("position", new f.a("position", "INTEGER", true, 0, null, 1));
                _columnsCardEntity.put("category_name", new f.a("category_name", "TEXT", true, 0, null, 1));
                _columnsCardEntity.put("image", new f.a("image", "TEXT", true, 0, null, 1));
                _columnsCardEntity.put("thumb_image", new f.a("thumb_image", "TEXT", true, 0, null, 1));
                _columnsCardEntity.put("coins", new f.a("coins", "INTEGER", true, 0, null, 1));
                _columnsCardEntity.put("is_premium", new f.a("is_premium", "INTEGER", true, 0, null, 1));
                _columnsCardEntity.put("video", new f.a("video", "TEXT", true, 0, null, 1));
                final HashSet<f.b> _foreignKeysCardEntity = new HashSet<f.b>(0);
                final HashSet<f.d> _indicesCardEntity = new HashSet<f.d>(0);
                final f _infoCardEntity = new f("CardEntity", _columnsCardEntity, _foreignKeysCardEntity, _indicesCardEntity);
                final f _existingCardEntity = f.a(_db, "CardEntity");
                if (!_infoCardEntity.equals(_existingCardEntity)) {
                    return new h.x.l_2.b(false, "CardEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.CardEntity).\n"
                            + " Expected:\n" + _infoCardEntity + "\n"
                            + " Found:\n" + _existingCardEntity);
                }
                // StoriesEntity uses the same thirteen columns as PhotoCakeEntity, including
                // shape_image and the four REAL placement fields.
                final HashMap<String, f.a> _columnsStoriesEntity = new HashMap<String, f.a>(13);
                _columnsStoriesEntity.put("id", new f.a("id", "INTEGER", true, 1, null, 1));
                _columnsStoriesEntity.put("cid", new f.a("cid", "INTEGER", true, 0, null, 1));
                _columnsStoriesEntity.put("position", new f.a("position", "INTEGER", true, 0, null, 1));
                _columnsStoriesEntity.put("category_name", new f.a("category_name", "TEXT", true, 0, null, 1));
                _columnsStoriesEntity.put("image", new f.a("image", "TEXT", true, 0, null, 1));
                _columnsStoriesEntity.put("shape_image", new f.a("shape_image", "TEXT", true, 0, null, 1));
                _columnsStoriesEntity.put("thumb_image", new f.a("thumb_image", "TEXT", true, 0, null, 1));
                _columnsStoriesEntity.put("height", new f.a("height", "REAL", true, 0, null, 1));
                _columnsStoriesEntity.put("width", new f.a("width", "REAL", true, 0, null, 1));
                _columnsStoriesEntity.put("left_margin", new f.a("left_margin", "REAL", true, 0, null, 1));
                _columnsStoriesEntity.put("top_margin", new f.a("top_margin", "REAL", true, 0, null, 1));
                _columnsStoriesEntity.put("coins", new f.a("coins", "INTEGER", true, 0, null, 1));
                _columnsStoriesEntity.put("is_premium", new f.a("is_premium", "INTEGER", true, 0, null, 1));
                final HashSet<f.b> _foreignKeysStoriesEntity = new HashSet<f.b>(0);
                final HashSet<f.d> _indicesStoriesEntity = new HashSet<f.d>(0);
                final f _infoStoriesEntity = new f("StoriesEntity", _columnsStoriesEntity, _foreignKeysStoriesEntity, _indicesStoriesEntity);
                final f _existingStoriesEntity = f.a(_db, "StoriesEntity");
                if (!_infoStoriesEntity.equals(_existingStoriesEntity)) {
                    return new h.x.l_2.b(false, "StoriesEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.StoriesEntity).\n"
                            + " Expected:\n" + _infoStoriesEntity + "\n"
                            + " Found:\n" + _existingStoriesEntity);
                }
                final HashMap<String, f.a> _columnsDigitalWishEntity = new HashMap<String, f.a>(9);
                _columnsDigitalWishEntity.put("id", new f.a("id", "INTEGER", true, 1, null, 1));
                _columnsDigitalWishEntity.put("cid", new f.a("cid", "INTEGER", true, 0, null, 1));
                _columnsDigitalWishEntity.put("position", new f.a("position", "INTEGER", true, 0, null, 1));
                _columnsDigitalWishEntity.put("category_name", new f.a("category_name", "TEXT", true, 0, null, 1));
                _columnsDigitalWishEntity.put("image", new f.a("image", "TEXT", true, 0, null, 1));
                _columnsDigitalWishEntity.put("thumb_image", new f.a("thumb_image", "TEXT", true, 0, null, 1));
                _columnsDigitalWishEntity.put("coins", new f.a("coins", "INTEGER", true, 0, null, 1));
                _columnsDigitalWishEntity.put("is_premium", new f.a("is_premium", "INTEGER", true, 0, null, 1));
                _columnsDigitalWishEntity.put("video", new f.a("video", "TEXT", true, 0, null, 1));
                final HashSet<f.b> _foreignKeysDigitalWishEntity = new HashSet<f.b>(0);
                final HashSet<f.d> _indicesDigitalWishEntity = new HashSet<f.d>(0);
                final f _infoDigitalWishEntity = new f("DigitalWishEntity", _columnsDigitalWishEntity, _foreignKeysDigitalWishEntity, _indicesDigitalWishEntity);
                final f _existingDigitalWishEntity = f.a(_db, "DigitalWishEntity");
                if (!_infoDigitalWishEntity.equals(_existingDigitalWishEntity)) {
                    return new h.x.l_2.b(false, "DigitalWishEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.DigitalWishEntity).\n"
                            + " Expected:\n" + _infoDigitalWishEntity + "\n"
                            + " Found:\n" + _existingDigitalWishEntity);
                }
                // Capacity 10 matches the nine shared columns plus zip.
                final HashMap<String, f.a> _columnsTemplateEntity = new HashMap<String, f.a>(10);
                _columnsTemplateEntity.put("id", new f.a("id", "INTEGER", true, 1, null, 1));
                _columnsTemplateEntity.put("cid", new f.a("cid", "INTEGER", true, 0, null, 1));
                _columnsTemplateEntity.put("position", new f.a("position", "INTEGER", true, 0, null, 1));
                _columnsTemplateEntity.put("category_name", new f.a("category_name", "TEXT", true, 0, null, 1));
                _columnsTemplateEntity.put("image", new f.a("image", "TEXT", true, 0, null, 1));
                _columnsTemplateEntity.put("thumb_image", new f.a("thumb_image", "TEXT", true, 0, null, 1));
                _columnsTemplateEntity.put("coins", new f.a("coins", "INTEGER", true, 0, null, 1));
                _columnsTemplateEntity.put("is_premium", new f.a("is_premium", "INTEGER", true, 0, null, 1));
                _columnsTemplateEntity.put("video", new f.a("video", "TEXT", true, 0, null, 1));
                _columnsTemplateEntity.put("zip", new f.a("zip", "TEXT", true, 0, null, 1));
                final HashSet<f.b> _foreignKeysTemplateEntity = new HashSet<f.b>(0);
                final HashSet<f.d> _indicesTemplateEntity = new HashSet<f.d>(0);
                final f _infoTemplateEntity = new f("TemplateEntity", _columnsTemplateEntity, _foreignKeysTemplateEntity, _indicesTemplateEntity);
                final f _existingTemplateEntity = f.a(_db, "TemplateEntity");
                if (!_infoTemplateEntity.equals(_existingTemplateEntity)) {
                    return new h.x.l_2.b(false, "TemplateEntity(com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.entity.TemplateEntity).\n"
                            + " Expected:\n" + _infoTemplateEntity + "\n"
                            + " Found:\n" + _existingTemplateEntity);
                }
                // Reached only when all six tables matched; a true result lets the open continue.
                return new h.x.l_2.b(true, null);
            }
        }, "e722100fc6fe4992b4a468582b737def", "c3d66010c027e344adac1902d6624f05");
        // The helper gets the context, the database name and the open callback above from the Room
        // configuration, and the configured factory creates it.
        final h.z.a.c.b.a _sqliteConfigBuilder = h.z.a.c.b.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(_openHelper);
        final h.z.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
        final h.z.a.c _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public h_2 e() {
        // Both maps are empty because this schema declares no full-text shadow tables and no
        // views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The table names tracked for change notification must list every entity table; a table
        // left off here sends no invalidation to observers.
        return new h_2(this, _shadowTablesMap, _viewTables, "PhotoCakeEntity","NameCakeEntity","CardEntity","StoriesEntity","DigitalWishEntity","TemplateEntity");
    }

    /**
     * Double-checked lazy creation: the fast path skips the lock once the DAO exists, and the
     * second null check inside the lock stops two threads creating separate instances.
     */
    @Override
    public PhotoCakeDao getPhotoCakeDao() {
        if (_photoCakeDao != null) {
            return _photoCakeDao;
        } else {
            // The lock is on this database object, so all six DAO getters share one monitor during
            // first creation.
            synchronized(this) {
                if(_photoCakeDao == null) {
                    _photoCakeDao = new PhotoCakeDaoImpl(this);
                }
                return _photoCakeDao;
            }
        }
    }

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
