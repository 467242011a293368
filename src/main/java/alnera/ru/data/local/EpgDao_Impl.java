/*
 * Stores and reads electronic program guide rows in the `epg` table through the Room database
 * passed to the constructor. Writes use one insertion adapter and two reusable delete statements.
 * Each write runs inside a transaction that commits only if the statement finishes without
 * throwing. Most writes are wrapped in `Completable`s, so nothing runs until a subscriber
 * subscribes. `clearEpgForChannel` is the exception: it executes at once on the calling thread.
 * Reads bind the channel id once and map each cursor row into a new `EpgData`, either as a
 * `Flowable` that re-runs on table changes or as a one-shot `Single`.
 */
package alnera.ru.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import alnera.ru.domain.models.epg.EpgData;

public final class EpgDao_Impl implements EpgDao {
  private final RoomDatabase __db;

  /**
   * Writes whole `EpgData` objects; `insert` calls it with a list, one row per element.
   */
  private final EntityInsertionAdapter<EpgData> __insertionAdapterOfEpgData;

  /**
   * One compiled per-channel delete, shared by `clearEpgForChannel` and `delete`; each caller must
   * acquire it before binding and release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearEpgForChannel;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public EpgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEpgData = new EntityInsertionAdapter<EpgData>(__db) {
      @Override
      public String createQuery() {
        // A new row that clashes with an existing row on a unique key replaces that row instead of
        // failing, so re-inserting a channel's guide overwrites entries with the same key.
        return "INSERT OR REPLACE INTO `epg` (`id`,`timestart`,`timestop`,`title`,`description`,`rating`,`ad_category_code`,`preview`,`channel_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpgData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getTimeStart());
        stmt.bindLong(3, value.getTimeStop());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getRating() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRating());
        }
        if (value.getAdCategoryCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdCategoryCode());
        }
        if (value.getPreview() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPreview());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChannelId());
        }
      }
    };
    this.__preparedStmtOfClearEpgForChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM epg WHERE channel_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM epg";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final List<EpgData> epgList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Wrapping the whole list in one transaction means a failure partway through rolls back
        // every row of the batch, not only the failing one.
        __db.beginTransaction();
        try {
          __insertionAdapterOfEpgData.insert(epgList);
          // Marking success before `endTransaction` is what commits the work. If `insert` throws,
          // this line is skipped and `endTransaction` rolls back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void clearEpgForChannel(final String channelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearEpgForChannel.acquire();
    int _argIndex = 1;
    // Binding null yields `channel_id = NULL`, which SQL evaluates as unknown, so a null id
    // deletes no rows.
    if (channelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after the transaction ends, even on failure, so the shared statement can
      // be handed out again.
      __preparedStmtOfClearEpgForChannel.release(_stmt);
    }
  }

  @Override
  public Completable clearAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable delete(final String channelId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearEpgForChannel.acquire();
        int _argIndex = 1;
        if (channelId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, channelId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearEpgForChannel.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<EpgData>> getEpgFlow(final String channelId) {
    // Like the delete, a null channel id matches no rows here, so the result is an empty list.
    final String _sql = "SELECT * FROM epg WHERE channel_id = ?";
    // The query object is taken from Room's pool with room for one argument. It is bound once here
    // and reused for every re-run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    // The `"epg"` table name tells Room which table to watch. Any committed change to it,
    // including inserts and deletes from this DAO, triggers a fresh run of `call` and a new list
    // emission.
    return RxRoom.createFlowable(__db, false, new String[]{"epg"}, new Callable<List<EpgData>>() {
      @Override
      public List<EpgData> call() throws Exception {
        // Column indexes are looked up by name rather than position, so a missing column throws
        // instead of silently reading the wrong field.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestart");
          final int _cursorIndexOfTimeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestop");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfAdCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_category_code");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
          // Presizing with the row count avoids regrowing the list. An empty result gives an empty
          // list, not null.
          final List<EpgData> _result = new ArrayList<EpgData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EpgData _item;
            _item = new EpgData();
            // Every text column is null-checked before reading, so SQL NULL maps to a Java null
            // rather than a string.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.setId(null);
            } else {
              _item.setId(_cursor.getString(_cursorIndexOfId));
            }
            _item.setTimeStart(_cursor.getLong(_cursorIndexOfTimeStart));
            _item.setTimeStop(_cursor.getLong(_cursorIndexOfTimeStop));
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.setDescription(null);
            } else {
              _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            }
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _item.setRating(null);
            } else {
              _item.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfAdCategoryCode)) {
              _item.setAdCategoryCode(null);
            } else {
              _item.setAdCategoryCode(_cursor.getString(_cursorIndexOfAdCategoryCode));
            }
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _item.setPreview(null);
            } else {
              _item.setPreview(_cursor.getString(_cursorIndexOfPreview));
            }
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _item.setChannelId(null);
            } else {
              _item.setChannelId(_cursor.getString(_cursorIndexOfChannelId));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is garbage-collected, because the
        // `Flowable` may need it for later re-runs.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<EpgData>> getEpgSingle(final String channelId) {
    final String _sql = "SELECT * FROM epg WHERE channel_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    // Unlike the `Flowable`, this runs the query once per subscription and does not watch the
    // table.
    return RxRoom.createSingle(new Callable<List<EpgData>>() {
      @Override
      public List<EpgData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestart");
          final int _cursorIndexOfTimeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestop");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfAdCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_category_code");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
          final List<EpgData> _result = new ArrayList<EpgData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EpgData _item;
            _item = new EpgData();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.setId(null);
            } else {
              _item.setId(_cursor.getString(_cursorIndexOfId));
            }
            _item.setTimeStart(_cursor.getLong(_cursorIndexOfTimeStart));
            _item.setTimeStop(_cursor.getLong(_cursorIndexOfTimeStop));
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.setDescription(null);
            } else {
              _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            }
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _item.setRating(null);
            } else {
              _item.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfAdCategoryCode)) {
              _item.setAdCategoryCode(null);
            } else {
              _item.setAdCategoryCode(_cursor.getString(_cursorIndexOfAdCategoryCode));
            }
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _item.setPreview(null);
            } else {
              _item.setPreview(_cursor.getString(_cursorIndexOfPreview));
            }
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _item.setChannelId(null);
            } else {
              _item.setChannelId(_cursor.getString(_cursorIndexOfChannelId));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable update(String channelId, List<EpgData> epgList) {
    // Delegates to the shared default body in `EpgDao.DefaultImpls`, passing this instance as the
    // DAO it works on.
    return EpgDao.DefaultImpls.update(this, channelId, epgList);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps straight to a string or a long.
    return Collections.emptyList();
  }
}
