/*
 * Persists pack records in the Room table packs and reads them back, together with the
 * packs_channels rows that share a given packId. Writes are a batch insert that overwrites
 * conflicting rows, an update taken from the interface's default method, and a delete that empties
 * packs, each in its own transaction. Reads return RxJava Flowables that query when subscribed and
 * again whenever their table is invalidated. Each cursor row is mapped field by field into
 * PackData or PacksChannelData. Booleans are stored as 0/1 integers, so the bind code and the read
 * loop must agree on both column order and encoding.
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import alnera.ru.ctv.Download.Domain.models.config.PackData;
import alnera.ru.domain.models.config.PacksChannelData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PacksDao_Impl implements PacksDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE for packs. Room's adapter binds each PackData through
  // bind below.
  private final EntityInsertionAdapter<PackData> __insertionAdapterOfPackData;

  // A single reusable compiled DELETE statement, handed out by acquire and returned by release in
  // delete.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PacksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and the per-object binding, and Room calls bind
    // once for each list element.
    this.__insertionAdapterOfPackData = new EntityInsertionAdapter<PackData>(__db) {
      @Override
      public String createQuery() {
        // These 24 columns fix the bind indexes: packId is 1 and promoAvailable is 24. Adding or
        // reordering a column means changing both this list and every index in bind.
        return "INSERT OR REPLACE INTO `packs` (`packId`,`nameRu`,`descriptionRu`,`duration`,`nameEn`,`descriptionEn`,`hidden`,`image`,`adult`,`type`,`isPromo`,`promoDesc`,`cancelPeriod`,`color`,`isBase`,`archived`,`packDesc`,`promoPrice`,`typeDescr`,`paymentType`,`identifier`,`paid`,`price`,`promoAvailable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackData value) {
        // String fields bind as text, and a null getter binds SQL NULL instead of throwing.
        if (value.getPackId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackId());
        }
        if (value.getNameRu() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameRu());
        }
        if (value.getDescriptionRu() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescriptionRu());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDuration());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameEn());
        }
        if (value.getDescriptionEn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescriptionEn());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as an integer. For example, hidden
        // true binds 1 to parameter 7, and false binds 0.
        _tmp = value.getHidden() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        final int _tmp_1;
        _tmp_1 = value.getAdult() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // type, cancelPeriod and paymentType are primitive ints bound directly, so they have no
        // null case.
        stmt.bindLong(10, value.getType());
        final int _tmp_2;
        // isPromo at 11, isBase at 15, archived at 16, paid at 22 and promoAvailable at 24 use the
        // same 1/0 encoding, which the read loop reverses.
        _tmp_2 = value.isPromo() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        if (value.getPromoDesc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPromoDesc());
        }
        // cancelPeriod goes to parameter 13 and is written unchanged, including zero or negative
        // values.
        stmt.bindLong(13, value.getCancelPeriod());
        if (value.getColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColor());
        }
        final int _tmp_3;
        _tmp_3 = value.isBase() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getArchived() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        if (value.getPackDesc() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPackDesc());
        }
        // promoPrice and price are bound as text, so whatever format the getters return is stored
        // verbatim.
        if (value.getPromoPrice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPromoPrice());
        }
        if (value.getTypeDescr() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTypeDescr());
        }
        stmt.bindLong(20, value.getPaymentType());
        if (value.getIdentifier() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getIdentifier());
        }
        final int _tmp_5;
        _tmp_5 = value.getPaid() ? 1 : 0;
        stmt.bindLong(22, _tmp_5);
        if (value.getPrice() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPrice());
        }
        final int _tmp_6;
        _tmp_6 = value.getPromoAvailable() ? 1 : 0;
        stmt.bindLong(24, _tmp_6);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM packs";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<PackData> packData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is bound and executed on the same statement. If a later element fails,
      // endTransaction rolls back the earlier rows too, so the batch is all or nothing.
      __insertionAdapterOfPackData.insert(packData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<PackData> packDataList) {
    // Wraps the interface's default update in one transaction so that its steps commit together.
    __db.beginTransaction();
    try {
      PacksDao.super.update(packDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement goes back
    // to Room even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // DELETE FROM packs has no WHERE clause, so it empties the table. Rows in packs_channels are
      // not touched by this statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flowable<List<PacksChannelData>> getChannelsByPackDataId(final String packDataId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM packs_channels where packId = ?", 1);
    int _argIndex = 1;
    // A null packDataId binds NULL. Because packId = NULL is never true in SQL, the Flowable then
    // emits an empty list.
    if (packDataId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packDataId);
    }
    // The query is bound once and runs again on subscription and after each write that invalidates
    // packs_channels, so every emission reflects the table at that moment.
    return RxRoom.createFlowable(__db, false, new String[]{"packs_channels"}, new Callable<List<PacksChannelData>>() {
      @Override
      public List<PacksChannelData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. If the table lacks one of
          // these columns, getColumnIndexOrThrow throws and the Flowable reports an error.
          final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "packId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "nameEn");
          final int _cursorIndexOfNameRu = CursorUtil.getColumnIndexOrThrow(_cursor, "nameRu");
          // getCount presizes the list. An empty result gives an empty list, never null.
          final List<PacksChannelData> _result = new ArrayList<PacksChannelData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PacksChannelData _item;
            final String _tmpPackId;
            if (_cursor.isNull(_cursorIndexOfPackId)) {
              _tmpPackId = null;
            } else {
              _tmpPackId = _cursor.getString(_cursorIndexOfPackId);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpNameEn;
            if (_cursor.isNull(_cursorIndexOfNameEn)) {
              _tmpNameEn = null;
            } else {
              _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
            }
            final String _tmpNameRu;
            if (_cursor.isNull(_cursorIndexOfNameRu)) {
              _tmpNameRu = null;
            } else {
              _tmpNameRu = _cursor.getString(_cursorIndexOfNameRu);
            }
            // The constructor's argument order mirrors the six columns. Swapping two strings here
            // would still compile but would put the values in the wrong fields.
            _item = new PacksChannelData(_tmpPackId,_tmpAddress,_tmpChannelId,_tmpImage,_tmpNameEn,_tmpNameRu);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the callable is garbage-collected and returns the pooled query to Room. It
        // cannot be released earlier because each new query run reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PackData>> getPacksData() {
    // The query takes no arguments, so it is acquired with 0 bind slots, and the Flowable watches
    // only the packs table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM packs", 0);
    return RxRoom.createFlowable(__db, false, new String[]{"packs"}, new Callable<List<PackData>>() {
      @Override
      public List<PackData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is resolved by column name, so the read depends only on the names matching,
          // not on the table's physical column order.
          final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "packId");
          final int _cursorIndexOfNameRu = CursorUtil.getColumnIndexOrThrow(_cursor, "nameRu");
          final int _cursorIndexOfDescriptionRu = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionRu");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "nameEn");
          final int _cursorIndexOfDescriptionEn = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionEn");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsPromo = CursorUtil.getColumnIndexOrThrow(_cursor, "isPromo");
          final int _cursorIndexOfPromoDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "promoDesc");
          final int _cursorIndexOfCancelPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelPeriod");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIsBase = CursorUtil.getColumnIndexOrThrow(_cursor, "isBase");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfPackDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "packDesc");
          final int _cursorIndexOfPromoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promoPrice");
          final int _cursorIndexOfTypeDescr = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDescr");
          final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfPromoAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "promoAvailable");
          // Presized to the row count, so an empty packs table yields an empty list.
          final List<PackData> _result = new ArrayList<PackData>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once and stops
          // after the last.
          while(_cursor.moveToNext()) {
            final PackData _item;
            final String _tmpPackId;
            if (_cursor.isNull(_cursorIndexOfPackId)) {
              _tmpPackId = null;
            } else {
              _tmpPackId = _cursor.getString(_cursorIndexOfPackId);
            }
            final String _tmpNameRu;
            if (_cursor.isNull(_cursorIndexOfNameRu)) {
              _tmpNameRu = null;
            } else {
              _tmpNameRu = _cursor.getString(_cursorIndexOfNameRu);
            }
            final String _tmpDescriptionRu;
            if (_cursor.isNull(_cursorIndexOfDescriptionRu)) {
              _tmpDescriptionRu = null;
            } else {
              _tmpDescriptionRu = _cursor.getString(_cursorIndexOfDescriptionRu);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpNameEn;
            if (_cursor.isNull(_cursorIndexOfNameEn)) {
              _tmpNameEn = null;
            } else {
              _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
            }
            final String _tmpDescriptionEn;
            if (_cursor.isNull(_cursorIndexOfDescriptionEn)) {
              _tmpDescriptionEn = null;
            } else {
              _tmpDescriptionEn = _cursor.getString(_cursorIndexOfDescriptionEn);
            }
            final boolean _tmpHidden;
            final int _tmp;
            // Any nonzero integer reads back as true: a stored 1 gives hidden true and 0 gives
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp != 0;
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpAdult;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAdult);
            _tmpAdult = _tmp_1 != 0;
            final int _tmpType;
            // type is a primitive int, so it is read directly with getInt and has no null branch,
            // as are cancelPeriod and paymentType.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsPromo;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPromo);
            _tmpIsPromo = _tmp_2 != 0;
            final String _tmpPromoDesc;
            if (_cursor.isNull(_cursorIndexOfPromoDesc)) {
              _tmpPromoDesc = null;
            } else {
              _tmpPromoDesc = _cursor.getString(_cursorIndexOfPromoDesc);
            }
            final int _tmpCancelPeriod;
            _tmpCancelPeriod = _cursor.getInt(_cursorIndexOfCancelPeriod);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpIsBase;
            final int _tmp_3;
            // isBase, archived, paid and promoAvailable repeat the nonzero test, mirroring the 1/0
            // binding in the insert adapter.
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsBase);
            _tmpIsBase = _tmp_3 != 0;
            final boolean _tmpArchived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_4 != 0;
            final String _tmpPackDesc;
            if (_cursor.isNull(_cursorIndexOfPackDesc)) {
              _tmpPackDesc = null;
            } else {
              _tmpPackDesc = _cursor.getString(_cursorIndexOfPackDesc);
            }
            final String _tmpPromoPrice;
            if (_cursor.isNull(_cursorIndexOfPromoPrice)) {
              _tmpPromoPrice = null;
            } else {
              _tmpPromoPrice = _cursor.getString(_cursorIndexOfPromoPrice);
            }
            final String _tmpTypeDescr;
            if (_cursor.isNull(_cursorIndexOfTypeDescr)) {
              _tmpTypeDescr = null;
            } else {
              _tmpTypeDescr = _cursor.getString(_cursorIndexOfTypeDescr);
            }
            final int _tmpPaymentType;
            _tmpPaymentType = _cursor.getInt(_cursorIndexOfPaymentType);
            final String _tmpIdentifier;
            if (_cursor.isNull(_cursorIndexOfIdentifier)) {
              _tmpIdentifier = null;
            } else {
              _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            }
            final boolean _tmpPaid;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPaid);
            _tmpPaid = _tmp_5 != 0;
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final boolean _tmpPromoAvailable;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfPromoAvailable);
            _tmpPromoAvailable = _tmp_6 != 0;
            // The 24 arguments follow the column order of the INSERT list. Several Strings sit
            // side by side, so a misordering would compile and silently swap values.
            _item = new PackData(_tmpPackId,_tmpNameRu,_tmpDescriptionRu,_tmpDuration,_tmpNameEn,_tmpDescriptionEn,_tmpHidden,_tmpImage,_tmpAdult,_tmpType,_tmpIsPromo,_tmpPromoDesc,_tmpCancelPeriod,_tmpColor,_tmpIsBase,_tmpArchived,_tmpPackDesc,_tmpPromoPrice,_tmpTypeDescr,_tmpPaymentType,_tmpIdentifier,_tmpPaid,_tmpPrice,_tmpPromoAvailable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor after every run, including one that throws while mapping a row.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only when the callable is collected, because each table change
        // runs it again with the same statement.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed, because every PackData field is a string, an int, or a boolean
    // stored as an integer.
    return Collections.emptyList();
  }
}
