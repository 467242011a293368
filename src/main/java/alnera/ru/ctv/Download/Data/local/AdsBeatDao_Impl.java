/*
 * Maps ad beat records between the AdsBeatData model and the ads_beat table through Room, with one
 * path for writing and one for reading. A list is written in a single transaction by a reusable
 * insertion adapter. A lookup by id and profile type returns an RxJava Single, and the query runs
 * only when that Single is subscribed. Both paths turn ProfileType into its name string and back
 * with the private helpers, and booleans are stored as 0 or 1.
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
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsBeatDao_Impl implements AdsBeatDao {
  // The database handle used by both the insert path and the query callable.
  private final RoomDatabase db;

  // Built once in the constructor and reused on every save, so its SQL and binding logic are the
  // only write mapping for ads_beat.
  private final EntityInsertionAdapter<AdsBeatData> __insertionAdapterOfAdsBeatData;

  public AdsBeatDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfAdsBeatData = new EntityInsertionAdapter<AdsBeatData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a key is deleted and rewritten instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `ads_beat` (`id`,`enabled`,`link`,`link_sound`,`delay`,`delay_old`,`text`,`ads_after_valvoro`,`profile_type`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsBeatData value) {
        // Bind positions 1 to 9 must follow the column order in createQuery; moving a column there
        // without moving its bind here would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // For example, enabled true is stored as 1 and false as 0.
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Nullable text fields are bound as SQL NULL so they read back as null rather than as an
        // empty string.
        if (value.getLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLink());
        }
        if (value.getLinkSound() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkSound());
        }
        if (value.getDelay() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDelay());
        }
        if (value.getDelayOld() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDelayOld());
        }
        if (value.getText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText());
        }
        final int _tmp_1;
        _tmp_1 = value.getAdsAfterValvoro() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getProfileType() == null) {
          stmt.bindNull(9);
        } else {
          // The enum is stored by name, so enabled KIDS becomes the text KIDS; a constant with no
          // case in the helper throws here and aborts the save.
          stmt.bindString(9, __ProfileType_enumToString(value.getProfileType()));
        }
      }
    };
  }

  // Inserts every beat, or none if any bind or insert throws, because all of them share one
  // transaction; an empty list commits with no rows written. The Void return type is met by
  // returning null.
  @Override
  public Void saveAdsBeats(final List<AdsBeatData> beats) {
    // Checks the call is not made from inside a suspending transaction before a blocking
    // transaction starts.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfAdsBeatData.insert(beats);
      // Marks the work to be kept; if an exception skips this line, endTransaction rolls every
      // insert back.
      db.setTransactionSuccessful();
      return null;
    } finally {
      db.endTransaction();
    }
  }

  // Looks up the single beat for a channel id and profile type; a missing row reaches the
  // subscriber as an error, not as a null value.
  @Override
  public Single<AdsBeatData> getAdsBeat(final String channelId, final ProfileType profileType) {
    final String _sql = "SELECT * FROM ads_beat WHERE ads_beat.id = ? AND ads_beat.profile_type = ?";
    // Takes a pooled statement with room for two bound arguments; finalize gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and "id = NULL" never matches, so a null channelId or
    // profileType ends in EmptyResultSetException.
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
    // The callable runs on each subscription, so every subscriber reads the table as it is at that
    // moment.
    return RxRoom.createSingle(new Callable<AdsBeatData>() {
      @Override
      public AdsBeatData call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are found by name, so the order of SELECT * does not matter; a missing column
          // throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfLinkSound = CursorUtil.getColumnIndexOrThrow(_cursor, "link_sound");
          final int _cursorIndexOfDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "delay");
          final int _cursorIndexOfDelayOld = CursorUtil.getColumnIndexOrThrow(_cursor, "delay_old");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfAdsAfterValvoro = CursorUtil.getColumnIndexOrThrow(_cursor, "ads_after_valvoro");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final AdsBeatData _result;
          // Only the first matching row is read and any other rows are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            // Any non-zero value counts as true, for example 1 or 5, and only 0 gives false.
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
            final String _tmpDelay;
            if (_cursor.isNull(_cursorIndexOfDelay)) {
              _tmpDelay = null;
            } else {
              _tmpDelay = _cursor.getString(_cursorIndexOfDelay);
            }
            final String _tmpDelayOld;
            if (_cursor.isNull(_cursorIndexOfDelayOld)) {
              _tmpDelayOld = null;
            } else {
              _tmpDelayOld = _cursor.getString(_cursorIndexOfDelayOld);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final boolean _tmpAdsAfterValvoro;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAdsAfterValvoro);
            _tmpAdsAfterValvoro = _tmp_1 != 0;
            final ProfileType _tmpProfileType;
            // Reads the stored name back into the enum; text other than DEFAULT or KIDS throws
            // IllegalArgumentException.
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            _result = new AdsBeatData(_tmpId,_tmpEnabled,_tmpLink,_tmpLinkSound,_tmpDelay,_tmpDelayOld,_tmpText,_tmpAdsAfterValvoro,_tmpProfileType);
          } else {
            _result = null;
          }
          // RxRoom sends this exception to the subscriber as the Single's error.
          if (_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed on success and on every exception.
          _cursor.close();
        }
      }

      // Releases the pooled statement only when the callable is garbage-collected, so the bound
      // arguments stay valid for every subscription until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns no converter classes, because the enum is mapped by the private helpers below.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each known constant to its exact name and null to null; any other constant throws.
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

  // The match is exact and case-sensitive, so kids in lower case throws instead of mapping to
  // KIDS.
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
