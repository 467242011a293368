/*
 * Implements the billing data-access interface on a Room database that holds three tables: pack,
 * purchase and packadvantages. Writes are bulk inserts through per-entity insert adapters or
 * whole-table DELETE statements, and they run inside a write transaction. One-shot reads are
 * suspending, read-only calls that prepare one statement, find the columns by name and turn each
 * row into an entity. Observable reads use createFlow with a table name, so the query runs again
 * and emits a new result after each change to that table made through this database. Boolean
 * columns are stored as integers and read back with the rule that any non-zero value is true.
 */
package alnera.ru.storage.database.dao.billing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

import alnera.ru.storage.models.billing.PackAdvantagesEntity
import alnera.ru.storage.models.billing.PackEntity
import alnera.ru.storage.models.billing.PurchaseEntity

/**
 * The class holds one database handle and one insert adapter per entity type, all set once in
 * init. Every method uses these shared fields and keeps no other state: each call prepares its own
 * statement on the connection Room hands to the block, runs it, and closes it in a finally block.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class BillingDao_Impl(
  __db: RoomDatabase,
) : BillingDao {
  /**
   * Every write, query and flow in this class goes through this database. It supplies the
   * connections and the table-change tracking that createFlow depends on.
   */
  private val __db: RoomDatabase

  /**
   * Created once and reused by every insertPackEntity call. The adapter holds the insert SQL and
   * binds each PackEntity to it.
   */
  private val __insertAdapterOfPackEntity: EntityInsertAdapter<PackEntity>

  /**
   * Created once and reused by every insertPurchase call.
   */
  private val __insertAdapterOfPurchaseEntity: EntityInsertAdapter<PurchaseEntity>

  /**
   * Created once and reused by every insertAdvantages call.
   */
  private val __insertAdapterOfPackAdvantagesEntity: EntityInsertAdapter<PackAdvantagesEntity>
  /**
   * The adapters are built here, one per DAO instance, so an insert never creates a new adapter.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPackEntity = PackEntityInsertAdapter()
    this.__insertAdapterOfPurchaseEntity = PurchaseEntityInsertAdapter()
    this.__insertAdapterOfPackAdvantagesEntity = PackAdvantagesEntityInsertAdapter()
  }

  /**
   * Inserts every element of the list in one write transaction (read-only false, transaction
   * true). If the call fails part-way, the rows it has already written are rolled back. An empty
   * list writes nothing. Existing rows are not removed, and a duplicate key is handled by the
   * conflict rule of the adapter's insert statement.
   */
  public override suspend fun insertPurchase(purchaseEntity: List<PurchaseEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseEntity.insert(_connection, purchaseEntity)
  }

  /**
   * Works like insertPurchase but for packs. Packs that are not in the list stay in the table. To
   * fully replace the catalogue, call clearPacksTable first and then this method.
   */
  public override suspend fun insertPackEntity(packEntity: List<PackEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPackEntity.insert(_connection, packEntity)
  }

  /**
   * Unlike the other two inserts, this one does not suspend. performBlocking runs the
   * transactional insert on the calling thread and returns only when it has finished, so the
   * caller must be on a thread that is allowed to block for database work.
   */
  public override fun insertAdvantages(list: List<PackAdvantagesEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfPackAdvantagesEntity.insert(_connection, list)
  }

  /**
   * Deletes every row of packadvantages in a write transaction. None of the flows in this class
   * watch this table, so nothing here re-emits after it. The statement has no parameters, so it is
   * prepared and stepped once.
   */
  public override suspend fun clearPackAdvantages() {
    val _sql: String = "DELETE FROM packadvantages"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE returns no rows, so this single step both runs the statement and completes it.
        // Its Boolean result is not used.
        _stmt.step()
      } finally {
        // Closing in finally releases the prepared statement even when step throws.
        _stmt.close()
      }
    }
  }

  /**
   * Empties the pack table in a write transaction. After the commit, every flow in this class that
   * lists "pack" runs its query again and emits, often an empty list or null.
   */
  public override suspend fun clearPacksTable() {
    val _sql: String = "DELETE FROM pack"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the whole DELETE, because the statement has no parameters and returns
        // no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the purchase table in a write transaction. The purchase flows (getPurchaseFlow,
   * getPurchaseById, getPurchaseByIds) then re-emit.
   */
  public override suspend fun clearPurchasesTable() {
    val _sql: String = "DELETE FROM purchase"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a flow of the whole purchase table that emits again after each change to it. The query
   * lives in _privateGetPurchaseFlow.
   */
  public override fun getPurchaseFlow(): Flow<List<PurchaseEntity>> = _privateGetPurchaseFlow()

  /**
   * Reads a one-time snapshot of all purchases on a read-only connection without a transaction
   * (read-only true, transaction false). There is no ORDER BY, so the row order is whatever SQLite
   * returns.
   */
  public override suspend fun getPurchase(): List<PurchaseEntity> {
    val _sql: String = "SELECT * FROM purchase"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name rather than by fixed position, so SELECT * still maps
        // correctly if the table's column order changes. If a column is missing,
        // getColumnIndexOrThrow throws before any row is read.
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
        val _columnIndexOfBegin: Int = getColumnIndexOrThrow(_stmt, "begin")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfAutoPay: Int = getColumnIndexOrThrow(_stmt, "autoPay")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfMarketId: Int = getColumnIndexOrThrow(_stmt, "marketId")
        // An empty table produces an empty list, not null.
        val _result: MutableList<PurchaseEntity> = mutableListOf()
        // step returns true while a row is available and false after the last one, so the loop
        // visits each row once.
        while (_stmt.step()) {
          val _item: PurchaseEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpPurchaseToken: String
          _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
          val _tmpBegin: Long
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpAutoPay: Boolean
          val _tmp: Int
          // autoPay is stored as an integer. 0 becomes false, and any other value, such as 1 or 2,
          // becomes true.
          _tmp = _stmt.getLong(_columnIndexOfAutoPay).toInt()
          _tmpAutoPay = _tmp != 0
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpMarketId: Int
          // marketId is read as a 64-bit value and narrowed with toInt, which keeps only the low
          // 32 bits. A stored 4294967297 would come back as 1, while any value inside the Int
          // range comes back unchanged.
          _tmpMarketId = _stmt.getLong(_columnIndexOfMarketId).toInt()
          // The arguments are positional, so their order must match the PurchaseEntity
          // constructor: packId, purchaseToken, begin, end, autoPay, identifier, marketId.
          _item = PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId)
          _result.add(_item)
        }
        // The list is the block's value. performSuspending returns it to the caller after the
        // finally block has closed the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a flow of the purchase for one pack id, or null when there is none. Because it reruns
   * after each change to purchase, it emits null after the row is deleted and the entity again
   * after it is re-inserted.
   */
  public override fun getPurchaseById(packId: Long): Flow<PurchaseEntity?> {
    val _sql: String = "SELECT * FROM purchase WHERE packId= ?"
    // The false argument means each run of the query is not wrapped in a transaction. The array
    // names the tables whose changes cause a rerun.
    return createFlow(__db, false, arrayOf("purchase")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite numbers parameters from 1, so the single ? is bound at index 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, packId)
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
        val _columnIndexOfBegin: Int = getColumnIndexOrThrow(_stmt, "begin")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfAutoPay: Int = getColumnIndexOrThrow(_stmt, "autoPay")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfMarketId: Int = getColumnIndexOrThrow(_stmt, "marketId")
        val _result: PurchaseEntity?
        if (_stmt.step()) {
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpPurchaseToken: String
          _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
          val _tmpBegin: Long
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpAutoPay: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAutoPay).toInt()
          _tmpAutoPay = _tmp != 0
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpMarketId: Int
          _tmpMarketId = _stmt.getLong(_columnIndexOfMarketId).toInt()
          _result = PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId)
        } else {
          // When no row matches, the result is null rather than an exception.
          _result = null
        }
        // This value is what the flow emits for the current run of the query.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a flow of every purchase whose packId appears in ids. Repeating an id in the list does
   * not repeat rows, because IN only tests membership.
   */
  public override fun getPurchaseByIds(ids: List<Long>): Flow<List<PurchaseEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM purchase WHERE packId IN (")
    val _inputSize: Int = ids.size
    // Adds one placeholder per id. For ids [5, 7, 9] it writes "?,?,?", giving "SELECT * FROM
    // purchase WHERE packId IN (?,?,?)". An empty list gives "IN ()", which SQLite accepts and
    // which matches no rows.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    // The SQL text is built once per call. Each rerun of the flow reuses this text and binds the
    // ids again.
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("purchase")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the ids in list order at indices 1 to n, matching the n placeholders in the SQL.
        // For [5, 7, 9] that binds index 1 to 5, index 2 to 7 and index 3 to 9.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
        val _columnIndexOfBegin: Int = getColumnIndexOrThrow(_stmt, "begin")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfAutoPay: Int = getColumnIndexOrThrow(_stmt, "autoPay")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfMarketId: Int = getColumnIndexOrThrow(_stmt, "marketId")
        val _result: MutableList<PurchaseEntity> = mutableListOf()
        // Rows come back in SQLite's order, not in the order of ids, because the query has no
        // ORDER BY.
        while (_stmt.step()) {
          val _item_1: PurchaseEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpPurchaseToken: String
          _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
          val _tmpBegin: Long
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpAutoPay: Boolean
          val _tmp: Int
          // autoPay uses the same integer rule as the other reads: 0 is false, anything else is
          // true.
          _tmp = _stmt.getLong(_columnIndexOfAutoPay).toInt()
          _tmpAutoPay = _tmp != 0
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpMarketId: Int
          _tmpMarketId = _stmt.getLong(_columnIndexOfMarketId).toInt()
          _item_1 = PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a flow of all packs, highest sort first, that emits again after each change to pack.
   * The query lives in _privateGetPacksFlow.
   */
  public override fun getPacksFlow(): Flow<List<PackEntity>> = _privateGetPacksFlow()

  /**
   * Reads all packs once, ordered by sort from highest to lowest. Packs with equal sort have no
   * fixed order between them.
   */
  public override suspend fun getPacks(): List<PackEntity> {
    val _sql: String = "SELECT * FROM pack ORDER BY sort DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The PackEntity columns are looked up by name before any row is read, so a missing column
        // fails the whole call at once.
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPackType: Int = getColumnIndexOrThrow(_stmt, "packType")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfVodServices: Int = getColumnIndexOrThrow(_stmt, "vodServices")
        val _columnIndexOfVodContentCount: Int = getColumnIndexOrThrow(_stmt, "vodContentCount")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfPackFullDescription: Int = getColumnIndexOrThrow(_stmt, "packFullDescription")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        // This variable is named for promo text, but it reads the column named promoButtonText.
        // The column name and the value's name differ, so renaming either one means updating this
        // lookup.
        val _columnIndexOfPromoText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _result: MutableList<PackEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpPackName: String
          _tmpPackName = _stmt.getText(_columnIndexOfPackName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpDuration: String
          _tmpDuration = _stmt.getText(_columnIndexOfDuration)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpPackType: Int
          // packType is an integer narrowed to Int with toInt. Its meaning comes from the stored
          // rows, not from this code.
          _tmpPackType = _stmt.getLong(_columnIndexOfPackType).toInt()
          val _tmpAdult: Boolean
          val _tmp: Int
          // adult, and below it archived, isPaid and promoAvailable, all follow the same rule: a
          // stored 0 is false and any other integer is true.
          _tmp = _stmt.getLong(_columnIndexOfAdult).toInt()
          _tmpAdult = _tmp != 0
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpVodServices: String
          _tmpVodServices = _stmt.getText(_columnIndexOfVodServices)
          val _tmpVodContentCount: Int
          _tmpVodContentCount = _stmt.getLong(_columnIndexOfVodContentCount).toInt()
          val _tmpArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_1 != 0
          val _tmpPackFullDescription: String
          _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription)
          val _tmpIsPaid: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_2 != 0
          val _tmpPromoText: String
          _tmpPromoText = _stmt.getText(_columnIndexOfPromoText)
          val _tmpPromoPeriod: Int
          _tmpPromoPeriod = _stmt.getLong(_columnIndexOfPromoPeriod).toInt()
          val _tmpPromoAvailable: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPromoAvailable).toInt()
          _tmpPromoAvailable = _tmp_3 != 0
          val _tmpPromoPrice: String?
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice)
          }
          val _tmpPromoDescription: String
          _tmpPromoDescription = _stmt.getText(_columnIndexOfPromoDescription)
          val _tmpShortPromoText: String
          _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText)
          val _tmpTextUnderButton: String
          _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          // This call passes 23 positional arguments, and their order must match the PackEntity
          // constructor exactly. Swapping two adjacent String arguments, such as description and
          // image, would still compile but would store values in the wrong fields.
          _item = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort)
          _result.add(_item)
        }
        // If no pack exists, the result is an empty list.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a flow of the pack with the given packId, or null when none exists. It reruns after
   * every change to pack, including changes to other packs.
   */
  public override fun getPackById(packId: Long): Flow<PackEntity?> {
    val _sql: String = "SELECT * FROM pack WHERE packId =?"
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single parameter sits at index 1.
        _stmt.bindLong(_argIndex, packId)
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPackType: Int = getColumnIndexOrThrow(_stmt, "packType")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfVodServices: Int = getColumnIndexOrThrow(_stmt, "vodServices")
        val _columnIndexOfVodContentCount: Int = getColumnIndexOrThrow(_stmt, "vodContentCount")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfPackFullDescription: Int = getColumnIndexOrThrow(_stmt, "packFullDescription")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfPromoText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _result: PackEntity?
        if (_stmt.step()) {
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpPackName: String
          _tmpPackName = _stmt.getText(_columnIndexOfPackName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpDuration: String
          _tmpDuration = _stmt.getText(_columnIndexOfDuration)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpPackType: Int
          _tmpPackType = _stmt.getLong(_columnIndexOfPackType).toInt()
          val _tmpAdult: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAdult).toInt()
          _tmpAdult = _tmp != 0
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpVodServices: String
          _tmpVodServices = _stmt.getText(_columnIndexOfVodServices)
          val _tmpVodContentCount: Int
          _tmpVodContentCount = _stmt.getLong(_columnIndexOfVodContentCount).toInt()
          val _tmpArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_1 != 0
          val _tmpPackFullDescription: String
          _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription)
          val _tmpIsPaid: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_2 != 0
          val _tmpPromoText: String
          _tmpPromoText = _stmt.getText(_columnIndexOfPromoText)
          val _tmpPromoPeriod: Int
          _tmpPromoPeriod = _stmt.getLong(_columnIndexOfPromoPeriod).toInt()
          val _tmpPromoAvailable: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPromoAvailable).toInt()
          _tmpPromoAvailable = _tmp_3 != 0
          val _tmpPromoPrice: String?
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice)
          }
          val _tmpPromoDescription: String
          _tmpPromoDescription = _stmt.getText(_columnIndexOfPromoDescription)
          val _tmpShortPromoText: String
          _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText)
          val _tmpTextUnderButton: String
          _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          _result = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort)
        } else {
          // A missing pack gives null, so collectors see null after clearPacksTable removes it.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a flow of the packs whose ids are in the list, highest sort first, that reruns on each
   * change to pack.
   */
  public override fun getPacksById(ids: List<Long>): Flow<List<PackEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM pack WHERE packId IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // ORDER BY is appended after the closing parenthesis, so it sorts the whole result. For [3, 8]
    // the SQL is "SELECT * FROM pack WHERE packId IN (?,?) ORDER BY sort DESC".
    _stringBuilder.append(") ORDER BY sort DESC")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The ids are bound in list order at indices 1 to n, one per placeholder written above.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPackType: Int = getColumnIndexOrThrow(_stmt, "packType")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfVodServices: Int = getColumnIndexOrThrow(_stmt, "vodServices")
        val _columnIndexOfVodContentCount: Int = getColumnIndexOrThrow(_stmt, "vodContentCount")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfPackFullDescription: Int = getColumnIndexOrThrow(_stmt, "packFullDescription")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfPromoText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _result: MutableList<PackEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PackEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpPackName: String
          _tmpPackName = _stmt.getText(_columnIndexOfPackName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpDuration: String
          _tmpDuration = _stmt.getText(_columnIndexOfDuration)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpPackType: Int
          _tmpPackType = _stmt.getLong(_columnIndexOfPackType).toInt()
          val _tmpAdult: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAdult).toInt()
          _tmpAdult = _tmp != 0
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpVodServices: String
          _tmpVodServices = _stmt.getText(_columnIndexOfVodServices)
          val _tmpVodContentCount: Int
          _tmpVodContentCount = _stmt.getLong(_columnIndexOfVodContentCount).toInt()
          val _tmpArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_1 != 0
          val _tmpPackFullDescription: String
          _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription)
          val _tmpIsPaid: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_2 != 0
          val _tmpPromoText: String
          _tmpPromoText = _stmt.getText(_columnIndexOfPromoText)
          val _tmpPromoPeriod: Int
          _tmpPromoPeriod = _stmt.getLong(_columnIndexOfPromoPeriod).toInt()
          val _tmpPromoAvailable: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPromoAvailable).toInt()
          _tmpPromoAvailable = _tmp_3 != 0
          val _tmpPromoPrice: String?
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice)
          }
          val _tmpPromoDescription: String
          _tmpPromoDescription = _stmt.getText(_columnIndexOfPromoDescription)
          val _tmpShortPromoText: String
          _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText)
          val _tmpTextUnderButton: String
          _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          _item_1 = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds the packId of the highest-sort pack whose channels text contains channelId as one
   * element of a bracketed, comma-separated list. It returns null when no pack matches.
   */
  public override suspend fun getTopSubsIdForChannel(channelId: Long): Long? {
    // The || operator joins the bound id into each pattern as text. The three LIKE patterns match
    // the id as the first element ("[34,"), a middle element (",34,") or the last element
    // (",34]"), and the final term compares the whole value with the id. Each pattern puts a
    // delimiter on both sides of the id, so channelId 34 matches "[12,34,56]" through ",34," but
    // matches neither "[134,5]" nor "[12,345]".
    val _sql: String = "SELECT packId FROM pack WHERE isPaid = 0 AND channels LIKE '%['||?||',%' \n   OR channels LIKE '%,'||?||',%' \n   OR channels LIKE '%,'||?||']%' \n   OR channels = ? ORDER BY sort DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Each ? is a separate parameter, so the same id must be bound four times, at indices 1 to
        // 4, once for each term.
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, channelId)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs exactly the same SQL, against the channels column, as getTopSubsIdForChannel. vodId is
   * widened from Int to Long and bound at all four positions, so for the same number both methods
   * return the same packId.
   */
  public override suspend fun getTopSubsIdForVod(vodId: Int): Long? {
    val _sql: String = "SELECT packId FROM pack WHERE isPaid = 0 AND channels LIKE '%['||?||',%' \n   OR channels LIKE '%,'||?||',%' \n   OR channels LIKE '%,'||?||']%' \n   OR channels = ? ORDER BY sort DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Widening with toLong keeps the value, including negative ones, so -5 is bound as -5.
        _stmt.bindLong(_argIndex, vodId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, vodId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, vodId.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, vodId.toLong())
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the packId of the highest-sort pack with isPaid = 0, or null when there is none, which
   * includes an empty table.
   */
  public override suspend fun getTopSubs(): Long? {
    val _sql: String = "SELECT packId FROM pack WHERE isPaid = 0 ORDER BY sort DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the packType of every pack with isPaid = 1, one entry per row, so a type repeats when
   * several paid packs share it. The order is unspecified, and the list is empty when no pack is
   * paid.
   */
  public override suspend fun getPackTypesForPurchasedSubs(): List<Int> {
    val _sql: String = "SELECT packType FROM pack WHERE isPaid = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          // packType is the only selected column, so it is read at index 0 and narrowed to Int.
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a flow of the packs with isPaid = 1. The query lives in _privateGetPurchasedPacks.
   */
  public override fun getPurchasedPacks(): Flow<List<PackEntity>> = _privateGetPurchasedPacks()

  /**
   * Returns a flow that says whether at least one pack has isPaid = 1. It runs again after every
   * change to pack, so it can emit the same value several times in a row.
   */
  public override fun hasPaidPacks(): Flow<Boolean> {
    // In SQLite, COUNT(*) > 0 evaluates to 1 or 0. An aggregate without GROUP BY returns one row
    // even on an empty table, so the first step finds a row. For example, three paid packs give a
    // count of 3, the comparison gives 1, and the result is true.
    val _sql: String = "SELECT COUNT(*) > 0 FROM pack WHERE isPaid = 1"
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          // This branch defaults to false if step finds no row.
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Checks once whether pack holds any row at all, whatever its isPaid value. EXISTS returns 1 or
   * 0 and can stop at the first row it finds.
   */
  public override suspend fun isTableNotEmpty(): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM pack)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the advantages of one pack in ascending sort order. The argument is compared with the
   * packId column of packadvantages, and the result is an empty list when the pack has none.
   */
  public override suspend fun getAdvantagesById(packAdvantageId: Long): List<PackAdvantagesEntity> {
    val _sql: String = "SELECT * FROM packadvantages WHERE packId = ? ORDER BY sort"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The argument is bound to the packId placeholder at index 1.
        _stmt.bindLong(_argIndex, packAdvantageId)
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImageFile: Int = getColumnIndexOrThrow(_stmt, "imageFile")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _result: MutableList<PackAdvantagesEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackAdvantagesEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImageFile: String
          _tmpImageFile = _stmt.getText(_columnIndexOfImageFile)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          // The arguments are positional and must follow the constructor order: packId, name,
          // description, imageFile, sort.
          _item = PackAdvantagesEntity(_tmpPackId,_tmpName,_tmpDescription,_tmpImageFile,_tmpSort)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Backs getPacksFlow. It uses the same SQL and row mapping as getPacks, but it is re-run on each
   * change to pack instead of being read once.
   */
  private fun _privateGetPacksFlow(): Flow<List<PackEntity>> {
    val _sql: String = "SELECT * FROM pack ORDER BY sort DESC"
    // Naming "pack" here is what ties this flow to writes. After insertPackEntity or
    // clearPacksTable commits, the query runs again and a new list is emitted.
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPackType: Int = getColumnIndexOrThrow(_stmt, "packType")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfVodServices: Int = getColumnIndexOrThrow(_stmt, "vodServices")
        val _columnIndexOfVodContentCount: Int = getColumnIndexOrThrow(_stmt, "vodContentCount")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfPackFullDescription: Int = getColumnIndexOrThrow(_stmt, "packFullDescription")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfPromoText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _result: MutableList<PackEntity> = mutableListOf()
        // Each run builds a new list from the table's current contents, so each emission is a full
        // snapshot, not a list of changes.
        while (_stmt.step()) {
          val _item: PackEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpPackName: String
          _tmpPackName = _stmt.getText(_columnIndexOfPackName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpDuration: String
          _tmpDuration = _stmt.getText(_columnIndexOfDuration)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpPackType: Int
          _tmpPackType = _stmt.getLong(_columnIndexOfPackType).toInt()
          val _tmpAdult: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAdult).toInt()
          _tmpAdult = _tmp != 0
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpVodServices: String
          _tmpVodServices = _stmt.getText(_columnIndexOfVodServices)
          val _tmpVodContentCount: Int
          _tmpVodContentCount = _stmt.getLong(_columnIndexOfVodContentCount).toInt()
          val _tmpArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_1 != 0
          val _tmpPackFullDescription: String
          _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription)
          val _tmpIsPaid: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_2 != 0
          val _tmpPromoText: String
          _tmpPromoText = _stmt.getText(_columnIndexOfPromoText)
          val _tmpPromoPeriod: Int
          _tmpPromoPeriod = _stmt.getLong(_columnIndexOfPromoPeriod).toInt()
          val _tmpPromoAvailable: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPromoAvailable).toInt()
          _tmpPromoAvailable = _tmp_3 != 0
          val _tmpPromoPrice: String?
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice)
          }
          val _tmpPromoDescription: String
          _tmpPromoDescription = _stmt.getText(_columnIndexOfPromoDescription)
          val _tmpShortPromoText: String
          _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText)
          val _tmpTextUnderButton: String
          _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          _item = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Backs getPurchaseFlow. It uses the same SQL and mapping as getPurchase and reruns after
   * insertPurchase or clearPurchasesTable changes purchase.
   */
  private fun _privateGetPurchaseFlow(): Flow<List<PurchaseEntity>> {
    val _sql: String = "SELECT * FROM purchase"
    return createFlow(__db, false, arrayOf("purchase")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
        val _columnIndexOfBegin: Int = getColumnIndexOrThrow(_stmt, "begin")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfAutoPay: Int = getColumnIndexOrThrow(_stmt, "autoPay")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfMarketId: Int = getColumnIndexOrThrow(_stmt, "marketId")
        val _result: MutableList<PurchaseEntity> = mutableListOf()
        // Each row becomes a PurchaseEntity built the same way as in getPurchase.
        while (_stmt.step()) {
          val _item: PurchaseEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpPurchaseToken: String
          _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
          val _tmpBegin: Long
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpAutoPay: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAutoPay).toInt()
          _tmpAutoPay = _tmp != 0
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpMarketId: Int
          _tmpMarketId = _stmt.getLong(_columnIndexOfMarketId).toInt()
          _item = PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Backs getPurchasedPacks. Unlike getPacks it has no ORDER BY, so the paid packs come back in no
   * fixed order.
   */
  private fun _privateGetPurchasedPacks(): Flow<List<PackEntity>> {
    val _sql: String = "SELECT * FROM pack WHERE isPaid = 1"
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPackType: Int = getColumnIndexOrThrow(_stmt, "packType")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfVodServices: Int = getColumnIndexOrThrow(_stmt, "vodServices")
        val _columnIndexOfVodContentCount: Int = getColumnIndexOrThrow(_stmt, "vodContentCount")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfPackFullDescription: Int = getColumnIndexOrThrow(_stmt, "packFullDescription")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfPromoText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _result: MutableList<PackEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PackEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpPackName: String
          _tmpPackName = _stmt.getText(_columnIndexOfPackName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpDuration: String
          _tmpDuration = _stmt.getText(_columnIndexOfDuration)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpPackType: Int
          _tmpPackType = _stmt.getLong(_columnIndexOfPackType).toInt()
          val _tmpAdult: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAdult).toInt()
          _tmpAdult = _tmp != 0
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpVodServices: String
          _tmpVodServices = _stmt.getText(_columnIndexOfVodServices)
          val _tmpVodContentCount: Int
          _tmpVodContentCount = _stmt.getLong(_columnIndexOfVodContentCount).toInt()
          val _tmpArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_1 != 0
          val _tmpPackFullDescription: String
          _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription)
          val _tmpIsPaid: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_2 != 0
          val _tmpPromoText: String
          _tmpPromoText = _stmt.getText(_columnIndexOfPromoText)
          val _tmpPromoPeriod: Int
          _tmpPromoPeriod = _stmt.getLong(_columnIndexOfPromoPeriod).toInt()
          val _tmpPromoAvailable: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPromoAvailable).toInt()
          _tmpPromoAvailable = _tmp_3 != 0
          val _tmpPromoPrice: String?
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice)
          }
          val _tmpPromoDescription: String
          _tmpPromoDescription = _stmt.getText(_columnIndexOfPromoDescription)
          val _tmpShortPromoText: String
          _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText)
          val _tmpTextUnderButton: String
          _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          _item = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports that this DAO needs no type converters. Every column is read with getLong or getText
   * and converted right here, either with toInt or with the non-zero-means-true rule.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
