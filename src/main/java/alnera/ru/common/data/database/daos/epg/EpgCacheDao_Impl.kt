/*
 * Implements EpgCacheDao over a RoomDatabase with SQLite statements prepared by hand. The insert
 * goes through performBlocking and so holds the calling thread, while both deletes use
 * performSuspending; all three write inside a transaction. getCacheFlow wraps its query in
 * createFlow on the epg_cache table, so Room runs it again and emits a new value after each write
 * to that table, including writes made by this class.
 */
package alnera.ru.common.data.database.daos.epg

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.epg.EpgCacheEntity

@Suppress("CAST_NEVER_SUCCEEDS")
public class EpgCacheDao_Impl(
  private val db: RoomDatabase,
) : EpgCacheDao {
  private val insertAdapterOfEpgCacheEntity: EntityInsertAdapter<EpgCacheEntity> = object :
      EntityInsertAdapter<EpgCacheEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `epg_cache` (`channel_id`,`tz`,`region`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: EpgCacheEntity) {
      statement.bindLong(1, entity.channelId)
      // tz and region are Int in the entity but are widened to Long for SQLite. The read path
      // narrows them back with toInt, so values written here round-trip unchanged.
      statement.bindLong(2, entity.tz.toLong())
      statement.bindLong(3, entity.region.toLong())
    }
  }

  public override fun insert(epgCacheEntity: EpgCacheEntity): Unit = performBlocking(db, false, true) { _connection ->
    insertAdapterOfEpgCacheEntity.insert(_connection, epgCacheEntity)
  }

  public override fun getCacheFlow(channelId: Long): Flow<EpgCacheEntity?> {
    val _sql: String = "SELECT * FROM epg_cache WHERE channel_id = ?"
    // The SQL string is built once per call. The block that prepares, reads and closes a statement
    // runs again on every emission.
    return createFlow(db, false, arrayOf("epg_cache")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfTz: Int = getColumnIndexOrThrow(_stmt, "tz")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _result: EpgCacheEntity?
        if (_stmt.step()) {
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpTz: Int
          // toInt keeps only the low 32 bits, so a stored value outside the Int range would come
          // back changed.
          _tmpTz = _stmt.getLong(_columnIndexOfTz).toInt()
          val _tmpRegion: Int
          _tmpRegion = _stmt.getLong(_columnIndexOfRegion).toInt()
          _result = EpgCacheEntity(
            channelId = _tmpChannelId,
            tz = _tmpTz,
            region = _tmpRegion,
          )
        } else {
          // When the channel has no row, null is emitted and the flow does not end, so collectors
          // still receive a later insert.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(channelId: Long): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM epg_cache WHERE channel_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, channelId)
      // One step runs the DELETE. Deleting zero rows, when the channel has no entry, is not an
      // error.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearAll(): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM epg_cache"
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
