/*
 * Implements AdsDao on a Room database: it writes AdsEntity rows into the ads_entity table and
 * reads them back filtered by slot type, by channel through the ads_target link table, and by a
 * time-of-day window. Writes go through one reusable insert adapter that binds 24 columns in a
 * fixed order. Each read prepares its SQL, binds parameters by 1-based position, steps through the
 * rows and maps them into AdsEntity or TeletargetBlockRow, then closes the statement in a finally
 * block. Methods returning Flow re-run their query whenever ads_entity or ads_target changes,
 * while the suspend variants run once. Every read repeats the same window predicate, so
 * currentTime is bound once for each of its placeholders, in the order the SQL lists them.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity
import ru.alnera.ads.api.data.models.entities.teletarget.TeletargetBlockRow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class AdsDao_Impl(
  __db: RoomDatabase,
) : AdsDao {
  /**
   * Database handle used by every method: it supplies connections for the suspend calls and the
   * table invalidation tracking that createFlow relies on to re-emit.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call, so the INSERT text and the binding order
   * are defined in one place.
   */
  private val __insertAdapterOfAdsEntity: EntityInsertAdapter<AdsEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAdsEntity = object : EntityInsertAdapter<AdsEntity>() {
      // OR REPLACE means that a row conflicting on a unique or primary key is deleted and the new
      // row is written, so the insert does not fail. The column list fixes the placeholder
      // positions 1 to 24 that bind fills.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ads_entity` (`id`,`url`,`federal`,`regional`,`is_onl`,`is_arh`,`type_sdk`,`type_identity`,`type_block`,`type_device`,`orientation`,`code`,`enable_cache`,`window`,`sort`,`is_lime_type`,`pack_id`,`button_text`,`is_send_to_monitoring`,`volume_level`,`slot_type`,`ads_block_lg_type`,`start_time`,`end_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the placeholders by 1-based position in the same order as the column list. Moving a
      // column in the query without moving its bind call would write values into the wrong
      // columns.
      protected override fun bind(statement: SQLiteStatement, entity: AdsEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.url)
        // Int fields are widened to Long because the statement binds integers only as 64-bit
        // values.
        statement.bindLong(3, entity.federal.toLong())
        statement.bindLong(4, entity.regional.toLong())
        statement.bindLong(5, entity.isOnl.toLong())
        statement.bindLong(6, entity.isArh.toLong())
        // typeSdk, typeIdentity, code, packId, buttonText and slotType go to bindText with no null
        // branch, so the entity holds them as non-null Strings.
        statement.bindText(7, entity.typeSdk)
        statement.bindText(8, entity.typeIdentity)
        statement.bindLong(9, entity.typeBlock.toLong())
        statement.bindLong(10, entity.typeDevice.toLong())
        statement.bindLong(11, entity.orientation.toLong())
        statement.bindText(12, entity.code)
        // Booleans are stored as 1 or 0, and the read paths turn any non-zero value back into
        // true.
        val _tmp: Int = if (entity.enableCache) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindLong(14, entity.window.toLong())
        statement.bindLong(15, entity.sort.toLong())
        statement.bindLong(16, entity.isLimeType.toLong())
        statement.bindText(17, entity.packId)
        statement.bindText(18, entity.buttonText)
        val _tmp_1: Int = if (entity.isSendToMonitoring) 1 else 0
        statement.bindLong(19, _tmp_1.toLong())
        statement.bindLong(20, entity.volumeLevel.toLong())
        statement.bindText(21, entity.slotType)
        val _tmp_2: Int = if (entity.adsBlockLgType) 1 else 0
        statement.bindLong(22, _tmp_2.toLong())
        // startTime and endTime are the only nullable fields. A null is written as SQL NULL, which
        // the window predicate in every query treats as no limit, so such an ad matches at any
        // currentTime.
        val _tmpStartTime: String? = entity.startTime
        if (_tmpStartTime == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpStartTime)
        }
        val _tmpEndTime: String? = entity.endTime
        if (_tmpEndTime == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpEndTime)
        }
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, so the whole list commits
   * together or not at all. An empty list writes nothing. Each entity goes through the adapter's
   * OR REPLACE statement.
   */
  public override suspend fun insert(adsEntityList: List<AdsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsEntity.insert(_connection, adsEntityList)
  }

  // Runs the interface's default replace inside a single transaction.
  public override suspend fun replace(adsEntityList: List<AdsEntity>): Unit = performInTransactionSuspending(__db) {
    // super@AdsDao_Impl selects the default body declared on AdsDao. Any calls that body makes on
    // this DAO join the surrounding transaction, so an exception rolls back all of them together.
    super@AdsDao_Impl.replace(adsEntityList)
  }

  /**
   * Streams the ads of one slot type that are linked to channelId in ads_target and active at
   * currentTime, ordered by ascending sort. currentTime is fixed when the flow is created, so
   * re-runs triggered by table changes still compare against that value. An ad linked to the same
   * channel by two ads_target rows appears twice, because the join does not deduplicate.
   */
  public override fun getTargetAdsForChannelId(
    channelId: Int,
    slotType: String,
    currentTime: String,
  ): Flow<List<AdsEntity>> {
    // The window block works in four cases. A missing bound, or equal bounds, means the ad is
    // always active. When start <= end, the ad is active from start to end, inclusive at both
    // ends. When start > end, the range wraps: it matches times at or after start, or at or before
    // end. Comparisons are on text, so stored times and currentTime must share one fixed-width
    // format for the order to be chronological. Example with start '22:00' and end '06:00':
    // '23:30' >= '22:00' matches, while '12:00' fails both tests and is dropped.
    val _sql: String = """
        |
        |        SELECT ads_entity.*
        |        FROM ads_entity
        |        JOIN ads_target
        |          ON ads_target.ads_id = ads_entity.id
        |        WHERE ads_target.channel_id = ?
        |          AND ads_entity.slot_type = ?
        |          AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |        ORDER BY ads_entity.sort
        |    
        """.trimMargin()
    // The false flag runs the query outside a transaction. Because both tables are listed, any
    // write to ads_entity or ads_target re-runs the query and emits a new list.
    return createFlow(__db, false, arrayOf("ads_entity", "ads_target")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders follow their order in the SQL: 1 is the channel, 2 is the slot type, then 3
        // to 6 are the four currentTime slots of the window block, two for the ordinary range and
        // two for the wrapped one.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 3
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 4
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 5
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 6
        _stmt.bindText(_argIndex, currentTime)
        // Column positions are looked up by name once before the loop instead of being assumed. A
        // column missing from the result throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        // Stays empty when no row matches, so collectors receive an empty list rather than null.
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          // id is read as a full Long, the only integer column not narrowed to Int.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          // Text columns other than start_time and end_time are read without a null check, so they
          // are expected never to hold NULL.
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          // Integer columns come back as Long and are narrowed with toInt to fit the entity's Int
          // fields.
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          // Any non-zero stored value maps to true: 1 or 2 both give true, and only 0 gives false.
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          // Nullable columns are checked with isNull first, so a stored NULL stays null instead of
          // being read as text.
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          // Arguments are positional and follow the same order the insert adapter binds, so the
          // entity written by insert reads back field for field.
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType,_tmpStartTime,_tmpEndTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a
        // mapping step throws.
        _stmt.close()
      }
    }
  }

  /**
   * Answers whether a midroll may be offered on channelId. The channel must appear in
   * ads_midroll_channels.value, and at least one ad with slot_type 'midroll' linked to that
   * channel must be active at currentTime. Both EXISTS tests are joined with AND inside one
   * SELECT, so a single step gives the answer. Example: a channel listed in ads_midroll_channels
   * whose linked midrolls are all outside their windows gives false.
   */
  public override suspend fun getMidRollsAvailable(channelId: Int, currentTime: String): Boolean {
    val _sql: String = """
        |
        |            SELECT EXISTS (
        |                SELECT 1
        |                FROM ads_midroll_channels 
        |                WHERE ads_midroll_channels.value = ?
        |            )
        |            AND EXISTS (
        |                SELECT 1
        |                FROM ads_entity
        |                JOIN ads_target ON ads_target.ads_id = ads_entity.id
        |                WHERE ads_target.channel_id = ?
        |                  AND ads_entity.slot_type = 'midroll'
        |                  AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |            ) AS has_midrolls
        |        
        """.trimMargin()
    // Runs on a read-only connection without a transaction, once, and does not watch the tables
    // afterwards.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // channelId fills both the ads_midroll_channels test and the ads_target test. Positions 3
        // to 6 then carry currentTime into the window block.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 4
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 5
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 6
        _stmt.bindText(_argIndex, currentTime)
        val _result: Boolean
        // A SELECT of expressions with no FROM yields one row holding 0 or 1. The else branch
        // returns false if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          // Read by position, because the single result column, has_midrolls, is at index 0.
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

  /**
   * Streams the ads of slotType that have no row at all in ads_target, meaning ads linked to no
   * channel, filtered by the same window and ordered by sort.
   */
  public override fun getNotTargetAds(slotType: String, currentTime: String): Flow<List<AdsEntity>> {
    val _sql: String = """
        |
        |            SELECT *
        |            FROM ads_entity
        |            WHERE slot_type = ?
        |              AND id NOT IN (SELECT ads_id FROM ads_target)
        |              AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |            ORDER BY sort
        |        
        """.trimMargin()
    // ads_target is observed as well, because linking an ad to any channel removes it from this
    // result.
    return createFlow(__db, false, arrayOf("ads_entity", "ads_target")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Only five placeholders: 1 is the slot type and 2 to 5 are currentTime. No channel
        // parameter is used.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 2
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 3
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 4
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 5
        _stmt.bindText(_argIndex, currentTime)
        // Same name-based column lookup and row mapping as the targeted query. SELECT * on the
        // single table yields the same 24 columns.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        // Empty when every ad of this slot is linked to some channel, or when none is active at
        // currentTime.
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          // is_send_to_monitoring and ads_block_lg_type follow the same non-zero-is-true rule as
          // enable_cache.
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          // Null window bounds are kept null, so callers can tell an unbounded ad from one with
          // limits.
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          // Built in insert column order, matching how the adapter wrote the row.
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType,_tmpStartTime,_tmpEndTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Released even if mapping a row throws partway through the loop.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of getTargetAdsForChannelId with identical SQL and binding. It reads the current
   * rows once and returns, so later writes do not reach the caller.
   */
  public override suspend fun getTargetAdsForChannelIdOneTime(
    channelId: Int,
    slotType: String,
    currentTime: String,
  ): List<AdsEntity> {
    // This text matches getTargetAdsForChannelId. The two return the same rows for the same
    // arguments only while the texts stay identical.
    val _sql: String = """
        |
        |        SELECT ads_entity.*
        |        FROM ads_entity
        |        JOIN ads_target
        |          ON ads_target.ads_id = ads_entity.id
        |        WHERE ads_target.channel_id = ?
        |          AND ads_entity.slot_type = ?
        |          AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |        ORDER BY ads_entity.sort
        |    
        """.trimMargin()
    // Runs on a read-only connection without a transaction, giving a single snapshot of the
    // tables.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Same order as the flow version: channel, slot type, then four currentTime values.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 3
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 4
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 5
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 6
        _stmt.bindText(_argIndex, currentTime)
        // Columns are resolved by name, as in the flow version, and a missing one throws before
        // the loop.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        // An empty list is returned when nothing matches.
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          // start_time and end_time keep SQL NULL as Kotlin null.
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          // Arguments are in insert column order.
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType,_tmpStartTime,_tmpEndTime)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed whether the read completes or throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of getNotTargetAds: same SQL and five bindings, returning the untargeted ads
   * active at currentTime once.
   */
  public override suspend fun getNotTargetAdsOneTime(slotType: String, currentTime: String):
      List<AdsEntity> {
    val _sql: String = """
        |
        |            SELECT *
        |            FROM ads_entity
        |            WHERE slot_type = ?
        |              AND id NOT IN (SELECT ads_id FROM ads_target)
        |              AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |            ORDER BY sort
        |        
        """.trimMargin()
    // Read-only and outside a transaction: one snapshot that is not observed afterwards.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // 1 is the slot type, then 2 to 5 are currentTime. There is no channel filter.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 2
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 3
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 4
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 5
        _stmt.bindText(_argIndex, currentTime)
        // Same name-based lookup as the other AdsEntity reads.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        // Empty when no untargeted ad of this slot is active.
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          // Arguments are in insert column order.
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType,_tmpStartTime,_tmpEndTime)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed on every path out of the try.
        _stmt.close()
      }
    }
  }

  /**
   * Streams the ads a channel can show in one slot: the untargeted ads, which have no ads_target
   * row, together with those linked to channelId, each passing the window test. UNION also drops
   * exact duplicate rows, so an ad linked to channelId twice appears once here, unlike in
   * getTargetAdsForChannelId.
   */
  public override fun getAllAdsForChannelId(
    channelId: Int,
    slotType: String,
    currentTime: String,
  ): Flow<List<AdsEntity>> {
    // ORDER BY sort applies to the combined result, not only to the second SELECT, so targeted and
    // untargeted ads interleave by sort. Example: untargeted A with sort 2 and targeted B with
    // sort 1 give [B, A].
    val _sql: String = """
        |
        |            SELECT * FROM ads_entity
        |            WHERE slot_type = ?
        |              AND id NOT IN (SELECT ads_id FROM ads_target)
        |              AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |            UNION
        |            SELECT ads_entity.* FROM ads_entity
        |            JOIN ads_target ON ads_target.ads_id = ads_entity.id
        |            WHERE ads_entity.slot_type = ?
        |              AND ads_target.channel_id = ?
        |              AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |            ORDER BY sort
        |        
        """.trimMargin()
    // Both tables are observed, because a change to either can move an ad between the untargeted
    // and targeted halves.
    return createFlow(__db, false, arrayOf("ads_entity", "ads_target")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding follows the two halves. For the untargeted half, 1 is the slot type and 2 to 5
        // are currentTime. For the targeted half, 6 is the slot type, 7 is channelId and 8 to 11
        // are currentTime. slotType is bound twice so that both halves filter the same slot.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 2
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 3
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 4
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 5
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 6
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 7
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 8
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 9
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 10
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 11
        _stmt.bindText(_argIndex, currentTime)
        // The merged rows take their column names from the first SELECT. Both halves list the
        // ads_entity columns in the same order, so the name lookups fit every row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        // Empty when no untargeted ad and no ad linked to the channel is active.
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          // Arguments are in insert column order.
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType,_tmpStartTime,_tmpEndTime)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even if a row fails to map.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of getAllAdsForChannelId: the same union of untargeted and channel-linked ads,
   * read once.
   */
  public override suspend fun getAllAdsForChannelIdOneTime(
    channelId: Int,
    slotType: String,
    currentTime: String,
  ): List<AdsEntity> {
    // This text matches getAllAdsForChannelId. Both must change together for the flow and one-shot
    // results to agree.
    val _sql: String = """
        |
        |            SELECT * FROM ads_entity
        |            WHERE slot_type = ?
        |              AND id NOT IN (SELECT ads_id FROM ads_target)
        |              AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |            UNION
        |            SELECT ads_entity.* FROM ads_entity
        |            JOIN ads_target ON ads_target.ads_id = ads_entity.id
        |            WHERE ads_entity.slot_type = ?
        |              AND ads_target.channel_id = ?
        |              AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |            ORDER BY sort
        |        
        """.trimMargin()
    // Read-only, without a transaction, and run a single time.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Same eleven positions as the flow version. Slot type and the currentTime block repeat
        // for each half, and channelId sits at 7.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 2
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 3
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 4
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 5
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 6
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 7
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 8
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 9
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 10
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 11
        _stmt.bindText(_argIndex, currentTime)
        // Same name-based column lookup as the other AdsEntity reads.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        // An empty list is returned when nothing matches.
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          // Arguments are in insert column order.
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType,_tmpStartTime,_tmpEndTime)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed on every path.
        _stmt.close()
      }
    }
  }

  /**
   * Picks the blocks for one channel, slot and SDK type, returning only id, url and type_identity.
   * Ads linked to channelId come first in priority: the untargeted half is kept only when NOT
   * EXISTS finds no active linked ad with the same slot and type_sdk. The result is therefore
   * either the channel's own ads or, when it has none, the untargeted ones, never a mix. Example:
   * a channel with one active linked ad returns just that ad, and a channel with none returns all
   * active untargeted ads.
   */
  public override suspend fun getTeletargetBlocks(
    channelId: Int,
    slotType: String,
    typeSdk: String,
    currentTime: String,
  ): List<TeletargetBlockRow> {
    // The inner UNION carries sort so that the outer query can order by it while returning only
    // three columns. UNION drops rows that are equal in all four columns.
    val _sql: String = """
        |
        |            SELECT id, url, type_identity FROM (
        |                SELECT ads_entity.id AS id, ads_entity.url AS url,
        |                    ads_entity.type_identity AS type_identity, ads_entity.sort AS sort
        |                FROM ads_entity
        |                JOIN ads_target ON ads_target.ads_id = ads_entity.id
        |                WHERE ads_entity.slot_type = ?
        |                  AND ads_entity.type_sdk = ?
        |                  AND ads_target.channel_id = ?
        |                  AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |                UNION
        |                SELECT id, url, type_identity, sort FROM ads_entity
        |                WHERE slot_type = ?
        |                  AND type_sdk = ?
        |                  AND id NOT IN (SELECT ads_id FROM ads_target)
        |                  AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |                  AND NOT EXISTS (
        |                      SELECT 1 FROM ads_entity
        |                      JOIN ads_target ON ads_target.ads_id = ads_entity.id
        |                      WHERE ads_entity.slot_type = ?
        |                        AND ads_entity.type_sdk = ?
        |                        AND ads_target.channel_id = ?
        |                        AND (
        |        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        |        OR ads_entity.start_time = ads_entity.end_time
        |        OR (
        |            ads_entity.start_time <= ads_entity.end_time
        |            AND ? >= ads_entity.start_time
        |            AND ? <= ads_entity.end_time
        |        )
        |        OR (
        |            ads_entity.start_time > ads_entity.end_time
        |            AND (? >= ads_entity.start_time OR ? <= ads_entity.end_time)
        |        )
        |    )
        |                  )
        |            )
        |            ORDER BY sort
        |        
        """.trimMargin()
    // Read-only, without a transaction, and not observed, so the caller gets the blocks as they
    // stand at this moment.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Twenty placeholders in three groups, each starting with slot type and type_sdk. The
        // linked half uses 1 to 7: slot, sdk, channel and four times. The untargeted half uses 8
        // to 13: slot, sdk and four times, with no channel. The NOT EXISTS test uses 14 to 20:
        // slot, sdk, channel and four times. Shifting one bind misaligns every later position.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 2
        _stmt.bindText(_argIndex, typeSdk)
        _argIndex = 3
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 4
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 5
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 6
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 7
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 8
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 9
        _stmt.bindText(_argIndex, typeSdk)
        _argIndex = 10
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 11
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 12
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 13
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 14
        _stmt.bindText(_argIndex, slotType)
        _argIndex = 15
        _stmt.bindText(_argIndex, typeSdk)
        _argIndex = 16
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 17
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 18
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 19
        _stmt.bindText(_argIndex, currentTime)
        _argIndex = 20
        _stmt.bindText(_argIndex, currentTime)
        // Columns are read by positions 0, 1 and 2, matching the outer SELECT id, url,
        // type_identity. Reordering that list requires changing these indices too.
        val _result: MutableList<TeletargetBlockRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: TeletargetBlockRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(1)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(2)
          // The constructor takes id, url and type identity in the same order they are read.
          _item = TeletargetBlockRow(_tmpId,_tmpUrl,_tmpTypeIdentity)
          _result.add(_item)
        }
        // Empty when neither linked nor untargeted ads of this slot and SDK type are active.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every ads_entity row on a writable connection inside a transaction. ads_target rows
   * are not touched here. Flows observing ads_entity re-run and emit lists without the deleted
   * ads.
   */
  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ads_entity"
    // use closes the statement after the single step, which executes the DELETE. There are no rows
    // to read.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Reports that no TypeConverter classes are needed, since every column maps directly to a Long,
   * Int, Boolean or String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
