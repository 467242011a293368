/*
 * Stores and reads midroll channel rows in the Room table midroll_channels, where each row pairs a
 * channel id with a profile type. Writes go through a shared insertion adapter or a reusable
 * delete statement, each run in its own transaction. The count query is returned as an RxJava
 * Flowable that runs again whenever the table changes. Profile types are stored as the text
 * DEFAULT or KIDS by the private converter, and every write and query path uses that converter for
 * binding, so an enum constant it does not map makes that call throw.
 */
package alnera.ru.ctv.Download.Data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import alnera.ru.domain.ProfileType;
import alnera.ru.ctv.Download.Domain.models.config.MidrollChannelsData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MidrollChannelsDao_Impl implements MidrollChannelsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MidrollChannelsData> __insertionAdapterOfMidrollChannelsData;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public MidrollChannelsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMidrollChannelsData = new EntityInsertionAdapter<MidrollChannelsData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that conflicts with an existing key overwrites it instead
        // of failing, so inserting the same channel twice is not an error.
        return "INSERT OR REPLACE INTO `midroll_channels` (`id`,`profile_type`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MidrollChannelsData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getProfileType() == null) {
          stmt.bindNull(2);
        } else {
          // Index 2 must stay in step with profile_type in the column list above. An unmapped enum
          // constant throws here, which skips setTransactionSuccessful, so the whole insert batch
          // rolls back.
          stmt.bindString(2, __ProfileType_enumToString(value.getProfileType()));
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM midroll_channels WHERE midroll_channels.profile_type = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<MidrollChannelsData> midrollChannel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMidrollChannelsData.insert(midrollChannel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProfileType profileType) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so the next
    // caller can reuse it even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null profile type binds NULL. Since = NULL is never true in SQL, the delete then removes
    // nothing.
    if (profileType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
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
  public Flowable<Long> getChannelIdCount(final String id, final ProfileType profileType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT (id) FROM midroll_channels WHERE id = ? AND profile_type = ?", 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    // The query is bound once here, and every emission runs it again. Room triggers a new run
    // whenever a write invalidates midroll_channels.
    return RxRoom.createFlowable(__db, false, new String[]{"midroll_channels"}, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // COUNT returns one row even when nothing matches, so subscribers normally get 0 rather
          // than null. The null branches cover an empty cursor or a NULL cell.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room once the callable is garbage-collected, because the
        // Flowable may run it any number of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public void replace(final List<MidrollChannelsData> midrollChannel, final ProfileType profileType) {
    // The delete-then-insert logic for replace lives in the interface's default implementation,
    // and this class runs it inside one transaction.
    __db.beginTransaction();
    try {
      MidrollChannelsDao.super.replace(midrollChannel, profileType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __ProfileType_enumToString(final ProfileType _value) {
    if (_value == null) {
      return null;
    }
    // Maps each known constant to its name. Null passes through as null, and any other constant
    // throws IllegalArgumentException.
    switch (_value) {
      case DEFAULT: return "DEFAULT";
      case KIDS: return "KIDS";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
