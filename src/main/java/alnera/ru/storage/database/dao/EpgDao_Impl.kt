/*
 * Implements EpgDao on a Room database, storing programme-guide rows in the epg table. Writes go
 * through one insert adapter that replaces conflicting rows, and through DELETE statements scoped
 * by channel, by channel and date, or to the whole table; insertWithClearByDate wraps the
 * interface's default body in one transaction. Reads return Room flows over the epg table: each
 * prepares its SELECT, binds arguments, resolves column indexes by name and maps every row into an
 * EpgEntity. The flow runs its query again whenever the epg table is written. Each statement is
 * closed in a finally block, so a bind or step that throws still releases it.
 */
package alnera.ru.storage.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlinx.coroutines.flow.Flow

import alnera.ru.storage.models.epg.EpgEntity

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
class EpgDao_Impl(
    __db: RoomDatabase,
) : EpgDao {
    /**
     * The database every statement runs against; the write helpers and createFlow all receive it
     * so Room can pick a connection and track changes to the epg table.
     */
    private val __db: RoomDatabase

    /**
     * Built once in init and reused by insert, so the INSERT text and the binding order are
     * defined in a single place.
     */
    private val __insertAdapterOfEpgEntity: EntityInsertAdapter<EpgEntity>

    init {
        this.__db = __db
        // The adapter owns the mapping from EpgEntity properties to the sixteen placeholders;
        // column order in createQuery and the index numbers in bind must move together if a column
        // is added or reordered.
        this.__insertAdapterOfEpgEntity = object : EntityInsertAdapter<EpgEntity>() {
            // OR REPLACE means a new row that collides with an existing row on a primary key or
            // unique constraint deletes the old row and stores the new one, so inserting the same
            // programme twice leaves one row rather than failing.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `epg` (`id`,`channel_id`,`epg_id`,`time_start`,`time_stop`,`date`,`date_title`,`title`,`sub_title`,`description`,`rating`,`video_url`,`ad_category_code`,`preview_url`,`day_diff`,`msk_date_time_start`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Called once per entity by the adapter; indexes are 1-based and follow the column
            // list of createQuery exactly, so index 11 is rating and index 16 is
            // msk_date_time_start.
            protected override fun bind(statement: SQLiteStatement, entity: EpgEntity) {
                // Non-null Long and String properties are bound directly, with no null branch.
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
                // Nullable properties are read into a local first so the null check and the bind
                // see the same value; null becomes SQL NULL rather than a default such as 0 or an
                // empty string.
                val _tmpRating: Int? = entity.rating
                if (_tmpRating == null) {
                    statement.bindNull(11)
                } else {
                    // Rating is stored as an integer column, so the Int is widened to Long for
                    // binding; for example a rating of 16 is bound as 16L.
                    statement.bindLong(11, _tmpRating.toLong())
                }
                statement.bindText(12, entity.videoUrl)
                // The adsCode property maps to the ad_category_code column; the property and
                // column names differ, and the reads below use the same pairing.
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
                // dayDiff is a non-null Int and is widened to Long, so it is never stored as NULL.
                statement.bindLong(15, entity.dayDiff.toLong())
                val _tmpMskDateTimeStart: String? = entity.mskDateTimeStart
                if (_tmpMskDateTimeStart == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, _tmpMskDateTimeStart)
                }
            }
        }
    }

    /**
     * performSuspending is called with read-only false and in-transaction true, so the delete runs
     * on a writable connection inside its own transaction and suspends instead of blocking the
     * caller.
     */
    override suspend fun clear(channelId: Long): Unit = performSuspending(__db, false, true) {
        _connection ->
        val _sql: String = "DELETE FROM epg WHERE channel_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Placeholder positions start at 1; channelId fills the only one.
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, channelId)
            // A DELETE produces no result rows, so a single step executes it; deleting a channel
            // with no rows is not an error and simply removes nothing.
            _stmt.step()
        } finally {
            // Closing in finally releases the prepared statement even if binding or stepping
            // throws, and the exception still propagates to the caller.
            _stmt.close()
        }
    }

    /**
     * Same write pattern as clear, but performBlocking blocks the calling thread; only rows that
     * match both the channel and the exact date text are removed, so a date string in another
     * format matches nothing.
     */
    override fun clearByDate(
        channelId: Long,
        date: String,
    ): Unit = performBlocking(__db, false, true) {
        _connection ->
        val _sql: String = "DELETE FROM epg WHERE channel_id = ? AND date = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Position 1 is channel_id and position 2 is date, in the order they appear in the
            // WHERE clause.
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, channelId)
            _argIndex = 2
            _stmt.bindText(_argIndex, date)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Runs the adapter over the whole list on one writable connection inside a transaction; an
     * empty list executes no inserts.
     */
    override fun insert(epgList: List<EpgEntity>): Unit = performBlocking(__db, false, true) {
        _connection ->
        __insertAdapterOfEpgEntity.insert(_connection, epgList)
    }

    // Runs the interface's default implementation inside a single transaction.
    override suspend fun insertWithClearByDate(
        channelId: Long,
        epgList: List<EpgEntity>,
        dates: List<String>,
    ): Unit = performInTransactionSuspending(__db) {
        // The super call runs the interface's default body; because it sits inside
        // performInTransactionSuspending, an exception thrown from that body rolls back whatever
        // it wrote in this transaction.
        super@EpgDao_Impl.insertWithClearByDate(channelId, epgList, dates)
    }

    /**
     * Returns every programme of one channel in ascending start time; the list is empty when the
     * channel has no rows.
     */
    override fun getEpgFlow(channelId: Long): Flow<List<EpgEntity>> {
        val _sql: String = "SELECT * FROM epg WHERE channel_id = ? ORDER BY time_start ASC"
        // Read-only false for the transaction flag and the table list limits change tracking to
        // epg, so any write to epg, such as clear or insert above, makes the flow query again and
        // emit a fresh list.
        return createFlow(__db, false, arrayOf("epg")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId)
                // Indexes are looked up by name because the query uses SELECT *, so the mapping
                // does not depend on the table's column order; a column missing from the result
                // throws rather than reading the wrong value.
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
                val _result: MutableList<EpgEntity> = mutableListOf()
                // Each step advances to the next row and returns false after the last, so the loop
                // adds one entity per matching row in the ORDER BY order.
                while (_stmt.step()) {
                    val _item: EpgEntity
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpChannelId: Long = _stmt.getLong(_columnIndexOfChannelId)
                    val _tmpEpgId: Long = _stmt.getLong(_columnIndexOfEpgId)
                    val _tmpTimeStart: Long = _stmt.getLong(_columnIndexOfTimeStart)
                    val _tmpTimeStop: Long = _stmt.getLong(_columnIndexOfTimeStop)
                    val _tmpDate: String = _stmt.getText(_columnIndexOfDate)
                    val _tmpDateTitle: String = _stmt.getText(_columnIndexOfDateTitle)
                    val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
                    val _tmpSubTitle: String = _stmt.getText(_columnIndexOfSubTitle)
                    val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
                    // Nullable columns are checked with isNull before reading, mirroring the
                    // bindNull branches of the insert adapter, so a stored NULL comes back as null
                    // instead of 0.
                    val _tmpRating: Int?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
                    }
                    val _tmpVideoUrl: String = _stmt.getText(_columnIndexOfVideoUrl)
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
                    // day_diff is read as Long and narrowed to Int to match the entity field.
                    val _tmpDayDiff: Int = _stmt.getLong(_columnIndexOfDayDiff).toInt()
                    val _tmpMskDateTimeStart: String?
                    if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
                        _tmpMskDateTimeStart = null
                    } else {
                        _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart)
                    }
                    // Named arguments pair each local with its constructor parameter, so the
                    // entity fields line up regardless of the order the columns were read.
                    _item =
                        EpgEntity(
                            id = _tmpId,
                            channelId = _tmpChannelId,
                            epgId = _tmpEpgId,
                            timeStart = _tmpTimeStart,
                            timeStop = _tmpTimeStop,
                            date = _tmpDate,
                            dateTitle = _tmpDateTitle,
                            title = _tmpTitle,
                            subTitle = _tmpSubTitle,
                            description = _tmpDescription,
                            rating = _tmpRating,
                            videoUrl = _tmpVideoUrl,
                            adsCode = _tmpAdsCode,
                            previewUrl = _tmpPreviewUrl,
                            dayDiff = _tmpDayDiff,
                            mskDateTimeStart = _tmpMskDateTimeStart,
                        )
                    _result.add(_item)
                }
                // The built list is the value of the try block and becomes the flow's next
                // emission; the finally still closes the statement afterwards.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Selects the programmes of one channel that overlap the day bounded by midnightInSec and
     * nextMidnightInSec, ordered by start time; the bounds are compared against time_start and
     * time_stop directly.
     */
    override fun getDailyEpgFlow(
        channelId: Long,
        midnightInSec: Long,
        nextMidnightInSec: Long,
    ): Flow<List<EpgEntity>> {
        // Three branches: wholly inside the day, started before midnight and ending inside the
        // day, or starting inside the day and ending after the next midnight. With midnight 1000
        // and next 87400, a row 900–1800 matches the second branch and 87000–88000 the third,
        // while 87400–88000 matches none because its start is not below 87400.
        val _sql: String =
            "SELECT * FROM epg WHERE channel_id = ? " +
                "AND ((time_start >= ? AND time_stop <= ?) " +
                "OR (time_start < ? AND time_stop > ? AND time_stop < ?) " +
                "OR (time_stop > ? AND time_start > ? AND time_start < ?)) " +
                "ORDER BY time_start ASC"
        return createFlow(__db, false, arrayOf("epg")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Nine placeholders are bound in the order they appear in the SQL; positions 2, 4,
                // 5 and 8 take midnightInSec and 3, 6, 7 and 9 take nextMidnightInSec, so editing
                // the WHERE clause means renumbering these binds.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, midnightInSec)
                _argIndex = 3
                _stmt.bindLong(_argIndex, nextMidnightInSec)
                _argIndex = 4
                _stmt.bindLong(_argIndex, midnightInSec)
                _argIndex = 5
                _stmt.bindLong(_argIndex, midnightInSec)
                _argIndex = 6
                _stmt.bindLong(_argIndex, nextMidnightInSec)
                _argIndex = 7
                _stmt.bindLong(_argIndex, nextMidnightInSec)
                _argIndex = 8
                _stmt.bindLong(_argIndex, midnightInSec)
                _argIndex = 9
                _stmt.bindLong(_argIndex, nextMidnightInSec)
                // Column lookup and row mapping repeat getEpgFlow's so the same entity shape comes
                // back from every query.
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
                val _result: MutableList<EpgEntity> = mutableListOf()
                // Rows arrive sorted by time_start, so a programme carried over from the previous
                // day comes first in the list.
                while (_stmt.step()) {
                    val _item: EpgEntity
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpChannelId: Long = _stmt.getLong(_columnIndexOfChannelId)
                    val _tmpEpgId: Long = _stmt.getLong(_columnIndexOfEpgId)
                    val _tmpTimeStart: Long = _stmt.getLong(_columnIndexOfTimeStart)
                    val _tmpTimeStop: Long = _stmt.getLong(_columnIndexOfTimeStop)
                    val _tmpDate: String = _stmt.getText(_columnIndexOfDate)
                    val _tmpDateTitle: String = _stmt.getText(_columnIndexOfDateTitle)
                    val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
                    val _tmpSubTitle: String = _stmt.getText(_columnIndexOfSubTitle)
                    val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
                    val _tmpRating: Int?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
                    }
                    val _tmpVideoUrl: String = _stmt.getText(_columnIndexOfVideoUrl)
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
                    val _tmpDayDiff: Int = _stmt.getLong(_columnIndexOfDayDiff).toInt()
                    val _tmpMskDateTimeStart: String?
                    if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
                        _tmpMskDateTimeStart = null
                    } else {
                        _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart)
                    }
                    _item =
                        EpgEntity(
                            id = _tmpId,
                            channelId = _tmpChannelId,
                            epgId = _tmpEpgId,
                            timeStart = _tmpTimeStart,
                            timeStop = _tmpTimeStop,
                            date = _tmpDate,
                            dateTitle = _tmpDateTitle,
                            title = _tmpTitle,
                            subTitle = _tmpSubTitle,
                            description = _tmpDescription,
                            rating = _tmpRating,
                            videoUrl = _tmpVideoUrl,
                            adsCode = _tmpAdsCode,
                            previewUrl = _tmpPreviewUrl,
                            dayDiff = _tmpDayDiff,
                            mskDateTimeStart = _tmpMskDateTimeStart,
                        )
                    _result.add(_item)
                }
                // An empty list is emitted when no programme overlaps the day, not null.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Selects programmes of one channel whose start falls in the window; unlike getDailyEpgFlow it
     * ignores time_stop, so a programme started before midnight is left out even if it runs into
     * the day.
     */
    override fun getDailyEpgCut(
        channelId: Long,
        midnightInSec: Long,
        nextMidnightInSec: Long,
    ): Flow<List<EpgEntity>> {
        // BETWEEN is inclusive at both ends: with midnight 1000 and next 87400, rows starting at
        // 1000 and at 87400 are both returned, and one starting at 999 is not.
        val _sql: String = "SELECT * FROM epg WHERE channel_id = ? AND (time_start BETWEEN ? AND ?) ORDER BY time_start ASC"
        return createFlow(__db, false, arrayOf("epg")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Position 2 is the lower bound and position 3 the upper bound; swapping them
                // would make BETWEEN match nothing.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, midnightInSec)
                _argIndex = 3
                _stmt.bindLong(_argIndex, nextMidnightInSec)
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
                val _result: MutableList<EpgEntity> = mutableListOf()
                // Rows are mapped one by one in start order, as in the other reads.
                while (_stmt.step()) {
                    val _item: EpgEntity
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpChannelId: Long = _stmt.getLong(_columnIndexOfChannelId)
                    val _tmpEpgId: Long = _stmt.getLong(_columnIndexOfEpgId)
                    val _tmpTimeStart: Long = _stmt.getLong(_columnIndexOfTimeStart)
                    val _tmpTimeStop: Long = _stmt.getLong(_columnIndexOfTimeStop)
                    val _tmpDate: String = _stmt.getText(_columnIndexOfDate)
                    val _tmpDateTitle: String = _stmt.getText(_columnIndexOfDateTitle)
                    val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
                    val _tmpSubTitle: String = _stmt.getText(_columnIndexOfSubTitle)
                    val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
                    val _tmpRating: Int?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
                    }
                    val _tmpVideoUrl: String = _stmt.getText(_columnIndexOfVideoUrl)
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
                    val _tmpDayDiff: Int = _stmt.getLong(_columnIndexOfDayDiff).toInt()
                    val _tmpMskDateTimeStart: String?
                    if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
                        _tmpMskDateTimeStart = null
                    } else {
                        _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart)
                    }
                    _item =
                        EpgEntity(
                            id = _tmpId,
                            channelId = _tmpChannelId,
                            epgId = _tmpEpgId,
                            timeStart = _tmpTimeStart,
                            timeStop = _tmpTimeStop,
                            date = _tmpDate,
                            dateTitle = _tmpDateTitle,
                            title = _tmpTitle,
                            subTitle = _tmpSubTitle,
                            description = _tmpDescription,
                            rating = _tmpRating,
                            videoUrl = _tmpVideoUrl,
                            adsCode = _tmpAdsCode,
                            previewUrl = _tmpPreviewUrl,
                            dayDiff = _tmpDayDiff,
                            mskDateTimeStart = _tmpMskDateTimeStart,
                        )
                    _result.add(_item)
                }
                // The list holds every row whose start time lies in the window, in ascending
                // time_start.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Finds the programme airing at the instant timeStart on one channel; the emitted list has at
     * most one element because of LIMIT 1.
     */
    override fun getEpgFromTimeFlow(
        channelId: Long,
        timeStart: Long,
    ): Flow<List<EpgEntity>> {
        // A row matches when it started at or before the instant and stops at or after it; at a
        // boundary instant where one programme stops at 5000 and the next starts at 5000, both
        // match and ascending time_start with LIMIT 1 keeps the earlier one.
        val _sql: String =
            "SELECT * FROM epg WHERE channel_id = ? and time_start<=? and time_stop>=?  " +
                "ORDER BY time_start ASC limit 1"
        return createFlow(__db, false, arrayOf("epg")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId)
                _argIndex = 2
                // The same instant fills both placeholders, once compared with time_start and once
                // with time_stop.
                _stmt.bindLong(_argIndex, timeStart)
                _argIndex = 3
                _stmt.bindLong(_argIndex, timeStart)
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
                val _result: MutableList<EpgEntity> = mutableListOf()
                // With LIMIT 1 this loop runs at most once, and not at all when nothing covers the
                // instant, leaving an empty list.
                while (_stmt.step()) {
                    val _item: EpgEntity
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpChannelId: Long = _stmt.getLong(_columnIndexOfChannelId)
                    val _tmpEpgId: Long = _stmt.getLong(_columnIndexOfEpgId)
                    val _tmpTimeStart: Long = _stmt.getLong(_columnIndexOfTimeStart)
                    val _tmpTimeStop: Long = _stmt.getLong(_columnIndexOfTimeStop)
                    val _tmpDate: String = _stmt.getText(_columnIndexOfDate)
                    val _tmpDateTitle: String = _stmt.getText(_columnIndexOfDateTitle)
                    val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
                    val _tmpSubTitle: String = _stmt.getText(_columnIndexOfSubTitle)
                    val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
                    val _tmpRating: Int?
                    if (_stmt.isNull(_columnIndexOfRating)) {
                        _tmpRating = null
                    } else {
                        _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
                    }
                    val _tmpVideoUrl: String = _stmt.getText(_columnIndexOfVideoUrl)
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
                    val _tmpDayDiff: Int = _stmt.getLong(_columnIndexOfDayDiff).toInt()
                    val _tmpMskDateTimeStart: String?
                    if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
                        _tmpMskDateTimeStart = null
                    } else {
                        _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart)
                    }
                    _item =
                        EpgEntity(
                            id = _tmpId,
                            channelId = _tmpChannelId,
                            epgId = _tmpEpgId,
                            timeStart = _tmpTimeStart,
                            timeStop = _tmpTimeStop,
                            date = _tmpDate,
                            dateTitle = _tmpDateTitle,
                            title = _tmpTitle,
                            subTitle = _tmpSubTitle,
                            description = _tmpDescription,
                            rating = _tmpRating,
                            videoUrl = _tmpVideoUrl,
                            adsCode = _tmpAdsCode,
                            previewUrl = _tmpPreviewUrl,
                            dayDiff = _tmpDayDiff,
                            mskDateTimeStart = _tmpMskDateTimeStart,
                        )
                    _result.add(_item)
                }
                // Callers get an empty list, never null, when no programme is airing at the
                // instant.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * No WHERE clause, so rows of every channel are deleted; it blocks the caller and runs in its
     * own write transaction like clearByDate.
     */
    override fun clearAll(): Unit = performBlocking(__db, false, true) {
        _connection ->
        val _sql: String = "DELETE FROM epg"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // One step executes the DELETE; an already empty table is not an error.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Room looks this up to learn which type converters the DAO needs.
     */
    companion object {
        /**
         * Empty because every entity field binds as a plain integer, text or NULL, as the adapter
         * and the row mapping show.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
