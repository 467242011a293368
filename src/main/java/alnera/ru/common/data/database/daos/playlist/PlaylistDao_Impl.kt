/*
 * Implements PlaylistDao over a RoomDatabase, writing ChannelEntity rows into the `channel` table
 * and reading them back as Flows. The two inserts share one insert adapter, and both they and
 * clearTable run as suspending write transactions through performSuspending. Each read builds its
 * SQL, then hands a block to createFlow along with the tables it watches, so the query runs again
 * when those tables change. Every run prepares a statement, binds arguments, maps each row column
 * by column into a ChannelEntity and closes the statement in a finally block. getChannels also
 * joins favourite_channel, so its isFavorite comes from that table and not from the stored column.
 */
package alnera.ru.common.data.database.daos.playlist

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.data.database.entities.playlist.ChannelEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class PlaylistDao_Impl(
  __db: RoomDatabase,
) : PlaylistDao {
  /**
   * Every method passes this database to performSuspending or createFlow, which supply the
   * connection each block runs on.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by insertOneChannel and insert, so both write rows with the same
   * column mapping and the same conflict rule.
   */
  private val __insertAdapterOfChannelEntity: EntityInsertAdapter<ChannelEntity>
  init {
    this.__db = __db
    // Because the statement uses INSERT OR REPLACE, a row that clashes with an existing row on a
    // primary key or unique constraint replaces that row instead of failing the insert.
    this.__insertAdapterOfChannelEntity = object : EntityInsertAdapter<ChannelEntity>() {
      // The 15 columns listed here line up with the 15 placeholders, and bind fills them by
      // position 1 to 15, so adding, removing or reordering a column means changing this list and
      // bind together.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `channel` (`channelId`,`channelName`,`isPublic`,`image`,`sort`,`dayArchive`,`packsId`,`category`,`isDemo`,`isFavorite`,`timeZone`,`index`,`stream`,`streamSound`,`streamArchive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Booleans are stored as 1 or 0, and Int fields are widened to Long. image is the only
      // column that can be bound as SQL NULL; every other value is bound as it is.
      protected override fun bind(statement: SQLiteStatement, entity: ChannelEntity) {
        statement.bindLong(1, entity.channelId)
        statement.bindText(2, entity.channelName)
        // SQLite has no boolean type, so true becomes 1 and false becomes 0. The readers below map
        // any nonzero value back to true.
        val _tmp: Int = if (entity.isPublic) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmpImage: String? = entity.image
        // A null image is stored as SQL NULL, not as text. The readers check isNull first so that
        // they restore null.
        if (_tmpImage == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpImage)
        }
        // sort and dayArchive are Int fields bound through bindLong, and the readers narrow them
        // back with toInt.
        statement.bindLong(5, entity.sort.toLong())
        statement.bindLong(6, entity.dayArchive.toLong())
        statement.bindText(7, entity.packsId)
        statement.bindLong(8, entity.category)
        val _tmp_1: Int = if (entity.isDemo) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(10, _tmp_2.toLong())
        statement.bindLong(11, entity.timeZone)
        statement.bindLong(12, entity.index)
        statement.bindText(13, entity.stream)
        statement.bindText(14, entity.streamSound)
        statement.bindText(15, entity.streamArchive)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction. If another row clashes on a key, this row
   * replaces it, as set out in the adapter's query.
   */
  public override suspend fun insertOneChannel(entity: ChannelEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelEntity.insert(_connection, entity)
  }

  /**
   * The whole list is written inside one transaction, so an exception partway through rolls back
   * the rows already added in this call.
   */
  public override suspend fun insert(channels: List<ChannelEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelEntity.insert(_connection, channels)
  }

  /**
   * Deletes every row in channel in one write transaction. Flows that watch channel then re-query
   * and emit empty results.
   */
  public override suspend fun clearTable(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM channel")
    try {
      // A DELETE returns no rows, so one step runs it to completion. The finally block closes the
      // statement even when step throws.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Matches channels whose name contains searchText anywhere. For example, "news" yields the
   * pattern '%news%'. SQLite's LIKE ignores case for ASCII letters by default, and any % or _
   * inside searchText still works as a wildcard.
   */
  public override fun searchChannelByName(searchText: String): Flow<List<ChannelEntity>> {
    // searchText is bound as a parameter and not pasted into the SQL text. An empty searchText
    // gives '%%', which matches every row. `index` is quoted because INDEX is an SQL keyword.
    val _sql: String = "SELECT * FROM channel WHERE channel.channelName LIKE '%' || ? || '%' ORDER BY `index`"
    // Observes only the channel table. Each change to it runs this block again and the flow emits
    // a fresh list.
    return createFlow(__db, false, arrayOf("channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, searchText)
        // Column positions are looked up by name on each run because SELECT * does not fix the
        // order in the query text. A missing column throws here, before any row is read.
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
        // Each step moves to the next matching row and returns false after the last one, so no
        // matches leave _result empty.
        while (_stmt.step()) {
          val _item: ChannelEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpIsPublic: Boolean
          val _tmp: Int
          // Any nonzero stored value counts as true. For example, 1 gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsPublic).toInt()
          _tmpIsPublic = _tmp != 0
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpSort: Int
          // toInt keeps only the low 32 bits of the stored Long. Values written through the
          // adapter came from Int, so they come back unchanged.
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
        // Rows arrive in ascending `index` order, as the query sets, and the list is emitted in
        // that order.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one placeholder for each id. With three ids the SQL reads "... IN (?,?,?) ORDER BY
   * `index`". With none it reads "IN ()", which SQLite accepts and which matches no rows.
   */
  public override fun getListChannelsById(channelIdList: List<Long>): Flow<List<ChannelEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM channel WHERE channel.channelId IN (")
    val _inputSize: Int = channelIdList.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY `index`")
    // The SQL is built once, when the method is called. Its placeholder count is fixed to the
    // list's size at that moment, and every later run of the flow reuses it.
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound to positions 1 to n in list order, matching the placeholders. A repeated
        // id still returns its row only once, because IN tests membership.
        for (_item: Long in channelIdList) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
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
          val _item_1: ChannelEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpIsPublic: Boolean
          val _tmp: Int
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
          _item_1 = ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the matching channel, or null when no row has this channelId. The flow keeps observing
   * channel, so a later insert of that id emits the entity.
   */
  public override fun getChannelById(channelId: Long): Flow<ChannelEntity?> {
    val _sql: String = "SELECT * FROM channel WHERE channel.channelId = ?"
    return createFlow(__db, false, arrayOf("channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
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
        val _result: ChannelEntity?
        if (_stmt.step()) {
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpIsPublic: Boolean
          val _tmp: Int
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
          _result = ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive)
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
   * Returns every channel. isFavorite is set from whether favourite_channel holds a row whose
   * favChannelId equals the channel's id. For example, a channel with id 5 and a favChannelId of 5
   * maps to isFavorite = true, whatever its own stored isFavorite holds. The LEFT JOIN keeps
   * channels that have no favourite row, and the CASE turns each of them into 0. If two favourite
   * rows had the same favChannelId, that channel would come back twice.
   */
  public override fun getChannels(): Flow<List<ChannelEntity>> {
    val _sql: String =
        "SELECT c.channelId, c.channelName, c.isPublic, c.image, c.sort, c.dayArchive, c.packsId, c.category, c.isDemo, CASE WHEN f.favChannelId IS NOT NULL THEN 1 ELSE 0 END AS isFavorite, c.timeZone,c.stream, c.streamSound, c.streamArchive, c.`index`FROM channel c LEFT JOIN favourite_channel f ON c.channelId = f.favChannelId ORDER BY c.`index`"
    // Watches both tables, so adding or removing a favourite re-emits the list even when channel
    // itself is unchanged.
    return createFlow(__db, false, arrayOf("channel",
        "favourite_channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions are fixed and not looked up by name, because the explicit select list sets the
        // order. That list puts `index` last, at 14, after streamArchive, so editing the select
        // list means changing these numbers to match.
        val _columnIndexOfChannelId: Int = 0
        val _columnIndexOfChannelName: Int = 1
        val _columnIndexOfIsPublic: Int = 2
        val _columnIndexOfImage: Int = 3
        val _columnIndexOfSort: Int = 4
        val _columnIndexOfDayArchive: Int = 5
        val _columnIndexOfPacksId: Int = 6
        val _columnIndexOfCategory: Int = 7
        val _columnIndexOfIsDemo: Int = 8
        val _columnIndexOfIsFavorite: Int = 9
        val _columnIndexOfTimeZone: Int = 10
        val _columnIndexOfStream: Int = 11
        val _columnIndexOfStreamSound: Int = 12
        val _columnIndexOfStreamArchive: Int = 13
        val _columnIndexOfIndex: Int = 14
        val _result: MutableList<ChannelEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelEntity
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpIsPublic: Boolean
          val _tmp: Int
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
          val _tmpStream: String
          _tmpStream = _stmt.getText(_columnIndexOfStream)
          val _tmpStreamSound: String
          _tmpStreamSound = _stmt.getText(_columnIndexOfStreamSound)
          val _tmpStreamArchive: String
          _tmpStreamArchive = _stmt.getText(_columnIndexOfStreamArchive)
          val _tmpIndex: Long
          // `index` is read from position 14, yet it goes into the constructor's twelfth argument,
          // before stream, as in the other readers.
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
          // Arguments follow the constructor order: id, name, isPublic, image, sort, dayArchive,
          // packsId, category, isDemo, isFavorite, timeZone, index, stream, streamSound,
          // streamArchive.
          _item = ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to a Long, Int, Boolean or String,
     * so no type converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
