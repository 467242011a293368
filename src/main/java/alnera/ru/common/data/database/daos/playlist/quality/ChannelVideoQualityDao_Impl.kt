/*
 * Implements the channel video quality DAO on a RoomDatabase. insert hands the entity to a
 * ChannelVideoQualityInsertAdapter inside a writable transaction, and clearAllData empties
 * channel_video_quality the same way. getVideoQuality exposes a Flow that reruns its query
 * whenever that table changes. Each statement is prepared on the connection Room supplies and
 * closed in a finally block.
 */
package alnera.ru.common.data.database.daos.playlist.quality

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import alnera.ru.common.data.database.entities.playlist.quality.ChannelVideoQualityEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ChannelVideoQualityDao_Impl(
  __db: RoomDatabase,
) : ChannelVideoQualityDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfChannelVideoQualityEntity:
      EntityInsertAdapter<ChannelVideoQualityEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfChannelVideoQualityEntity = ChannelVideoQualityInsertAdapter()
  }

  public override suspend fun insert(channelVideoQualityEntity: ChannelVideoQualityEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelVideoQualityEntity.insert(_connection, channelVideoQualityEntity)
  }

  public override fun getVideoQuality(channelId: Long): Flow<ChannelVideoQualityEntity?> {
    val _sql: String = "SELECT * FROM channel_video_quality WHERE channelId = ?"
    return createFlow(__db, false, arrayOf("channel_video_quality")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // channelId is bound again on every rerun of the Flow block, because each run prepares a
        // fresh statement.
        _stmt.bindLong(_argIndex, channelId)
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        // The table's id column feeds the entity's qualityId field.
        val _columnIndexOfQualityId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _result: ChannelVideoQualityEntity?
        if (_stmt.step()) {
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpQualityId: Int
          // Both id and quality are narrowed from Long to Int, which keeps only the low 32 bits.
          _tmpQualityId = _stmt.getLong(_columnIndexOfQualityId).toInt()
          val _tmpQuality: Int
          _tmpQuality = _stmt.getLong(_columnIndexOfQuality).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          _result = ChannelVideoQualityEntity(_tmpChannelId,_tmpQualityId,_tmpQuality,_tmpTitle)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllData(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM channel_video_quality")
    try {
      // Runs in a writable transaction, where one step executes the DELETE across every row.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No converters are listed, because every column is read with getLong or getText.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
