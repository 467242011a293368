/*
 * Maps AdsBeatEntity objects to and from the ads_beat table through Room. insert and replace write
 * through an INSERT OR REPLACE adapter, getAdsBeatForChannel looks up a single row by id, and
 * clear empties the table. The enabled flag is stored as 1 or 0 and read back as true for any
 * non-zero value. Apart from the Long id, every other field is bound and read as text.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.AdsBeatEntity

@Suppress(names = ["DEPRECATION", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE", "ConvertApplyToRun", "ConvertSecondaryConstructorToPrimary"])
public class AdsBeatDao_Impl(
  __db: RoomDatabase,
) : AdsBeatDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAdsBeatEntity: EntityInsertAdapter<AdsBeatEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAdsBeatEntity = object : EntityInsertAdapter<AdsBeatEntity>() {
      // Parameters bind in the listed column order, so bind positions 1 to 7 must match id through
      // text. A row whose key is already stored is replaced, not rejected.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ads_beat` (`id`,`enabled`,`link`,`link_sound`,`delay`,`delay_old`,`text`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AdsBeatEntity) {
        statement.bindLong(1, entity.id)
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindText(3, entity.link)
        statement.bindText(4, entity.linkSound)
        statement.bindText(5, entity.delay)
        statement.bindText(6, entity.delayOld)
        statement.bindText(7, entity.text)
      }
    }
  }

  /**
   * Writes the whole list in one write transaction, so a failure partway through leaves none of
   * the list stored.
   */
  public override suspend fun insert(adsBeatEntityList: List<AdsBeatEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsBeatEntity.insert(_connection, adsBeatEntityList)
  }

  /**
   * Runs the interface's default replace inside a single transaction, so its database calls commit
   * or roll back together.
   */
  public override suspend fun replace(adsBeatEntityList: List<AdsBeatEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsBeatDao_Impl.replace(adsBeatEntityList)
  }

  /**
   * The channel id is matched against the id column. A channel with no stored row gives null.
   */
  public override suspend fun getAdsBeatForChannel(channelId: Int): AdsBeatEntity? {
    val _sql: String = "SELECT * FROM ads_beat WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // channelId is widened from Int to Long to bind as the only parameter, so channel 7
        // queries id = 7.
        _stmt.bindLong(_argIndex, channelId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfLinkSound: Int = getColumnIndexOrThrow(_stmt, "link_sound")
        val _columnIndexOfDelay: Int = getColumnIndexOrThrow(_stmt, "delay")
        val _columnIndexOfDelayOld: Int = getColumnIndexOrThrow(_stmt, "delay_old")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _result: AdsBeatEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEnabled: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int and then tested against zero, so 1 gives true
          // and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpLinkSound: String
          _tmpLinkSound = _stmt.getText(_columnIndexOfLinkSound)
          val _tmpDelay: String
          _tmpDelay = _stmt.getText(_columnIndexOfDelay)
          val _tmpDelayOld: String
          _tmpDelayOld = _stmt.getText(_columnIndexOfDelayOld)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          _result =
              AdsBeatEntity(_tmpId,_tmpEnabled,_tmpLink,_tmpLinkSound,_tmpDelay,_tmpDelayOld,_tmpText)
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
   * Removes all beat rows in a write transaction, after which getAdsBeatForChannel gives null for
   * every id.
   */
  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ads_beat"
    // A single step executes the DELETE, and use closes the statement even if the step throws.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * No type converters are needed, because the Boolean-to-integer mapping is done inline in bind
     * and in the reader.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
