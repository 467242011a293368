/*
 * Implements DemoChannelDao by running SQL against the demo_channel table of a RoomDatabase.
 * insert goes through a reusable adapter whose sixteen bind positions mirror the INSERT column
 * list. getNextAccessTime is a one-off read-only query, and getDemoChannel returns a Flow that
 * re-runs its query whenever demo_channel changes. Reads and writes share one encoding: Booleans
 * are stored as 1 or 0 and read back as true for any nonzero value, and Int and Long fields travel
 * as 64-bit integers.
 */
package alnera.ru.common.data.database.daos.playlist

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.playlist.DemoChannelEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class DemoChannelDao_Impl(
  __db: RoomDatabase,
) : DemoChannelDao {
  private val __db: RoomDatabase

  /**
   * Created once in init and reused by every insert call; the entity-to-column mapping for writes
   * lives only here.
   */
  private val __insertAdapterOfDemoChannelEntity: EntityInsertAdapter<DemoChannelEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDemoChannelEntity = object : EntityInsertAdapter<DemoChannelEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `demo_channel` (`channelId`,`channelName`,`isPublic`,`image`,`dayArchive`,`packsId`,`category`,`isDemo`,`isFavorite`,`timeZone`,`index`,`stream`,`streamSound`,`streamArchive`,`accessTimeEnd`,`nextAccessTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DemoChannelEntity) {
        // Placeholder numbers run from 1 to 16 in the same order as the columns named in
        // createQuery; reordering one side without the other writes values into the wrong columns.
        statement.bindLong(1, entity.channelId)
        statement.bindText(2, entity.channelName)
        // Booleans become 1 or 0; the read path in getDemoChannel turns any nonzero value back
        // into true.
        val _tmp: Int = if (entity.isPublic) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindText(4, entity.image)
        statement.bindLong(5, entity.dayArchive.toLong())
        statement.bindText(6, entity.packsId)
        statement.bindLong(7, entity.category)
        val _tmp_1: Int = if (entity.isDemo) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        statement.bindLong(10, entity.timeZone)
        statement.bindLong(11, entity.index)
        statement.bindText(12, entity.stream)
        statement.bindText(13, entity.streamSound)
        statement.bindText(14, entity.streamArchive)
        statement.bindLong(15, entity.accessTimeEnd)
        statement.bindLong(16, entity.nextAccessTime)
      }
    }
  }

  /**
   * Runs as a write inside a transaction; because the statement is INSERT OR REPLACE, a row that
   * conflicts on a unique key is replaced instead of making the insert fail.
   */
  public override suspend fun insert(demoChannelEntity: DemoChannelEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDemoChannelEntity.insert(_connection, demoChannelEntity)
  }

  public override fun getDemoChannel(channelId: Long): Flow<DemoChannelEntity?> {
    val _sql: String = "SELECT * FROM demo_channel WHERE demo_channel.channelId = ?"
    // The block runs once when the Flow is collected and again after any write to demo_channel, so
    // collectors get a fresh value, or null, after each change to that table, not only after
    // changes to this channel's row.
    return createFlow(__db, false, arrayOf("demo_channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single ? is bound at index 1 because SQLite parameter indexes start at 1.
        _stmt.bindLong(_argIndex, channelId)
        // Columns are looked up by name because the query selects *; a missing column fails here
        // with an exception instead of reading the wrong slot.
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
        val _columnIndexOfIsPublic: Int = getColumnIndexOrThrow(_stmt, "isPublic")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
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
        val _columnIndexOfAccessTimeEnd: Int = getColumnIndexOrThrow(_stmt, "accessTimeEnd")
        val _columnIndexOfNextAccessTime: Int = getColumnIndexOrThrow(_stmt, "nextAccessTime")
        val _result: DemoChannelEntity?
        if (_stmt.step()) {
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpIsPublic: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPublic).toInt()
          _tmpIsPublic = _tmp != 0
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpDayArchive: Int
          // dayArchive is read as a 64-bit integer and narrowed to Int to match the entity field.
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
          val _tmpAccessTimeEnd: Long
          _tmpAccessTimeEnd = _stmt.getLong(_columnIndexOfAccessTimeEnd)
          val _tmpNextAccessTime: Long
          _tmpNextAccessTime = _stmt.getLong(_columnIndexOfNextAccessTime)
          _result = DemoChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive,_tmpAccessTimeEnd,_tmpNextAccessTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getNextAccessTime(channelId: Long): Long? {
    val _sql: String = "SELECT nextAccessTime FROM demo_channel WHERE demo_channel.channelId = ?"
    // Runs read-only and outside a transaction, since it only selects one value.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        val _result: Long?
        if (_stmt.step()) {
          // Column 0 is the only column the query selects; a stored NULL and a missing row both
          // give null, so callers cannot tell them apart.
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every field maps to an integer or text column without a type
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
