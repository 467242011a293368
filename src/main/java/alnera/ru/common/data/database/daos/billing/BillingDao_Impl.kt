/*
 * Stores and reads billing data in a Room SQLite database by implementing BillingDao on one shared
 * RoomDatabase. The data covers three tables: pack, purchase and packadvantages. Writes use three
 * insert adapters that init builds once; each adapter runs one INSERT OR REPLACE per entity inside
 * a writable transaction. Reads come in two kinds. Suspend functions run a query once and return.
 * Flow functions, built with createFlow, run their query again whenever one of the tables they
 * name changes. Every reader prepares a statement on the connection it is given, finds columns by
 * name, turns stored 0/1 integers into booleans, and closes the statement in a finally block.
 */
package alnera.ru.common.data.database.daos.billing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import alnera.ru.common.data.database.entities.billing.PackAdvantagesEntity
import alnera.ru.common.data.database.entities.billing.PackEntity
import alnera.ru.common.data.database.entities.billing.PurchaseEntity

/**
 * BillingDao implementation bound to one RoomDatabase. Besides the database it holds only the
 * three insert adapters, which never change after init. Each method runs its SQL on the connection
 * that the Room helper (performSuspending, performBlocking or createFlow) passes to its block, so
 * methods need not be called in any particular order.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "POTENTIAL_LEAKED_EXCEPTION", "CYCLIC_TYPE_PARAMETERS", "DEPRECATION", "REDUNDANT_ELSE_IN_WHEN", "REDUNDANT_NULLABLE", "UNCHECKED_CAST", "UNUSED")
public class BillingDao_Impl(
  __db: RoomDatabase,
) : BillingDao {
  /**
   * Database that every read and write goes through. It is handed to performSuspending,
   * performBlocking and createFlow, which supply the connection and, for the writes here, open the
   * transaction.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter for the pack table. It is built once in init and reused by every
   * insertPackEntity call, so the INSERT text and bind logic are not recreated on each write.
   */
  private val __insertAdapterOfPackEntity: EntityInsertAdapter<PackEntity>

  /**
   * Insert adapter for the purchase table, used only by insertPurchase and likewise reused across
   * calls.
   */
  private val __insertAdapterOfPurchaseEntity: EntityInsertAdapter<PurchaseEntity>

  /**
   * Insert adapter for the packadvantages table, used only by insertAdvantages.
   */
  private val __insertAdapterOfPackAdvantagesEntity: EntityInsertAdapter<PackAdvantagesEntity>
  /**
   * Sets the field from the constructor parameter of the same name, then builds the adapters. An
   * adapter only holds SQL text and bind code and gets its connection later at insert time, so
   * none is needed here.
   */
  init {
    this.__db = __db
    // Pack adapter. For each PackEntity it fills the 28 placeholders of its INSERT statement and
    // executes it.
    this.__insertAdapterOfPackEntity = object : EntityInsertAdapter<PackEntity>() {
      // The column list and the placeholders must stay in step: 28 column names, 28 question
      // marks, and bind below fills them by position from 1 to 28. OR REPLACE means that when a
      // new row clashes with an existing one on the table's primary key or a unique index, the old
      // row is deleted and the new one written. Inserting a pack again with the same key therefore
      // overwrites it instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pack` (`packId`,`identifier`,`packName`,`description`,`image`,`pageImage`,`duration`,`price`,`packType`,`adult`,`channels`,`vodServices`,`vodContentCount`,`archived`,`packFullDescription`,`isPaid`,`promoButtonText`,`promoPeriod`,`promoAvailable`,`promoPrice`,`promoDescription`,`shortPromoText`,`textUnderButton`,`sort`,`target_action`,`target_action_token_adjust`,`pack_cascade`,`hidden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Copies one entity into the prepared statement. SQLite parameter positions start at 1, so
      // position n is the n-th column named in createQuery; adding a column means adding it in
      // both places at the same position.
      protected override fun bind(statement: SQLiteStatement, entity: PackEntity) {
        // packId is a Long and is bound directly. It is also the value that getPackById,
        // getPacksById and the purchase lookups match on.
        statement.bindLong(1, entity.packId)
        statement.bindText(2, entity.identifier)
        statement.bindText(3, entity.packName)
        statement.bindText(4, entity.description)
        statement.bindText(5, entity.image)
        // pageImage is the first nullable column. A null is written as SQL NULL, not as text, and
        // the readers later detect it with isNull and restore null.
        val _tmpPageImage: String? = entity.pageImage
        if (_tmpPageImage == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPageImage)
        }
        statement.bindText(7, entity.duration)
        statement.bindText(8, entity.price)
        // Int fields are widened to Long because SQLiteStatement binds integers only as 64-bit
        // values; the readers narrow them back with toInt().
        statement.bindLong(9, entity.packType.toLong())
        // Booleans are stored as 1 for true and 0 for false. The queries below filter on these
        // literal values (hidden = 0, isPaid = 1), so they depend on this encoding.
        statement.bindLong(10, if (entity.adult) 1L else 0L)
        // channels is stored as plain text. getTopSubsIdForChannel later searches it as a
        // bracketed, comma-separated list of ids, so its format matters to that query.
        statement.bindText(11, entity.channels)
        // vodServices is searched the same way by getTopSubsIdForVod and checkPurchasedVod.
        statement.bindText(12, entity.vodServices)
        statement.bindLong(13, entity.vodContentCount.toLong())
        statement.bindLong(14, if (entity.archived) 1L else 0L)
        statement.bindText(15, entity.packFullDescription)
        // isPaid is the flag that splits the packs: several readers select rows with isPaid = 1,
        // and the getTop... readers select rows with isPaid = 0.
        statement.bindLong(16, if (entity.isPaid) 1L else 0L)
        statement.bindText(17, entity.promoButtonText)
        statement.bindLong(18, entity.promoPeriod.toLong())
        statement.bindLong(19, if (entity.promoAvailable) 1L else 0L)
        // promoPrice is the second nullable pack column and gets the same NULL handling as
        // pageImage.
        val _tmpPromoPrice: String? = entity.promoPrice
        if (_tmpPromoPrice == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpPromoPrice)
        }
        statement.bindText(21, entity.promoDescription)
        statement.bindText(22, entity.shortPromoText)
        statement.bindText(23, entity.textUnderButton)
        // sort is the key that getPacks, getPacksFlow, getPacksById and both getTopSubsId...
        // queries order by, highest first.
        statement.bindLong(24, entity.sort.toLong())
        // From here on the property names differ from the column names. targetAction goes to
        // target_action, and the next two go to target_action_token_adjust and pack_cascade, the
        // snake_case names in the column list.
        statement.bindText(25, entity.targetAction)
        statement.bindText(26, entity.targetActionTokenAdjust)
        statement.bindText(27, entity.packCascade)
        // hidden = true stores 1, which keeps the pack out of getPacks and getPacksFlow; the other
        // pack readers ignore this flag.
        statement.bindLong(28, if (entity.hidden) 1L else 0L)
      }
    }
    // Purchase adapter. For each PurchaseEntity it fills seven placeholders and executes the
    // insert.
    this.__insertAdapterOfPurchaseEntity = object : EntityInsertAdapter<PurchaseEntity>() {
      // Seven columns and seven placeholders. OR REPLACE overwrites a purchase row that conflicts
      // on a key instead of raising a constraint error, so the same purchase can be stored again
      // safely.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `purchase` (`packId`,`purchaseToken`,`begin`,`end`,`autoPay`,`identifier`,`marketId`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseEntity) {
        statement.bindLong(1, entity.packId)
        statement.bindText(2, entity.purchaseToken)
        // begin and end are Longs stored as they are, with no narrowing. The readers return
        // exactly the numbers written here.
        statement.bindLong(3, entity.begin)
        statement.bindLong(4, entity.end)
        // autoPay uses the same 1/0 boolean encoding as the pack flags.
        statement.bindLong(5, if (entity.autoPay) 1L else 0L)
        statement.bindText(6, entity.identifier)
        // marketId is an Int widened to Long for binding and narrowed back when read.
        statement.bindLong(7, entity.marketId.toLong())
      }
    }
    // Pack advantages adapter: five placeholders per entity.
    this.__insertAdapterOfPackAdvantagesEntity = object : EntityInsertAdapter<PackAdvantagesEntity>() {
      // OR REPLACE applies here too: an advantage that conflicts on a key replaces the stored one
      // rather than failing the batch.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `packadvantages` (`packId`,`name`,`description`,`imageFile`,`sort`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PackAdvantagesEntity) {
        // packId links an advantage to its pack; getAdvantagesById filters on this column.
        statement.bindLong(1, entity.packId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.imageFile)
        // sort sets the order of the list that getAdvantagesById returns, smallest first.
        statement.bindLong(5, entity.sort.toLong())
      }
    }
  }

  /**
   * The public Flow getters hand off to private builders that hold the query. A Flow runs its
   * query only when it is collected and then again on each change to its watched table.
   */
  public override fun getPacksFlow(): Flow<List<PackEntity>> = _privateGetPacksFlow()

  /**
   * Emits the whole purchase table; see _privateGetPurchaseFlow.
   */
  public override fun getPurchaseFlow(): Flow<List<PurchaseEntity>> = _privateGetPurchaseFlow()

  /**
   * Emits packs whose isPaid flag is 1, read from the pack table alone; the purchase table is not
   * consulted.
   */
  public override fun getPurchasedPacks(): Flow<List<PackEntity>> = _privateGetPurchasedPacks()

  /**
   * Writes the whole list in one writable transaction (isReadOnly false, inTransaction true). If
   * binding or executing any entity throws, the transaction ends without success and none of the
   * list is kept. An empty list opens the transaction and writes nothing. After a successful
   * write, flows watching pack run their queries again.
   */
  public override suspend fun insertPackEntity(packs: List<PackEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPackEntity.insert(_connection, packs)
  }

  /**
   * Same transactional batch as insertPackEntity, for the purchase table; flows watching purchase
   * refresh afterwards.
   */
  public override suspend fun insertPurchase(purchaseEntity: List<PurchaseEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseEntity.insert(_connection, purchaseEntity)
  }

  /**
   * The same all-or-nothing batch insert, but performBlocking runs it on the calling thread and
   * returns only when it finishes. It must therefore be called from a thread that is allowed to
   * block on disk work.
   */
  public override fun insertAdvantages(list: List<PackAdvantagesEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfPackAdvantagesEntity.insert(_connection, list)
  }

  /**
   * Tells whether pack has any row at all, hidden packs included. EXISTS always yields exactly one
   * row holding 0 or 1, so step() succeeds and the false branch is only a fallback. It runs
   * read-only and outside a transaction, and returns once instead of observing changes.
   */
  public override suspend fun isTableNotEmpty(): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM pack)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        // The EXISTS value is in column 0, the only column: 1 becomes true and 0 false.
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
   * Builds the Flow of visible packs (hidden = 0), highest sort first. createFlow watches only the
   * pack table: inserting, replacing or deleting packs makes it run this block again and emit a
   * new list, while changes to purchase or packadvantages do not. The first argument after the
   * database is false, so the query runs outside a transaction.
   */
  private fun _privateGetPacksFlow(): Flow<List<PackEntity>> {
    // Packs with the same sort value have no second ordering key, so their relative order in the
    // list is not fixed by the query.
    val _sql: String = "SELECT * FROM pack WHERE hidden = 0 ORDER BY sort DESC"
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, not by their position in SELECT *, so a table that stores
        // them in another order still maps correctly. If a column is missing,
        // getColumnIndexOrThrow throws instead of reading the wrong field.
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPageImage: Int = getColumnIndexOrThrow(_stmt, "pageImage")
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
        val _columnIndexOfPromoButtonText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfTargetAction: Int = getColumnIndexOrThrow(_stmt, "target_action")
        val _columnIndexOfTargetActionTokenAdjust: Int = getColumnIndexOrThrow(_stmt, "target_action_token_adjust")
        val _columnIndexOfPackCascade: Int = getColumnIndexOrThrow(_stmt, "pack_cascade")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        // Starts empty, so when no visible pack exists the flow emits an empty list, never null.
        val _result: MutableList<PackEntity> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: PackEntity
          val _tmpPackId: Long
          // The Long read here is the same packId value that insertPackEntity bound, with no
          // conversion.
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpIdentifier: String
          // Non-null text columns such as identifier are read with getText and no isNull check.
          // The code relies on the table never holding NULL in these columns, which
          // insertPackEntity ensures by always binding text.
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpPackName: String
          _tmpPackName = _stmt.getText(_columnIndexOfPackName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          // Only pageImage and promoPrice are checked with isNull; they are the two columns the
          // adapter may write as NULL.
          val _tmpPageImage: String?
          if (_stmt.isNull(_columnIndexOfPageImage)) {
            _tmpPageImage = null
          } else {
            _tmpPageImage = _stmt.getText(_columnIndexOfPageImage)
          }
          val _tmpDuration: String
          _tmpDuration = _stmt.getText(_columnIndexOfDuration)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpPackType: Int
          // Integers come back as Long and are narrowed with toInt(), which keeps only the low 32
          // bits. For example, a stored 4294967297 would read as 1.
          _tmpPackType = _stmt.getLong(_columnIndexOfPackType).toInt()
          val _tmpAdult: Boolean
          val _tmp: Int
          // Boolean columns are decoded as "nonzero means true", so any stored value other than 0
          // reads as true, not only 1.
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
          val _tmpPromoButtonText: String
          _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText)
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
          val _tmpTargetAction: String
          _tmpTargetAction = _stmt.getText(_columnIndexOfTargetAction)
          val _tmpTargetActionTokenAdjust: String
          _tmpTargetActionTokenAdjust = _stmt.getText(_columnIndexOfTargetActionTokenAdjust)
          val _tmpPackCascade: String
          _tmpPackCascade = _stmt.getText(_columnIndexOfPackCascade)
          val _tmpHidden: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_4 != 0
          // Values go to PackEntity's constructor by position, in the same order as the insert
          // columns. If the entity's constructor parameters were reordered, values would land in
          // the wrong fields; since many of them are Strings, such a swap could still compile.
          _item = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpPageImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort,_tmpTargetAction,_tmpTargetActionTokenAdjust,_tmpPackCascade,_tmpHidden)
          _result.add(_item)
        }
        // The finished list is the value createFlow emits for this run.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot version of getPacksFlow: the same query and mapping, run once under performSuspending
   * with isReadOnly true and no transaction. It returns the list as it is at that moment; later
   * changes to pack do not reach the caller.
   */
  public override suspend fun getPacks(): List<PackEntity> {
    val _sql: String = "SELECT * FROM pack WHERE hidden = 0 ORDER BY sort DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Like every pack reader in this class, this block looks up the column names separately. A
        // renamed pack column has to be changed in each of them.
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPageImage: Int = getColumnIndexOrThrow(_stmt, "pageImage")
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
        val _columnIndexOfPromoButtonText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfTargetAction: Int = getColumnIndexOrThrow(_stmt, "target_action")
        val _columnIndexOfTargetActionTokenAdjust: Int = getColumnIndexOrThrow(_stmt, "target_action_token_adjust")
        val _columnIndexOfPackCascade: Int = getColumnIndexOrThrow(_stmt, "pack_cascade")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        // An empty result gives an empty list here too.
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
          val _tmpPageImage: String?
          if (_stmt.isNull(_columnIndexOfPageImage)) {
            _tmpPageImage = null
          } else {
            _tmpPageImage = _stmt.getText(_columnIndexOfPageImage)
          }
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
          // archived is decoded with the nonzero-means-true rule; no query here filters on it, so
          // archived packs still appear.
          _tmp_1 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_1 != 0
          val _tmpPackFullDescription: String
          _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription)
          val _tmpIsPaid: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_2 != 0
          val _tmpPromoButtonText: String
          _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText)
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
          val _tmpTargetAction: String
          _tmpTargetAction = _stmt.getText(_columnIndexOfTargetAction)
          val _tmpTargetActionTokenAdjust: String
          _tmpTargetActionTokenAdjust = _stmt.getText(_columnIndexOfTargetActionTokenAdjust)
          val _tmpPackCascade: String
          _tmpPackCascade = _stmt.getText(_columnIndexOfPackCascade)
          val _tmpHidden: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_4 != 0
          // Each row becomes a new PackEntity, added in the order SQLite returns rows: descending
          // sort.
          _item = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpPageImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort,_tmpTargetAction,_tmpTargetActionTokenAdjust,_tmpPackCascade,_tmpHidden)
          _result.add(_item)
        }
        // The list becomes the return value of performSuspending and so of getPacks.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every purchase row, unfiltered and with no ORDER BY, so the list order is whatever
   * SQLite returns. It runs again on any change to the purchase table; pack changes do not trigger
   * it.
   */
  private fun _privateGetPurchaseFlow(): Flow<List<PurchaseEntity>> {
    val _sql: String = "SELECT * FROM purchase"
    return createFlow(__db, false, arrayOf("purchase")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Seven columns, all read as non-null; none of the purchase fields has an isNull check.
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
        val _columnIndexOfBegin: Int = getColumnIndexOrThrow(_stmt, "begin")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfAutoPay: Int = getColumnIndexOrThrow(_stmt, "autoPay")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfMarketId: Int = getColumnIndexOrThrow(_stmt, "marketId")
        val _result: MutableList<PurchaseEntity> = mutableListOf()
        // An empty purchase table emits an empty list.
        while (_stmt.step()) {
          val _item: PurchaseEntity
          val _tmpPackId: Long
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
          val _tmpPurchaseToken: String
          _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
          val _tmpBegin: Long
          // begin and end are read as full Longs with no narrowing, so they survive a write and
          // read exactly.
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpAutoPay: Boolean
          val _tmp: Int
          // autoPay becomes true for any nonzero stored value.
          _tmp = _stmt.getLong(_columnIndexOfAutoPay).toInt()
          _tmpAutoPay = _tmp != 0
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpMarketId: Int
          // marketId is narrowed to Int with toInt(), like the other Int fields.
          _tmpMarketId = _stmt.getLong(_columnIndexOfMarketId).toInt()
          // Arguments are passed by position in PurchaseEntity's constructor order, which matches
          // the insert column order.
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
   * One-shot read of the whole purchase table. The query and mapping are the same as in the
   * purchase flow, but it runs read-only under performSuspending and returns once.
   */
  public override suspend fun getPurchase(): List<PurchaseEntity> {
    val _sql: String = "SELECT * FROM purchase"
    return performSuspending(__db, true, false) { _connection ->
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
        // Each row becomes a new PurchaseEntity; an empty table gives an empty list.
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
          // No sorting is applied, so callers that need a fixed order must sort the result
          // themselves.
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
   * Emits the purchase whose packId equals the argument, or null when there is none. It emits
   * again after any change to the purchase table, even a change to other rows, so the same value
   * may be emitted more than once. The query has no LIMIT or ORDER BY: if several rows share the
   * packId, only the first row SQLite returns is used.
   */
  public override fun getPurchaseById(packId: Long): Flow<PurchaseEntity?> {
    val _sql: String = "SELECT * FROM purchase WHERE packId= ?"
    return createFlow(__db, false, arrayOf("purchase")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single ? is position 1. packId is bound before the column lookups, which do not
        // depend on it.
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
          // Mapping is the same as in the list readers, but the entity becomes the emitted value
          // directly instead of going into a list.
          _result = PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId)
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
   * Emits the purchases whose packId is in ids. One placeholder is built per id: ids [3, 7, 9]
   * give "SELECT * FROM purchase WHERE packId IN (?,?,?)". The SQL string is built once when the
   * method is called, outside the flow, and each run of the flow reuses it.
   */
  public override fun getPurchaseByIds(ids: List<Long>): Flow<List<PurchaseEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM purchase WHERE packId IN (")
    val _inputSize: Int = ids.size
    // Appends one ? per element, separated by commas. An empty ids list gives "IN ()", which
    // SQLite accepts as matching no row, so the flow emits an empty list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("purchase")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Ids are bound in list order starting at position 1, so the k-th id fills the k-th
        // placeholder. A duplicate id is bound twice, but a matching row still appears only once
        // because IN tests membership.
        var _argIndex: Int = 1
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
        // No ORDER BY follows the IN list, so results do not follow the order of ids. Ids with no
        // purchase are simply missing from the list.
        val _result: MutableList<PurchaseEntity> = mutableListOf()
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
          _tmp = _stmt.getLong(_columnIndexOfAutoPay).toInt()
          _tmpAutoPay = _tmp != 0
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpMarketId: Int
          _tmpMarketId = _stmt.getLong(_columnIndexOfMarketId).toInt()
          // Each matching row maps to a PurchaseEntity the same way as in getPurchase.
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
   * Emits whether at least one pack has isPaid = 1, worked out again on every change to pack.
   * COUNT(*) > 0 is computed in SQL and always returns exactly one row holding 0 or 1: no paid
   * packs gives false, and any number of them gives true.
   */
  public override fun hasPaidPacks(): Flow<Boolean> {
    // No hidden filter applies, so a hidden paid pack still makes the flow emit true.
    val _sql: String = "SELECT COUNT(*) > 0 FROM pack WHERE isPaid = 1"
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          // The comparison result is in column 0, so no column lookup by name is needed.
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
   * Emits all packs whose isPaid is 1, hidden or not. There is no ORDER BY, so list order is
   * whatever SQLite returns. It watches only pack, so a change to purchase alone does not refresh
   * it.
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
        val _columnIndexOfPageImage: Int = getColumnIndexOrThrow(_stmt, "pageImage")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPackType: Int = getColumnIndexOrThrow(_stmt, "packType")
        val _columnIndexOfAdult: Int = getColumnIndexOrThrow(_stmt, "adult")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfVodServices: Int = getColumnIndexOrThrow(_stmt, "vodServices")
        val _columnIndexOfVodContentCount: Int = getColumnIndexOrThrow(_stmt, "vodContentCount")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfPackFullDescription: Int = getColumnIndexOrThrow(_stmt, "packFullDescription")
        // isPaid is still read back, and because of the WHERE clause every emitted entity carries
        // isPaid = true.
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfPromoButtonText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfTargetAction: Int = getColumnIndexOrThrow(_stmt, "target_action")
        val _columnIndexOfTargetActionTokenAdjust: Int = getColumnIndexOrThrow(_stmt, "target_action_token_adjust")
        val _columnIndexOfPackCascade: Int = getColumnIndexOrThrow(_stmt, "pack_cascade")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        // When no pack is paid, the flow emits an empty list.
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
          val _tmpPageImage: String?
          if (_stmt.isNull(_columnIndexOfPageImage)) {
            _tmpPageImage = null
          } else {
            _tmpPageImage = _stmt.getText(_columnIndexOfPageImage)
          }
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
          val _tmpPromoButtonText: String
          _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText)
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
          val _tmpTargetAction: String
          _tmpTargetAction = _stmt.getText(_columnIndexOfTargetAction)
          val _tmpTargetActionTokenAdjust: String
          _tmpTargetActionTokenAdjust = _stmt.getText(_columnIndexOfTargetActionTokenAdjust)
          val _tmpPackCascade: String
          _tmpPackCascade = _stmt.getText(_columnIndexOfPackCascade)
          val _tmpHidden: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHidden).toInt()
          // Unlike getPacks, hidden packs appear here, with hidden = true in the entity.
          _tmpHidden = _tmp_4 != 0
          _item = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpPageImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort,_tmpTargetAction,_tmpTargetActionTokenAdjust,_tmpPackCascade,_tmpHidden)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow of the pack with the given packId, or null when none exists. Hidden packs are returned
   * too, since no hidden filter applies. It runs again on any change to pack, even to other packs.
   */
  public override fun getPackById(id: Long): Flow<PackEntity?> {
    val _sql: String = "SELECT * FROM pack WHERE packId =?"
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id fills the only placeholder, at position 1, before the statement is stepped.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPageImage: Int = getColumnIndexOrThrow(_stmt, "pageImage")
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
        val _columnIndexOfPromoButtonText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfTargetAction: Int = getColumnIndexOrThrow(_stmt, "target_action")
        val _columnIndexOfTargetActionTokenAdjust: Int = getColumnIndexOrThrow(_stmt, "target_action_token_adjust")
        val _columnIndexOfPackCascade: Int = getColumnIndexOrThrow(_stmt, "pack_cascade")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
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
          val _tmpPageImage: String?
          if (_stmt.isNull(_columnIndexOfPageImage)) {
            _tmpPageImage = null
          } else {
            _tmpPageImage = _stmt.getText(_columnIndexOfPageImage)
          }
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
          val _tmpPromoButtonText: String
          _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText)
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
          val _tmpTargetAction: String
          _tmpTargetAction = _stmt.getText(_columnIndexOfTargetAction)
          val _tmpTargetActionTokenAdjust: String
          _tmpTargetActionTokenAdjust = _stmt.getText(_columnIndexOfTargetActionTokenAdjust)
          val _tmpPackCascade: String
          _tmpPackCascade = _stmt.getText(_columnIndexOfPackCascade)
          val _tmpHidden: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_4 != 0
          // The pack maps the same way as in the list readers and becomes the emitted value
          // directly.
          _result = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpPageImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort,_tmpTargetAction,_tmpTargetActionTokenAdjust,_tmpPackCascade,_tmpHidden)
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
   * Same IN-list construction as getPurchaseByIds, but over pack, with ORDER BY sort DESC after
   * the closing parenthesis. Results therefore come highest sort first, not in the order of ids.
   * For example, ids [4, 2] where pack 4 has sort 1 and pack 2 has sort 9 emit pack 2 first. Ids
   * with no pack are missing, and an empty ids list gives "IN ()" and an empty list.
   */
  public override fun getPacksById(ids: List<Long>): Flow<List<PackEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM pack WHERE packId IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The closing parenthesis and the ordering are added in one append, so the IN list stays
    // closed before ORDER BY.
    _stringBuilder.append(") ORDER BY sort DESC")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds each id at its own position, 1 through ids.size, matching the placeholders counted
        // above.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPageImage: Int = getColumnIndexOrThrow(_stmt, "pageImage")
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
        val _columnIndexOfPromoButtonText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfTargetAction: Int = getColumnIndexOrThrow(_stmt, "target_action")
        val _columnIndexOfTargetActionTokenAdjust: Int = getColumnIndexOrThrow(_stmt, "target_action_token_adjust")
        val _columnIndexOfPackCascade: Int = getColumnIndexOrThrow(_stmt, "pack_cascade")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        // Hidden packs are included; only membership in ids decides which packs appear.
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
          val _tmpPageImage: String?
          if (_stmt.isNull(_columnIndexOfPageImage)) {
            _tmpPageImage = null
          } else {
            _tmpPageImage = _stmt.getText(_columnIndexOfPageImage)
          }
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
          val _tmpPromoButtonText: String
          _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText)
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
          val _tmpTargetAction: String
          _tmpTargetAction = _stmt.getText(_columnIndexOfTargetAction)
          val _tmpTargetActionTokenAdjust: String
          _tmpTargetActionTokenAdjust = _stmt.getText(_columnIndexOfTargetActionTokenAdjust)
          val _tmpPackCascade: String
          _tmpPackCascade = _stmt.getText(_columnIndexOfPackCascade)
          val _tmpHidden: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_4 != 0
          // Each matching row maps to a PackEntity in the shared column order.
          _item_1 = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpPageImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort,_tmpTargetAction,_tmpTargetActionTokenAdjust,_tmpPackCascade,_tmpHidden)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the advantages of one pack, smallest sort first, as a one-shot read-only query. A pack
   * with no advantages, or an unknown id, gives an empty list. Unlike the pack Flow readers it
   * does not watch for changes.
   */
  public override suspend fun getAdvantagesById(id: Long): List<PackAdvantagesEntity> {
    val _sql: String = "SELECT * FROM packadvantages WHERE packId = ? ORDER BY sort"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The pack id goes to the single placeholder, position 1.
        _stmt.bindLong(_argIndex, id)
        // Five columns are looked up by name, the same five the advantages adapter writes.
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
          // sort is narrowed to Int with toInt(), the same as in the pack readers.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          // Constructor arguments are passed by position in the advantages insert order: packId,
          // name, description, imageFile, sort.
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
   * Emits the pack with the highest sort among unpaid packs (isPaid = 0) whose channels text
   * contains channelId as a whole entry, or null if there is none. It runs again on every change
   * to pack; hidden packs are not excluded.
   */
  public override fun getTopSubsIdForChannel(channelId: Long): Flow<PackEntity?> {
    // channels is treated as a bracketed, comma-separated list. REPLACE turns both brackets into
    // commas, so every entry, the first and last included, has a comma on each side: "[5,12,40]"
    // becomes ",5,12,40,". The bound id is built into the pattern "%,12,%", which matches. Id 1
    // gives "%,1,%", which does not match ",12," because a comma must follow the digit. Entries
    // written with spaces, such as "[5, 12]", become ", 12," and this pattern does not match them.
    val _sql: String = """
        SELECT * 
        FROM pack 
        WHERE isPaid = 0 
            AND (REPLACE(REPLACE(channels, '[', ','), ']', ','))
                LIKE '%,'  ||?||  ',%' 
        ORDER BY sort DESC LIMIT 1
    """
    // Watches pack only, since channels, isPaid and sort all live in that table.
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single ? is inside the || concatenation. The bound Long is turned into its decimal
        // text there, so 12 contributes "12" to the LIKE pattern.
        _stmt.bindLong(_argIndex, channelId)
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPageImage: Int = getColumnIndexOrThrow(_stmt, "pageImage")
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
        val _columnIndexOfPromoButtonText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfTargetAction: Int = getColumnIndexOrThrow(_stmt, "target_action")
        val _columnIndexOfTargetActionTokenAdjust: Int = getColumnIndexOrThrow(_stmt, "target_action_token_adjust")
        val _columnIndexOfPackCascade: Int = getColumnIndexOrThrow(_stmt, "pack_cascade")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        // LIMIT 1 gives at most one row; a false step() means no unpaid pack lists the channel,
        // and null is emitted.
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
          val _tmpPageImage: String?
          if (_stmt.isNull(_columnIndexOfPageImage)) {
            _tmpPageImage = null
          } else {
            _tmpPageImage = _stmt.getText(_columnIndexOfPageImage)
          }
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
          val _tmpPromoButtonText: String
          _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText)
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
          val _tmpTargetAction: String
          _tmpTargetAction = _stmt.getText(_columnIndexOfTargetAction)
          val _tmpTargetActionTokenAdjust: String
          _tmpTargetActionTokenAdjust = _stmt.getText(_columnIndexOfTargetActionTokenAdjust)
          val _tmpPackCascade: String
          _tmpPackCascade = _stmt.getText(_columnIndexOfPackCascade)
          val _tmpHidden: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_4 != 0
          // The chosen pack maps the same way as in every other pack reader.
          _result = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpPageImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort,_tmpTargetAction,_tmpTargetActionTokenAdjust,_tmpPackCascade,_tmpHidden)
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
   * Emits the highest-sort unpaid pack whose vodServices lists serviceId, skipping the pack with
   * excludedPackId, or null if none qualifies. It runs again whenever pack changes.
   */
  public override fun getTopSubsIdForVod(serviceId: Int, excludedPackId: Long): Flow<PackEntity?> {
    // Same bracket-to-comma match as getTopSubsIdForChannel, applied to vodServices, with packId
    // != ? added to skip one pack. For example, vodServices "[3,8]" becomes ",3,8,", so serviceId
    // 8 matches through "%,8,%", while serviceId 38 does not.
    val _sql: String = """
            SELECT *
            FROM pack
            WHERE isPaid = 0 
                AND packId != ? 
                AND (REPLACE(REPLACE(vodServices, '[', ','), ']', ',')) 
                    LIKE '%,'  ||?||  ',%' 
            ORDER BY sort DESC LIMIT 1
    """
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered in the order they appear in the SQL. packId != ? comes first,
        // so excludedPackId goes to position 1 and serviceId to position 2. Swapping them would
        // silently compare the pack id with the service id and the other way round.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, excludedPackId)
        _argIndex = 2
        // serviceId is an Int widened to Long; inside the concatenation it becomes decimal text
        // just as the channel id does.
        _stmt.bindLong(_argIndex, serviceId.toLong())
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPageImage: Int = getColumnIndexOrThrow(_stmt, "pageImage")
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
        val _columnIndexOfPromoButtonText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfTargetAction: Int = getColumnIndexOrThrow(_stmt, "target_action")
        val _columnIndexOfTargetActionTokenAdjust: Int = getColumnIndexOrThrow(_stmt, "target_action_token_adjust")
        val _columnIndexOfPackCascade: Int = getColumnIndexOrThrow(_stmt, "pack_cascade")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        // At most one row because of LIMIT 1; null when every matching pack is paid, is the
        // excluded one, or none lists the service.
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
          val _tmpPageImage: String?
          if (_stmt.isNull(_columnIndexOfPageImage)) {
            _tmpPageImage = null
          } else {
            _tmpPageImage = _stmt.getText(_columnIndexOfPageImage)
          }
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
          val _tmpPromoButtonText: String
          _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText)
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
          val _tmpTargetAction: String
          _tmpTargetAction = _stmt.getText(_columnIndexOfTargetAction)
          val _tmpTargetActionTokenAdjust: String
          _tmpTargetActionTokenAdjust = _stmt.getText(_columnIndexOfTargetActionTokenAdjust)
          val _tmpPackCascade: String
          _tmpPackCascade = _stmt.getText(_columnIndexOfPackCascade)
          val _tmpHidden: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_4 != 0
          // The single match maps to a PackEntity like the other single-row readers.
          _result = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpPageImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort,_tmpTargetAction,_tmpTargetActionTokenAdjust,_tmpPackCascade,_tmpHidden)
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
   * Emits true when any paid pack (isPaid = 1) lists serviceId in vodServices, and false
   * otherwise. It uses the same comma matching as getTopSubsIdForVod, but looks at paid rather
   * than unpaid packs and excludes none. It is worked out again on every change to pack, hidden
   * packs included.
   */
  public override fun checkPurchasedVod(serviceId: Int): Flow<Boolean> {
    // EXISTS stops at the first matching row and always returns exactly one row of 0 or 1. This
    // means the else branch further down never decides the result in practice.
    val _sql: String = """
        SELECT EXISTS(
            SELECT *
            FROM pack
            WHERE isPaid = 1
                AND (REPLACE(REPLACE(vodServices, '[', ','), ']', ',')) 
                    LIKE '%,'  ||?||  ',%')
    """
    return createFlow(__db, false, arrayOf("pack")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // serviceId fills the only placeholder, which sits inside the LIKE concatenation.
        _stmt.bindLong(_argIndex, serviceId.toLong())
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 holds the EXISTS result; nonzero becomes true.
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
   * One-shot read of a single unpaid pack: rows with isPaid = 0, sorted by the price column
   * descending, first one taken, or null when no unpaid pack exists. Hidden packs are not
   * excluded. Equal prices have no second ordering key, so which of several equally priced packs
   * comes back is not fixed by the query.
   */
  public override suspend fun getTopSubs(): PackEntity? {
    // price is written with bindText, so the ordering here follows SQLite's comparison rules for
    // the values that column holds.
    val _sql: String = "SELECT * FROM pack WHERE isPaid = 0 ORDER BY price DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfPackName: Int = getColumnIndexOrThrow(_stmt, "packName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPageImage: Int = getColumnIndexOrThrow(_stmt, "pageImage")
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
        val _columnIndexOfPromoButtonText: Int = getColumnIndexOrThrow(_stmt, "promoButtonText")
        val _columnIndexOfPromoPeriod: Int = getColumnIndexOrThrow(_stmt, "promoPeriod")
        val _columnIndexOfPromoAvailable: Int = getColumnIndexOrThrow(_stmt, "promoAvailable")
        val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
        val _columnIndexOfPromoDescription: Int = getColumnIndexOrThrow(_stmt, "promoDescription")
        val _columnIndexOfShortPromoText: Int = getColumnIndexOrThrow(_stmt, "shortPromoText")
        val _columnIndexOfTextUnderButton: Int = getColumnIndexOrThrow(_stmt, "textUnderButton")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfTargetAction: Int = getColumnIndexOrThrow(_stmt, "target_action")
        val _columnIndexOfTargetActionTokenAdjust: Int = getColumnIndexOrThrow(_stmt, "target_action_token_adjust")
        val _columnIndexOfPackCascade: Int = getColumnIndexOrThrow(_stmt, "pack_cascade")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        // Only the first row is mapped; LIMIT 1 ensures there is no second row.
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
          val _tmpPageImage: String?
          if (_stmt.isNull(_columnIndexOfPageImage)) {
            _tmpPageImage = null
          } else {
            _tmpPageImage = _stmt.getText(_columnIndexOfPageImage)
          }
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
          val _tmpPromoButtonText: String
          _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText)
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
          val _tmpTargetAction: String
          _tmpTargetAction = _stmt.getText(_columnIndexOfTargetAction)
          val _tmpTargetActionTokenAdjust: String
          _tmpTargetActionTokenAdjust = _stmt.getText(_columnIndexOfTargetActionTokenAdjust)
          val _tmpPackCascade: String
          _tmpPackCascade = _stmt.getText(_columnIndexOfPackCascade)
          val _tmpHidden: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_4 != 0
          // The entity is returned straight from performSuspending, not wrapped in a list.
          _result = PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpPageImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpPromoDescription,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort,_tmpTargetAction,_tmpTargetActionTokenAdjust,_tmpPackCascade,_tmpHidden)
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
   * Returns the packType of every paid pack, one entry per row. Two paid packs of the same type
   * give that type twice, and the order is unspecified. Since the query selects one column, column
   * 0 is read directly without a lookup by name.
   */
  public override suspend fun getPackTypesForPurchasedSubs(): List<Int> {
    val _sql: String = "SELECT packType FROM pack WHERE isPaid = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // No paid packs gives an empty list.
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          // Narrowed with toInt(), like every Int column in this class.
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
   * Deletes every pack row inside a writable transaction. Flows watching pack then run again and
   * emit an empty list, null or false as their queries give. Purchase and advantages rows are left
   * alone by this statement.
   */
  public override suspend fun clearPacksTable(): Unit {
    val _sql: String = "DELETE FROM pack"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE returns no rows, so a single step() runs it to completion, and its Boolean
        // result is not needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the purchase table in a writable transaction. getPurchaseFlow then emits an empty
   * list, and getPurchaseById emits null for any id.
   */
  public override suspend fun clearPurchasesTable(): Unit {
    val _sql: String = "DELETE FROM purchase"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step() runs the whole DELETE, the same as for pack.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the advantages of every pack. Until insertAdvantages writes new rows,
   * getAdvantagesById returns an empty list for any id. No Flow here watches this table, so no
   * stream is refreshed.
   */
  public override suspend fun clearPackAdvantages(): Unit {
    val _sql: String = "DELETE FROM packadvantages"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The statement still goes through the same prepare, step and close-in-finally sequence as
        // the other deletes.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists the type converter classes this DAO needs from the database.
   */
  public companion object {
    /**
     * The list is empty because every column is converted inline: Long and String directly, Int
     * through toLong and toInt, and Boolean through 1/0.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
