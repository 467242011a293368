/*
 * Stores and reads rows of ads_replacement_channels, each pairing an ad id with a channel id.
 * Inserts go through an INSERT OR REPLACE adapter that is built once and run on a writable
 * connection inside a transaction. replace runs the interface's default replace body inside a
 * single transaction. Reads build an IN query with one placeholder per requested id and map each
 * result row back into an entity.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class AdsReplacementChannelsDao_Impl(
  __db: RoomDatabase,
) : AdsReplacementChannelsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAdsReplacementChannelsEntity:
      EntityInsertAdapter<AdsReplacementChannelsEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE means a row that conflicts with an existing one on a key or unique
    // constraint overwrites it instead of aborting the batch.
    this.__insertAdapterOfAdsReplacementChannelsEntity = object :
        EntityInsertAdapter<AdsReplacementChannelsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ads_replacement_channels` (`ads_id`,`channel_id`) VALUES (?,?)"

      // Bind indexes are 1-based and follow the column order in the query; channelId is an Int, so
      // it is widened to Long for binding.
      protected override fun bind(statement: SQLiteStatement, entity: AdsReplacementChannelsEntity) {
        statement.bindLong(1, entity.adsId)
        statement.bindLong(2, entity.channelId.toLong())
      }
    }
  }

  /**
   * The flags ask for a writable connection and a transaction, so a failure partway through the
   * list rolls back the whole batch.
   */
  public override suspend fun insert(adsReplacementChannelsEntity: List<AdsReplacementChannelsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsReplacementChannelsEntity.insert(_connection, adsReplacementChannelsEntity)
  }

  /**
   * Wrapping the interface's default body in one transaction makes all of its steps commit or roll
   * back as a unit.
   */
  public override suspend fun replace(adsReplacementChannelsEntity: List<AdsReplacementChannelsEntity>): Unit = performInTransactionSuspending(__db, {
    super@AdsReplacementChannelsDao_Impl.replace(adsReplacementChannelsEntity)
  })

  public override suspend fun getReplacementChannelsForAdsList(adsIdList: List<Long>): List<AdsReplacementChannelsEntity> {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM ads_replacement_channels WHERE ads_id IN (")
    val _inputSize = adsIdList.size
    // One placeholder is added per id, so three ids give IN (?,?,?); the loop below binds them in
    // list order starting at index 1.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Uses a read-only connection with no transaction, since the query only reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in adsIdList) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // Column positions are looked up by name once, before the loop; a missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfAdsId: Int = getColumnIndexOrThrow(_stmt, "ads_id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _result: MutableList<AdsReplacementChannelsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: AdsReplacementChannelsEntity
          val _tmpAdsId: Long
          _tmpAdsId = _stmt.getLong(_columnIndexOfAdsId)
          val _tmpChannelId: Int
          // channel_id is read as a 64-bit value and narrowed back to Int, mirroring the widening
          // done in bind.
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          _item_1 = AdsReplacementChannelsEntity(adsId = _tmpAdsId, channelId = _tmpChannelId)
          _result.add(_item_1)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun clear() {
    val _sql: String = "DELETE FROM ads_replacement_channels"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE; it returns no rows, so the result is not checked.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
