/*
 * Stores and reads AdsData rows in the ads table of a Room database. Writes go through insert,
 * update and delete, and each runs inside its own transaction. Reads are Flowables that filter
 * rows by their type_ads value and sort them by the sort column. Each Flowable runs its query
 * again whenever Room reports that the ads table changed, so a write through this object pushes
 * fresh lists to its subscribers. The nineteen columns are written in one fixed order and read
 * back by name into the AdsData constructor. The channels and adParams columns pass through one
 * Converters instance, fetched on first use and shared by writes and reads.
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

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import alnera.ru.ctv.Download.Domain.Converters;
import alnera.ru.domain.models.config.AdsData;

/**
 * Holds one database handle, one reusable insert adapter and one shared delete statement for the
 * whole life of the object. Each query method instead builds its own statement and Flowable on
 * every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsDao_Impl implements AdsDao {
  // The database that every statement, transaction and query runs against. It also supplies the
  // Converters instance and the table-change events that make the Flowables run their queries
  // again.
  private final RoomDatabase __db;

  // Binds one AdsData at a time to the insert statement, and is reused for every element of the
  // list passed to insert.
  private final EntityInsertionAdapter<AdsData> __insertionAdapterOfAdsData;

  // Compiled DELETE statement shared across calls. Each acquire must be paired with a release, as
  // delete does in its finally block, so that the next call can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Not final because __converters() fills it on first use. Read it only through that method: it
  // starts out null, and direct access before the first call would see null.
  private Converters __converters;

  // Only sets up the adapter and the shared statement. The SQL in each createQuery is compiled
  // later, when a statement is first acquired.
  public AdsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdsData = new EntityInsertionAdapter<AdsData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes with an existing key overwrite that row
        // instead of failing. nullif(?, 0) turns a key of 0 into NULL, so for an integer primary
        // key the database picks the key. For example, an AdsData with key 0 is stored under a
        // fresh row id, while one with key 7 writes to, or replaces, the row whose key is 7.
        return "INSERT OR REPLACE INTO `ads` (`key`,`id`,`url`,`online`,`archive`,`typeSdk`,`typeIdentity`,`typeBlock`,`typeDevice`,`orientation`,`code`,`enableCache`,`window`,`channels`,`sort`,`widthPercent`,`adParams`,`owner`,`type_ads`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 19 in exactly the column order of createQuery. Moving a column in
      // one place without the other would store values under the wrong columns. Each nullable
      // String or Double goes through bindNull when it is null, because the bind methods for text
      // and doubles expect a value.
      @Override
      public void bind(SupportSQLiteStatement stmt, AdsData value) {
        // The key is bound as it is; the SQL, not this code, turns 0 into NULL.
        stmt.bindLong(1, value.getKey());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        // online and archive are bound with no null check, matching the plain int that each reader
        // passes back into AdsData for these columns.
        stmt.bindLong(4, value.getOnline());
        stmt.bindLong(5, value.getArchive());
        if (value.getTypeSdk() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTypeSdk());
        }
        if (value.getTypeIdentity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTypeIdentity());
        }
        // typeBlock, typeDevice and orientation are three int columns in a row. Their order here
        // and in the readers' constructor call must stay aligned, because a swap would still
        // compile.
        stmt.bindLong(8, value.getTypeBlock());
        stmt.bindLong(9, value.getTypeDevice());
        stmt.bindLong(10, value.getOrientation());
        if (value.getCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCode());
        }
        final int _tmp;
        // SQLite has no boolean type, so enableCache is stored as 1 for true and 0 for false. The
        // readers turn any non-zero value back into true.
        _tmp = value.getEnableCache() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        stmt.bindLong(13, value.getWindow());
        final String _tmp_1;
        // Converters.fromCategory turns the channel list into a single string for one text column.
        // A null result is stored as NULL, and the readers give the stored text back to
        // toCategory.
        _tmp_1 = __converters().fromCategory(value.getChannels());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        stmt.bindLong(15, value.getSort());
        if (value.getWidthPercent() == null) {
          stmt.bindNull(16);
        } else {
          // widthPercent is a nullable Double that is unboxed only after the null check. A missing
          // width therefore stays NULL and is not written as 0.0.
          stmt.bindDouble(16, value.getWidthPercent());
        }
        final String _tmp_2;
        // The adParams map is flattened to one string by fromLinkedHashMap, and each reader
        // rebuilds it with toLinkedHashMap.
        _tmp_2 = __converters().fromLinkedHashMap(value.getAdParams());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        if (value.getOwner() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOwner());
        }
        // type_ads is the column that every query filters on. A row stored with NULL here is
        // returned by none of the getters, because an equality test against NULL is never true in
        // SQL.
        if (value.getTypeAds() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTypeAds());
        }
      }
    };
    // Deletes every row in ads, with no WHERE clause and no parameters, so the same compiled
    // statement can serve every call unchanged.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ads";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction. If any bind or write throws,
  // setTransactionSuccessful is skipped and endTransaction rolls the whole list back, so either
  // every ad is stored or none is. An empty list commits a transaction that changes nothing.
  @Override
  public void insert(final List<AdsData> ads) {
    // Room throws here if a coroutine-based transaction is active in a way that this blocking call
    // cannot join, instead of letting the call go ahead.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once per element. Because the elements are
      // written in list order, a later element with the same key replaces an earlier one.
      __insertionAdapterOfAdsData.insert(ads);
      // Marks the transaction for commit. This line is reached only after every element has been
      // written without throwing.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if the transaction was marked successful, and rolls back otherwise. It sits in
      // finally, so the transaction is closed even when a write throws.
      __db.endTransaction();
    }
  }

  // Runs the default update body declared on AdsDao inside one transaction. Whatever that body
  // writes is committed together, or rolled back together if it throws.
  @Override
  public void update(final List<AdsData> ads) {
    __db.beginTransaction();
    try {
      // Passing AdsDao_Impl.this makes the default body work through this same object and its
      // database.
      AdsDao.DefaultImpls.update(AdsDao_Impl.this, ads);
      // Reached only if the default body returned normally; an exception skips it and leads to a
      // rollback in finally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes all ads inside a transaction. On an empty table the statement simply affects zero
  // rows, and the Flowables still get a fresh query only if Room sees a change.
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // one caller holds it for the whole write.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Executes the DELETE. The count of removed rows that it returns is not passed on to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally, after endTransaction, gives the compiled statement back for reuse
      // even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flowable<List<AdsData>> getBanners() {
    // Returns only rows whose type_ads is exactly 'banner', in ascending sort order. SQL does not
    // fix the order of rows that share a sort value.
    final String _sql = "SELECT * FROM ads WHERE ads.type_ads = 'banner' ORDER BY sort";
    // The query has no placeholders, so it is acquired with zero arguments. The statement lives as
    // long as the Flowable and goes back to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable runs the callable when a subscriber arrives and again each time Room sees the
    // ads table change, for example after insert, update or delete. The false argument means each
    // run is not wrapped in a transaction of its own.
    return RxRoom.createFlowable(__db, false, new String[]{"ads"}, new Callable<List<AdsData>>() {
      @Override
      public List<AdsData> call() throws Exception {
        // false asks for the cursor as it is rather than a copied one, and null means no
        // cancellation signal. The cursor is closed in finally whether the mapping succeeds or
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. A column missing from
          // the table throws at this point, instead of producing wrong data for every row.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfTypeSdk = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSdk");
          final int _cursorIndexOfTypeIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIdentity");
          final int _cursorIndexOfTypeBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBlock");
          final int _cursorIndexOfTypeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDevice");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfEnableCache = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCache");
          final int _cursorIndexOfWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "window");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfWidthPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "widthPercent");
          final int _cursorIndexOfAdParams = CursorUtil.getColumnIndexOrThrow(_cursor, "adParams");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTypeAds = CursorUtil.getColumnIndexOrThrow(_cursor, "type_ads");
          // The list is sized from the row count. When no row matches, the Flowable emits an empty
          // list, never null.
          final List<AdsData> _result = new ArrayList<AdsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpKey;
            // key is read with getInt and no null check, matching the int that AdsData takes for
            // it. The SQL nullif only affects what is written, not what is read back.
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            final String _tmpId;
            // Each nullable text column is tested with isNull first, so an SQL NULL becomes a Java
            // null instead of going through getString.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpArchive;
            _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
            final String _tmpTypeSdk;
            if (_cursor.isNull(_cursorIndexOfTypeSdk)) {
              _tmpTypeSdk = null;
            } else {
              _tmpTypeSdk = _cursor.getString(_cursorIndexOfTypeSdk);
            }
            final String _tmpTypeIdentity;
            if (_cursor.isNull(_cursorIndexOfTypeIdentity)) {
              _tmpTypeIdentity = null;
            } else {
              _tmpTypeIdentity = _cursor.getString(_cursorIndexOfTypeIdentity);
            }
            final int _tmpTypeBlock;
            _tmpTypeBlock = _cursor.getInt(_cursorIndexOfTypeBlock);
            final int _tmpTypeDevice;
            _tmpTypeDevice = _cursor.getInt(_cursorIndexOfTypeDevice);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final boolean _tmpEnableCache;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableCache);
            // Any non-zero stored value counts as true, so the 1 and 0 written by bind come back
            // as true and false.
            _tmpEnableCache = _tmp != 0;
            final int _tmpWindow;
            _tmpWindow = _cursor.getInt(_cursorIndexOfWindow);
            final List<Integer> _tmpChannels;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            // toCategory receives the raw text, or null for a NULL column, and rebuilds the
            // channel list from it. What it returns for null is decided by Converters.
            _tmpChannels = __converters().toCategory(_tmp_1);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final Double _tmpWidthPercent;
            if (_cursor.isNull(_cursorIndexOfWidthPercent)) {
              _tmpWidthPercent = null;
            } else {
              // Read as a boxed Double only when present, so a NULL width reaches AdsData as null
              // rather than 0.0.
              _tmpWidthPercent = _cursor.getDouble(_cursorIndexOfWidthPercent);
            }
            final Map<String, String> _tmpAdParams;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAdParams)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAdParams);
            }
            // The adParams text goes back through toLinkedHashMap, the counterpart of
            // fromLinkedHashMap in bind.
            _tmpAdParams = __converters().toLinkedHashMap(_tmp_2);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpTypeAds;
            // Because the WHERE clause matched 'banner', this column always holds 'banner' in this
            // query, so the null branch is never taken here.
            if (_cursor.isNull(_cursorIndexOfTypeAds)) {
              _tmpTypeAds = null;
            } else {
              _tmpTypeAds = _cursor.getString(_cursorIndexOfTypeAds);
            }
            // Arguments follow the AdsData constructor's order, which matches the insert's column
            // order. Swapping two arguments of the same type, such as window and sort, would
            // compile yet mix up the values.
            _result.add(new AdsData(_tmpKey,_tmpId,_tmpUrl,_tmpOnline,_tmpArchive,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpChannels,_tmpSort,_tmpWidthPercent,_tmpAdParams,_tmpOwner,_tmpTypeAds));
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor after every run, including a run that throws
          // partway through the loop. In that case the partly built list is never returned.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement cannot be released after a single run, because the Flowable may run the
        // query again. It is released here, when the callable itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<AdsData>> getAllTargetPrerolls() {
    // Selects only rows whose type_ads is 'default_target'. getAllWithTarget returns these
    // together with the 'default' rows in one list.
    final String _sql = "SELECT * FROM ads WHERE ads.type_ads = 'default_target' ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flowable watches the ads table as a whole, so any write to ads runs this query again,
    // even a write that touched only other type_ads values.
    return RxRoom.createFlowable(__db, false, new String[]{"ads"}, new Callable<List<AdsData>>() {
      @Override
      public List<AdsData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looked up on every run, because each run opens a fresh cursor over the current
          // contents of the table.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfTypeSdk = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSdk");
          final int _cursorIndexOfTypeIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIdentity");
          final int _cursorIndexOfTypeBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBlock");
          final int _cursorIndexOfTypeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDevice");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfEnableCache = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCache");
          final int _cursorIndexOfWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "window");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfWidthPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "widthPercent");
          final int _cursorIndexOfAdParams = CursorUtil.getColumnIndexOrThrow(_cursor, "adParams");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTypeAds = CursorUtil.getColumnIndexOrThrow(_cursor, "type_ads");
          // A fresh list is built on each run; earlier emitted lists are not changed by later
          // writes.
          final List<AdsData> _result = new ArrayList<AdsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpKey;
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpOnline;
            // online and archive come back as plain ints, with no null test, just as bind wrote
            // them.
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpArchive;
            _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
            final String _tmpTypeSdk;
            if (_cursor.isNull(_cursorIndexOfTypeSdk)) {
              _tmpTypeSdk = null;
            } else {
              _tmpTypeSdk = _cursor.getString(_cursorIndexOfTypeSdk);
            }
            final String _tmpTypeIdentity;
            if (_cursor.isNull(_cursorIndexOfTypeIdentity)) {
              _tmpTypeIdentity = null;
            } else {
              _tmpTypeIdentity = _cursor.getString(_cursorIndexOfTypeIdentity);
            }
            final int _tmpTypeBlock;
            _tmpTypeBlock = _cursor.getInt(_cursorIndexOfTypeBlock);
            final int _tmpTypeDevice;
            _tmpTypeDevice = _cursor.getInt(_cursorIndexOfTypeDevice);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final boolean _tmpEnableCache;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableCache);
            // The 1 or 0 written by bind for enableCache becomes true or false again here.
            _tmpEnableCache = _tmp != 0;
            final int _tmpWindow;
            _tmpWindow = _cursor.getInt(_cursorIndexOfWindow);
            final List<Integer> _tmpChannels;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            // Rebuilt by the same Converters instance that bind used to write the channel list.
            _tmpChannels = __converters().toCategory(_tmp_1);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final Double _tmpWidthPercent;
            if (_cursor.isNull(_cursorIndexOfWidthPercent)) {
              _tmpWidthPercent = null;
            } else {
              // Kept null when the column is NULL, so a caller can tell a missing width from 0.0.
              _tmpWidthPercent = _cursor.getDouble(_cursorIndexOfWidthPercent);
            }
            final Map<String, String> _tmpAdParams;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAdParams)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAdParams);
            }
            // Map values come back through toLinkedHashMap from the single text column.
            _tmpAdParams = __converters().toLinkedHashMap(_tmp_2);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpTypeAds;
            if (_cursor.isNull(_cursorIndexOfTypeAds)) {
              _tmpTypeAds = null;
            } else {
              _tmpTypeAds = _cursor.getString(_cursorIndexOfTypeAds);
            }
            // Built with the same argument order as the other readers; if AdsData gains a column,
            // every reader and bind must change together.
            _result.add(new AdsData(_tmpKey,_tmpId,_tmpUrl,_tmpOnline,_tmpArchive,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpChannels,_tmpSort,_tmpWidthPercent,_tmpAdParams,_tmpOwner,_tmpTypeAds));
          }
          return _result;
        } finally {
          // Closed whether the loop finished or threw.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the zero-argument statement back to Room's pool once the Flowable's callable is no
        // longer reachable.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<AdsData>> getAllDefaultAds() {
    // An exact match on 'default'. Rows marked 'default_target' are left out here and returned by
    // getAllTargetPrerolls instead.
    final String _sql = "SELECT * FROM ads WHERE ads.type_ads = 'default' ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Every change to ads runs the query again from scratch and emits a new list, rather than
    // patching the previous one.
    return RxRoom.createFlowable(__db, false, new String[]{"ads"}, new Callable<List<AdsData>>() {
      @Override
      public List<AdsData> call() throws Exception {
        // The same cursor settings as the other readers: not copied, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfTypeSdk = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSdk");
          final int _cursorIndexOfTypeIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIdentity");
          final int _cursorIndexOfTypeBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBlock");
          final int _cursorIndexOfTypeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDevice");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfEnableCache = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCache");
          final int _cursorIndexOfWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "window");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfWidthPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "widthPercent");
          final int _cursorIndexOfAdParams = CursorUtil.getColumnIndexOrThrow(_cursor, "adParams");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTypeAds = CursorUtil.getColumnIndexOrThrow(_cursor, "type_ads");
          // Empty when no 'default' row exists, which still leads to an emission.
          final List<AdsData> _result = new ArrayList<AdsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpKey;
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpArchive;
            _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
            final String _tmpTypeSdk;
            if (_cursor.isNull(_cursorIndexOfTypeSdk)) {
              _tmpTypeSdk = null;
            } else {
              _tmpTypeSdk = _cursor.getString(_cursorIndexOfTypeSdk);
            }
            final String _tmpTypeIdentity;
            if (_cursor.isNull(_cursorIndexOfTypeIdentity)) {
              _tmpTypeIdentity = null;
            } else {
              _tmpTypeIdentity = _cursor.getString(_cursorIndexOfTypeIdentity);
            }
            final int _tmpTypeBlock;
            _tmpTypeBlock = _cursor.getInt(_cursorIndexOfTypeBlock);
            final int _tmpTypeDevice;
            _tmpTypeDevice = _cursor.getInt(_cursorIndexOfTypeDevice);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final boolean _tmpEnableCache;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableCache);
            // A stored 0 gives false and any other value gives true.
            _tmpEnableCache = _tmp != 0;
            final int _tmpWindow;
            _tmpWindow = _cursor.getInt(_cursorIndexOfWindow);
            final List<Integer> _tmpChannels;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            // The channel list is rebuilt from the text that bind produced with fromCategory.
            _tmpChannels = __converters().toCategory(_tmp_1);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final Double _tmpWidthPercent;
            if (_cursor.isNull(_cursorIndexOfWidthPercent)) {
              _tmpWidthPercent = null;
            } else {
              // A non-NULL value is read as a double and boxed; a NULL value stays null.
              _tmpWidthPercent = _cursor.getDouble(_cursorIndexOfWidthPercent);
            }
            final Map<String, String> _tmpAdParams;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAdParams)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAdParams);
            }
            // Turns the adParams text back into a map through Converters.
            _tmpAdParams = __converters().toLinkedHashMap(_tmp_2);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpTypeAds;
            if (_cursor.isNull(_cursorIndexOfTypeAds)) {
              _tmpTypeAds = null;
            } else {
              _tmpTypeAds = _cursor.getString(_cursorIndexOfTypeAds);
            }
            // Every row becomes one AdsData; rows are added in the order that ORDER BY sort
            // produced.
            _result.add(new AdsData(_tmpKey,_tmpId,_tmpUrl,_tmpOnline,_tmpArchive,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpChannels,_tmpSort,_tmpWidthPercent,_tmpAdParams,_tmpOwner,_tmpTypeAds));
          }
          return _result;
        } finally {
          // Freed in finally so that the cursor does not outlive this run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only here, because the Flowable may still run the statement again before this
        // point.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<AdsData>> getAllWithTarget() {
    // Matches either 'default' or 'default_target' and sorts both kinds together by sort, so they
    // are interleaved. For example, a default with sort 1, a target with sort 2 and a default with
    // sort 3 come back in that order, not grouped by type.
    final String _sql = "SELECT * FROM ads WHERE ads.type_ads = 'default' OR ads.type_ads = 'default_target' ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the query again after any change to ads, whichever of the two type_ads values the
    // change touched.
    return RxRoom.createFlowable(__db, false, new String[]{"ads"}, new Callable<List<AdsData>>() {
      @Override
      public List<AdsData> call() throws Exception {
        // The cursor reads the combined set of 'default' and 'default_target' rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfTypeSdk = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSdk");
          final int _cursorIndexOfTypeIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIdentity");
          final int _cursorIndexOfTypeBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBlock");
          final int _cursorIndexOfTypeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDevice");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfEnableCache = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCache");
          final int _cursorIndexOfWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "window");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfWidthPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "widthPercent");
          final int _cursorIndexOfAdParams = CursorUtil.getColumnIndexOrThrow(_cursor, "adParams");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTypeAds = CursorUtil.getColumnIndexOrThrow(_cursor, "type_ads");
          // Holds rows of both kinds; callers tell them apart by the type_ads value that is read
          // last in the loop.
          final List<AdsData> _result = new ArrayList<AdsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpKey;
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpArchive;
            _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
            final String _tmpTypeSdk;
            if (_cursor.isNull(_cursorIndexOfTypeSdk)) {
              _tmpTypeSdk = null;
            } else {
              _tmpTypeSdk = _cursor.getString(_cursorIndexOfTypeSdk);
            }
            final String _tmpTypeIdentity;
            if (_cursor.isNull(_cursorIndexOfTypeIdentity)) {
              _tmpTypeIdentity = null;
            } else {
              _tmpTypeIdentity = _cursor.getString(_cursorIndexOfTypeIdentity);
            }
            final int _tmpTypeBlock;
            _tmpTypeBlock = _cursor.getInt(_cursorIndexOfTypeBlock);
            final int _tmpTypeDevice;
            _tmpTypeDevice = _cursor.getInt(_cursorIndexOfTypeDevice);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final boolean _tmpEnableCache;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableCache);
            // Any non-zero enableCache value maps to true.
            _tmpEnableCache = _tmp != 0;
            final int _tmpWindow;
            _tmpWindow = _cursor.getInt(_cursorIndexOfWindow);
            final List<Integer> _tmpChannels;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            // Channels come back through toCategory, which receives null when the column is NULL.
            _tmpChannels = __converters().toCategory(_tmp_1);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final Double _tmpWidthPercent;
            if (_cursor.isNull(_cursorIndexOfWidthPercent)) {
              _tmpWidthPercent = null;
            } else {
              _tmpWidthPercent = _cursor.getDouble(_cursorIndexOfWidthPercent);
            }
            final Map<String, String> _tmpAdParams;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAdParams)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAdParams);
            }
            _tmpAdParams = __converters().toLinkedHashMap(_tmp_2);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpTypeAds;
            if (_cursor.isNull(_cursorIndexOfTypeAds)) {
              _tmpTypeAds = null;
            } else {
              // In this query the value is either 'default' or 'default_target', the only two
              // values the WHERE clause lets through.
              _tmpTypeAds = _cursor.getString(_cursorIndexOfTypeAds);
            }
            // Arguments are passed in constructor order to build each AdsData.
            _result.add(new AdsData(_tmpKey,_tmpId,_tmpUrl,_tmpOnline,_tmpArchive,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpChannels,_tmpSort,_tmpWidthPercent,_tmpAdParams,_tmpOwner,_tmpTypeAds));
          }
          return _result;
        } finally {
          // Closed on both normal and exceptional exit from the loop.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement once the Flowable's callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<AdsData>> getTargetMidrolls() {
    // Returns only 'midroll_target' rows. getAllMidrolls widens this to include plain 'midroll'
    // rows as well.
    final String _sql = "SELECT * FROM ads WHERE ads.type_ads = 'midroll_target' ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the query again on every change to the ads table, including changes made only to banner
    // or default rows.
    return RxRoom.createFlowable(__db, false, new String[]{"ads"}, new Callable<List<AdsData>>() {
      @Override
      public List<AdsData> call() throws Exception {
        // Each run opens its own cursor, which is closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfTypeSdk = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSdk");
          final int _cursorIndexOfTypeIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIdentity");
          final int _cursorIndexOfTypeBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBlock");
          final int _cursorIndexOfTypeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDevice");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfEnableCache = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCache");
          final int _cursorIndexOfWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "window");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfWidthPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "widthPercent");
          final int _cursorIndexOfAdParams = CursorUtil.getColumnIndexOrThrow(_cursor, "adParams");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTypeAds = CursorUtil.getColumnIndexOrThrow(_cursor, "type_ads");
          // Sized from the number of matching rows; empty when none match.
          final List<AdsData> _result = new ArrayList<AdsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpKey;
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpArchive;
            _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
            final String _tmpTypeSdk;
            if (_cursor.isNull(_cursorIndexOfTypeSdk)) {
              _tmpTypeSdk = null;
            } else {
              _tmpTypeSdk = _cursor.getString(_cursorIndexOfTypeSdk);
            }
            final String _tmpTypeIdentity;
            if (_cursor.isNull(_cursorIndexOfTypeIdentity)) {
              _tmpTypeIdentity = null;
            } else {
              _tmpTypeIdentity = _cursor.getString(_cursorIndexOfTypeIdentity);
            }
            final int _tmpTypeBlock;
            _tmpTypeBlock = _cursor.getInt(_cursorIndexOfTypeBlock);
            final int _tmpTypeDevice;
            _tmpTypeDevice = _cursor.getInt(_cursorIndexOfTypeDevice);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final boolean _tmpEnableCache;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableCache);
            // enableCache is converted from its 1 or 0 column value back to a boolean.
            _tmpEnableCache = _tmp != 0;
            final int _tmpWindow;
            _tmpWindow = _cursor.getInt(_cursorIndexOfWindow);
            final List<Integer> _tmpChannels;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            // Rebuilds the channel list from its single text column.
            _tmpChannels = __converters().toCategory(_tmp_1);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final Double _tmpWidthPercent;
            if (_cursor.isNull(_cursorIndexOfWidthPercent)) {
              _tmpWidthPercent = null;
            } else {
              _tmpWidthPercent = _cursor.getDouble(_cursorIndexOfWidthPercent);
            }
            final Map<String, String> _tmpAdParams;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAdParams)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAdParams);
            }
            // Rebuilds the parameter map from its single text column.
            _tmpAdParams = __converters().toLinkedHashMap(_tmp_2);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpTypeAds;
            if (_cursor.isNull(_cursorIndexOfTypeAds)) {
              _tmpTypeAds = null;
            } else {
              _tmpTypeAds = _cursor.getString(_cursorIndexOfTypeAds);
            }
            // Constructor order must match the order of the insert's columns.
            _result.add(new AdsData(_tmpKey,_tmpId,_tmpUrl,_tmpOnline,_tmpArchive,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpChannels,_tmpSort,_tmpWidthPercent,_tmpAdParams,_tmpOwner,_tmpTypeAds));
          }
          return _result;
        } finally {
          // The cursor is closed after every run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<AdsData>> getAllMidrolls() {
    // Returns both 'midroll_target' and 'midroll' rows in one list ordered only by sort. For
    // example, a target with sort 5 and a plain midroll with sort 3 come back with the plain
    // midroll first.
    final String _sql = "SELECT * FROM ads WHERE ads.type_ads = 'midroll_target' OR ads.type_ads = 'midroll' ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the query again whenever ads changes, so the combined list is rebuilt after every
    // write.
    return RxRoom.createFlowable(__db, false, new String[]{"ads"}, new Callable<List<AdsData>>() {
      @Override
      public List<AdsData> call() throws Exception {
        // Opens a fresh, uncopied cursor over the combined midroll rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfTypeSdk = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSdk");
          final int _cursorIndexOfTypeIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIdentity");
          final int _cursorIndexOfTypeBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBlock");
          final int _cursorIndexOfTypeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDevice");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfEnableCache = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCache");
          final int _cursorIndexOfWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "window");
          final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfWidthPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "widthPercent");
          final int _cursorIndexOfAdParams = CursorUtil.getColumnIndexOrThrow(_cursor, "adParams");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTypeAds = CursorUtil.getColumnIndexOrThrow(_cursor, "type_ads");
          // Empty, not null, when neither kind of midroll is stored.
          final List<AdsData> _result = new ArrayList<AdsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpKey;
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpArchive;
            _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
            final String _tmpTypeSdk;
            if (_cursor.isNull(_cursorIndexOfTypeSdk)) {
              _tmpTypeSdk = null;
            } else {
              _tmpTypeSdk = _cursor.getString(_cursorIndexOfTypeSdk);
            }
            final String _tmpTypeIdentity;
            if (_cursor.isNull(_cursorIndexOfTypeIdentity)) {
              _tmpTypeIdentity = null;
            } else {
              _tmpTypeIdentity = _cursor.getString(_cursorIndexOfTypeIdentity);
            }
            final int _tmpTypeBlock;
            _tmpTypeBlock = _cursor.getInt(_cursorIndexOfTypeBlock);
            final int _tmpTypeDevice;
            _tmpTypeDevice = _cursor.getInt(_cursorIndexOfTypeDevice);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final boolean _tmpEnableCache;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableCache);
            // A stored value of 0 reads as false.
            _tmpEnableCache = _tmp != 0;
            final int _tmpWindow;
            _tmpWindow = _cursor.getInt(_cursorIndexOfWindow);
            final List<Integer> _tmpChannels;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfChannels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfChannels);
            }
            // Channels are rebuilt by toCategory from the text that bind stored.
            _tmpChannels = __converters().toCategory(_tmp_1);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final Double _tmpWidthPercent;
            if (_cursor.isNull(_cursorIndexOfWidthPercent)) {
              _tmpWidthPercent = null;
            } else {
              _tmpWidthPercent = _cursor.getDouble(_cursorIndexOfWidthPercent);
            }
            final Map<String, String> _tmpAdParams;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAdParams)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAdParams);
            }
            // adParams is rebuilt by toLinkedHashMap from the text that bind stored.
            _tmpAdParams = __converters().toLinkedHashMap(_tmp_2);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpTypeAds;
            if (_cursor.isNull(_cursorIndexOfTypeAds)) {
              _tmpTypeAds = null;
            } else {
              // The value here is either 'midroll_target' or 'midroll', which is how callers tell
              // the two kinds apart.
              _tmpTypeAds = _cursor.getString(_cursorIndexOfTypeAds);
            }
            // Passed to AdsData in constructor order, the same order used by the other readers.
            _result.add(new AdsData(_tmpKey,_tmpId,_tmpUrl,_tmpOnline,_tmpArchive,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpChannels,_tmpSort,_tmpWidthPercent,_tmpAdParams,_tmpOwner,_tmpTypeAds));
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement once the Flowable's callable is no longer reachable.
        _statement.release();
      }
    });
  }

  // Names the converter classes this object fetches with getTypeConverter. Here that is only
  // Converters, which is used for the channels and adParams columns.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(Converters.class);
  }

  // Fetches the Converters instance from the database on the first call and caches it, so later
  // reads and writes all use the same object. The method is synchronized because the Flowable
  // callables run on threads chosen by Room while insert runs on the caller's thread; without it,
  // two threads could both see null and fetch twice.
  private synchronized Converters __converters() {
    // Once a non-null value is stored, getTypeConverter is not called again.
    if (__converters == null) {
      __converters = __db.getTypeConverter(Converters.class);
    }
    return __converters;
  }
}
