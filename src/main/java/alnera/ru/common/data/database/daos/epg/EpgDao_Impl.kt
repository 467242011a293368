/*
 * Stores and reads programme-guide rows in the Room table epg through the single RoomDatabase held
 * in __db, which is the only state the methods share. Writes go through one INSERT OR REPLACE
 * adapter, and rows are removed with DELETE statements filtered by channel, date or time_start
 * range. Each reader returns a Flow that reruns its query whenever the epg table changes. Every
 * reader follows the same steps: prepare the SQL, bind parameters by position, resolve column
 * indexes by name, map each row into an EpgEntity, and close the statement in finally. The two
 * suspend batch methods run the interface's default bodies inside one transaction, so their
 * combined writes commit or roll back together.
 */
package alnera.ru.common.data.database.daos.epg

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.data.utils.epg.EpgBatchItem

@Suppress("UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class EpgDao_Impl(
  private val __db: RoomDatabase,
) : EpgDao {
  /**
   * One adapter is built per DAO and reused for every insert call. Because the statement uses OR
   * REPLACE, a row that clashes with an existing row on a uniqueness constraint replaces that row
   * instead of failing the insert.
   */
  private val __insertAdapterOfEpgEntity: EntityInsertAdapter<EpgEntity> = object :
      EntityInsertAdapter<EpgEntity>() {
    // The 17 placeholders follow this column list in order, and bind below fills them by the same
    // 1-based positions. Adding or reordering a column means changing both places together.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `epg` (`id`,`channel_id`,`epg_id`,`time_start`,`time_stop`,`date`,`date_title`,`title`,`sub_title`,`description`,`rating`,`video_url`,`ad_category_code`,`preview_url`,`day_diff`,`msk_date_time_start`,`genre`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Non-null fields are bound straight away. The four nullable fields (rating, adsCode,
    // previewUrl, mskDateTimeStart) are checked first and bound as SQL NULL when absent, because
    // bindText and bindLong take non-null values.
    protected override fun bind(statement: SQLiteStatement, entity: EpgEntity) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.channelId)
      statement.bindLong(3, entity.epgId)
      statement.bindLong(4, entity.timeStart)
      statement.bindLong(5, entity.timeStop)
      statement.bindText(6, entity.date)
      statement.bindText(7, entity.dateTitle)
      statement.bindText(8, entity.title)
      statement.bindText(9, entity.subTitle)
      statement.bindText(10, entity.description)
      // Rating is an Int? and is stored as an INTEGER through toLong. For example, 7 is bound as
      // 7L, and null becomes NULL rather than 0.
      val _tmpRating: Int? = entity.rating
      if (_tmpRating == null) {
        statement.bindNull(11)
      } else {
        statement.bindLong(11, _tmpRating.toLong())
      }
      statement.bindText(12, entity.videoUrl)
      // The entity field adsCode is written to the column ad_category_code. The readers below map
      // that column back to adsCode by name.
      val _tmpAdsCode: String? = entity.adsCode
      if (_tmpAdsCode == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpAdsCode)
      }
      val _tmpPreviewUrl: String? = entity.previewUrl
      if (_tmpPreviewUrl == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpPreviewUrl)
      }
      // dayDiff is a non-null Int, widened to Long because SQLite binds only 64-bit integers. The
      // readers narrow it back with toInt.
      statement.bindLong(15, entity.dayDiff.toLong())
      val _tmpMskDateTimeStart: String? = entity.mskDateTimeStart
      if (_tmpMskDateTimeStart == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmpMskDateTimeStart)
      }
      // Genre fills the last placeholder, index 17, which matches the last column in createQuery.
      statement.bindText(17, entity.genre)
    }
  }

  /**
   * Runs on the calling thread with isReadOnly false and inTransaction true, so the whole list is
   * written in one transaction. If any row fails, none of the list is kept. An empty list writes
   * nothing.
   */
  public override fun insert(epgList: List<EpgEntity>) {
    // performBlocking blocks the caller until the write ends, so this should not be called from a
    // thread that must stay responsive.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfEpgEntity.insert(_connection, epgList)
    }
  }

  // Runs the interface's default implementation inside a transaction
  public override suspend fun insertWithClearByDate(
    channelId: Long,
    epgList: List<EpgEntity>,
    date: List<String>,
  ): Unit = performInTransactionSuspending(__db) {
    // Every DAO call that the default body makes joins this transaction. If one of them throws,
    // all of its deletes and inserts roll back together, and observers of the epg Flows see only
    // the committed result.
    super@EpgDao_Impl.insertWithClearByDate(channelId, epgList, date)
  }

  /**
   * Same wrapping as insertWithClearByDate, but it takes the whole list of EpgBatchItem. The
   * entire batch lands in one transaction rather than one transaction per item.
   */
  public override suspend fun batchInsertWithClearByDate(items: List<EpgBatchItem>): Unit =
      performInTransactionSuspending(__db) {
    // The work is delegated to the interface's default body. Its combined writes commit together
    // when that body returns and roll back together if it throws.
    super@EpgDao_Impl.batchInsertWithClearByDate(items)
  }

  /**
   * Emits every row of one channel, oldest time_start first. A new list is emitted after any write
   * to epg, including writes for other channels, because invalidation is tracked per table.
   */
  public override fun getEpgFlow(channelId: Long): Flow<List<EpgEntity>> {
    val _sql: String = "SELECT * FROM epg WHERE channel_id = ? ORDER BY time_start ASC"
    // The false argument means the query runs outside an explicit transaction. The table array
    // lists what the Flow observes; a query that read another table would need that table added
    // here.
    return createFlow(__db, false, arrayOf("epg")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The statement has a single placeholder, the channel id, at position 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        // Column indexes are resolved once per run, not once per row. getColumnIndexOrThrow fails
        // if the table no longer has a column of that name.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfEpgId: Int = getColumnIndexOrThrow(_stmt, "epg_id")
        val _columnIndexOfTimeStart: Int = getColumnIndexOrThrow(_stmt, "time_start")
        val _columnIndexOfTimeStop: Int = getColumnIndexOrThrow(_stmt, "time_stop")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDateTitle: Int = getColumnIndexOrThrow(_stmt, "date_title")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubTitle: Int = getColumnIndexOrThrow(_stmt, "sub_title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "video_url")
        val _columnIndexOfAdsCode: Int = getColumnIndexOrThrow(_stmt, "ad_category_code")
        val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "preview_url")
        val _columnIndexOfDayDiff: Int = getColumnIndexOrThrow(_stmt, "day_diff")
        val _columnIndexOfMskDateTimeStart: Int = getColumnIndexOrThrow(_stmt, "msk_date_time_start")
        val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
        // A channel with no rows yields an empty list, never null.
        val _result: MutableList<EpgEntity> = mutableListOf()
        // step returns false after the last row, so the loop reads each matching row exactly once,
        // in the ORDER BY order.
        while (_stmt.step()) {
          val _item: EpgEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpEpgId: Long
          _tmpEpgId = _stmt.getLong(_columnIndexOfEpgId)
          val _tmpTimeStart: Long
          _tmpTimeStart = _stmt.getLong(_columnIndexOfTimeStart)
          val _tmpTimeStop: Long
          _tmpTimeStop = _stmt.getLong(_columnIndexOfTimeStop)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpDateTitle: String
          _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubTitle: String
          _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpRating: Int?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            // The stored Long is narrowed to Int. This round-trips any value written by bind
            // above, since those started as Int.
            _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          }
          val _tmpVideoUrl: String
          _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          val _tmpAdsCode: String?
          if (_stmt.isNull(_columnIndexOfAdsCode)) {
            _tmpAdsCode = null
          } else {
            _tmpAdsCode = _stmt.getText(_columnIndexOfAdsCode)
          }
          val _tmpPreviewUrl: String?
          if (_stmt.isNull(_columnIndexOfPreviewUrl)) {
            _tmpPreviewUrl = null
          } else {
            _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
          }
          val _tmpDayDiff: Int
          _tmpDayDiff = _stmt.getLong(_columnIndexOfDayDiff).toInt()
          val _tmpMskDateTimeStart: String?
          if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
            _tmpMskDateTimeStart = null
          } else {
            _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart)
          }
          val _tmpGenre: String
          _tmpGenre = _stmt.getText(_columnIndexOfGenre)
          // Arguments are passed by position, so this order must match the EpgEntity constructor's
          // parameter order exactly.
          _item = EpgEntity(_tmpId,_tmpChannelId,_tmpEpgId,_tmpTimeStart,_tmpTimeStop,_tmpDate,_tmpDateTitle,_tmpTitle,_tmpSubTitle,_tmpDescription,_tmpRating,_tmpVideoUrl,_tmpAdsCode,_tmpPreviewUrl,_tmpDayDiff,_tmpMskDateTimeStart,_tmpGenre)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when the mapping throws, so a failed run does not keep its
        // prepared statement open.
        _stmt.close()
      }
    }
  }

  /**
   * Returns programmes that touch the window from timeStart to timeStop in one of three ways. For
   * a window of 1000 to 2000: 1000–2000 matches the first branch (fully inside, both ends
   * inclusive). 900–1100 matches the second branch (starts before and ends inside). 1900–2100
   * matches the third branch (starts inside and ends after). A programme running 900–1000 matches
   * none, because its end must be strictly after timeStart.
   */
  public override fun getDailyEpgFlow(
    channelId: Long,
    timeStart: Long,
    timeStop: Long,
  ): Flow<List<EpgEntity>> {
    val _sql: String =
        "SELECT * FROM epg WHERE channel_id = ? AND ((time_start >= ? AND time_stop <= ?) OR (time_start < ? AND time_stop > ? AND time_stop < ?) OR (time_stop > ? AND time_start > ? AND time_start < ?)) ORDER BY time_start ASC"
    return createFlow(__db, false, arrayOf("epg")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        // Each value is tied to one placeholder in _sql by position. Position 4 is time_start <
        // timeStart, 5 is time_stop > timeStart, 6 is time_stop < timeStop, 7 is time_stop >
        // timeStop, 8 is time_start > timeStart, and 9 is time_start < timeStop. Editing the WHERE
        // clause means rebinding these positions.
        _argIndex = 2
        _stmt.bindLong(_argIndex, timeStart)
        _argIndex = 3
        _stmt.bindLong(_argIndex, timeStop)
        _argIndex = 4
        _stmt.bindLong(_argIndex, timeStart)
        _argIndex = 5
        _stmt.bindLong(_argIndex, timeStart)
        _argIndex = 6
        _stmt.bindLong(_argIndex, timeStop)
        _argIndex = 7
        _stmt.bindLong(_argIndex, timeStop)
        _argIndex = 8
        _stmt.bindLong(_argIndex, timeStart)
        _argIndex = 9
        _stmt.bindLong(_argIndex, timeStop)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfEpgId: Int = getColumnIndexOrThrow(_stmt, "epg_id")
        val _columnIndexOfTimeStart: Int = getColumnIndexOrThrow(_stmt, "time_start")
        val _columnIndexOfTimeStop: Int = getColumnIndexOrThrow(_stmt, "time_stop")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDateTitle: Int = getColumnIndexOrThrow(_stmt, "date_title")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubTitle: Int = getColumnIndexOrThrow(_stmt, "sub_title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "video_url")
        val _columnIndexOfAdsCode: Int = getColumnIndexOrThrow(_stmt, "ad_category_code")
        val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "preview_url")
        val _columnIndexOfDayDiff: Int = getColumnIndexOrThrow(_stmt, "day_diff")
        val _columnIndexOfMskDateTimeStart: Int = getColumnIndexOrThrow(_stmt, "msk_date_time_start")
        val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
        // The result stays sorted by time_start even across the three OR branches. A row that
        // satisfies more than one branch still appears only once.
        val _result: MutableList<EpgEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EpgEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpEpgId: Long
          _tmpEpgId = _stmt.getLong(_columnIndexOfEpgId)
          val _tmpTimeStart: Long
          _tmpTimeStart = _stmt.getLong(_columnIndexOfTimeStart)
          val _tmpTimeStop: Long
          _tmpTimeStop = _stmt.getLong(_columnIndexOfTimeStop)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpDateTitle: String
          _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubTitle: String
          _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpRating: Int?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          }
          val _tmpVideoUrl: String
          _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          val _tmpAdsCode: String?
          if (_stmt.isNull(_columnIndexOfAdsCode)) {
            _tmpAdsCode = null
          } else {
            _tmpAdsCode = _stmt.getText(_columnIndexOfAdsCode)
          }
          val _tmpPreviewUrl: String?
          if (_stmt.isNull(_columnIndexOfPreviewUrl)) {
            _tmpPreviewUrl = null
          } else {
            _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
          }
          val _tmpDayDiff: Int
          _tmpDayDiff = _stmt.getLong(_columnIndexOfDayDiff).toInt()
          val _tmpMskDateTimeStart: String?
          if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
            _tmpMskDateTimeStart = null
          } else {
            _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart)
          }
          val _tmpGenre: String
          _tmpGenre = _stmt.getText(_columnIndexOfGenre)
          // The same positional constructor call as in getEpgFlow, so the two must change together
          // if EpgEntity's parameters change.
          _item = EpgEntity(_tmpId,_tmpChannelId,_tmpEpgId,_tmpTimeStart,_tmpTimeStop,_tmpDate,_tmpDateTitle,_tmpTitle,_tmpSubTitle,_tmpDescription,_tmpRating,_tmpVideoUrl,_tmpAdsCode,_tmpPreviewUrl,_tmpDayDiff,_tmpMskDateTimeStart,_tmpGenre)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the programme airing at timestamp, with both ends inclusive. The list holds at most one
   * element. If two rows cover the moment, for example 900–1000 and 1000–1100 at timestamp 1000,
   * the ascending order with limit 1 keeps the one starting at 900.
   */
  public override fun getEpgFromTimeFlow(channelId: Long, timestamp: Long): Flow<List<EpgEntity>> {
    val _sql: String = "SELECT * FROM epg WHERE channel_id = ? and time_start<=? and time_stop>=?  ORDER BY time_start ASC limit 1"
    return createFlow(__db, false, arrayOf("epg")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 2
        // timestamp is bound twice, once against time_start <= ? and once against time_stop >= ?.
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 3
        _stmt.bindLong(_argIndex, timestamp)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfEpgId: Int = getColumnIndexOrThrow(_stmt, "epg_id")
        val _columnIndexOfTimeStart: Int = getColumnIndexOrThrow(_stmt, "time_start")
        val _columnIndexOfTimeStop: Int = getColumnIndexOrThrow(_stmt, "time_stop")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDateTitle: Int = getColumnIndexOrThrow(_stmt, "date_title")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubTitle: Int = getColumnIndexOrThrow(_stmt, "sub_title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "video_url")
        val _columnIndexOfAdsCode: Int = getColumnIndexOrThrow(_stmt, "ad_category_code")
        val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "preview_url")
        val _columnIndexOfDayDiff: Int = getColumnIndexOrThrow(_stmt, "day_diff")
        val _columnIndexOfMskDateTimeStart: Int = getColumnIndexOrThrow(_stmt, "msk_date_time_start")
        val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
        // When nothing is airing, the Flow emits an empty list, so callers should read firstOrNull
        // rather than first.
        val _result: MutableList<EpgEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EpgEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpEpgId: Long
          _tmpEpgId = _stmt.getLong(_columnIndexOfEpgId)
          val _tmpTimeStart: Long
          _tmpTimeStart = _stmt.getLong(_columnIndexOfTimeStart)
          val _tmpTimeStop: Long
          _tmpTimeStop = _stmt.getLong(_columnIndexOfTimeStop)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpDateTitle: String
          _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubTitle: String
          _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpRating: Int?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          }
          val _tmpVideoUrl: String
          _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          val _tmpAdsCode: String?
          if (_stmt.isNull(_columnIndexOfAdsCode)) {
            _tmpAdsCode = null
          } else {
            _tmpAdsCode = _stmt.getText(_columnIndexOfAdsCode)
          }
          val _tmpPreviewUrl: String?
          if (_stmt.isNull(_columnIndexOfPreviewUrl)) {
            _tmpPreviewUrl = null
          } else {
            _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
          }
          val _tmpDayDiff: Int
          _tmpDayDiff = _stmt.getLong(_columnIndexOfDayDiff).toInt()
          val _tmpMskDateTimeStart: String?
          if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
            _tmpMskDateTimeStart = null
          } else {
            _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart)
          }
          val _tmpGenre: String
          _tmpGenre = _stmt.getText(_columnIndexOfGenre)
          _item = EpgEntity(_tmpId,_tmpChannelId,_tmpEpgId,_tmpTimeStart,_tmpTimeStop,_tmpDate,_tmpDateTitle,_tmpTitle,_tmpSubTitle,_tmpDescription,_tmpRating,_tmpVideoUrl,_tmpAdsCode,_tmpPreviewUrl,_tmpDayDiff,_tmpMskDateTimeStart,_tmpGenre)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters only on time_start, with BETWEEN including both bounds. For a window of 1000 to 2000,
   * programmes starting at 1000 or at 2000 are included. A programme running 900–1100 is excluded
   * even though it is still on air at 1000.
   */
  public override fun getDailyEpgCut(
    channelId: Long,
    timeStart: Long,
    timeStop: Long,
  ): Flow<List<EpgEntity>> {
    val _sql: String = "SELECT * FROM epg WHERE channel_id = ? AND (time_start BETWEEN ? AND ?) ORDER BY time_start ASC"
    return createFlow(__db, false, arrayOf("epg")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, timeStart)
        _argIndex = 3
        _stmt.bindLong(_argIndex, timeStop)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfEpgId: Int = getColumnIndexOrThrow(_stmt, "epg_id")
        val _columnIndexOfTimeStart: Int = getColumnIndexOrThrow(_stmt, "time_start")
        val _columnIndexOfTimeStop: Int = getColumnIndexOrThrow(_stmt, "time_stop")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDateTitle: Int = getColumnIndexOrThrow(_stmt, "date_title")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubTitle: Int = getColumnIndexOrThrow(_stmt, "sub_title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "video_url")
        val _columnIndexOfAdsCode: Int = getColumnIndexOrThrow(_stmt, "ad_category_code")
        val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "preview_url")
        val _columnIndexOfDayDiff: Int = getColumnIndexOrThrow(_stmt, "day_diff")
        val _columnIndexOfMskDateTimeStart: Int = getColumnIndexOrThrow(_stmt, "msk_date_time_start")
        val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_stmt, "genre")
        // Each emission is a fresh list, so callers may keep it without it changing under later
        // emissions.
        val _result: MutableList<EpgEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EpgEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChannelId: Long
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId)
          val _tmpEpgId: Long
          _tmpEpgId = _stmt.getLong(_columnIndexOfEpgId)
          val _tmpTimeStart: Long
          _tmpTimeStart = _stmt.getLong(_columnIndexOfTimeStart)
          val _tmpTimeStop: Long
          _tmpTimeStop = _stmt.getLong(_columnIndexOfTimeStop)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpDateTitle: String
          _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubTitle: String
          _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpRating: Int?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          }
          val _tmpVideoUrl: String
          _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          val _tmpAdsCode: String?
          if (_stmt.isNull(_columnIndexOfAdsCode)) {
            _tmpAdsCode = null
          } else {
            _tmpAdsCode = _stmt.getText(_columnIndexOfAdsCode)
          }
          val _tmpPreviewUrl: String?
          if (_stmt.isNull(_columnIndexOfPreviewUrl)) {
            _tmpPreviewUrl = null
          } else {
            _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
          }
          val _tmpDayDiff: Int
          _tmpDayDiff = _stmt.getLong(_columnIndexOfDayDiff).toInt()
          val _tmpMskDateTimeStart: String?
          if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
            _tmpMskDateTimeStart = null
          } else {
            _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart)
          }
          val _tmpGenre: String
          _tmpGenre = _stmt.getText(_columnIndexOfGenre)
          _item = EpgEntity(_tmpId,_tmpChannelId,_tmpEpgId,_tmpTimeStart,_tmpTimeStop,_tmpDate,_tmpDateTitle,_tmpTitle,_tmpSubTitle,_tmpDescription,_tmpRating,_tmpVideoUrl,_tmpAdsCode,_tmpPreviewUrl,_tmpDayDiff,_tmpMskDateTimeStart,_tmpGenre)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of every channel on the calling thread, inside a transaction. Open epg Flows
   * then emit again, typically with empty lists.
   */
  public override fun clearAll() {
    val _sql: String = "DELETE FROM epg"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The step result and the number of deleted rows are ignored, so the caller cannot tell
        // whether anything was removed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The suspending counterpart of the deletes here. It removes all rows of one channel through
   * performSuspending instead of blocking the caller.
   */
  public override suspend fun clear(channelId: Long) {
    val _sql: String = "DELETE FROM epg WHERE channel_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        // A channel with no rows simply deletes nothing; no error is raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The date is matched by exact text equality. The caller's string must be in exactly the same
   * format as the stored date column, or no rows match.
   */
  public override fun clearByDate(channelId: Long, date: String) {
    val _sql: String = "DELETE FROM epg WHERE channel_id = ? AND date = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 2
        _stmt.bindText(_argIndex, date)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Narrows clearByDate to rows whose time_start lies from rangeStart to rangeStop, both
   * inclusive; time_stop is not checked. For a range of 1000 to 2000, a row starting at 2000 is
   * deleted, while a row running 900–1100 on the same date is kept.
   */
  public override fun clearByDateInRange(
    channelId: Long,
    date: String,
    rangeStart: Long,
    rangeStop: Long,
  ) {
    val _sql: String = "DELETE FROM epg WHERE channel_id = ? AND date = ? AND time_start >= ? AND time_start <= ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters are bound in the order of the placeholders: channel, date text, then the
        // lower and upper bounds.
        _stmt.bindLong(_argIndex, channelId)
        _argIndex = 2
        _stmt.bindText(_argIndex, date)
        _argIndex = 3
        _stmt.bindLong(_argIndex, rangeStart)
        _argIndex = 4
        _stmt.bindLong(_argIndex, rangeStop)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The empty list means no type converters are needed. Every column is stored directly as INTEGER
   * or TEXT, as the bind and read code above shows.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
