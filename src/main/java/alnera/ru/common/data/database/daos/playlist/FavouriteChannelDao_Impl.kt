/*
 * Stores and reads the ordered list of favourite channels kept in the favourite_channel table,
 * where each row pairs a favChannelId with a position. Writes run through performSuspending inside
 * a write transaction, while lookups run read-only. getFavouriteChannels joins against the channel
 * table to emit full ChannelEntity rows as a Flow in position order. Positions stay contiguous
 * only if the caller follows an order: read getPosition before deleteOneFavouriteChannel, since
 * afterwards it returns 0, then pass that value to updatePositionAfterDelete.
 */
package alnera.ru.common.data.database.daos.playlist

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.playlist.ChannelEntity
import alnera.ru.common.data.database.entities.playlist.FavouriteChannelEntity

/**
 * Every query runs on the RoomDatabase passed in here, and the class holds no other state besides
 * the insert adapter built in init.
 */
class FavouriteChannelDao_Impl(
  __db: RoomDatabase,
) : FavouriteChannelDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFavouriteChannelEntity: EntityInsertAdapter<FavouriteChannelEntity>
  init {
    this.__db = __db
    // Both insert methods share this one adapter. With INSERT OR REPLACE, a row that conflicts on
    // a unique key is removed and the new row is written, so the insert does not fail.
    this.__insertAdapterOfFavouriteChannelEntity = object : EntityInsertAdapter<FavouriteChannelEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `favourite_channel` (`favChannelId`,`position`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FavouriteChannelEntity) {
        statement.bindLong(1, entity.favChannelId)
        // position is an Int widened to Long because SQLiteStatement binds integers only as Long.
        statement.bindLong(2, entity.position.toLong())
      }
    }
  }

  /**
   * The whole list is inserted inside one write transaction, so a failure partway through keeps
   * none of its rows; an empty list writes nothing.
   */
  public override suspend fun insertFavouriteChannels(favChannelEntityList: List<FavouriteChannelEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFavouriteChannelEntity.insert(_connection, favChannelEntityList)
  }

  public override suspend fun insertOneFavouriteChannel(favChannelEntity: FavouriteChannelEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFavouriteChannelEntity.insert(_connection, favChannelEntity)
  }

  // Runs the interface's default implementation inside a transaction.
  public override suspend fun deleteFavouriteChannel(favChannelId: Long): Unit = performInTransactionSuspending(__db) {
    super@FavouriteChannelDao_Impl.deleteFavouriteChannel(favChannelId)
  }

  public override fun getFavouriteChannels(): Flow<List<ChannelEntity>> {
    // A join with a WHERE condition acts as an inner join, so a favourite whose favChannelId has
    // no channel row is left out. The constant 1 AS isFavorite adds a column named isFavorite for
    // the mapping below to read.
    val _sql: String = "SELECT *, 1 AS isFavorite FROM favourite_channel JOIN channel WHERE channel.channelId = favourite_channel.favChannelId ORDER BY favourite_channel.position ASC"
    // The Flow re-runs this query and emits a fresh list whenever favourite_channel or channel
    // changes.
    return createFlow(__db, false, arrayOf("favourite_channel", "channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once per run, and a missing name throws instead of reading
        // the wrong column.
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
        val _columnIndexOfIsPublic: Int = getColumnIndexOrThrow(_stmt, "isPublic")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "dayArchive")
        val _columnIndexOfPacksId: Int = getColumnIndexOrThrow(_stmt, "packsId")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "timeZone")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream")
        val _columnIndexOfStreamSound: Int = getColumnIndexOrThrow(_stmt, "streamSound")
        val _columnIndexOfStreamArchive: Int = getColumnIndexOrThrow(_stmt, "streamArchive")
        val _result: MutableList<ChannelEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpIsPublic: Boolean
          val _tmp: Int
          // Booleans are stored as integers and any nonzero value maps to true, so 0 gives false
          // while 1 or 2 give true.
          _tmp = _stmt.getLong(_columnIndexOfIsPublic).toInt()
          _tmpIsPublic = _tmp != 0
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpPacksId: String
          _tmpPacksId = _stmt.getText(_columnIndexOfPacksId)
          val _tmpCategory: Long
          _tmpCategory = _stmt.getLong(_columnIndexOfCategory)
          val _tmpIsDemo: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp_1 != 0
          val _tmpIsFavorite: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp_2 != 0
          val _tmpTimeZone: Long
          _tmpTimeZone = _stmt.getLong(_columnIndexOfTimeZone)
          val _tmpIndex: Long
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
          val _tmpStream: String
          _tmpStream = _stmt.getText(_columnIndexOfStream)
          val _tmpStreamSound: String
          _tmpStreamSound = _stmt.getText(_columnIndexOfStreamSound)
          val _tmpStreamArchive: String
          _tmpStreamArchive = _stmt.getText(_columnIndexOfStreamArchive)
          _item = ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM favourite_channel"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields one row, so the else branch returning 0 is only a fallback; the
        // Long count is narrowed to Int.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPosition(favChannelId: Long): Int {
    val _sql: String = "SELECT position FROM favourite_channel WHERE favChannelId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, favChannelId)
        val _result: Int
        // An id with no favourite row gives 0, so a result of 0 does not by itself show that the
        // id is a favourite; isFavoriteChannel answers that.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun isFavoriteChannel(channelId: Long): Boolean {
    // EXISTS returns exactly one row holding 0 or 1, which becomes false or true.
    val _sql: String = "SELECT EXISTS( SELECT 1 FROM favourite_channel WHERE favChannelId = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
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

  public override suspend fun deleteAllFavouriteChannels(): Unit {
    val _sql: String = "DELETE FROM favourite_channel"
    // Clears every favourite in one write transaction and leaves channel rows untouched.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOneFavouriteChannel(favChannelId: Long): Unit {
    // Removes the row only and does not renumber the other positions.
    val _sql: String = "DELETE FROM favourite_channel WHERE favourite_channel.favChannelId = ? "
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, favChannelId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updatePositionAfterDelete(deletePosition: Int): Unit {
    // Closes the gap left by a delete. With positions 0,1,2,3 and deletePosition 1, the rows at 2
    // and 3 become 1 and 2, while row 0 is unchanged.
    val _sql: String = "UPDATE favourite_channel SET position = position - 1 WHERE position > ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, deletePosition.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, since none of the columns mapped here rely on type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
