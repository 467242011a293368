/*
 * Stores and reads the Room table `ads_channels_defaults`, whose row holds ad-display defaults.
 * Writes go through one insert adapter that binds each entity field to a numbered placeholder.
 * Reads map columns back by name into a new entity. Both directions share one IntListConverter
 * instance, which turns the two `List<Int>` fields into text and back. Booleans are stored as 0/1
 * integers, and the two nullable millisecond fields are stored as SQL NULL. Any change to a column
 * has to be made in the INSERT text, in `bind`, and in the read mapping, all in step.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.database.IntListConverter
import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity

@Suppress("ClassName", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
public class AdsChannelsDefaultsDao_Impl(
  __db: RoomDatabase,
) : AdsChannelsDefaultsDao {
  /**
   * The database every operation runs against, through Room's `performSuspending` and
   * `performInTransactionSuspending` helpers.
   */
  private val __db: RoomDatabase

  /**
   * The single converter used both to write `adsSequencePre` and `adsSdkList` as text in `bind`
   * and to parse them back when reading. The two directions must stay inverse, or a saved entity
   * will not read back equal.
   */
  private val __intListConverter: IntListConverter = IntListConverter()

  /**
   * Built once in `init` and reused by every `insert` call, so the SQL text and the binding logic
   * are not rebuilt per row.
   */
  private val __insertAdapterOfAdsChannelsDefaultsEntity: EntityInsertAdapter<AdsChannelsDefaultsEntity>

  init {
    this.__db = __db
    // `INSERT OR REPLACE` makes SQLite delete any existing row that conflicts on a unique or
    // primary key and then insert the new one, so re-inserting with the same key overwrites the
    // row instead of failing.
    this.__insertAdapterOfAdsChannelsDefaultsEntity = object : EntityInsertAdapter<AdsChannelsDefaultsEntity>() {
      // There are 31 column names and 31 placeholders. The position of each column in this list is
      // the index `bind` must use for it, so column 14 here, `ads_sequence_pre`, is filled by
      // `bindText(14, …)`.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ads_channels_defaults` (`id`,`allow_first_start`,`ads_count`,`allow_not_target_ads`,`type_finish`,`type_start`,`beat_before_start`,`confirm_go_to_site`,`return_to_channel_if_noads`,`show_button_and_text`,`show_interstitial_target`,`ads_lg_type`,`ads_amount_pre`,`ads_sequence_pre`,`request_valvoro_pre`,`request_valvoro_mid`,`ads_wait_type`,`exit_fs_enabled`,`pause_roll_enabled`,`post_roll_enabled`,`mid_to_end_scte`,`ads_sdk_list`,`is_send_to_monitoring`,`video_ad_timeout_mill`,`slot_number_to_start_interstitial`,`slot_number_to_start_instream`,`max_preroll_length_ms`,`preroll_implementation`,`show_before_stream`,`slot_length_pre_ms`,`internal_video_timeout_ms`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 31 in column-list order. Booleans become 1 or 0, Ints are widened
      // to Long, lists become text via the converter, and the two nullable Longs become NULL when
      // absent. For example, `allowFirstStart = true` binds 1 at index 2.
      protected override fun bind(statement: SQLiteStatement, entity: AdsChannelsDefaultsEntity) {
        statement.bindLong(1, entity.id)
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // read side treats any nonzero value as true.
        val _tmp: Int = if (entity.allowFirstStart) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        // `bindLong` takes only Long, so Int fields are widened with `toLong()`; no value is lost
        // in this direction.
        statement.bindLong(3, entity.adsCount.toLong())
        val _tmp_1: Int = if (entity.allowNotTargetAds) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        statement.bindLong(5, entity.typeFinish)
        statement.bindLong(6, entity.typeStart)
        val _tmp_2: Int = if (entity.beatBeforeStart) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.confirmGoToSite) 1 else 0
        statement.bindLong(8, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.returnToChannelIfNoads) 1 else 0
        statement.bindLong(9, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.showButtonAndText) 1 else 0
        statement.bindLong(10, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.showInterstitialTarget) 1 else 0
        statement.bindLong(11, _tmp_6.toLong())
        statement.bindLong(12, entity.adsLgType.toLong())
        statement.bindLong(13, entity.adsAmountPre.toLong())
        // The list is serialized to a single text value by the converter; the exact text format is
        // defined there, and `toList` must accept it.
        val _tmp_7: String = __intListConverter.fromList(entity.adsSequencePre)
        statement.bindText(14, _tmp_7)
        // Bound directly with `bindText`, with no conversion, and read back with `getText`.
        statement.bindText(15, entity.requestValvoroPre)
        statement.bindText(16, entity.requestValvoroMid)
        statement.bindLong(17, entity.adsWaitType.toLong())
        val _tmp_8: Int = if (entity.exitFsEnabled) 1 else 0
        statement.bindLong(18, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.pauseRollEnabled) 1 else 0
        statement.bindLong(19, _tmp_9.toLong())
        val _tmp_10: Int = if (entity.postRollEnabled) 1 else 0
        statement.bindLong(20, _tmp_10.toLong())
        val _tmp_11: Int = if (entity.midToEndScte) 1 else 0
        statement.bindLong(21, _tmp_11.toLong())
        val _tmp_12: String = __intListConverter.fromList(entity.adsSdkList)
        statement.bindText(22, _tmp_12)
        val _tmp_13: Int = if (entity.isSendToMonitoring) 1 else 0
        statement.bindLong(23, _tmp_13.toLong())
        statement.bindLong(24, entity.videoAdTimeoutMill.toLong())
        statement.bindLong(25, entity.slotNumberToStartInterstitialAd.toLong())
        statement.bindLong(26, entity.slotNumberToStartInstreamAd.toLong())
        // Copied to a local so the null check and the bound value refer to the same read of the
        // property.
        val _tmpMaxPrerollLengthMs: Long? = entity.maxPrerollLengthMs
        // A null preroll limit is kept as SQL NULL rather than a number, so the read side can tell
        // "not set" apart from 0.
        if (_tmpMaxPrerollLengthMs == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, _tmpMaxPrerollLengthMs)
        }
        // Same 1/0 encoding as the other flags, written inline as Long literals.
        statement.bindLong(28, if (entity.prerollImplementation) 1L else 0L)
        val _tmp_14: Int = if (entity.showBeforeStream) 1 else 0
        statement.bindLong(29, _tmp_14.toLong())
        // Same NULL handling as `maxPrerollLengthMs`, at index 30.
        val _tmpSlotLengthPreMs: Long? = entity.slotLengthPreMs
        if (_tmpSlotLengthPreMs == null) {
          statement.bindNull(30)
        } else {
          statement.bindLong(30, _tmpSlotLengthPreMs)
        }
        // Already a Long, so it is bound without widening.
        statement.bindLong(31, entity.internalVideoTimeoutMs)
      }
    }
  }

  /**
   * Runs as a write (`isReadOnly = false`) inside a transaction (`inTransaction = true`). Because
   * of the `OR REPLACE` in the adapter's SQL, inserting a conflicting key overwrites the existing
   * row.
   */
  public override suspend fun insert(adsChannelsDefaultsEntity: AdsChannelsDefaultsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsChannelsDefaultsEntity.insert(_connection, adsChannelsDefaultsEntity)
  }

  /**
   * Runs the default body declared in `AdsChannelsDefaultsDao` inside one transaction, so every
   * database call it makes through this DAO commits or rolls back together.
   */
  public override suspend fun replace(adsChannelsDefaultsEntity: AdsChannelsDefaultsEntity): Unit = performInTransactionSuspending(__db) {
    super@AdsChannelsDefaultsDao_Impl.replace(adsChannelsDefaultsEntity)
  }

  /**
   * The query has no WHERE or LIMIT, but only the first row returned is stepped, so at most one
   * entity comes back. The result is null when the table is empty.
   */
  public override suspend fun getAdsChannelsDefaults(): AdsChannelsDefaultsEntity? {
    val _sql: String = "SELECT * FROM ads_channels_defaults"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the order `SELECT *` returns them in does not matter. A
        // missing column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAllowFirstStart: Int = getColumnIndexOrThrow(_stmt, "allow_first_start")
        val _columnIndexOfAdsCount: Int = getColumnIndexOrThrow(_stmt, "ads_count")
        val _columnIndexOfAllowNotTargetAds: Int = getColumnIndexOrThrow(_stmt, "allow_not_target_ads")
        val _columnIndexOfTypeFinish: Int = getColumnIndexOrThrow(_stmt, "type_finish")
        val _columnIndexOfTypeStart: Int = getColumnIndexOrThrow(_stmt, "type_start")
        val _columnIndexOfBeatBeforeStart: Int = getColumnIndexOrThrow(_stmt, "beat_before_start")
        val _columnIndexOfConfirmGoToSite: Int = getColumnIndexOrThrow(_stmt, "confirm_go_to_site")
        val _columnIndexOfReturnToChannelIfNoads: Int = getColumnIndexOrThrow(_stmt, "return_to_channel_if_noads")
        val _columnIndexOfShowButtonAndText: Int = getColumnIndexOrThrow(_stmt, "show_button_and_text")
        val _columnIndexOfShowInterstitialTarget: Int = getColumnIndexOrThrow(_stmt, "show_interstitial_target")
        val _columnIndexOfAdsLgType: Int = getColumnIndexOrThrow(_stmt, "ads_lg_type")
        val _columnIndexOfAdsAmountPre: Int = getColumnIndexOrThrow(_stmt, "ads_amount_pre")
        val _columnIndexOfAdsSequencePre: Int = getColumnIndexOrThrow(_stmt, "ads_sequence_pre")
        val _columnIndexOfRequestValvoroPre: Int = getColumnIndexOrThrow(_stmt, "request_valvoro_pre")
        val _columnIndexOfRequestValvoroMid: Int = getColumnIndexOrThrow(_stmt, "request_valvoro_mid")
        val _columnIndexOfAdsWaitType: Int = getColumnIndexOrThrow(_stmt, "ads_wait_type")
        val _columnIndexOfExitFsEnabled: Int = getColumnIndexOrThrow(_stmt, "exit_fs_enabled")
        val _columnIndexOfPauseRollEnabled: Int = getColumnIndexOrThrow(_stmt, "pause_roll_enabled")
        val _columnIndexOfPostRollEnabled: Int = getColumnIndexOrThrow(_stmt, "post_roll_enabled")
        val _columnIndexOfMidToEndScte: Int = getColumnIndexOrThrow(_stmt, "mid_to_end_scte")
        val _columnIndexOfAdsSdkList: Int = getColumnIndexOrThrow(_stmt, "ads_sdk_list")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVideoAdTimeoutMill: Int = getColumnIndexOrThrow(_stmt, "video_ad_timeout_mill")
        val _columnIndexOfSlotNumberToStartInterstitialAd: Int = getColumnIndexOrThrow(_stmt, "slot_number_to_start_interstitial")
        val _columnIndexOfSlotNumberToStartInstreamAd: Int = getColumnIndexOrThrow(_stmt, "slot_number_to_start_instream")
        val _columnIndexOfMaxPrerollLengthMs: Int = getColumnIndexOrThrow(_stmt, "max_preroll_length_ms")
        val _columnIndexOfPrerollImplementation: Int = getColumnIndexOrThrow(_stmt, "preroll_implementation")
        val _columnIndexOfShowBeforeStream: Int = getColumnIndexOrThrow(_stmt, "show_before_stream")
        val _columnIndexOfSlotLengthPreMs: Int = getColumnIndexOrThrow(_stmt, "slot_length_pre_ms")
        val _columnIndexOfInternalVideoTimeoutMs: Int = getColumnIndexOrThrow(_stmt, "internal_video_timeout_ms")
        val _result: AdsChannelsDefaultsEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAllowFirstStart: Boolean
          val _tmp: Int
          // Decoded as `!= 0`, so a stored 1, or any other nonzero value such as 2, reads as true.
          _tmp = _stmt.getLong(_columnIndexOfAllowFirstStart).toInt()
          _tmpAllowFirstStart = _tmp != 0
          val _tmpAdsCount: Int
          // `toInt()` keeps only the low 32 bits, so a stored value outside the Int range would
          // read back changed.
          _tmpAdsCount = _stmt.getLong(_columnIndexOfAdsCount).toInt()
          val _tmpAllowNotTargetAds: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAllowNotTargetAds).toInt()
          _tmpAllowNotTargetAds = _tmp_1 != 0
          val _tmpTypeFinish: Long
          _tmpTypeFinish = _stmt.getLong(_columnIndexOfTypeFinish)
          val _tmpTypeStart: Long
          _tmpTypeStart = _stmt.getLong(_columnIndexOfTypeStart)
          val _tmpBeatBeforeStart: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfBeatBeforeStart).toInt()
          _tmpBeatBeforeStart = _tmp_2 != 0
          val _tmpConfirmGoToSite: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfConfirmGoToSite).toInt()
          _tmpConfirmGoToSite = _tmp_3 != 0
          val _tmpReturnToChannelIfNoads: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfReturnToChannelIfNoads).toInt()
          _tmpReturnToChannelIfNoads = _tmp_4 != 0
          val _tmpShowButtonAndText: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfShowButtonAndText).toInt()
          _tmpShowButtonAndText = _tmp_5 != 0
          val _tmpShowInterstitialTarget: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfShowInterstitialTarget).toInt()
          _tmpShowInterstitialTarget = _tmp_6 != 0
          val _tmpAdsLgType: Int
          _tmpAdsLgType = _stmt.getLong(_columnIndexOfAdsLgType).toInt()
          val _tmpAdsAmountPre: Int
          _tmpAdsAmountPre = _stmt.getLong(_columnIndexOfAdsAmountPre).toInt()
          val _tmpAdsSequencePre: List<Int>
          val _tmp_7: String
          // Read with `getText` as a non-null String and parsed by the same converter that
          // serialized it in `bind`.
          _tmp_7 = _stmt.getText(_columnIndexOfAdsSequencePre)
          _tmpAdsSequencePre = __intListConverter.toList(_tmp_7)
          val _tmpRequestValvoroPre: String
          _tmpRequestValvoroPre = _stmt.getText(_columnIndexOfRequestValvoroPre)
          val _tmpRequestValvoroMid: String
          _tmpRequestValvoroMid = _stmt.getText(_columnIndexOfRequestValvoroMid)
          val _tmpAdsWaitType: Int
          _tmpAdsWaitType = _stmt.getLong(_columnIndexOfAdsWaitType).toInt()
          val _tmpExitFsEnabled: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfExitFsEnabled).toInt()
          _tmpExitFsEnabled = _tmp_8 != 0
          val _tmpPauseRollEnabled: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfPauseRollEnabled).toInt()
          _tmpPauseRollEnabled = _tmp_9 != 0
          val _tmpPostRollEnabled: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfPostRollEnabled).toInt()
          _tmpPostRollEnabled = _tmp_10 != 0
          val _tmpMidToEndScte: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfMidToEndScte).toInt()
          _tmpMidToEndScte = _tmp_11 != 0
          val _tmpAdsSdkList: List<Int>
          val _tmp_12: String
          _tmp_12 = _stmt.getText(_columnIndexOfAdsSdkList)
          _tmpAdsSdkList = __intListConverter.toList(_tmp_12)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_13 != 0
          val _tmpVideoAdTimeoutMill: Int
          _tmpVideoAdTimeoutMill = _stmt.getLong(_columnIndexOfVideoAdTimeoutMill).toInt()
          val _tmpSlotNumberToStartInterstitialAd: Int
          _tmpSlotNumberToStartInterstitialAd = _stmt.getLong(_columnIndexOfSlotNumberToStartInterstitialAd).toInt()
          val _tmpSlotNumberToStartInstreamAd: Int
          _tmpSlotNumberToStartInstreamAd = _stmt.getLong(_columnIndexOfSlotNumberToStartInstreamAd).toInt()
          val _tmpMaxPrerollLengthMs: Long?
          if (_stmt.isNull(_columnIndexOfMaxPrerollLengthMs)) {
            _tmpMaxPrerollLengthMs = null
          } else {
            _tmpMaxPrerollLengthMs = _stmt.getLong(_columnIndexOfMaxPrerollLengthMs)
          }
          val _tmpPrerollImplementation: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfPrerollImplementation).toInt()
          _tmpPrerollImplementation = _tmp_14 != 0
          val _tmpShowBeforeStream: Boolean
          val _tmp_15: Int
          _tmp_15 = _stmt.getLong(_columnIndexOfShowBeforeStream).toInt()
          _tmpShowBeforeStream = _tmp_15 != 0
          val _tmpSlotLengthPreMs: Long?
          if (_stmt.isNull(_columnIndexOfSlotLengthPreMs)) {
            _tmpSlotLengthPreMs = null
          } else {
            _tmpSlotLengthPreMs = _stmt.getLong(_columnIndexOfSlotLengthPreMs)
          }
          val _tmpInternalVideoTimeoutMs: Long
          _tmpInternalVideoTimeoutMs = _stmt.getLong(_columnIndexOfInternalVideoTimeoutMs)
          // Arguments are passed by position, so their order must match the parameter order of the
          // `AdsChannelsDefaultsEntity` constructor exactly.
          _result = AdsChannelsDefaultsEntity(_tmpId,_tmpAllowFirstStart,_tmpAdsCount,_tmpAllowNotTargetAds,_tmpTypeFinish,_tmpTypeStart,_tmpBeatBeforeStart,_tmpConfirmGoToSite,_tmpReturnToChannelIfNoads,_tmpShowButtonAndText,_tmpShowInterstitialTarget,_tmpAdsLgType,_tmpAdsAmountPre,_tmpAdsSequencePre,_tmpRequestValvoroPre,_tmpRequestValvoroMid,_tmpAdsWaitType,_tmpExitFsEnabled,_tmpPauseRollEnabled,_tmpPostRollEnabled,_tmpMidToEndScte,_tmpAdsSdkList,_tmpIsSendToMonitoring,_tmpVideoAdTimeoutMill,_tmpSlotNumberToStartInterstitialAd,_tmpSlotNumberToStartInstreamAd,_tmpMaxPrerollLengthMs,_tmpPrerollImplementation,_tmpShowBeforeStream,_tmpSlotLengthPreMs,_tmpInternalVideoTimeoutMs)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closed in `finally` so the prepared statement is released even when a column lookup
        // throws or mapping fails.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the raw stored text of `ads_sequence_pre` from the first row, without running it
   * through the converter. It returns null both when the table is empty and when that column is
   * NULL.
   */
  public override suspend fun getDefaultAdsChannelPattern(): String? {
    val _sql: String = "SELECT ads_sequence_pre FROM ads_channels_defaults"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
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
   * Deletes every row in the table, as a write inside a transaction; a single `step()` is enough
   * to execute a DELETE.
   */
  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM ads_channels_defaults"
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
     * Returns an empty list because the converter this class uses is created directly in
     * `__intListConverter`, not supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
