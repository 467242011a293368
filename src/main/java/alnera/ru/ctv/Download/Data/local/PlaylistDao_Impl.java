/*
 * Persists playlist metadata in the SQLite table `playlist` through Room, with rows distinguished
 * by a ProfileType stored as its name text. Blocking insert and delete run in transactions on the
 * calling thread. Reads and the validity reset are returned as RxJava sources that do their
 * database work only when subscribed. Every query binds the profile through the same enum-to-text
 * mapping used when writing, so a profile is matched by the text written for it. The reverse
 * mapping rebuilds the enum when rows are read back.
 */
package alnera.ru.ctv.Download.Data.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EmptyResultSetException;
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
import alnera.ru.ctv.Download.Domain.models.playlist.PlaylistData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDao_Impl implements PlaylistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlaylistData> __insertionAdapterOfPlaylistData;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Shared statement used by clearValidExcept; each use acquires it and releases it in a finally
  // block.
  private final SharedSQLiteStatement __preparedStmtOfClearValidExcept;

  public PlaylistDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistData = new EntityInsertionAdapter<PlaylistData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No key column is listed, so which row OR REPLACE overwrites depends on the table's
        // declared key. A row that conflicts on it is replaced by the new values.
        return "INSERT OR REPLACE INTO `playlist` (`valid`,`total`,`cacheKey`,`userTimeZone`,`profileType`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlaylistData entity) {
        statement.bindLong(1, entity.getValid());
        statement.bindLong(2, entity.getTotal());
        if (entity.getCacheKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCacheKey());
        }
        if (entity.getUserTimeZone() == null) {
          statement.bindNull(4);
        } else {
          // The nullable Integer time zone is bound as a long, or as NULL when absent.
          statement.bindLong(4, entity.getUserTimeZone());
        }
        if (entity.getProfileType() == null) {
          statement.bindNull(5);
        } else {
          // The profile is stored as its name text, for example KIDS as "KIDS", so queries must
          // bind the same text to match it.
          statement.bindString(5, __ProfileType_enumToString(entity.getProfileType()));
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM playlist";
        return _query;
      }
    };
    this.__preparedStmtOfClearValidExcept = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears the valid value to 0 on every row whose profile differs from the bound one,
        // leaving that profile's row untouched. For example, binding "KIDS" zeroes the DEFAULT row
        // only.
        final String _query = "UPDATE playlist SET valid = 0 WHERE profileType != ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PlaylistData playlistData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaylistData.insert(playlistData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Completable clearValidExcept(final ProfileType profileType) {
    // Nothing runs until the Completable is subscribed, and each subscription acquires, binds and
    // releases the statement afresh.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearValidExcept.acquire();
        int _argIndex = 1;
        if (profileType == null) {
          // With a null profile the condition becomes profileType != NULL, which SQL never treats
          // as true, so no row is updated.
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, __ProfileType_enumToString(profileType));
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // The transaction is ended before the statement is released, and both happen even if the
          // update throws.
          __db.endTransaction();
          __preparedStmtOfClearValidExcept.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<PlaylistData> getPlaylist(final ProfileType profileType) {
    final String _sql = "SELECT * FROM playlist WHERE playlist.profileType = ? LIMIT 1";
    // The argument is bound here, at the time of the method call, so the query captures the
    // profile given now, even though it runs later on subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    return RxRoom.createSingle(new Callable<PlaylistData>() {
      @Override
      @Nullable
      public PlaylistData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfCacheKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheKey");
          final int _cursorIndexOfUserTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "userTimeZone");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profileType");
          final PlaylistData _result;
          // LIMIT 1 means at most the first matching row is read. When there is none, _result
          // stays null and the error below is raised.
          if (_cursor.moveToFirst()) {
            final long _tmpValid;
            _tmpValid = _cursor.getLong(_cursorIndexOfValid);
            final long _tmpTotal;
            _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
            final String _tmpCacheKey;
            if (_cursor.isNull(_cursorIndexOfCacheKey)) {
              _tmpCacheKey = null;
            } else {
              _tmpCacheKey = _cursor.getString(_cursorIndexOfCacheKey);
            }
            final Integer _tmpUserTimeZone;
            if (_cursor.isNull(_cursorIndexOfUserTimeZone)) {
              _tmpUserTimeZone = null;
            } else {
              _tmpUserTimeZone = _cursor.getInt(_cursorIndexOfUserTimeZone);
            }
            // The constructor takes only the first four columns, so the profile is read separately
            // and set on the object afterwards.
            _result = new PlaylistData(_tmpValid,_tmpTotal,_tmpCacheKey,_tmpUserTimeZone);
            final ProfileType _tmpProfileType;
            final String _tmp;
            // The profile text is read without a null check. A null value still maps to a null
            // enum through __ProfileType_stringToEnum.
            _tmp = _cursor.getString(_cursorIndexOfProfileType);
            _tmpProfileType = __ProfileType_stringToEnum(_tmp);
            _result.setProfileType(_tmpProfileType);
          } else {
            _result = null;
          }
          if(_result == null) {
            // A missing row is reported as an EmptyResultSetException, which reaches the Single's
            // subscriber as an error rather than a null value.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
  public Flowable<PlaylistData> getPlaylistFlowable(final ProfileType profileType) {
    final String _sql = "SELECT * FROM playlist WHERE playlist.profileType = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    // The query re-runs whenever the `playlist` table changes, so subscribers can follow updates
    // such as clearValidExcept.
    return RxRoom.createFlowable(__db, false, new String[]{"playlist"}, new Callable<PlaylistData>() {
      @Override
      @Nullable
      public PlaylistData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfCacheKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheKey");
          final int _cursorIndexOfUserTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "userTimeZone");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profileType");
          final PlaylistData _result;
          if (_cursor.moveToFirst()) {
            final long _tmpValid;
            _tmpValid = _cursor.getLong(_cursorIndexOfValid);
            final long _tmpTotal;
            _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
            final String _tmpCacheKey;
            if (_cursor.isNull(_cursorIndexOfCacheKey)) {
              _tmpCacheKey = null;
            } else {
              _tmpCacheKey = _cursor.getString(_cursorIndexOfCacheKey);
            }
            final Integer _tmpUserTimeZone;
            if (_cursor.isNull(_cursorIndexOfUserTimeZone)) {
              _tmpUserTimeZone = null;
            } else {
              _tmpUserTimeZone = _cursor.getInt(_cursorIndexOfUserTimeZone);
            }
            _result = new PlaylistData(_tmpValid,_tmpTotal,_tmpCacheKey,_tmpUserTimeZone);
            final ProfileType _tmpProfileType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfProfileType);
            _tmpProfileType = __ProfileType_stringToEnum(_tmp);
            _result.setProfileType(_tmpProfileType);
          } else {
            _result = null;
          }
          // Unlike getPlaylist, a missing row is not turned into an error here; the callable
          // returns null.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is finalized, so every re-query the Flowable triggers
        // can reuse the bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<Long> getValid(final ProfileType profileType) {
    // Only one column is selected, so it is read at index 0 below.
    final String _sql = "SELECT valid FROM playlist WHERE profileType = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            // A stored NULL is handled the same way as a missing row, since either leaves _result
            // null and leads to EmptyResultSetException.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
  public Single<List<PlaylistData>> isPlaylistExist(final ProfileType profileType) {
    // Without LIMIT, every row for the profile is returned. An absent profile gives an empty list,
    // not an error, so callers check the list's size.
    final String _sql = "SELECT * FROM playlist WHERE profileType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    return RxRoom.createSingle(new Callable<List<PlaylistData>>() {
      @Override
      @Nullable
      public List<PlaylistData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfCacheKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheKey");
          final int _cursorIndexOfUserTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "userTimeZone");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profileType");
          final List<PlaylistData> _result = new ArrayList<PlaylistData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PlaylistData _item;
            final long _tmpValid;
            _tmpValid = _cursor.getLong(_cursorIndexOfValid);
            final long _tmpTotal;
            _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
            final String _tmpCacheKey;
            if (_cursor.isNull(_cursorIndexOfCacheKey)) {
              _tmpCacheKey = null;
            } else {
              _tmpCacheKey = _cursor.getString(_cursorIndexOfCacheKey);
            }
            final Integer _tmpUserTimeZone;
            if (_cursor.isNull(_cursorIndexOfUserTimeZone)) {
              _tmpUserTimeZone = null;
            } else {
              _tmpUserTimeZone = _cursor.getInt(_cursorIndexOfUserTimeZone);
            }
            _item = new PlaylistData(_tmpValid,_tmpTotal,_tmpCacheKey,_tmpUserTimeZone);
            final ProfileType _tmpProfileType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfProfileType);
            _tmpProfileType = __ProfileType_stringToEnum(_tmp);
            _item.setProfileType(_tmpProfileType);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each known profile to the text stored in the table and passes null through as null. A
  // ProfileType constant other than DEFAULT or KIDS throws IllegalArgumentException, so adding one
  // requires a case here.
  private String __ProfileType_enumToString(@Nullable final ProfileType _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case DEFAULT: return "DEFAULT";
        case KIDS: return "KIDS";
        default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Reverse of __ProfileType_enumToString: "DEFAULT" and "KIDS" map back to their constants and
  // null stays null. Any other stored text throws IllegalArgumentException while the row is being
  // read.
  private ProfileType __ProfileType_stringToEnum(@Nullable final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "DEFAULT": return ProfileType.DEFAULT;
        case "KIDS": return ProfileType.KIDS;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }
}
