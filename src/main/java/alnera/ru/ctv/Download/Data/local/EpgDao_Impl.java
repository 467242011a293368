/*
 * Stores and reads rows of the epg table in a Room database, filtered by channel id and profile
 * type. Writes use one insertion adapter that upserts whole lists and two reusable DELETE
 * statements, each run in its own transaction. Reads build a two-argument SELECT and map every
 * cursor row back into an EpgData. The profile type is kept as its enum name text, so the two
 * private converters at the end must agree for every write and read. insert, updateEpgForChannel
 * and clearEpgForChannel block the caller's thread, while clearAll, getEpg and getEpgFlow do their
 * work only when subscribed.
 */
package alnera.ru.ctv.Download.Data.local;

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

import alnera.ru.domain.ProfileType;
import alnera.ru.ctv.Download.Domain.models.epg.EpgData;

public final class EpgDao_Impl implements EpgDao {
  /**
   * Database shared by every statement here; each transaction in this class begins and ends on it.
   */
  private final RoomDatabase db;

  /**
   * Builds and binds the upsert used by insert; it is created once per DAO and reused for each
   * item of a list.
   */
  private final EntityInsertionAdapter<EpgData> __insertionAdapterOfEpgData;

  /**
   * Reusable DELETE bound with channel id and then profile type; every acquire must be paired with
   * a release so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearEpgForChannel;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public EpgDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfEpgData = new EntityInsertionAdapter<EpgData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing one on a unique or primary key
        // replaces it instead of failing the insert.
        return "INSERT OR REPLACE INTO `epg` (`id`,`timestart`,`timestop`,`title`,`description`,`rating`,`ad_category_code`,`preview`,`channel_id`,`profile_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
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
        if (value.getProfileType() == null) {
          stmt.bindNull(10);
        } else {
          // Stored as the enum name, e.g. KIDS becomes the text KIDS; an enum constant the
          // converter does not handle throws here.
          stmt.bindString(10, __ProfileType_enumToString(value.getProfileType()));
        }
      }
    };
    this.__preparedStmtOfClearEpgForChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM epg WHERE channel_id = ? AND profile_type = ?";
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
  public void insert(final List<EpgData> epgList) {
    this.db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: if binding any item throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of the batch
    // already written.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfEpgData.insert(epgList);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateEpgForChannel(final String channelId, final ProfileType profileType,
      final List<EpgData> epgList) {
    // Runs the interface's default body inside one transaction, so whatever statements it runs
    // through this DAO commit together or not at all.
    this.db.beginTransaction();
    try {
      EpgDao.DefaultImpls.updateEpgForChannel(EpgDao_Impl.this, channelId, profileType, epgList);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void clearEpgForChannel(final String channelId, final ProfileType profileType) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearEpgForChannel.acquire();
    int _argIndex = 1;
    // A null channel id binds NULL, and because channel_id = NULL is never true in SQL, the delete
    // then removes no rows; the same holds for a null profile type.
    if (channelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    if (profileType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    // The statement is bound before the transaction opens and released only in finally, after
    // endTransaction, so it goes back even when the delete throws.
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfClearEpgForChannel.release(_stmt);
    }
  }

  @Override
  public Completable clearAll() {
    // Nothing runs until the Completable is subscribed; each subscription acquires the shared
    // statement, deletes every row of epg in a transaction and completes with no value.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<EpgData>> getEpgFlow(final String channelId, final ProfileType profileType) {
    final String _sql = "SELECT * FROM epg WHERE channel_id = ? AND profile_type = ?";
    // Pooled query with two arguments; it is bound once here, reused by every re-run of the
    // callable below, and handed back only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    // The flowable watches the epg table: each change to it re-runs the callable and emits a fresh
    // list; the false argument keeps the read outside a transaction.
    return RxRoom.createFlowable(db, false, new String[]{"epg"}, new Callable<List<EpgData>>() {
      @Override
      public List<EpgData> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, so an exception while mapping a
        // row does not leave it open.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, so the mapping does not depend on
          // the order SELECT * returns; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestart");
          final int _cursorIndexOfTimeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestop");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfAdCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_category_code");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          // Sized from the row count; with no matching rows the result is an empty list, not an
          // error.
          final List<EpgData> _result = new ArrayList<EpgData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EpgData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpTimeStart;
            // Both time columns are read as primitive longs with no null check, unlike the text
            // columns.
            _tmpTimeStart = _cursor.getLong(_cursorIndexOfTimeStart);
            final long _tmpTimeStop;
            _tmpTimeStop = _cursor.getLong(_cursorIndexOfTimeStop);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getString(_cursorIndexOfRating);
            }
            final String _tmpAdCategoryCode;
            if (_cursor.isNull(_cursorIndexOfAdCategoryCode)) {
              _tmpAdCategoryCode = null;
            } else {
              _tmpAdCategoryCode = _cursor.getString(_cursorIndexOfAdCategoryCode);
            }
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            final String _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            }
            final ProfileType _tmpProfileType;
            // The stored text is turned back into the enum; an unrecognised text throws
            // IllegalArgumentException, which fails the whole read.
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            _item = new EpgData(_tmpId,_tmpTimeStart,_tmpTimeStop,_tmpTitle,_tmpDescription,_tmpRating,_tmpAdCategoryCode,_tmpPreview,_tmpChannelId,_tmpProfileType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this callable is garbage-collected, because
        // the flowable may re-run it many times.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<EpgData>> getEpg(final String channelId, final ProfileType profileType) {
    // Same query and row mapping as getEpgFlow, but as a Single that runs once per subscription
    // and emits one list, possibly empty.
    final String _sql = "SELECT * FROM epg WHERE channel_id = ? AND profile_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    return RxRoom.createSingle(new Callable<List<EpgData>>() {
      @Override
      public List<EpgData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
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
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final List<EpgData> _result = new ArrayList<EpgData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EpgData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpTimeStart;
            _tmpTimeStart = _cursor.getLong(_cursorIndexOfTimeStart);
            final long _tmpTimeStop;
            _tmpTimeStop = _cursor.getLong(_cursorIndexOfTimeStop);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getString(_cursorIndexOfRating);
            }
            final String _tmpAdCategoryCode;
            if (_cursor.isNull(_cursorIndexOfAdCategoryCode)) {
              _tmpAdCategoryCode = null;
            } else {
              _tmpAdCategoryCode = _cursor.getString(_cursorIndexOfAdCategoryCode);
            }
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            final String _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            }
            final ProfileType _tmpProfileType;
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            _item = new EpgData(_tmpId,_tmpTimeStart,_tmpTimeStop,_tmpTitle,_tmpDescription,_tmpRating,_tmpAdCategoryCode,_tmpPreview,_tmpChannelId,_tmpProfileType);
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

  public static List<Class<?>> getRequiredConverters() {
    // Reports that these queries need no type converter classes; the profile type is converted by
    // the private methods below.
    return Collections.emptyList();
  }

  /**
   * Maps each supported constant to its name, e.g. DEFAULT to DEFAULT; null passes through as null
   * so callers can bind SQL NULL.
   */
  private String __ProfileType_enumToString(final ProfileType _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case DEFAULT:
        return "DEFAULT";
        case KIDS:
        return "KIDS";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Inverse of the method above; matching is exact and case-sensitive, so a stored text such as
   * kids throws instead of mapping to KIDS.
   */
  private ProfileType __ProfileType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "DEFAULT":
        return ProfileType.DEFAULT;
        case "KIDS":
        return ProfileType.KIDS;
        default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }
}
