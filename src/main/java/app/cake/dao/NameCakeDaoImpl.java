/*
 * Keeps NameCakeEntity rows in a Room database and reads them back. Writes use statements compiled
 * once in the constructor, which are acquired and released around each call so later calls can
 * reuse them. Reads build a RoomSQLiteQuery on each call. countByImage runs its query at once,
 * while the two observers wrap theirs in a Flow that runs again whenever the NameCakeEntity table
 * changes. To restart ids from 1, a caller must empty the table with deleteAll first and then call
 * resetSequence, because the two are separate calls.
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

import app.data.entity.NameCakeEntity;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.dao.NameCakeDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for NameCakeEntity. Each write below runs inside its own transaction on __db, opened
 * with beginTransaction(), marked successful with setTransactionSuccessful() and closed with endTransaction() in a finally block, so a throw part-way
 * rolls back.
 */
public final class NameCakeDaoImpl implements NameCakeDao {
  /**
   * All transactions and queries in this class run on this database, and every adapter and shared
   * statement built in the constructor is bound to it.
   */
  public final RoomDatabase __db;

  /**
   * Compiled once and reused by every insertAll call; it binds each entity into the
   * nine-placeholder insert and runs it once per array element.
   */
  public final EntityInsertionAdapter<NameCakeEntity> __insertionAdapterOfNameCakeEntity;

  /**
   * Shared so that repeated deleteAll calls reuse one compiled statement instead of preparing it
   * again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement that rewinds this table's autoincrement counter; only resetSequence uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public NameCakeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNameCakeEntity = new EntityInsertionAdapter<NameCakeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next row id. For example,
        // an entity with id 0 gets a new id, while one with id 7 is stored as 7. OR ABORT makes a
        // duplicate id throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `NameCakeEntity` (`id`,`cid`,`position`,`category_name`,`image`,`thumb_image`,`coins`,`is_premium`,`video`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NameCakeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCid());
        stmt.bindLong(3, value.getPosition());
        // Nullable text columns are bound with bindNull() instead of passing null to bindString(); the same
        // pattern repeats for image, thumb_image and video.
        if (value.getCategoryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getThumbImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbImage());
        }
        stmt.bindLong(7, value.getCoins());
        final int _tmp;
        // is_premium is stored as an integer: true binds 1 and false binds 0. The reader below
        // turns any nonzero value back into true.
        _tmp = value.isPremium() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getVideo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideo());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<NameCakeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NameCakeEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NameCakeEntity value) {
          stmt.bindLong(1, value.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<NameCakeEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `NameCakeEntity` SET `id` = ?,`cid` = ?,`position` = ?,`category_name` = ?,`image` = ?,`thumb_image` = ?,`coins` = ?,`is_premium` = ?,`video` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NameCakeEntity value) {
          stmt.bindLong(1, value.getId());
          stmt.bindLong(2, value.getCid());
          stmt.bindLong(3, value.getPosition());
          if (value.getCategoryName() == null) stmt.bindNull(4); else stmt.bindString(4, value.getCategoryName());
          if (value.getImage() == null) stmt.bindNull(5); else stmt.bindString(5, value.getImage());
          if (value.getThumbImage() == null) stmt.bindNull(6); else stmt.bindString(6, value.getThumbImage());
          stmt.bindLong(7, value.getCoins());
          stmt.bindLong(8, value.isPremium() ? 1 : 0);
          if (value.getVideo() == null) stmt.bindNull(9); else stmt.bindString(9, value.getVideo());
          stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NameCakeEntity";
        return _query;
      }
    };
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Setting seq to 0 gives id 1 to the next row only when the table holds no higher ids,
        // because SQLite uses the larger of seq and the current maximum id. If no sequence row
        // names this table, the update changes zero rows.
        final String _query = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'NameCakeEntity'";
        return _query;
      }
    };
  }

  @Override
  public void resetSequence() {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally, so it
    // returns to the shared pool even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSequence.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetSequence.release(_stmt);
    }
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the block as a transaction-bound suspend call; the Unit
    // result arrives through $completion rather than as a direct return.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row but leaves the sequence counter alone, so new ids continue past the
          // old maximum until resetSequence runs.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public int countByImage(final String image) {
    // In SQL, image = NULL is never true, so a null argument counts 0 rows rather than counting
    // the rows whose image is null.
    final String _sql = "SELECT COUNT(*) FROM NameCakeEntity WHERE image = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (image == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, image);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row; the else branch only covers an unexpected empty
      // cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor closes, and this happens on both the
      // normal and the throwing path.
      _statement.release();
    }
  }

  @Override
  public Flow<List<NameCakeEntity>> observeByCategory(final String name) {
    // The argument is bound as a LIKE pattern exactly as given, so the caller controls wildcards.
    // 'Birthday' matches only that name, ignoring ASCII case, and 'Birth%' matches every name that
    // starts with it. A null name matches nothing and gives an empty list.
    final String _sql = "SELECT * FROM NameCakeEntity WHERE category_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The Flow runs the callable when it is first collected and again each time Room reports a
    // change to NameCakeEntity, emitting a new list every time. The false flag means the read is
    // not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"NameCakeEntity"}, new Callable<List<NameCakeEntity>>() {
      @Override
      public List<NameCakeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per run; a missing column throws before any row is
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_image");
          final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "coins");
          final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          // The list is presized to the row count, so an empty result gives an empty list rather
          // than null.
          final List<NameCakeEntity> _result = new ArrayList<NameCakeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NameCakeEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpThumbImage;
            _tmpThumbImage = _cursor.getString(_cursorIndexOfThumbImage);
            final int _tmpCoins;
            _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
            final boolean _tmpIsPremium;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
            _tmpIsPremium = _tmp != 0;
            final String _tmpVideo;
            _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            // Arguments follow the parameter order of the NameCakeEntity constructor. Swapping two
            // String values would still compile but would put data in the wrong fields.
            _item = new NameCakeEntity(_tmpId,_tmpCid,_tmpPosition,_tmpCategoryName,_tmpImage,_tmpThumbImage,_tmpCoins,_tmpIsPremium,_tmpVideo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The bound query is reused by every re-run of the Flow, so it is held for the whole life
        // of the Flow and released only when this callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<String>> observeCategoryNames() {
    // GROUP BY returns one row per distinct name. All rows with a null category_name collapse into
    // a single null entry in the list.
    final String _sql = "SELECT category_name FROM NameCakeEntity GROUP BY category_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"NameCakeEntity"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The select names a single column, so index 0 is always category_name.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object insertAll(final NameCakeEntity[] items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole array is inserted in one transaction. If any element fails, for example on a
        // duplicate id, the exception skips setTransactionSuccessful and endTransaction rolls back
        // every row of the batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfNameCakeEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
