/*
 * Stores and loads the global ad beat setting for each profile type in the ads_beat_global table
 * through Room. Saving binds five columns of AdsBeatGlobalData through an OR REPLACE insertion
 * adapter inside one transaction. Reading returns an RxJava Single that runs the query when
 * subscribed and fails with EmptyResultSetException if no row has the given profile type. The
 * private helpers convert ProfileType to and from its name.
 */
package alnera.ru.ctv.Download.Data.local;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import alnera.ru.domain.ProfileType;
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatGlobalData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsBeatGlobalDao_Impl implements AdsBeatGlobalDao {
  private final RoomDatabase db;

  // Created once in the constructor and reused for every saveAdsBeatGlobal call.
  private final EntityInsertionAdapter<AdsBeatGlobalData> __insertionAdapterOfAdsBeatGlobalData;

  public AdsBeatGlobalDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfAdsBeatGlobalData = new EntityInsertionAdapter<AdsBeatGlobalData>(__db) {
      @Override
      public String createQuery() {
        // No id column is written; a conflicting row is replaced rather than making the insert
        // fail.
        return "INSERT OR REPLACE INTO `ads_beat_global` (`enabled`,`link`,`link_sound`,`ads_after_valvoro`,`profile_type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsBeatGlobalData value) {
        // Parameter indexes 1 to 5 follow the column list in createQuery, with booleans stored as
        // 1 or 0.
        final int _tmp;
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getLink() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLink());
        }
        if (value.getLinkSound() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLinkSound());
        }
        final int _tmp_1;
        _tmp_1 = value.getAdsAfterValvoro() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getProfileType() == null) {
          stmt.bindNull(5);
        } else {
          // Stored by enum name, for example DEFAULT; an unmapped constant throws and the
          // transaction rolls back.
          stmt.bindString(5, __ProfileType_enumToString(value.getProfileType()));
        }
      }
    };
  }

  // Writes one beat in its own transaction and returns null to satisfy the Void return type.
  @Override
  public Void saveAdsBeatGlobal(final AdsBeatGlobalData beat) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfAdsBeatGlobalData.insert(beat);
      // Without this call, endTransaction in the finally block rolls the insert back.
      db.setTransactionSuccessful();
      return null;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Single<AdsBeatGlobalData> getAdsBeatGlobal(final ProfileType profileType) {
    final String _sql = "SELECT * FROM ads_beat_global WHERE ads_beat_global.profile_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the "profile_type = NULL" comparison never true, so a null profileType
    // always ends in an empty-result error.
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    // Nothing is read until subscription, and each subscription runs the query again.
    return RxRoom.createSingle(new Callable<AdsBeatGlobalData>() {
      @Override
      public AdsBeatGlobalData call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfLinkSound = CursorUtil.getColumnIndexOrThrow(_cursor, "link_sound");
          final int _cursorIndexOfAdsAfterValvoro = CursorUtil.getColumnIndexOrThrow(_cursor, "ads_after_valvoro");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final AdsBeatGlobalData _result;
          // Only the first row is mapped, so if several rows share a profile type, the rest are
          // ignored.
          if (_cursor.moveToFirst()) {
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            // Any non-zero stored value reads as true, for example 1 or 2.
            _tmpEnabled = _tmp != 0;
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final String _tmpLinkSound;
            if (_cursor.isNull(_cursorIndexOfLinkSound)) {
              _tmpLinkSound = null;
            } else {
              _tmpLinkSound = _cursor.getString(_cursorIndexOfLinkSound);
            }
            final boolean _tmpAdsAfterValvoro;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAdsAfterValvoro);
            _tmpAdsAfterValvoro = _tmp_1 != 0;
            final ProfileType _tmpProfileType;
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            _result = new AdsBeatGlobalData(_tmpEnabled,_tmpLink,_tmpLinkSound,_tmpAdsAfterValvoro,_tmpProfileType);
          } else {
            _result = null;
          }
          // RxRoom turns this throw into the Single's onError.
          if (_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor on both the success and the exception path.
          _cursor.close();
        }
      }

      // The pooled statement goes back to Room's pool only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No converter classes are needed, since the enum mapping is written out below.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __ProfileType_enumToString(final ProfileType _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case DEFAULT: return "DEFAULT";
      case KIDS: return "KIDS";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Accepts only the exact strings DEFAULT and KIDS; null stays null and any other text throws.
  private ProfileType __ProfileType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "DEFAULT": return ProfileType.DEFAULT;
      case "KIDS": return ProfileType.KIDS;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
