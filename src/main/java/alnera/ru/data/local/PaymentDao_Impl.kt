/*
 * Implements PaymentDao against the payment table of the given RoomDatabase. Writes are returned
 * as RxJava Completables that run in a transaction on a writable connection once subscribed, using
 * an insert adapter built once in init. The read is a LiveData tied to the database's invalidation
 * tracker, so the query runs again whenever payment changes. getPaymentData reads back the same
 * three columns that the adapter writes.
 */
package alnera.ru.data.local

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

import io.reactivex.Completable

import kotlin.reflect.KClass

import alnera.ru.domain.models.config.PaymentData

@Suppress("UNCHECKED_CAST")
public class PaymentDao_Impl(
  __db: RoomDatabase,
) : PaymentDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPaymentData: EntityInsertAdapter<PaymentData>
  init {
    this.__db = __db
    this.__insertAdapterOfPaymentData = object : EntityInsertAdapter<PaymentData>() {
      // nullif(?, 0) binds an id of 0 as NULL instead of 0; any other id, e.g. 5, is written as
      // given and may replace the row that already has it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `payment` (`id`,`paymentMethod`,`paymentMethodUrl`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PaymentData) {
        // The Int id is widened to Long for binding and narrowed back with toInt when read.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.paymentMethod)
        statement.bindText(3, entity.paymentMethodUrl)
      }
    }
  }

  public override fun insert(payment: PaymentData): Completable = RxRoom.createCompletable(__db, false, true) { _connection ->
    __insertAdapterOfPaymentData.insert(_connection, payment)
  }

  public override fun getPaymentData(): LiveData<List<PaymentData>> {
    val _sql: String = "SELECT * FROM payment"
    // LiveData is tied to the payment table only: any change there reruns the block and posts a
    // fresh list, and false means the read does not run in a transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("payment"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name on each run, so the order of columns from SELECT * does
        // not matter; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentMethodUrl: Int = getColumnIndexOrThrow(_stmt, "paymentMethodUrl")
        val _result: MutableList<PaymentData> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaymentData
          val _tmpId: Int
          // The stored Long is narrowed to Int, so a value outside Int range would wrap.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPaymentMethod: String
          // Both text columns are read as non-null Strings, matching the non-null types the insert
          // adapter binds.
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentMethodUrl: String
          _tmpPaymentMethodUrl = _stmt.getText(_columnIndexOfPaymentMethodUrl)
          _item = PaymentData(_tmpId,_tmpPaymentMethod,_tmpPaymentMethodUrl)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun delete(): Completable = RxRoom.createCompletable(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM payment"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
