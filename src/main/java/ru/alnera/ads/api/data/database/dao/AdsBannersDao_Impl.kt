/*
 * Maps AdsBannersEntity objects to and from rows of the ads_banners table through Room. Writes go
 * through one insert adapter, built in the constructor, that binds the fifteen fields by position.
 * Both read paths run the same SELECT ordered by sort and rebuild each row by looking up columns
 * by name. getAdsBanners returns a Flow that Room re-runs whenever ads_banners changes, while
 * getAdsBannersOneTime reads once. Booleans are stored as 1 or 0 and read back with a non-zero
 * test, so a Boolean written by insert reads back unchanged.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.AdsBannersEntity

@Suppress(names = ["DEPRECATION", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE", "ConvertApplyToRun", "ConvertSecondaryConstructorToPrimary"])
public class AdsBannersDao_Impl(
  __db: RoomDatabase,
) : AdsBannersDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAdsBannersEntity: EntityInsertAdapter<AdsBannersEntity>
  init {
    this.__db = __db
    // The adapter is created once and reused by every insert call. Its createQuery text and its
    // bind positions must keep the same column order, because parameter 1 is id and parameter 15
    // is sort.
    this.__insertAdapterOfAdsBannersEntity = object : EntityInsertAdapter<AdsBannersEntity>() {
      // With INSERT OR REPLACE, a new row that collides with an existing one on the primary key or
      // a unique constraint makes SQLite delete the old row and insert the new one. Inserting a
      // banner that is already stored therefore overwrites it instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ads_banners` (`id`,`url`,`is_onl`,`is_arh`,`type_sdk`,`type_identity`,`type_block`,`type_device`,`orientation`,`width_percent`,`max_width_percent`,`code`,`enable_cache`,`window`,`sort`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AdsBannersEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.url)
        statement.bindLong(3, entity.isOnl.toLong())
        statement.bindLong(4, entity.isArh.toLong())
        statement.bindText(5, entity.typeSdk)
        statement.bindText(6, entity.typeIdentity)
        statement.bindLong(7, entity.typeBlock.toLong())
        statement.bindLong(8, entity.typeDevice.toLong())
        statement.bindLong(9, entity.orientation.toLong())
        statement.bindDouble(10, entity.widthPercent)
        statement.bindDouble(11, entity.maxWidthPercent)
        statement.bindText(12, entity.code)
        // The Boolean is stored as an integer: true binds 1 and false binds 0, and the readers
        // below turn it back with a non-zero test.
        val _tmp: Int = if (entity.enableCache) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindLong(14, entity.window.toLong())
        statement.bindLong(15, entity.sort.toLong())
      }
    }
  }

  /**
   * Runs as a write (read-only flag false) inside a transaction (last flag true), so a list of
   * many banners is stored all or nothing.
   */
  public override suspend fun insert(adsBannersEntityList: List<AdsBannersEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsBannersEntity.insert(_connection, adsBannersEntityList)
  }

  /**
   * Runs the interface's default replace inside one transaction, so every database call it makes
   * commits together or rolls back together.
   */
  public override suspend fun replace(adsBannersEntityList: List<AdsBannersEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsBannersDao_Impl.replace(adsBannersEntityList)
  }

  public override fun getAdsBanners(): Flow<List<AdsBannersEntity>> {
    val _sql: String = "SELECT * FROM ads_banners ORDER BY sort"
    // The table-name array tells Room which table to watch. Each change to ads_banners re-runs the
    // block and emits a fresh list, and the false flag means the query itself is not wrapped in a
    // transaction.
    return createFlow(__db, false, arrayOf("ads_banners")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name once per query, not once per row.
        // getColumnIndexOrThrow throws if a column such as window is absent from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "width_percent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "max_width_percent")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _result: MutableList<AdsBannersEntity> = mutableListOf()
        // step advances one row at a time and returns false after the last one, so an empty table
        // yields an empty list rather than null.
        while (_stmt.step()) {
          val _item: AdsBannersEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpIsOnl: Int
          // SQLite integers come back as Long and are narrowed with toInt, which keeps only the
          // low 32 bits, so a stored 4294967297 would read as 1.
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpWidthPercent: Double
          _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          val _tmpMaxWidthPercent: Double
          _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          // Any non-zero stored value counts as true: 1 and also 2 read as true, and only 0 reads
          // as false.
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          _item =
              AdsBannersEntity(_tmpId,_tmpUrl,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpWidthPercent,_tmpMaxWidthPercent,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort)
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block closes the statement even when a column lookup or a row read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAdsBannersOneTime(): List<AdsBannersEntity> {
    val _sql: String = "SELECT * FROM ads_banners ORDER BY sort"
    // Uses the same mapping as getAdsBanners, but runs once as a read-only query with no
    // transaction. It returns a snapshot list that does not update when the table changes later.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "width_percent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "max_width_percent")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _result: MutableList<AdsBannersEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsBannersEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpWidthPercent: Double
          _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          val _tmpMaxWidthPercent: Double
          _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          _item =
              AdsBannersEntity(_tmpId,_tmpUrl,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpWidthPercent,_tmpMaxWidthPercent,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun warmUpQuery(): Long? {
    val _sql: String = "SELECT id FROM ads_banners LIMIT 1"
    // Returns the id of one row, or null when the table has no rows. With LIMIT 1 and no ORDER BY,
    // which row's id comes back is not fixed.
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
   * Deletes every banner row as a write inside a transaction. Afterwards both readers return an
   * empty list, and a collector of getAdsBanners receives one.
   */
  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ads_banners"
    // A DELETE returns no rows, so a single step runs it to completion. use then closes the
    // statement, even if the step throws.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The empty list tells Room this DAO needs no type converters, because every field conversion,
     * such as Boolean to 1 or 0, is written inline above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
