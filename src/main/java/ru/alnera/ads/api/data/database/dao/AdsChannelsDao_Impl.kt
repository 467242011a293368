/*
 * Persists ad-channel settings in the ads_channels table through Room's SQLite driver API and
 * reads them back by channel key. An insert adapter binds each AdsChannelsEntity field to one of
 * 23 placeholders, storing Booleans as 1 or 0 and integer lists as text through the shared
 * converter. getAdsChannels reverses the same mapping column by column. The single-column lookups
 * and clear each prepare their own statement and close it in a finally block, even when stepping
 * throws. Writes run as read-write transactional work, and replace wraps the interface's own
 * replace body in one transaction.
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
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AdsChannelsDao_Impl(
  __db: RoomDatabase,
) : AdsChannelsDao {
  /**
   * Shared by the insert binder and the row reader: list fields are written with fromList and read
   * back with toList, so the two must stay inverse of each other or stored sequences change on a
   * round trip.
   */
  private val __intListConverter: IntListConverter = IntListConverter()

  private val __db: RoomDatabase

  private val __insertAdapterOfAdsChannelsEntity: EntityInsertAdapter<AdsChannelsEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAdsChannelsEntity = object : EntityInsertAdapter<AdsChannelsEntity>() {
      // With INSERT OR REPLACE, SQLite deletes any existing row that clashes on a unique or
      // primary key and inserts the new one, so re-inserting a channel overwrites it instead of
      // failing. The column order here fixes the placeholder numbers used in bind.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ads_channels` (`key`,`allow_first_start`,`ads_count`,`allow_not_target_ads`,`show_button_and_text`,`show_interstitial_target`,`ads_lg_type`,`ads_amount_pre`,`ads_sequence_pre`,`ads_wait_type`,`exit_fs_enabled`,`pause_roll_enabled`,`post_roll_enabled`,`ads_sdk_list`,`is_send_to_monitoring`,`video_ad_timeout_mill`,`slot_number_to_start_interstitial`,`slot_number_to_start_instream`,`max_preroll_length_ms`,`preroll_implementation`,`show_before_stream`,`slot_length_pre_ms`,`internal_video_timeout_ms`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indices are 1-based and must follow the column list in createQuery. Booleans
      // are stored as integers, so allowFirstStart = true binds 1 at index 2 and false binds 0.
      protected override fun bind(statement: SQLiteStatement, entity: AdsChannelsEntity) {
        statement.bindText(1, entity.key)
        val _tmp: Int = if (entity.allowFirstStart) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.adsCount.toLong())
        val _tmp_1: Int = if (entity.allowNotTargetAds) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.showButtonAndText) 1 else 0
        statement.bindLong(5, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.showInterstitialTarget) 1 else 0
        statement.bindLong(6, _tmp_3.toLong())
        statement.bindLong(7, entity.adsLgType.toLong())
        statement.bindLong(8, entity.adsAmountPre.toLong())
        // The integer list is stored as a single text value produced by the converter;
        // getAdsChannels turns it back into a list with toList.
        statement.bindText(9, __intListConverter.fromList(entity.adsSequencePre))
        statement.bindLong(10, entity.adsWaitType.toLong())
        val _tmp_4: Int = if (entity.exitFsEnabled) 1 else 0
        statement.bindLong(11, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.pauseRollEnabled) 1 else 0
        statement.bindLong(12, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.postRollEnabled) 1 else 0
        statement.bindLong(13, _tmp_6.toLong())
        statement.bindText(14, __intListConverter.fromList(entity.adsSdkList))
        val _tmp_7: Int = if (entity.isSendToMonitoring) 1 else 0
        statement.bindLong(15, _tmp_7.toLong())
        statement.bindLong(16, entity.videoAdTimeoutMill.toLong())
        statement.bindLong(17, entity.slotNumberToStartInterstitialAd.toLong())
        statement.bindLong(18, entity.slotNumberToStartInstreamAd.toLong())
        // Only the preroll limit and the pre-slot length are nullable. A null is written as SQL
        // NULL rather than a number, and the reader maps NULL back to null.
        val _tmpMaxPrerollLengthMs: Long? = entity.maxPrerollLengthMs
        if (_tmpMaxPrerollLengthMs == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpMaxPrerollLengthMs)
        }
        val _tmp_8: Int = if (entity.prerollImplementation) 1 else 0
        statement.bindLong(20, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.showBeforeStream) 1 else 0
        statement.bindLong(21, _tmp_9.toLong())
        val _tmpSlotLengthPreMs: Long? = entity.slotLengthPreMs
        if (_tmpSlotLengthPreMs == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpSlotLengthPreMs)
        }
        statement.bindLong(23, entity.internalVideoTimeoutMs)
      }
    }
  }

  /**
   * Runs the adapter over the whole list as read-write work inside a transaction (the false/true
   * flags), so an exception part way rolls back the rows already written. An empty list writes
   * nothing.
   */
  public override suspend fun insert(adsChannelsEntity: List<AdsChannelsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsChannelsEntity.insert(_connection, adsChannelsEntity)
  }

  /**
   * Delegates to the replace body declared on AdsChannelsDao and runs it inside one transaction,
   * so all of its steps commit together or are rolled back together.
   */
  public override suspend fun replace(adsChannelsEntity: List<AdsChannelsEntity>) {
    performInTransactionSuspending(__db, {
      super@AdsChannelsDao_Impl.replace(adsChannelsEntity)
    })
  }

  /**
   * Returns the row whose key matches channelId, or null when no row matches. The read runs
   * read-only and outside a transaction.
   */
  public override suspend fun getAdsChannels(channelId: Int): AdsChannelsEntity? {
    val _sql: String = "SELECT * FROM ads_channels WHERE ads_channels.`key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        // Columns are looked up by name, so the column order of SELECT * does not matter. A column
        // that is missing from the result throws instead of yielding a default.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfAllowFirstStart: Int = getColumnIndexOrThrow(_stmt, "allow_first_start")
        val _columnIndexOfAdsCount: Int = getColumnIndexOrThrow(_stmt, "ads_count")
        val _columnIndexOfAllowNotTargetAds: Int = getColumnIndexOrThrow(_stmt, "allow_not_target_ads")
        val _columnIndexOfShowButtonAndText: Int = getColumnIndexOrThrow(_stmt, "show_button_and_text")
        val _columnIndexOfShowInterstitialTarget: Int = getColumnIndexOrThrow(_stmt, "show_interstitial_target")
        val _columnIndexOfAdsLgType: Int = getColumnIndexOrThrow(_stmt, "ads_lg_type")
        val _columnIndexOfAdsAmountPre: Int = getColumnIndexOrThrow(_stmt, "ads_amount_pre")
        val _columnIndexOfAdsSequencePre: Int = getColumnIndexOrThrow(_stmt, "ads_sequence_pre")
        val _columnIndexOfAdsWaitType: Int = getColumnIndexOrThrow(_stmt, "ads_wait_type")
        val _columnIndexOfExitFsEnabled: Int = getColumnIndexOrThrow(_stmt, "exit_fs_enabled")
        val _columnIndexOfPauseRollEnabled: Int = getColumnIndexOrThrow(_stmt, "pause_roll_enabled")
        val _columnIndexOfPostRollEnabled: Int = getColumnIndexOrThrow(_stmt, "post_roll_enabled")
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
        val _result: AdsChannelsEntity?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpAllowFirstStart: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAllowFirstStart).toInt()
          // Any non-zero value counts as true: a stored 2 maps to true, and only 0 maps to false.
          _tmpAllowFirstStart = _tmp != 0
          val _tmpAdsCount: Int
          // Integer columns are read as Long and narrowed with toInt, which keeps only the low 32
          // bits of the stored value.
          _tmpAdsCount = _stmt.getLong(_columnIndexOfAdsCount).toInt()
          val _tmpAllowNotTargetAds: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAllowNotTargetAds).toInt()
          _tmpAllowNotTargetAds = _tmp_1 != 0
          val _tmpShowButtonAndText: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfShowButtonAndText).toInt()
          _tmpShowButtonAndText = _tmp_2 != 0
          val _tmpShowInterstitialTarget: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShowInterstitialTarget).toInt()
          _tmpShowInterstitialTarget = _tmp_3 != 0
          val _tmpAdsLgType: Int
          _tmpAdsLgType = _stmt.getLong(_columnIndexOfAdsLgType).toInt()
          val _tmpAdsAmountPre: Int
          _tmpAdsAmountPre = _stmt.getLong(_columnIndexOfAdsAmountPre).toInt()
          val _tmpAdsSequencePre: List<Int>
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfAdsSequencePre)
          _tmpAdsSequencePre = __intListConverter.toList(_tmp_4)
          val _tmpAdsWaitType: Int
          _tmpAdsWaitType = _stmt.getLong(_columnIndexOfAdsWaitType).toInt()
          val _tmpExitFsEnabled: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfExitFsEnabled).toInt()
          _tmpExitFsEnabled = _tmp_5 != 0
          val _tmpPauseRollEnabled: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfPauseRollEnabled).toInt()
          _tmpPauseRollEnabled = _tmp_6 != 0
          val _tmpPostRollEnabled: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfPostRollEnabled).toInt()
          _tmpPostRollEnabled = _tmp_7 != 0
          val _tmpAdsSdkList: List<Int>
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfAdsSdkList)
          _tmpAdsSdkList = __intListConverter.toList(_tmp_8)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_9 != 0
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
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfPrerollImplementation).toInt()
          _tmpPrerollImplementation = _tmp_10 != 0
          val _tmpShowBeforeStream: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfShowBeforeStream).toInt()
          _tmpShowBeforeStream = _tmp_11 != 0
          val _tmpSlotLengthPreMs: Long?
          if (_stmt.isNull(_columnIndexOfSlotLengthPreMs)) {
            _tmpSlotLengthPreMs = null
          } else {
            _tmpSlotLengthPreMs = _stmt.getLong(_columnIndexOfSlotLengthPreMs)
          }
          val _tmpInternalVideoTimeoutMs: Long
          _tmpInternalVideoTimeoutMs = _stmt.getLong(_columnIndexOfInternalVideoTimeoutMs)
          // Arguments are positional, so their order must match the AdsChannelsEntity constructor
          // parameters.
          _result = AdsChannelsEntity(_tmpKey,_tmpAllowFirstStart,_tmpAdsCount,_tmpAllowNotTargetAds,_tmpShowButtonAndText,_tmpShowInterstitialTarget,_tmpAdsLgType,_tmpAdsAmountPre,_tmpAdsSequencePre,_tmpAdsWaitType,_tmpExitFsEnabled,_tmpPauseRollEnabled,_tmpPostRollEnabled,_tmpAdsSdkList,_tmpIsSendToMonitoring,_tmpVideoAdTimeoutMill,_tmpSlotNumberToStartInterstitialAd,_tmpSlotNumberToStartInstreamAd,_tmpMaxPrerollLengthMs,_tmpPrerollImplementation,_tmpShowBeforeStream,_tmpSlotLengthPreMs,_tmpInternalVideoTimeoutMs)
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
   * Reads only the stored sequence text and does not convert it to a list. A null result means
   * either that no row exists for channelId or that the column holds NULL, and callers cannot tell
   * the two apart.
   */
  public override suspend fun getAdsChannelPatternById(channelId: Int): String? {
    val _sql: String = "SELECT ads_sequence_pre FROM ads_channels WHERE ads_channels.`key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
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
   * Returns true when is_send_to_monitoring is non-zero and false when it is 0. It returns null
   * when the channel has no row or the column is NULL.
   */
  public override suspend fun isNeedSendValvoroOnChannel(channelId: Int): Boolean? {
    val _sql: String = "SELECT is_send_to_monitoring FROM ads_channels WHERE ads_channels.`key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        val _result: Boolean?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp?.let { it != 0 }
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
   * Deletes every row as read-write work inside a transaction. A single step executes the
   * statement because DELETE returns no rows.
   */
  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM ads_channels"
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
     * Reports no converter classes that must be supplied from outside; the list converter is
     * created directly in this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
