/*
 * Stores and reads payment-method rows in the SQLite table `payment` through Room. Writes go
 * through one reusable insert adapter and one shared delete statement, and each write runs inside
 * its own database transaction. The read side returns a LiveData that queries the table again
 * after Room reports a change to `payment`. The list it gives can therefore follow inserts and
 * deletes made through this same database without the caller polling.
 */
package alnera.ru.ctv.Download.Data.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import alnera.ru.domain.models.config.PaymentData;

public final class PaymentDao_Impl implements PaymentDao {
  /**
   * Database every statement and transaction here runs against; the adapters built in the
   * constructor are tied to it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert, so the SQL is prepared from the same text each time.
   */
  private final EntityInsertionAdapter<PaymentData> __insertionAdapterOfPaymentData;

  /**
   * Shared statement object that callers must acquire before use and release afterward, so one
   * compiled statement can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PaymentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaymentData = new EntityInsertionAdapter<PaymentData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it is stored, while any other id is kept.
        // For example, id 0 is inserted as NULL and id 5 as 5. OR REPLACE means a row that
        // conflicts on a key is overwritten rather than rejected.
        return "INSERT OR REPLACE INTO `payment` (`id`,`paymentMethod`,`paymentMethodUrl`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PaymentData entity) {
        statement.bindLong(1, entity.getId());
        // Nullable text fields are bound as SQL NULL rather than passed to bindString, so a
        // missing method or URL is stored as NULL.
        if (entity.getPaymentMethod() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPaymentMethod());
        }
        if (entity.getPaymentMethodUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPaymentMethodUrl());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM payment";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PaymentData payment) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert commit as a unit. It is committed only if
    // setTransactionSuccessful is reached, so an exception from the adapter rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaymentData.insert(payment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PaymentData payment) {
    __db.beginTransaction();
    try {
      // Runs the interface's own update logic inside one transaction, so all of its steps commit
      // together or are rolled back together.
      PaymentDao.super.update(payment);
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
      // Release sits in the finally block after endTransaction, so the shared statement is
      // returned even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PaymentData>> getPaymentData() {
    final String _sql = "SELECT * FROM payment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query is re-run each time the `payment` table is invalidated. The false flag means it
    // runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"payment"}, false, new Callable<List<PaymentData>>() {
      @Override
      @Nullable
      public List<PaymentData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
          final int _cursorIndexOfPaymentMethodUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethodUrl");
          // Sized from the cursor's row count, so an empty table yields an empty list, not null.
          final List<PaymentData> _result = new ArrayList<PaymentData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PaymentData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPaymentMethod;
            if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
              _tmpPaymentMethod = null;
            } else {
              _tmpPaymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod);
            }
            final String _tmpPaymentMethodUrl;
            if (_cursor.isNull(_cursorIndexOfPaymentMethodUrl)) {
              _tmpPaymentMethodUrl = null;
            } else {
              _tmpPaymentMethodUrl = _cursor.getString(_cursorIndexOfPaymentMethodUrl);
            }
            _item = new PaymentData(_tmpId,_tmpPaymentMethod,_tmpPaymentMethodUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it after every run, including failed ones, while
          // _statement stays alive for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing the query here, not after the first run, keeps it usable for every re-query
        // the LiveData makes while it is still referenced.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to an int or a String.
    return Collections.emptyList();
  }
}
