/*
 * Stores and reads TV channel rows in the SQLite table channels, one ChannelData per row, kept
 * apart by ProfileType. Writes use one INSERT OR REPLACE adapter and one shared DELETE statement,
 * and insert, saveChannel and deleteChannels each run inside a database transaction. Reads bind
 * their arguments into a pooled RoomSQLiteQuery and turn each cursor row into a ChannelData with
 * the same column-by-column mapping. Nested values (categories, current EPG, foreign player,
 * stream data) are stored as strings through a Converters instance fetched lazily from the
 * database, and ProfileType is stored as its constant name. Reads return RxJava Flowable or
 * Single, except getChannelsCount, which queries on the calling thread.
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
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import alnera.ru.ctv.Download.Domain.Converters;
import alnera.ru.domain.ProfileType;
import alnera.ru.ctv.Download.Domain.models.epg.EpgData;
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData;
import alnera.ru.ctv.Download.Domain.models.playlist.ForeignPlayerData;
import alnera.ru.domain.models.playlist.StreamData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelsDao_Impl implements ChannelsDao {
  // Database that owns every statement here. All transactions, queries and the Converters lookup
  // go through it.
  private final RoomDatabase __db;

  // Writes whole ChannelData rows. Because the SQL is INSERT OR REPLACE, a row that clashes with
  // an existing one on a unique key replaces it instead of failing. Saving the same channel twice
  // therefore leaves one row with the latest values.
  private final EntityInsertionAdapter<ChannelData> __insertionAdapterOfChannelData;

  // One DELETE statement reused across calls. deleteChannels acquires it, binds the profile, runs
  // it and releases it, so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannels;

  // Null until __converters() fills it on first use, then kept for the life of this object. Read
  // it only through that method.
  private Converters __converters;

  // Only stores the database and creates the two statement holders. No SQL runs until a DAO method
  // is called.
  public ChannelsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the insert SQL with a bind routine. insert and saveChannel both reuse it,
    // for a whole list or for one channel.
    this.__insertionAdapterOfChannelData = new EntityInsertionAdapter<ChannelData>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the placeholder numbers used in bind below: id is 1,
        // name_ru is 2, and so on up to flag at 27. Adding or moving a column means renumbering
        // every bind call after it, and ChannelData's constructor order in the read mappings must
        // match.
        return "INSERT OR REPLACE INTO `channels` (`id`,`name_ru`,`address`,`sort_index`,`access`,`number`,`image`,`is_foreign`,`region_code`,`sort`,`drm_status`,`is_federal`,`use_foreign_player`,`owner`,`categories`,`valvoro_events_url`,`has_epg`,`current_epg`,`stream_tz`,`with_url_sound`,`foreign_player_key`,`foreign_player`,`is_valvoro`,`stream_data`,`profile_type`,`fav_sort`,`flag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelData value) {
        // bindString only ever gets non-null values. Each reference-typed value is checked first
        // and bound as SQL NULL when absent.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getRuName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRuName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        // Primitive int getters bind directly with no null branch, since they cannot be null.
        stmt.bindLong(4, value.getSortIndex());
        final int _tmp;
        // Booleans are stored as the integers 1 or 0. The read mappings turn any non-zero value
        // back into true.
        _tmp = value.getAccess() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNumber());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        final int _tmp_1;
        _tmp_1 = value.isForeign() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // Region code, sort and DRM status are plain integers stored as they are. The reads get
        // them back with getInt.
        stmt.bindLong(9, value.getRegionCode());
        stmt.bindLong(10, value.getSort());
        stmt.bindLong(11, value.getDrmStatus());
        final int _tmp_2;
        _tmp_2 = value.isFederal() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getUseForeignPlayer() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        if (value.getOwner() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOwner());
        }
        final String _tmp_4;
        // Categories are stored as one string made by Converters.fromCategory. A null result binds
        // NULL, and reads rebuild the list with toCategory, so the two conversions must stay
        // inverse to each other.
        _tmp_4 = __converters().fromCategory(value.getCategories());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        if (value.getValvoroEventsUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getValvoroEventsUrl());
        }
        final int _tmp_5;
        _tmp_5 = value.getHasEpg() ? 1 : 0;
        stmt.bindLong(17, _tmp_5);
        final String _tmp_6;
        // The current EPG list is flattened to one string the same way, with fromEpgData, and
        // rebuilt by toEpgData on every read.
        _tmp_6 = __converters().fromEpgData(value.getCurrentEpg());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        // The stream time zone is stored as a plain integer in column stream_tz.
        stmt.bindLong(19, value.getStreamTimeZone());
        final int _tmp_7;
        _tmp_7 = value.getWithUrlSound() ? 1 : 0;
        stmt.bindLong(20, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getForeignPlayerKey() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        final String _tmp_9;
        // The foreign player object becomes a string through fromForeignPlayer and is rebuilt by
        // toForeignPlayer when rows are read.
        _tmp_9 = __converters().fromForeignPlayer(value.getForeignPlayer());
        if (_tmp_9 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_9);
        }
        final int _tmp_10;
        _tmp_10 = value.isValvoro() ? 1 : 0;
        stmt.bindLong(23, _tmp_10);
        final String _tmp_11;
        // Stream data follows the same pattern: fromStream when writing, toStream when reading,
        // with NULL standing for a null converter result.
        _tmp_11 = __converters().fromStream(value.getStream());
        if (_tmp_11 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_11);
        }
        // Every query in this class filters on profile_type, so a channel saved with a null
        // profile is stored but no profile-based read can return it.
        if (value.getProfileType() == null) {
          stmt.bindNull(25);
        } else {
          // ProfileType is stored as its constant name, so KIDS becomes "KIDS". The WHERE clauses
          // bind the profile through the same helper, so writes and reads always agree on the
          // text.
          stmt.bindString(25, __ProfileType_enumToString(value.getProfileType()));
        }
        // fav_sort and flag are also kept on the channel row itself. flag holds 1 or 0, taken from
        // getFav.
        stmt.bindLong(26, value.getFavSort());
        final int _tmp_12;
        _tmp_12 = value.getFav() ? 1 : 0;
        stmt.bindLong(27, _tmp_12);
      }
    };
    // The delete is keyed only on profile type. One call removes every channel stored for that
    // profile and leaves the other profile's rows alone.
    this.__preparedStmtOfDeleteChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels WHERE channels.profile_type = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ChannelData> channels) {
    // Fails fast when called inside a suspending transaction, before this method opens its own
    // transaction.
    __db.assertNotSuspendingTransaction();
    // All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls every row back, so the list is stored whole or not at all. An empty
    // list commits a transaction with no changes.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelData.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction always closes. It commits only when
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public Completable saveChannel(final ChannelData channel) {
    // Nothing touches the database until the Completable is subscribed. Each subscription runs the
    // insert again on the subscribing thread, and an exception thrown in call reaches the
    // subscriber as onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Even a single-row write gets its own transaction, so a failure leaves the table as it
        // was.
        __db.beginTransaction();
        try {
          __insertionAdapterOfChannelData.insert(channel);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // The Void result is required by Callable. The Completable only signals completion or
        // error.
        return null;
      }
    });
  }

  @Override
  public void deleteChannels(final ProfileType selectedProfile) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement. The release in the finally block hands it back even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannels.acquire();
    int _argIndex = 1;
    // A null profile binds NULL. In SQL, profile_type = NULL is never true, so such a call deletes
    // no rows.
    if (selectedProfile == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, __ProfileType_enumToString(selectedProfile));
    }
    // The argument is bound before the transaction opens. Only executeUpdateDelete runs inside it,
    // and a failure rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChannels.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ChannelData>> getChannels(final ProfileType profileType) {
    // The LEFT JOIN keeps every channel of the profile even when no favourites row matches it. A
    // favourites row is attached only when its channel_id equals the channel's id and its
    // profile_type_fav equals the channel's profile. Rows come back in ascending sort_index order.
    final String _sql = "SELECT * FROM channels LEFT JOIN favourites ON channels.id = favourites.channel_id AND favourites.profile_type_fav = channels.profile_type WHERE channels.profile_type = ? ORDER BY sort_index";
    // Pooled query with one argument slot. It is not released after each run because the Flowable
    // reruns this same bound statement whenever the watched tables change. Release happens in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    // Room watches the two named tables and reruns call after any committed write to either,
    // emitting a fresh list each time. The false flag means the read is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"channels","favourites"}, new Callable<List<ChannelData>>() {
      @Override
      public List<ChannelData> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, so an exception while mapping a
        // row still frees it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once per run, not once per row. A column missing
          // from the result throws immediately rather than producing misplaced values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRuName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_ru");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "is_foreign");
          final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "region_code");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfDrmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "drm_status");
          final int _cursorIndexOfIsFederal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_federal");
          final int _cursorIndexOfUseForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "use_foreign_player");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfValvoroEventsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_events_url");
          final int _cursorIndexOfHasEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
          final int _cursorIndexOfCurrentEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "current_epg");
          final int _cursorIndexOfStreamTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_tz");
          final int _cursorIndexOfWithUrlSound = CursorUtil.getColumnIndexOrThrow(_cursor, "with_url_sound");
          final int _cursorIndexOfForeignPlayerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player_key");
          final int _cursorIndexOfForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player");
          final int _cursorIndexOfIsValvoro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valvoro");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_data");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final int _cursorIndexOfFavSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfColumn345 = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfColumn346 = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          // The list is sized to the row count up front. A profile with no channels yields an
          // empty list, not an error.
          final List<ChannelData> _result = new ArrayList<ChannelData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelData _item;
            final String _tmpId;
            // Each nullable text column is tested with isNull before getString, so SQL NULL
            // becomes Java null rather than some placeholder text.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpRuName;
            if (_cursor.isNull(_cursorIndexOfRuName)) {
              _tmpRuName = null;
            } else {
              _tmpRuName = _cursor.getString(_cursorIndexOfRuName);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            final boolean _tmpAccess;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccess);
            // Any non-zero stored integer counts as true, matching the 1 or 0 written by bind.
            _tmpAccess = _tmp != 0;
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpIsForeign;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsForeign);
            _tmpIsForeign = _tmp_1 != 0;
            final int _tmpRegionCode;
            _tmpRegionCode = _cursor.getInt(_cursorIndexOfRegionCode);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpDrmStatus;
            _tmpDrmStatus = _cursor.getInt(_cursorIndexOfDrmStatus);
            final boolean _tmpIsFederal;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFederal);
            _tmpIsFederal = _tmp_2 != 0;
            final boolean _tmpUseForeignPlayer;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseForeignPlayer);
            _tmpUseForeignPlayer = _tmp_3 != 0;
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final List<Integer> _tmpCategories;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCategories);
            }
            // When the categories column is NULL, toCategory receives null; what it returns then
            // is up to Converters.
            _tmpCategories = __converters().toCategory(_tmp_4);
            final String _tmpValvoroEventsUrl;
            if (_cursor.isNull(_cursorIndexOfValvoroEventsUrl)) {
              _tmpValvoroEventsUrl = null;
            } else {
              _tmpValvoroEventsUrl = _cursor.getString(_cursorIndexOfValvoroEventsUrl);
            }
            final boolean _tmpHasEpg;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasEpg);
            _tmpHasEpg = _tmp_5 != 0;
            final List<EpgData> _tmpCurrentEpg;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCurrentEpg)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCurrentEpg);
            }
            _tmpCurrentEpg = __converters().toEpgData(_tmp_6);
            final int _tmpStreamTimeZone;
            _tmpStreamTimeZone = _cursor.getInt(_cursorIndexOfStreamTimeZone);
            final boolean _tmpWithUrlSound;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWithUrlSound);
            _tmpWithUrlSound = _tmp_7 != 0;
            final boolean _tmpForeignPlayerKey;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfForeignPlayerKey);
            _tmpForeignPlayerKey = _tmp_8 != 0;
            final ForeignPlayerData _tmpForeignPlayer;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForeignPlayer)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfForeignPlayer);
            }
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_9);
            final boolean _tmpIsValvoro;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsValvoro);
            _tmpIsValvoro = _tmp_10 != 0;
            final StreamData _tmpStream;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfStream)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfStream);
            }
            _tmpStream = __converters().toStream(_tmp_11);
            final ProfileType _tmpProfileType;
            // profile_type is read without an isNull check and handed to
            // __ProfileType_stringToEnum. Null text gives a null profile, but any text other than
            // DEFAULT or KIDS throws there, which aborts this run and reaches the Flowable as an
            // error.
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            final int _tmpFavSort;
            _tmpFavSort = _cursor.getInt(_cursorIndexOfFavSort);
            final boolean _tmpFav;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFlag);
            // The favourite flag becomes true for any non-zero value in the column found under the
            // name flag.
            _tmpFav = _tmp_12 != 0;
            final int _tmpColumn345;
            _tmpColumn345 = _cursor.getInt(_cursorIndexOfColumn345);
            final int _tmpColumn346;
            _tmpColumn346 = _cursor.getInt(_cursorIndexOfColumn346);
            // Arguments follow ChannelData's constructor order, which matches the insert's column
            // order, ending with the favourite sort value and the flag-derived boolean.
            _item = new ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpCurrentEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpProfileType,_tmpFavSort,_tmpFav);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when this callable is garbage-collected, that is once the
      // Flowable can no longer rerun it. Releasing it earlier would let another query take and
      // rebind the same object while reruns are still possible.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ChannelData>> getFavouriteChannels(final ProfileType profileType) {
    // A CROSS JOIN with an ON clause keeps only pairs that satisfy every condition. A channel
    // therefore appears only when a favourites row for the same id has flag 1, and both profile
    // columns equal the bound profile. Results are ordered by favourites.fav_sort, not by
    // sort_index.
    final String _sql = "SELECT * FROM channels CROSS JOIN favourites ON channels.id = favourites.channel_id AND favourites.flag = 1 AND channels.profile_type = ? AND favourites.profile_type_fav = ? ORDER BY favourites.fav_sort";
    // Two argument slots, both filled with the same profile text: slot 1 for channels.profile_type
    // and slot 2 for favourites.profile_type_fav.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    _argIndex = 2;
    // A null profile binds NULL in both slots, and since equality with NULL is never true, the
    // emitted list is empty.
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    // Invalidation works as in getChannels. Flagging, unflagging or reordering a favourite reruns
    // the query and emits the new list.
    return RxRoom.createFlowable(__db, false, new String[]{"channels","favourites"}, new Callable<List<ChannelData>>() {
      @Override
      public List<ChannelData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRuName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_ru");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "is_foreign");
          final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "region_code");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfDrmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "drm_status");
          final int _cursorIndexOfIsFederal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_federal");
          final int _cursorIndexOfUseForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "use_foreign_player");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfValvoroEventsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_events_url");
          final int _cursorIndexOfHasEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
          final int _cursorIndexOfCurrentEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "current_epg");
          final int _cursorIndexOfStreamTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_tz");
          final int _cursorIndexOfWithUrlSound = CursorUtil.getColumnIndexOrThrow(_cursor, "with_url_sound");
          final int _cursorIndexOfForeignPlayerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player_key");
          final int _cursorIndexOfForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player");
          final int _cursorIndexOfIsValvoro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valvoro");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_data");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final int _cursorIndexOfFavSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfColumn345 = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfColumn346 = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          // When the profile has no favourites with flag 1, an empty list is emitted rather than
          // an error.
          final List<ChannelData> _result = new ArrayList<ChannelData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpRuName;
            if (_cursor.isNull(_cursorIndexOfRuName)) {
              _tmpRuName = null;
            } else {
              _tmpRuName = _cursor.getString(_cursorIndexOfRuName);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            final boolean _tmpAccess;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccess);
            _tmpAccess = _tmp != 0;
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpIsForeign;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsForeign);
            _tmpIsForeign = _tmp_1 != 0;
            final int _tmpRegionCode;
            _tmpRegionCode = _cursor.getInt(_cursorIndexOfRegionCode);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpDrmStatus;
            _tmpDrmStatus = _cursor.getInt(_cursorIndexOfDrmStatus);
            final boolean _tmpIsFederal;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFederal);
            _tmpIsFederal = _tmp_2 != 0;
            final boolean _tmpUseForeignPlayer;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseForeignPlayer);
            _tmpUseForeignPlayer = _tmp_3 != 0;
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final List<Integer> _tmpCategories;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __converters().toCategory(_tmp_4);
            final String _tmpValvoroEventsUrl;
            if (_cursor.isNull(_cursorIndexOfValvoroEventsUrl)) {
              _tmpValvoroEventsUrl = null;
            } else {
              _tmpValvoroEventsUrl = _cursor.getString(_cursorIndexOfValvoroEventsUrl);
            }
            final boolean _tmpHasEpg;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasEpg);
            _tmpHasEpg = _tmp_5 != 0;
            final List<EpgData> _tmpCurrentEpg;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCurrentEpg)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCurrentEpg);
            }
            _tmpCurrentEpg = __converters().toEpgData(_tmp_6);
            final int _tmpStreamTimeZone;
            _tmpStreamTimeZone = _cursor.getInt(_cursorIndexOfStreamTimeZone);
            final boolean _tmpWithUrlSound;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWithUrlSound);
            _tmpWithUrlSound = _tmp_7 != 0;
            final boolean _tmpForeignPlayerKey;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfForeignPlayerKey);
            _tmpForeignPlayerKey = _tmp_8 != 0;
            final ForeignPlayerData _tmpForeignPlayer;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForeignPlayer)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfForeignPlayer);
            }
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_9);
            final boolean _tmpIsValvoro;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsValvoro);
            _tmpIsValvoro = _tmp_10 != 0;
            final StreamData _tmpStream;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfStream)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfStream);
            }
            _tmpStream = __converters().toStream(_tmp_11);
            final ProfileType _tmpProfileType;
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            final int _tmpFavSort;
            _tmpFavSort = _cursor.getInt(_cursorIndexOfFavSort);
            final boolean _tmpFav;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFlag);
            _tmpFav = _tmp_12 != 0;
            final int _tmpColumn345;
            _tmpColumn345 = _cursor.getInt(_cursorIndexOfColumn345);
            final int _tmpColumn346;
            _tmpColumn346 = _cursor.getInt(_cursorIndexOfColumn346);
            _item = new ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpCurrentEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpProfileType,_tmpFavSort,_tmpFav);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released here for the same reason as in getChannels: the bound statement must live as long
      // as the Flowable that reruns it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocks the caller until the count query finishes, unlike the reactive reads. Callers choose
  // which thread that happens on.
  @Override
  public int getChannelsCount(final ProfileType profileType) {
    // COUNT(id) skips rows whose id is NULL. For example, three KIDS rows, one of them with a NULL
    // id, give 2.
    final String _sql = "SELECT COUNT(id) FROM channels WHERE channels.profile_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always yields one row, so moveToFirst succeeds. The 0 branch only
      // covers a cursor that somehow has no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released immediately because this statement is used exactly once. The reactive reads defer
      // release to finalize instead.
      _statement.release();
    }
  }

  @Override
  public Single<Integer> getChannelCountById(final String channelId,
      final ProfileType profileType) {
    // Counts the channels of one profile that have the given id. An absent id gives 0, which is a
    // normal success value.
    final String _sql = "SELECT COUNT(id) FROM channels WHERE id = ? AND channels.profile_type = ?";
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
    // createSingle defers the query until subscription. Each subscriber runs it anew with the same
    // bound statement.
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            Integer _tmp;
            // COUNT never returns NULL, so _tmp stays non-null whenever a row exists. The
            // exception below is reached only if the cursor has no row at all.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
            // Thrown inside call, it reaches the subscriber as onError. The message carries the
            // SQL text with its placeholders, not the bound values.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned when the Single's callable is collected, since a
      // resubscription would run it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<ChannelData>> getChannelByIdAsList(final String channelId,
      final ProfileType profileType) {
    // LIMIT 1 caps the result at one row even if several rows share the id and profile. Only the
    // channels table is read, so fav_sort and flag come from the channel row itself, not from
    // favourites.
    final String _sql = "SELECT * FROM channels WHERE id = ? AND channels.profile_type = ? LIMIT 1";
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
    return RxRoom.createSingle(new Callable<List<ChannelData>>() {
      @Override
      public List<ChannelData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRuName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_ru");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "is_foreign");
          final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "region_code");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfDrmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "drm_status");
          final int _cursorIndexOfIsFederal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_federal");
          final int _cursorIndexOfUseForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "use_foreign_player");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfValvoroEventsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_events_url");
          final int _cursorIndexOfHasEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
          final int _cursorIndexOfCurrentEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "current_epg");
          final int _cursorIndexOfStreamTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_tz");
          final int _cursorIndexOfWithUrlSound = CursorUtil.getColumnIndexOrThrow(_cursor, "with_url_sound");
          final int _cursorIndexOfForeignPlayerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player_key");
          final int _cursorIndexOfForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player");
          final int _cursorIndexOfIsValvoro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valvoro");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_data");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final int _cursorIndexOfFavSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          // No matching row gives an empty list, so callers test emptiness instead of handling an
          // error.
          final List<ChannelData> _result = new ArrayList<ChannelData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpRuName;
            if (_cursor.isNull(_cursorIndexOfRuName)) {
              _tmpRuName = null;
            } else {
              _tmpRuName = _cursor.getString(_cursorIndexOfRuName);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            final boolean _tmpAccess;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccess);
            _tmpAccess = _tmp != 0;
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpIsForeign;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsForeign);
            _tmpIsForeign = _tmp_1 != 0;
            final int _tmpRegionCode;
            _tmpRegionCode = _cursor.getInt(_cursorIndexOfRegionCode);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpDrmStatus;
            _tmpDrmStatus = _cursor.getInt(_cursorIndexOfDrmStatus);
            final boolean _tmpIsFederal;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFederal);
            _tmpIsFederal = _tmp_2 != 0;
            final boolean _tmpUseForeignPlayer;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseForeignPlayer);
            _tmpUseForeignPlayer = _tmp_3 != 0;
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final List<Integer> _tmpCategories;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __converters().toCategory(_tmp_4);
            final String _tmpValvoroEventsUrl;
            if (_cursor.isNull(_cursorIndexOfValvoroEventsUrl)) {
              _tmpValvoroEventsUrl = null;
            } else {
              _tmpValvoroEventsUrl = _cursor.getString(_cursorIndexOfValvoroEventsUrl);
            }
            final boolean _tmpHasEpg;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasEpg);
            _tmpHasEpg = _tmp_5 != 0;
            final List<EpgData> _tmpCurrentEpg;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCurrentEpg)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCurrentEpg);
            }
            _tmpCurrentEpg = __converters().toEpgData(_tmp_6);
            final int _tmpStreamTimeZone;
            _tmpStreamTimeZone = _cursor.getInt(_cursorIndexOfStreamTimeZone);
            final boolean _tmpWithUrlSound;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWithUrlSound);
            _tmpWithUrlSound = _tmp_7 != 0;
            final boolean _tmpForeignPlayerKey;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfForeignPlayerKey);
            _tmpForeignPlayerKey = _tmp_8 != 0;
            final ForeignPlayerData _tmpForeignPlayer;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForeignPlayer)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfForeignPlayer);
            }
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_9);
            final boolean _tmpIsValvoro;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsValvoro);
            _tmpIsValvoro = _tmp_10 != 0;
            final StreamData _tmpStream;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfStream)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfStream);
            }
            _tmpStream = __converters().toStream(_tmp_11);
            final ProfileType _tmpProfileType;
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            final int _tmpFavSort;
            _tmpFavSort = _cursor.getInt(_cursorIndexOfFavSort);
            final boolean _tmpFav;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFlag);
            _tmpFav = _tmp_12 != 0;
            _item = new ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpCurrentEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpProfileType,_tmpFavSort,_tmpFav);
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

  // Same lookup as getChannelByIdAsList, but a missing channel ends the Single with
  // EmptyResultSetException instead of emitting an empty list.
  @Override
  public Single<ChannelData> getChannelById(final String channelId, final ProfileType profileType) {
    final String _sql = "SELECT * FROM channels WHERE id = ? AND channels.profile_type = ? LIMIT 1";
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
    return RxRoom.createSingle(new Callable<ChannelData>() {
      @Override
      public ChannelData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRuName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_ru");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "is_foreign");
          final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "region_code");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfDrmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "drm_status");
          final int _cursorIndexOfIsFederal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_federal");
          final int _cursorIndexOfUseForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "use_foreign_player");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfValvoroEventsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_events_url");
          final int _cursorIndexOfHasEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
          final int _cursorIndexOfCurrentEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "current_epg");
          final int _cursorIndexOfStreamTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_tz");
          final int _cursorIndexOfWithUrlSound = CursorUtil.getColumnIndexOrThrow(_cursor, "with_url_sound");
          final int _cursorIndexOfForeignPlayerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player_key");
          final int _cursorIndexOfForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player");
          final int _cursorIndexOfIsValvoro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valvoro");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_data");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final int _cursorIndexOfFavSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final ChannelData _result;
          // Only the first row is mapped. The LIMIT 1 in the SQL guarantees there is at most one.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpRuName;
            if (_cursor.isNull(_cursorIndexOfRuName)) {
              _tmpRuName = null;
            } else {
              _tmpRuName = _cursor.getString(_cursorIndexOfRuName);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            final boolean _tmpAccess;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccess);
            _tmpAccess = _tmp != 0;
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpIsForeign;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsForeign);
            _tmpIsForeign = _tmp_1 != 0;
            final int _tmpRegionCode;
            _tmpRegionCode = _cursor.getInt(_cursorIndexOfRegionCode);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpDrmStatus;
            _tmpDrmStatus = _cursor.getInt(_cursorIndexOfDrmStatus);
            final boolean _tmpIsFederal;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFederal);
            _tmpIsFederal = _tmp_2 != 0;
            final boolean _tmpUseForeignPlayer;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseForeignPlayer);
            _tmpUseForeignPlayer = _tmp_3 != 0;
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final List<Integer> _tmpCategories;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __converters().toCategory(_tmp_4);
            final String _tmpValvoroEventsUrl;
            if (_cursor.isNull(_cursorIndexOfValvoroEventsUrl)) {
              _tmpValvoroEventsUrl = null;
            } else {
              _tmpValvoroEventsUrl = _cursor.getString(_cursorIndexOfValvoroEventsUrl);
            }
            final boolean _tmpHasEpg;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasEpg);
            _tmpHasEpg = _tmp_5 != 0;
            final List<EpgData> _tmpCurrentEpg;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCurrentEpg)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCurrentEpg);
            }
            _tmpCurrentEpg = __converters().toEpgData(_tmp_6);
            final int _tmpStreamTimeZone;
            _tmpStreamTimeZone = _cursor.getInt(_cursorIndexOfStreamTimeZone);
            final boolean _tmpWithUrlSound;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWithUrlSound);
            _tmpWithUrlSound = _tmp_7 != 0;
            final boolean _tmpForeignPlayerKey;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfForeignPlayerKey);
            _tmpForeignPlayerKey = _tmp_8 != 0;
            final ForeignPlayerData _tmpForeignPlayer;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForeignPlayer)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfForeignPlayer);
            }
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_9);
            final boolean _tmpIsValvoro;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsValvoro);
            _tmpIsValvoro = _tmp_10 != 0;
            final StreamData _tmpStream;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfStream)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfStream);
            }
            _tmpStream = __converters().toStream(_tmp_11);
            final ProfileType _tmpProfileType;
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            final int _tmpFavSort;
            _tmpFavSort = _cursor.getInt(_cursorIndexOfFavSort);
            final boolean _tmpFav;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFlag);
            _tmpFav = _tmp_12 != 0;
            _result = new ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpCurrentEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpProfileType,_tmpFavSort,_tmpFav);
          } else {
            // A null _result means no row matched the id and profile, which the next check turns
            // into an error.
            _result = null;
          }
          if(_result == null) {
            // The exception goes to the subscriber as onError. Callers that expect missing
            // channels should use the list variant instead.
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
  public Single<List<ChannelData>> getFirstChannel(final ProfileType profileType) {
    // Picks the channel with the lowest sort_index in the profile. For example, sort_index values
    // 4, 2 and 9 yield the one with 2, as a one-element list. The unqualified profile_type is
    // unambiguous because only channels is in FROM.
    final String _sql = "SELECT * FROM channels WHERE profile_type = ? ORDER BY sort_index LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
    }
    return RxRoom.createSingle(new Callable<List<ChannelData>>() {
      @Override
      public List<ChannelData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRuName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_ru");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "is_foreign");
          final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "region_code");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfDrmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "drm_status");
          final int _cursorIndexOfIsFederal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_federal");
          final int _cursorIndexOfUseForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "use_foreign_player");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfValvoroEventsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_events_url");
          final int _cursorIndexOfHasEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
          final int _cursorIndexOfCurrentEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "current_epg");
          final int _cursorIndexOfStreamTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_tz");
          final int _cursorIndexOfWithUrlSound = CursorUtil.getColumnIndexOrThrow(_cursor, "with_url_sound");
          final int _cursorIndexOfForeignPlayerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player_key");
          final int _cursorIndexOfForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player");
          final int _cursorIndexOfIsValvoro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valvoro");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_data");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final int _cursorIndexOfFavSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          // Holds at most one element because of LIMIT 1. A profile with no channels gives an
          // empty list, not an error.
          final List<ChannelData> _result = new ArrayList<ChannelData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpRuName;
            if (_cursor.isNull(_cursorIndexOfRuName)) {
              _tmpRuName = null;
            } else {
              _tmpRuName = _cursor.getString(_cursorIndexOfRuName);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            final boolean _tmpAccess;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccess);
            _tmpAccess = _tmp != 0;
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpIsForeign;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsForeign);
            _tmpIsForeign = _tmp_1 != 0;
            final int _tmpRegionCode;
            _tmpRegionCode = _cursor.getInt(_cursorIndexOfRegionCode);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpDrmStatus;
            _tmpDrmStatus = _cursor.getInt(_cursorIndexOfDrmStatus);
            final boolean _tmpIsFederal;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFederal);
            _tmpIsFederal = _tmp_2 != 0;
            final boolean _tmpUseForeignPlayer;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseForeignPlayer);
            _tmpUseForeignPlayer = _tmp_3 != 0;
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final List<Integer> _tmpCategories;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __converters().toCategory(_tmp_4);
            final String _tmpValvoroEventsUrl;
            if (_cursor.isNull(_cursorIndexOfValvoroEventsUrl)) {
              _tmpValvoroEventsUrl = null;
            } else {
              _tmpValvoroEventsUrl = _cursor.getString(_cursorIndexOfValvoroEventsUrl);
            }
            final boolean _tmpHasEpg;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasEpg);
            _tmpHasEpg = _tmp_5 != 0;
            final List<EpgData> _tmpCurrentEpg;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCurrentEpg)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCurrentEpg);
            }
            _tmpCurrentEpg = __converters().toEpgData(_tmp_6);
            final int _tmpStreamTimeZone;
            _tmpStreamTimeZone = _cursor.getInt(_cursorIndexOfStreamTimeZone);
            final boolean _tmpWithUrlSound;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWithUrlSound);
            _tmpWithUrlSound = _tmp_7 != 0;
            final boolean _tmpForeignPlayerKey;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfForeignPlayerKey);
            _tmpForeignPlayerKey = _tmp_8 != 0;
            final ForeignPlayerData _tmpForeignPlayer;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForeignPlayer)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfForeignPlayer);
            }
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_9);
            final boolean _tmpIsValvoro;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsValvoro);
            _tmpIsValvoro = _tmp_10 != 0;
            final StreamData _tmpStream;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfStream)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfStream);
            }
            _tmpStream = __converters().toStream(_tmp_11);
            final ProfileType _tmpProfileType;
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            final int _tmpFavSort;
            _tmpFavSort = _cursor.getInt(_cursorIndexOfFavSort);
            final boolean _tmpFav;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFlag);
            _tmpFav = _tmp_12 != 0;
            _item = new ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpCurrentEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpProfileType,_tmpFavSort,_tmpFav);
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
  public Single<List<ChannelData>> isChannelExist(final String channelId,
      final ProfileType profileType) {
    // Same query shape as getChannelByIdAsList. Existence is judged by whether the emitted list is
    // empty, and the full row is built anyway when it exists.
    final String _sql = "SELECT * FROM channels WHERE id = ? AND profile_type = ? LIMIT 1";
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
    return RxRoom.createSingle(new Callable<List<ChannelData>>() {
      @Override
      public List<ChannelData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRuName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_ru");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "is_foreign");
          final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "region_code");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfDrmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "drm_status");
          final int _cursorIndexOfIsFederal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_federal");
          final int _cursorIndexOfUseForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "use_foreign_player");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfValvoroEventsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_events_url");
          final int _cursorIndexOfHasEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
          final int _cursorIndexOfCurrentEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "current_epg");
          final int _cursorIndexOfStreamTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_tz");
          final int _cursorIndexOfWithUrlSound = CursorUtil.getColumnIndexOrThrow(_cursor, "with_url_sound");
          final int _cursorIndexOfForeignPlayerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player_key");
          final int _cursorIndexOfForeignPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_player");
          final int _cursorIndexOfIsValvoro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valvoro");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_data");
          final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
          final int _cursorIndexOfFavSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_sort");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          // The list is empty when the channel is absent for that profile, and holds one
          // ChannelData otherwise.
          final List<ChannelData> _result = new ArrayList<ChannelData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpRuName;
            if (_cursor.isNull(_cursorIndexOfRuName)) {
              _tmpRuName = null;
            } else {
              _tmpRuName = _cursor.getString(_cursorIndexOfRuName);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpSortIndex;
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            final boolean _tmpAccess;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccess);
            _tmpAccess = _tmp != 0;
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpIsForeign;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsForeign);
            _tmpIsForeign = _tmp_1 != 0;
            final int _tmpRegionCode;
            _tmpRegionCode = _cursor.getInt(_cursorIndexOfRegionCode);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpDrmStatus;
            _tmpDrmStatus = _cursor.getInt(_cursorIndexOfDrmStatus);
            final boolean _tmpIsFederal;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFederal);
            _tmpIsFederal = _tmp_2 != 0;
            final boolean _tmpUseForeignPlayer;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseForeignPlayer);
            _tmpUseForeignPlayer = _tmp_3 != 0;
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final List<Integer> _tmpCategories;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __converters().toCategory(_tmp_4);
            final String _tmpValvoroEventsUrl;
            if (_cursor.isNull(_cursorIndexOfValvoroEventsUrl)) {
              _tmpValvoroEventsUrl = null;
            } else {
              _tmpValvoroEventsUrl = _cursor.getString(_cursorIndexOfValvoroEventsUrl);
            }
            final boolean _tmpHasEpg;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasEpg);
            _tmpHasEpg = _tmp_5 != 0;
            final List<EpgData> _tmpCurrentEpg;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCurrentEpg)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCurrentEpg);
            }
            _tmpCurrentEpg = __converters().toEpgData(_tmp_6);
            final int _tmpStreamTimeZone;
            _tmpStreamTimeZone = _cursor.getInt(_cursorIndexOfStreamTimeZone);
            final boolean _tmpWithUrlSound;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWithUrlSound);
            _tmpWithUrlSound = _tmp_7 != 0;
            final boolean _tmpForeignPlayerKey;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfForeignPlayerKey);
            _tmpForeignPlayerKey = _tmp_8 != 0;
            final ForeignPlayerData _tmpForeignPlayer;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForeignPlayer)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfForeignPlayer);
            }
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_9);
            final boolean _tmpIsValvoro;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsValvoro);
            _tmpIsValvoro = _tmp_10 != 0;
            final StreamData _tmpStream;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfStream)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfStream);
            }
            _tmpStream = __converters().toStream(_tmp_11);
            final ProfileType _tmpProfileType;
            _tmpProfileType = __ProfileType_stringToEnum(_cursor.getString(_cursorIndexOfProfileType));
            final int _tmpFavSort;
            _tmpFavSort = _cursor.getInt(_cursorIndexOfFavSort);
            final boolean _tmpFav;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfFlag);
            _tmpFav = _tmp_12 != 0;
            _item = new ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpCurrentEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpProfileType,_tmpFavSort,_tmpFav);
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

  // Delegates to the interface's default implementation.
  @Override
  public void saveChannels(final List<ChannelData> channels, final ProfileType profileType) {
    ChannelsDao.super.saveChannels(channels, profileType);
  }

  // Names Converters as the one converter class this implementation needs, the same class that
  // __converters asks the database for.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(new Class[]{Converters.class});
  }

  // Fetched from the database on first call and cached. It is synchronized so that threads
  // converting values at the same moment share one instance. The insert adapter and every read
  // mapping call it before each conversion.
  private synchronized Converters __converters() {
    if (__converters == null) {
      __converters = __db.getTypeConverter(Converters.class);
    }
    return __converters;
  }

  // Maps ProfileType to the text stored in profile_type: DEFAULT to "DEFAULT" and KIDS to "KIDS".
  // Null returns null, which callers never reach because they bind NULL themselves. Any other
  // constant added to ProfileType throws IllegalArgumentException until a case is added here and
  // in the reverse mapping.
  private String __ProfileType_enumToString(final ProfileType _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case DEFAULT: return "DEFAULT";
      case KIDS: return "KIDS";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }}
  }

  // Inverse of the mapping above. The stored text must match a constant name exactly, case
  // included, so "kids" throws IllegalArgumentException, while null text gives a null ProfileType.
  private ProfileType __ProfileType_stringToEnum(final String _value) {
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
