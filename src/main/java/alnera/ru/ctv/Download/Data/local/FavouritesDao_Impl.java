/*
 * Keeps per-profile favourite channels in the favourites table: rows are upserted singly or as a
 * list, deleted by channel id and profile type, and read back either as the highest sort value or
 * as the flagged channels in sort order. The boolean flag is stored as 1 or 0 and the profile type
 * as its enum name text, with the same conversion as EpgDao_Impl. Only the single-row
 * updateFavourites runs at once on the caller's thread; every other method returns an Rx type that
 * does its work on subscription.
 */
package alnera.ru.ctv.Download.Data.local;

import android.database.Cursor;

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
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import alnera.ru.ctv.Download.Data.local.models.FavouriteData;
import alnera.ru.domain.ProfileType;

public final class FavouritesDao_Impl implements FavouritesDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<FavouriteData> __insertionAdapterOfFavouriteData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouriteChannel;

  public FavouritesDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfFavouriteData = new EntityInsertionAdapter<FavouriteData>(__db) {
      @Override
      public String createQuery() {
        // A new row that clashes with an existing one on a unique or primary key replaces it, so
        // saving again overwrites the earlier flag and sort values.
        return "INSERT OR REPLACE INTO `favourites` (`channel_id`,`flag`,`fav_sort`,`profile_type_fav`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteData value) {
        stmt.bindLong(1, value.getChannelId());
        final int _tmp;
        // The boolean goes in as an integer, true as 1 and false as 0, which the flag = 1 filter
        // in getFavouriteChannels relies on.
        _tmp = value.getFlag() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getFavSort());
        if (value.getProfileType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, __ProfileType_enumToString(value.getProfileType()));
        }
      }
    };
    this.__preparedStmtOfDeleteFavouriteChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must match; a null profile type binds NULL, and profile_type_fav = NULL
        // is never true, so nothing is deleted.
        final String _query = "DELETE FROM favourites WHERE channel_id = ? AND favourites.profile_type_fav = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable updateFavourites(final List<FavouriteData> favouriteData) {
    // Inserts the whole list in one transaction on subscription; if any item fails to bind, the
    // batch rolls back and the Completable ends with that error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfFavouriteData.insert(favouriteData);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public void updateFavourites(final FavouriteData favouriteData) {
    // Blocking one-row form of the list overload above, run on the caller's thread.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfFavouriteData.insert(favouriteData);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public Completable saveFavouriteChannel(final FavouriteData channel) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Same upsert as the one-row updateFavourites, but deferred until the Completable is
        // subscribed.
        db.beginTransaction();
        try {
          __insertionAdapterOfFavouriteData.insert(channel);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteFavouriteChannel(final long channelId, final ProfileType profileType) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound inside the callable, so each subscription binds its
        // own arguments and releases the statement in finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouriteChannel.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        _argIndex = 2;
        if (profileType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, __ProfileType_enumToString(profileType));
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteFavouriteChannel.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> getLastFavouriteSort(final ProfileType profileType) {
    // MAX yields one row even when nothing matches, holding NULL; for example sort values 2 and 5
    // under KIDS give 5, while a profile with no favourites gives NULL.
    final String _sql = "SELECT MAX(fav_sort) FROM favourites WHERE favourites.profile_type_fav = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a NULL maximum becomes EmptyResultSetException and the
          // Single fails instead.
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
  public Single<List<FavouriteData>> getFavouriteChannels(final ProfileType profileType) {
    // Only rows with flag 1 for the given profile are returned, ascending by fav_sort; rows saved
    // with flag false stay stored but are left out.
    final String _sql = "SELECT * FROM favourites WHERE favourites.flag = 1 AND favourites.profile_type_fav = ? ORDER BY fav_sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    return RxRoom.createSingle(new Callable<List<FavouriteData>>() {
      @Override
      public List<FavouriteData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfFavSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type_fav");
          final List<FavouriteData> _result = new ArrayList<FavouriteData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavouriteData _item;
            final int _tmpChannelId;
            _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            final boolean _tmpFlag;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFlag);
            // Any non-zero stored value counts as true.
            _tmpFlag = _tmp != 0;
            final int _tmpFavSort;
            _tmpFavSort = _cursor.getInt(_cursorIndexOfFavSort);
            final ProfileType _tmpProfileType;
            // An unknown profile text throws IllegalArgumentException and fails the Single.
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            _item = new FavouriteData(_tmpChannelId,_tmpFlag,_tmpFavSort,_tmpProfileType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this callable is garbage-collected, so the
        // Single can be subscribed more than once with the same binding.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Same mapping as in EpgDao_Impl; the two must stay in step, since both tables store the same
   * enum names.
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
   * Exact, case-sensitive match back to the enum; null stays null and any other text throws.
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
