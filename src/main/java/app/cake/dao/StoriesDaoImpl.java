/*
 * Keeps StoriesEntity rows in a Room database with the same 13-column layout used for photo cakes.
 * Writes run in transactions through shared statements compiled once in the constructor and
 * returned through release after each use. getAll returns a Flow of every row that emits a new
 * list whenever the StoriesEntity table changes. Emptying the table with deleteAllSuspend and
 * rewinding the id counter with deleteAll are separate calls, and ids restart at 1 only when they
 * run in that order.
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

import app.data.entity.StoriesEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class StoriesDaoImpl implements StoriesDao {
  /**
   * Every statement, transaction and Flow in this class runs on this database.
   */
  public final RoomDatabase __db;

  /**
   * Reused for each insertSuspend call, binding 13 values per entity.
   */
  public final EntityInsertionAdapter<StoriesEntity> __insertionAdapterOfStoriesEntity;

  /**
   * The shared delete-all statement, used by deleteAllSuspend.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The shared statement that rewinds the id counter, used by deleteAll.
   */
  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public StoriesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoriesEntity = new EntityInsertionAdapter<StoriesEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite generates one, while any other id is kept. A
        // duplicate id aborts the statement with an exception.
        return "INSERT OR ABORT INTO `StoriesEntity` (`id`,`cid`,`position`,`category_name`,`image`,`shape_image`,`thumb_image`,`height`,`width`,`left_margin`,`top_margin`,`coins`,`is_premium`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoriesEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCid());
        stmt.bindLong(3, value.getPosition());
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
        if (value.getShapImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShapImage());
        }
        if (value.getThumbImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbImage());
        }
        stmt.bindDouble(8, value.getHeight());
        stmt.bindDouble(9, value.getWidth());
        stmt.bindDouble(10, value.getLeftMargin());
        stmt.bindDouble(11, value.getTopMargin());
        stmt.bindLong(12, value.getCoins());
        final int _tmp;
        _tmp = value.isPremium() ? 1 : 0;
        // The premium flag is stored as 1 or 0.
        stmt.bindLong(13, _tmp);
      }
    };
    new EntityDeletionOrUpdateAdapter<StoriesEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StoriesEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoriesEntity value) {
          stmt.bindLong(1, value.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<StoriesEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `StoriesEntity` SET `id` = ?,`cid` = ?,`position` = ?,`category_name` = ?,`image` = ?,`shape_image` = ?,`thumb_image` = ?,`height` = ?,`width` = ?,`left_margin` = ?,`top_margin` = ?,`coins` = ?,`is_premium` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoriesEntity value) {
          stmt.bindLong(1, value.getId());
          stmt.bindLong(2, value.getCid());
          stmt.bindLong(3, value.getPosition());
          if (value.getCategoryName() == null) stmt.bindNull(4); else stmt.bindString(4, value.getCategoryName());
          if (value.getImage() == null) stmt.bindNull(5); else stmt.bindString(5, value.getImage());
          if (value.getShapImage() == null) stmt.bindNull(6); else stmt.bindString(6, value.getShapImage());
          if (value.getThumbImage() == null) stmt.bindNull(7); else stmt.bindString(7, value.getThumbImage());
          stmt.bindDouble(8, value.getHeight());
          stmt.bindDouble(9, value.getWidth());
          stmt.bindDouble(10, value.getLeftMargin());
          stmt.bindDouble(11, value.getTopMargin());
          stmt.bindLong(12, value.getCoins());
          stmt.bindLong(13, value.isPremium() ? 1 : 0);
          stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StoriesEntity";
        return _query;
      }
    };
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The next generated id is one more than the larger of seq and the current maximum id, so
        // the counter restarts at 1 only once the table is empty.
        final String _query = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'StoriesEntity'";
        return _query;
      }
    };
  }

  // Runs the sequence reset statement, not the row deletion.
  @Override
  public void deleteAll() {
    // Room's guard against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSequence.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally so that a failed update still returns the statement for reuse.
      __preparedStmtOfResetSequence.release(_stmt);
    }
  }

  @Override
  public Object deleteAllSuspend(final Continuation<? super Unit> $completion) {
    // Runs the delete as a suspend call on Room's transaction path.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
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
  public Flow<List<StoriesEntity>> getAll() {
    // There is no WHERE or ORDER BY clause, so every row comes back in whatever order SQLite
    // returns it.
    final String _sql = "SELECT * FROM StoriesEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable and emits a new list each time the StoriesEntity table changes;
    // the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"StoriesEntity"}, new Callable<List<StoriesEntity>>() {
      @Override
      public List<StoriesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name once per run; a missing column throws before any
          // row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfShapImage = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_image");
          final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_image");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfLeftMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "left_margin");
          final int _cursorIndexOfTopMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "top_margin");
          final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "coins");
          final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
          // Presizing to the row count means an empty table yields an empty list.
          final List<StoriesEntity> _result = new ArrayList<StoriesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StoriesEntity _item;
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
            final String _tmpShapImage;
            _tmpShapImage = _cursor.getString(_cursorIndexOfShapImage);
            final String _tmpThumbImage;
            _tmpThumbImage = _cursor.getString(_cursorIndexOfThumbImage);
            final double _tmpHeight;
            _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
            final double _tmpWidth;
            _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
            final double _tmpLeftMargin;
            _tmpLeftMargin = _cursor.getDouble(_cursorIndexOfLeftMargin);
            final double _tmpTopMargin;
            _tmpTopMargin = _cursor.getDouble(_cursorIndexOfTopMargin);
            final int _tmpCoins;
            _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
            final boolean _tmpIsPremium;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
            // Any nonzero stored value means premium.
            _tmpIsPremium = _tmp != 0;
            // Values follow the StoriesEntity constructor order; swapping two values of the same
            // type would compile but put data in the wrong fields.
            _item = new StoriesEntity(_tmpId,_tmpCid,_tmpPosition,_tmpCategoryName,_tmpImage,_tmpShapImage,_tmpThumbImage,_tmpHeight,_tmpWidth,_tmpLeftMargin,_tmpTopMargin,_tmpCoins,_tmpIsPremium);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The bound query is released only when this callable is finalized, because every re-run
        // of the Flow reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Object insertSuspend(final StoriesEntity[] items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All items are inserted in one transaction, so a failure on any of them rolls back the
          // whole batch.
          __insertionAdapterOfStoriesEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
