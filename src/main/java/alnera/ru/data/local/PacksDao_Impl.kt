/*
 * Implements PacksDao on top of a Room database. PackData rows are written to the `packs` table
 * through an insert adapter and read back either as an RxJava Flowable or as a coroutine Flow, and
 * `packs_channels` rows are read by pack id. Every query prepares an SQLiteStatement on a
 * connection that Room supplies, binds its arguments by 1-based position, finds result columns by
 * name, builds one object per row, and closes the statement in a finally block. The reads are
 * registered against table names, so Room runs them again and emits a fresh list whenever those
 * tables change. The writes only run once the returned Completable is subscribed or the suspend
 * call is awaited. Booleans are stored as 0/1 integers, and only promoPrice (and a channel's
 * image) can be NULL.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import io.reactivex.Completable
import io.reactivex.Flowable

import kotlinx.coroutines.flow.Flow

import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData

import kotlin.reflect.KClass

@Suppress("ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
public class PacksDao_Impl(
  private val db: RoomDatabase,
) : PacksDao {
  /**
   * Turns a PackData into one `packs` row. Because the statement is INSERT OR REPLACE, a row that
   * conflicts with an existing one on a unique or primary key replaces the old row instead of
   * failing the insert. Re-inserting the same packs therefore overwrites them rather than raising
   * an error.
   */
  private val insertAdapterOfPackData: EntityInsertAdapter<PackData> = object :
      EntityInsertAdapter<PackData>() {
    // The column list, the 25 placeholders, the bind indexes below and both read methods must all
    // agree on order and count. To add or rename a column, update all five places together.
    // Otherwise a value lands in the wrong column or getColumnIndexOrThrow fails at read time.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `packs` (`packId`,`nameRu`,`descriptionRu`,`duration`,`duration_en`,`nameEn`,`descriptionEn`,`hidden`,`image`,`adult`,`type`,`isPromo`,`promoDesc`,`cancelPeriod`,`color`,`isBase`,`archived`,`packDesc`,`promoPrice`,`typeDescr`,`paymentType`,`identifier`,`paid`,`price`,`promoAvailable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds each property to its placeholder by 1-based index in the order of the column list in
    // createQuery. For example, durationEn goes to index 5 because `duration_en` is the fifth
    // column named.
    protected override fun bind(statement: SQLiteStatement, entity: PackData) {
      statement.bindText(1, entity.packId)
      statement.bindText(2, entity.nameRu)
      statement.bindText(3, entity.descriptionRu)
      statement.bindText(4, entity.duration)
      statement.bindText(5, entity.durationEn)
      statement.bindText(6, entity.nameEn)
      statement.bindText(7, entity.descriptionEn)
      // SQLite has no boolean type, so each flag is written as 1 for true or 0 for false. For
      // example, hidden = true binds the long 1 at index 8. The readers convert back by treating
      // any nonzero value as true.
      val _tmp: Int = if (entity.hidden) 1 else 0
      statement.bindLong(8, _tmp.toLong())
      statement.bindText(9, entity.image)
      val _tmp_1: Int = if (entity.adult) 1 else 0
      statement.bindLong(10, _tmp_1.toLong())
      statement.bindLong(11, entity.type.toLong())
      val _tmp_2: Int = if (entity.isPromo) 1 else 0
      statement.bindLong(12, _tmp_2.toLong())
      statement.bindText(13, entity.promoDesc)
      statement.bindLong(14, entity.cancelPeriod.toLong())
      statement.bindText(15, entity.color)
      val _tmp_3: Int = if (entity.isBase) 1 else 0
      statement.bindLong(16, _tmp_3.toLong())
      val _tmp_4: Int = if (entity.archived) 1 else 0
      statement.bindLong(17, _tmp_4.toLong())
      statement.bindText(18, entity.packDesc)
      // promoPrice is the only nullable property on the write side. It is copied to a local so the
      // null check and the bind use the same value, and a null becomes SQL NULL rather than the
      // text "null".
      val _tmpPromoPrice: String? = entity.promoPrice
      if (_tmpPromoPrice == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpPromoPrice)
      }
      statement.bindText(20, entity.typeDescr)
      statement.bindLong(21, entity.paymentType.toLong())
      statement.bindText(22, entity.identifier)
      val _tmp_5: Int = if (entity.paid) 1 else 0
      statement.bindLong(23, _tmp_5.toLong())
      statement.bindText(24, entity.price)
      val _tmp_6: Int = if (entity.promoAvailable) 1 else 0
      statement.bindLong(25, _tmp_6.toLong())
    }
  }

  /**
   * Room runs the whole list as a single write transaction, so either every row in the list is
   * stored or, if one insert throws, none of them are, and the Completable reports the error. An
   * empty list inserts nothing and simply completes. Subscribers to getPacksData and
   * getPacksDataFlow are notified after the commit.
   */
  public override fun insert(packs: List<PackData>): Completable =
      RxRoom.createCompletable(db, false, true) { _connection ->
    insertAdapterOfPackData.insert(_connection, packs)
  }

  /**
   * Emits every `packs_channels` row whose packId equals id, or an empty list if none match. Only
   * `packs_channels` is observed, so a change to `packs` alone never causes this stream to emit
   * again.
   */
  public override fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData>> {
    val _sql: String = "SELECT * FROM packs_channels where packId = ?"
    return RxRoom.createFlowable(db, false, arrayOf("packs_channels")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // SELECT * gives no fixed column positions, so each index is looked up by name once per
        // run, before stepping through rows. A missing column throws here instead of returning
        // wrong data.
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfNameRu: Int = getColumnIndexOrThrow(_stmt, "nameRu")
        val _result: MutableList<PacksChannelData> = mutableListOf()
        while (_stmt.step()) {
          val _item: PacksChannelData
          // Only image is checked for NULL. The other fields are read with getText straight into
          // PacksChannelData's parameters.
          _item = PacksChannelData(
            packId = _stmt.getText(_columnIndexOfPackId),
            address = _stmt.getText(_columnIndexOfAddress),
            channelId = _stmt.getText(_columnIndexOfChannelId),
            image = if (_stmt.isNull(_columnIndexOfImage)) null else _stmt.getText(_columnIndexOfImage),
            nameEn = _stmt.getText(_columnIndexOfNameEn),
            nameRu = _stmt.getText(_columnIndexOfNameRu),
          )
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally so it is released both after a normal read and when
        // mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the full contents of `packs` on subscription and again after every committed change to
   * that table, including inserts, deletes and paid-status updates. The query has no ORDER BY, so
   * the order of rows is whatever SQLite returns.
   */
  public override fun getPacksData(): Flowable<List<PackData>> {
    val _sql: String = "SELECT * FROM packs"
    return RxRoom.createFlowable(db, false, arrayOf("packs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfNameRu: Int = getColumnIndexOrThrow(_stmt, "nameRu")
        val _columnIndexOfDescriptionRu: Int = getColumnIndexOrThrow(_stmt, "descriptionRu")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfDurationEn: Int = getColumnIndexOrThrow(_stmt, "duration_en")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfDescriptionEn: Int = getColumnIndexOrThrow(_stmt, "descriptionEn")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIsPromo: Int = getColumnIndexOrThrow(_stmt, "isPromo")
        val _columnIndexOfPromoDesc: Int = getColumnIndexOrThrow(_stmt, "promoDesc")
        val _columnIndexOfCancelPeriod: Int = getColumnIndexOrThrow(_stmt, "cancelPeriod")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfIsBase: Int = getColumnIndexOrThrow(_stmt, "isBase")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfPackDesc: Int = getColumnIndexOrThrow(_stmt, "packDesc")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfTypeDescr: Int = getColumnIndexOrThrow(_stmt, "typeDescr")
        val _columnIndexOfPaymentType: Int = getColumnIndexOrThrow(_stmt, "paymentType")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPaid: Int = getColumnIndexOrThrow(_stmt, "paid")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _result: MutableList<PackData> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackData
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpNameRu: String
          _tmpNameRu = _stmt.getText(_columnIndexOfNameRu)
          val _tmpDescriptionRu: String
          _tmpDescriptionRu = _stmt.getText(_columnIndexOfDescriptionRu)
          val _tmpDuration: String
          _tmpDuration = _stmt.getText(_columnIndexOfDuration)
          val _tmpDurationEn: String
          _tmpDurationEn = _stmt.getText(_columnIndexOfDurationEn)
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpDescriptionEn: String
          _tmpDescriptionEn = _stmt.getText(_columnIndexOfDescriptionEn)
          val _tmpHidden: Boolean
          val _tmp: Int
          // Reads the stored integer and maps it back to a Boolean, with 0 becoming false and any
          // other value true. The same pattern is used for adult, isPromo, isBase, archived, paid
          // and promoAvailable.
          _tmp = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp != 0
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpAdult: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAdult).toInt()
          _tmpAdult = _tmp_1 != 0
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpIsPromo: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPromo).toInt()
          _tmpIsPromo = _tmp_2 != 0
          val _tmpPromoDesc: String
          _tmpPromoDesc = _stmt.getText(_columnIndexOfPromoDesc)
          val _tmpCancelPeriod: Int
          _tmpCancelPeriod = _stmt.getLong(_columnIndexOfCancelPeriod).toInt()
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpIsBase: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsBase).toInt()
          _tmpIsBase = _tmp_3 != 0
          val _tmpArchived: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_4 != 0
          val _tmpPackDesc: String
          _tmpPackDesc = _stmt.getText(_columnIndexOfPackDesc)
          // NULL is checked explicitly so that a pack saved without a promo price comes back as
          // null.
          val _tmpPromoPrice: String?
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice)
          }
          val _tmpTypeDescr: String
          _tmpTypeDescr = _stmt.getText(_columnIndexOfTypeDescr)
          val _tmpPaymentType: Int
          _tmpPaymentType = _stmt.getLong(_columnIndexOfPaymentType).toInt()
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpPaid: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfPaid).toInt()
          _tmpPaid = _tmp_5 != 0
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpPromoAvailable: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfPromoAvailable).toInt()
          _tmpPromoAvailable = _tmp_6 != 0
          // PackData is built positionally, so the argument order has to match its constructor's
          // parameter order exactly. Several adjacent parameters share the type String, so a
          // swapped pair would compile and silently mix up fields.
          _item = PackData(_tmpPackId,_tmpNameRu,_tmpDescriptionRu,_tmpDuration,_tmpDurationEn,_tmpNameEn,_tmpDescriptionEn,_tmpHidden,_tmpImage,_tmpAdult,_tmpType,_tmpIsPromo,_tmpPromoDesc,_tmpCancelPeriod,_tmpColor,_tmpIsBase,_tmpArchived,_tmpPackDesc,_tmpPromoPrice,_tmpTypeDescr,_tmpPaymentType,_tmpIdentifier,_tmpPaid,_tmpPrice,_tmpPromoAvailable)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same query and row mapping as getPacksData but returns a coroutine Flow driven by
   * Room's invalidation of `packs`. Any change to the mapping must be made in both methods, or the
   * two streams will disagree.
   */
  public override fun getPacksDataFlow(): Flow<List<PackData>> {
    val _sql: String = "SELECT * FROM packs"
    return createFlow(db, false, arrayOf("packs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfNameRu: Int = getColumnIndexOrThrow(_stmt, "nameRu")
        val _columnIndexOfDescriptionRu: Int = getColumnIndexOrThrow(_stmt, "descriptionRu")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfDurationEn: Int = getColumnIndexOrThrow(_stmt, "duration_en")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfDescriptionEn: Int = getColumnIndexOrThrow(_stmt, "descriptionEn")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIsPromo: Int = getColumnIndexOrThrow(_stmt, "isPromo")
        val _columnIndexOfPromoDesc: Int = getColumnIndexOrThrow(_stmt, "promoDesc")
        val _columnIndexOfCancelPeriod: Int = getColumnIndexOrThrow(_stmt, "cancelPeriod")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfIsBase: Int = getColumnIndexOrThrow(_stmt, "isBase")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfPackDesc: Int = getColumnIndexOrThrow(_stmt, "packDesc")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfTypeDescr: Int = getColumnIndexOrThrow(_stmt, "typeDescr")
        val _columnIndexOfPaymentType: Int = getColumnIndexOrThrow(_stmt, "paymentType")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPaid: Int = getColumnIndexOrThrow(_stmt, "paid")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _result: MutableList<PackData> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackData
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpNameRu: String
          _tmpNameRu = _stmt.getText(_columnIndexOfNameRu)
          val _tmpDescriptionRu: String
          _tmpDescriptionRu = _stmt.getText(_columnIndexOfDescriptionRu)
          val _tmpDuration: String
          _tmpDuration = _stmt.getText(_columnIndexOfDuration)
          val _tmpDurationEn: String
          _tmpDurationEn = _stmt.getText(_columnIndexOfDurationEn)
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpDescriptionEn: String
          _tmpDescriptionEn = _stmt.getText(_columnIndexOfDescriptionEn)
          val _tmpHidden: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp != 0
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpAdult: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAdult).toInt()
          _tmpAdult = _tmp_1 != 0
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpIsPromo: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPromo).toInt()
          _tmpIsPromo = _tmp_2 != 0
          val _tmpPromoDesc: String
          _tmpPromoDesc = _stmt.getText(_columnIndexOfPromoDesc)
          val _tmpCancelPeriod: Int
          _tmpCancelPeriod = _stmt.getLong(_columnIndexOfCancelPeriod).toInt()
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpIsBase: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsBase).toInt()
          _tmpIsBase = _tmp_3 != 0
          val _tmpArchived: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_4 != 0
          val _tmpPackDesc: String
          _tmpPackDesc = _stmt.getText(_columnIndexOfPackDesc)
          val _tmpPromoPrice: String?
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice)
          }
          val _tmpTypeDescr: String
          _tmpTypeDescr = _stmt.getText(_columnIndexOfTypeDescr)
          val _tmpPaymentType: Int
          _tmpPaymentType = _stmt.getLong(_columnIndexOfPaymentType).toInt()
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpPaid: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfPaid).toInt()
          _tmpPaid = _tmp_5 != 0
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpPromoAvailable: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfPromoAvailable).toInt()
          _tmpPromoAvailable = _tmp_6 != 0
          _item = PackData(_tmpPackId,_tmpNameRu,_tmpDescriptionRu,_tmpDuration,_tmpDurationEn,_tmpNameEn,_tmpDescriptionEn,_tmpHidden,_tmpImage,_tmpAdult,_tmpType,_tmpIsPromo,_tmpPromoDesc,_tmpCancelPeriod,_tmpColor,_tmpIsBase,_tmpArchived,_tmpPackDesc,_tmpPromoPrice,_tmpTypeDescr,_tmpPaymentType,_tmpIdentifier,_tmpPaid,_tmpPrice,_tmpPromoAvailable)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row from `packs` inside a write transaction, leaving `packs_channels` untouched.
   * Once it commits, observers of `packs` receive an empty list.
   */
  public override fun delete(): Completable = RxRoom.createCompletable(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM packs"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets the paid flag of one pack and suspends until the write finishes. Arguments are bound in
   * the order they appear in the SQL, with paid as 0/1 at index 1 and packId at index 2. If no row
   * has that packId, nothing changes and no error is raised.
   */
  public override suspend fun updatePaidStatus(packId: String, paid: Boolean): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "UPDATE packs SET paid = ? WHERE packId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (paid) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, packId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps to a String, an Int or a Boolean, which Room
     * handles without type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
