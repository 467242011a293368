/*
 * Stores and reads a single cached channel-settings record in the channel_cache table of a
 * RoomDatabase. Each suspend method hands its work to performSuspending, which runs it on a
 * database connection. insert and clearTable run as writes inside a transaction, and
 * getChannelsCaches runs as a read-only query outside one. The insert adapter is built once in
 * init and reused for every insert, and its bind positions must stay in step with the column list
 * in its INSERT statement.
 */
package alnera.ru.common.data.database.daos.playlist

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import alnera.ru.common.data.database.entities.playlist.ChannelCacheEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ChannelCacheDao_Impl(
  __db: RoomDatabase,
) : ChannelCacheDao {
  private val __db: RoomDatabase

  /**
   * Holds the INSERT OR REPLACE text and the mapping from entity fields to its five placeholders.
   */
  private val __insertAdapterOfChannelCacheEntity: EntityInsertAdapter<ChannelCacheEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfChannelCacheEntity = object : EntityInsertAdapter<ChannelCacheEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `channel_cache` (`index`,`timeZone`,`region`,`timeOfLife`,`requestTime`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChannelCacheEntity) {
        // Placeholders are 1-based and follow the column order in createQuery; the Int fields are
        // widened to Long because integers are bound as 64-bit values.
        statement.bindLong(1, entity.index.toLong())
        statement.bindLong(2, entity.timeZone.toLong())
        statement.bindLong(3, entity.region.toLong())
        statement.bindLong(4, entity.timeOfLife)
        statement.bindLong(5, entity.requestTime)
      }
    }
  }

  public override suspend fun insert(channelsCaches: ChannelCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelCacheEntity.insert(_connection, channelsCaches)
  }

  public override suspend fun getChannelsCaches(): ChannelCacheEntity? {
    // Only the row whose index is 0 is looked up, so rows stored through insert with any other
    // index are never returned here.
    val _sql: String = "SELECT * FROM channel_cache WHERE `index`= 0 "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "timeZone")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfTimeOfLife: Int = getColumnIndexOrThrow(_stmt, "timeOfLife")
        val _columnIndexOfRequestTime: Int = getColumnIndexOrThrow(_stmt, "requestTime")
        val _result: ChannelCacheEntity?
        if (_stmt.step()) {
          val _tmpIndex: Int
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          val _tmpTimeZone: Int
          _tmpTimeZone = _stmt.getLong(_columnIndexOfTimeZone).toInt()
          val _tmpRegion: Int
          _tmpRegion = _stmt.getLong(_columnIndexOfRegion).toInt()
          val _tmpTimeOfLife: Long
          _tmpTimeOfLife = _stmt.getLong(_columnIndexOfTimeOfLife)
          val _tmpRequestTime: Long
          _tmpRequestTime = _stmt.getLong(_columnIndexOfRequestTime)
          _result = ChannelCacheEntity(_tmpIndex,_tmpTimeZone,_tmpRegion,_tmpTimeOfLife,_tmpRequestTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearTable(): Unit {
    val _sql: String = "DELETE FROM channel_cache"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every entity field maps directly to an integer column and needs no type
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
