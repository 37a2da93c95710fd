package app.cake.dao;

import static h.x.u.b.c;
import static h.x.u.c.b;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.data.entity.PhotoCakeEntity;

import h.x.c;
import h.x.d;
import h.x.m_2;
import h.x.q_2;
import h.z.a.f;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import q.j_2;
import r.a.v2.b;

/**
 * Room DAO for PhotoCakeEntity; each write runs in its own transaction, closed in a finally block.
 */
public final class PhotoCakeDaoImpl implements PhotoCakeDao {
  public final RoomDatabase __db;

  public final d<PhotoCakeEntity> __insertionAdapterOfPhotoCakeEntity;

  public final q_2 __preparedStmtOfDeleteAll;

  public final q_2 __preparedStmtOfResetSequence;

  public PhotoCakeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhotoCakeEntity = new d<PhotoCakeEntity>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) lets id 0 mean "generate a new id"; any other id is stored as is and a
        // duplicate aborts.
        return "INSERT OR ABORT INTO `PhotoCakeEntity` (`id`,`cid`,`position`,`category_name`,`image`,`shape_image`,`thumb_image`,`height`,`width`,`left_margin`,`top_margin`,`coins`,`is_premium`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f stmt, PhotoCakeEntity value) {
        stmt.z(1, value.getId());
        stmt.z(2, value.getCid());
        stmt.z(3, value.getPosition());
        if (value.getCategoryName() == null) {
          stmt.R(4);
        } else {
          stmt.m(4, value.getCategoryName());
        }
        if (value.getImage() == null) {
          stmt.R(5);
        } else {
          stmt.m(5, value.getImage());
        }
        if (value.getShapImage() == null) {
          stmt.R(6);
        } else {
          stmt.m(6, value.getShapImage());
        }
        if (value.getThumbImage() == null) {
          stmt.R(7);
        } else {
          stmt.m(7, value.getThumbImage());
        }
        // Size and margin columns are bound as doubles with q() and read back with getDouble().
        stmt.q(8, value.getHeight());
        stmt.q(9, value.getWidth());
        stmt.q(10, value.getLeftMargin());
        stmt.q(11, value.getTopMargin());
        stmt.z(12, value.getCoins());
        final int _tmp;
        // is_premium is stored as 1 or 0.
        _tmp = value.isPremium() ? 1 : 0;
        stmt.z(13, _tmp);
      }
    };
    // Built but not assigned, so no method here issues these delete and update statements.
    new c<PhotoCakeEntity>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `PhotoCakeEntity` WHERE `id` = ?";
      }
    };
    new c<PhotoCakeEntity>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `PhotoCakeEntity` SET `id` = ?,`cid` = ?,`position` = ?,`category_name` = ?,`image` = ?,`shape_image` = ?,`thumb_image` = ?,`height` = ?,`width` = ?,`left_margin` = ?,`top_margin` = ?,`coins` = ?,`is_premium` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new q_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM PhotoCakeEntity";
        return _query;
      }
    };
    this.__preparedStmtOfResetSequence = new q_2(__db) {
      @Override
      public String d() {
        // Setting seq to 0 restarts generated ids at 1 only if the table is already empty;
        // otherwise new ids can clash with existing rows.
        final String _query = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'PhotoCakeEntity'";
        return _query;
      }
    };
  }

  // Runs the sequence reset statement, not the row deletion.
  @Override
  public void deleteAll() {
    // Verifies the call may block on this thread.
    __db.b();
    final f _stmt = __preparedStmtOfResetSequence.a();
    __db.c();
    try {
      _stmt.n();
      __db.v();
    } finally {
      __db.g();
      __preparedStmtOfResetSequence.f(_stmt);
    }
  }

  /**
   * Removes all rows, leaving the autoincrement counter as it was.
   */
  @Override
  public Object deleteAllSuspend(final q.m.c<? super j_2> $completion) {
    return CoroutinesRoom.b(__db, true, new Callable<j_2>() {
      @Override
      public j_2 call() throws Exception {
        final f _stmt = __preparedStmtOfDeleteAll.a();
        __db.c();
        try {
          _stmt.n();
          __db.v();
          return j_2.a;
        } finally {
          __db.g();
          __preparedStmtOfDeleteAll.f(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insertSuspend(final PhotoCakeEntity[] items,
      final q.m.c<? super j_2> $completion) {
    return CoroutinesRoom.b(__db, true, new Callable<j_2>() {
      @Override
      public j_2 call() throws Exception {
        __db.c();
        try {
          // All items go in within one transaction, so the batch is all or nothing.
          __insertionAdapterOfPhotoCakeEntity.j(items);
          __db.v();
          return j_2.a;
        } finally {
          __db.g();
        }
      }
    }, $completion);
  }

  @Override
  public b<List<PhotoCakeEntity>> findByCategory(final String name) {
    // The argument is a LIKE pattern: "%" and "_" are wildcards and ASCII case is ignored; a null
    // name matches nothing.
    final String _sql = "SELECT * FROM PhotoCakeEntity WHERE category_name LIKE ?";
    final m_2 _statement = m_2.c(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.R(_argIndex);
    } else {
      _statement.m(_argIndex, name);
    }
    // Flow that re-queries on any change to PhotoCakeEntity; the shared statement is released in
    // finalize().
    return CoroutinesRoom.a(__db, false, new String[] {"PhotoCakeEntity"}, new Callable<List<PhotoCakeEntity>>() {
      @Override
      public List<PhotoCakeEntity> call() throws Exception {
        final Cursor _cursor = b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = c(_cursor, "id");
          final int _cursorIndexOfCid = c(_cursor, "cid");
          final int _cursorIndexOfPosition = c(_cursor, "position");
          final int _cursorIndexOfCategoryName = c(_cursor, "category_name");
          final int _cursorIndexOfImage = c(_cursor, "image");
          final int _cursorIndexOfShapImage = c(_cursor, "shape_image");
          final int _cursorIndexOfThumbImage = c(_cursor, "thumb_image");
          final int _cursorIndexOfHeight = c(_cursor, "height");
          final int _cursorIndexOfWidth = c(_cursor, "width");
          final int _cursorIndexOfLeftMargin = c(_cursor, "left_margin");
          final int _cursorIndexOfTopMargin = c(_cursor, "top_margin");
          final int _cursorIndexOfCoins = c(_cursor, "coins");
          final int _cursorIndexOfIsPremium = c(_cursor, "is_premium");
          // An empty result yields an empty list, not null.
          final List<PhotoCakeEntity> _result = new ArrayList<PhotoCakeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoCakeEntity _item;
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
            _tmpIsPremium = _tmp != 0;
            _item = new PhotoCakeEntity(_tmpId,_tmpCid,_tmpPosition,_tmpCategoryName,_tmpImage,_tmpShapImage,_tmpThumbImage,_tmpHeight,_tmpWidth,_tmpLeftMargin,_tmpTopMargin,_tmpCoins,_tmpIsPremium);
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
  public b<List<String>> getCategoryNames() {
    // One entry per distinct category_name, with NULL names grouped into one null entry.
    final String _sql = "SELECT category_name FROM PhotoCakeEntity GROUP BY category_name";
    final m_2 _statement = m_2.c(_sql, 0);
    return CoroutinesRoom.a(__db, false, new String[] {"PhotoCakeEntity"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = b(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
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
}
