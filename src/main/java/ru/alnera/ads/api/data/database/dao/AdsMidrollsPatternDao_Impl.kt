/*
 * Room data-access implementation that writes midroll pattern rows to the ads_midrolls_pattern
 * table and reads one back by key. Writes go through one insert adapter, whose SQL column list and
 * bind positions must line up. The lookup maps the same thirteen columns back into an entity. Both
 * directions store booleans as 0/1 integers and pass the two integer lists through the shared
 * IntListConverter. Every operation runs on the RoomDatabase given to the constructor: writes run
 * inside a transaction, and the lookup runs as a read-only call.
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
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity

@Suppress("ktlint:standard:max-line-length")
internal class AdsMidrollsPatternDao_Impl(
    __db: RoomDatabase,
) : AdsMidrollsPatternDao {
    private val __db: RoomDatabase

    /**
     * Built once in init and reused for every insert call; it supplies the INSERT OR REPLACE
     * statement and binds each entity into it.
     */
    private val __insertAdapterOfAdsMidrollsPatternEntity: EntityInsertAdapter<AdsMidrollsPatternEntity>

    /**
     * A single converter instance serves both directions, so the text produced by fromList on
     * insert must be what toList can parse on read.
     */
    private val __intListConverter: IntListConverter = IntListConverter()

    init {
        this.__db = __db
        this.__insertAdapterOfAdsMidrollsPatternEntity = object : EntityInsertAdapter<AdsMidrollsPatternEntity>() {
            // OR REPLACE means that a new row clashing with an existing row on a unique key
            // deletes the old row and stores the new one, instead of failing the insert.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `ads_midrolls_pattern` (`key`,`type_finish`,`type_start`,`beat_before_start`,`confirm_go_to_site`,`return_to_channel_if_noads`,`ads_lg_type`,`mid_to_end_scte`,`delay`,`ads_after_valvoro`,`ads_sequence_mid`,`disallowed_unique_program_id`,`duration_mid35`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: AdsMidrollsPatternEntity,
            ) {
                // Placeholder positions 1 to 13 follow the column list in createQuery; reordering
                // one side without the other would write values into the wrong columns.
                statement.bindText(1, entity.key)
                statement.bindLong(2, entity.typeFinish)
                statement.bindLong(3, entity.typeStart)
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false; the read path treats any non-zero value as true.
                val _tmp: Int = if (entity.beatBeforeStart) 1 else 0
                statement.bindLong(4, _tmp.toLong())
                val _tmp_1: Int = if (entity.confirmGoToSite) 1 else 0
                statement.bindLong(5, _tmp_1.toLong())
                val _tmp_2: Int = if (entity.returnToChannelIfNoads) 1 else 0
                statement.bindLong(6, _tmp_2.toLong())
                statement.bindLong(7, entity.adsLgType.toLong())
                val _tmp_3: Int = if (entity.midToEndScte) 1 else 0
                statement.bindLong(8, _tmp_3.toLong())
                statement.bindText(9, entity.delay)
                val _tmp_4: Int = if (entity.adsAfterValvoro) 1 else 0
                statement.bindLong(10, _tmp_4.toLong())
                // Each integer list is flattened into one text value, so it fits in a single
                // column.
                statement.bindText(11, __intListConverter.fromList(entity.adsSequenceMid))
                statement.bindText(12, __intListConverter.fromList(entity.disallowedUPID))
                statement.bindLong(13, entity.defaultDurationMidMs)
            }
        }
    }

    /**
     * The arguments false, true request a writable connection inside a transaction, so the whole
     * list is written as one unit; an empty list writes nothing.
     */
    public override suspend fun insert(adsMidrollsPatternEntity: List<AdsMidrollsPatternEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfAdsMidrollsPatternEntity.insert(_connection, adsMidrollsPatternEntity)
        }

    /**
     * Runs the interface's default replace body inside one transaction, so all of its statements
     * commit together or roll back together.
     */
    public override suspend fun replace(adsMidrollsPatternEntity: List<AdsMidrollsPatternEntity>): Unit =
        performInTransactionSuspending(__db) {
            super@AdsMidrollsPatternDao_Impl.replace(adsMidrollsPatternEntity)
        }

    /**
     * Read-only and outside a transaction; it returns the matching row as an entity, or null when
     * no row has that key.
     */
    public override suspend fun getMidrollPatternByKey(channelId: Int): AdsMidrollsPatternEntity? {
        val _sql: String = "SELECT * FROM ads_midrolls_pattern WHERE ads_midrolls_pattern.`key` = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, channelId.toLong())
                // Columns are located by name, not by position, so the SELECT * result maps
                // correctly whatever the table's column order; a column that is absent throws here
                // instead of being read wrongly.
                val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _columnIndexOfTypeFinish: Int = getColumnIndexOrThrow(_stmt, "type_finish")
                val _columnIndexOfTypeStart: Int = getColumnIndexOrThrow(_stmt, "type_start")
                val _columnIndexOfBeatBeforeStart: Int = getColumnIndexOrThrow(_stmt, "beat_before_start")
                val _columnIndexOfConfirmGoToSite: Int = getColumnIndexOrThrow(_stmt, "confirm_go_to_site")
                val _columnIndexOfReturnToChannelIfNoads: Int =
                    getColumnIndexOrThrow(_stmt, "return_to_channel_if_noads")
                val _columnIndexOfAdsLgType: Int = getColumnIndexOrThrow(_stmt, "ads_lg_type")
                val _columnIndexOfMidToEndScte: Int = getColumnIndexOrThrow(_stmt, "mid_to_end_scte")
                val _columnIndexOfDelay: Int = getColumnIndexOrThrow(_stmt, "delay")
                val _columnIndexOfAdsAfterValvoro: Int = getColumnIndexOrThrow(_stmt, "ads_after_valvoro")
                val _columnIndexOfAdsSequenceMid: Int = getColumnIndexOrThrow(_stmt, "ads_sequence_mid")
                val _columnIndexOfDisallowedUPID: Int = getColumnIndexOrThrow(_stmt, "disallowed_unique_program_id")
                val _columnIndexOfDefaultDurationMidMs: Int = getColumnIndexOrThrow(_stmt, "duration_mid35")
                val _result: AdsMidrollsPatternEntity?
                if (_stmt.step()) {
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(_columnIndexOfKey)
                    val _tmpTypeFinish: Long
                    _tmpTypeFinish = _stmt.getLong(_columnIndexOfTypeFinish)
                    val _tmpTypeStart: Long
                    _tmpTypeStart = _stmt.getLong(_columnIndexOfTypeStart)
                    val _tmpBeatBeforeStart: Boolean
                    val _tmp: Int
                    // Each flag is read as a Long, narrowed to Int and compared with zero, so 0
                    // gives false, while 1 or any other non-zero value gives true.
                    _tmp = _stmt.getLong(_columnIndexOfBeatBeforeStart).toInt()
                    _tmpBeatBeforeStart = _tmp != 0
                    val _tmpConfirmGoToSite: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfConfirmGoToSite).toInt()
                    _tmpConfirmGoToSite = _tmp_1 != 0
                    val _tmpReturnToChannelIfNoads: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfReturnToChannelIfNoads).toInt()
                    _tmpReturnToChannelIfNoads = _tmp_2 != 0
                    val _tmpAdsLgType: Int
                    _tmpAdsLgType = _stmt.getLong(_columnIndexOfAdsLgType).toInt()
                    val _tmpMidToEndScte: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfMidToEndScte).toInt()
                    _tmpMidToEndScte = _tmp_3 != 0
                    val _tmpDelay: String
                    _tmpDelay = _stmt.getText(_columnIndexOfDelay)
                    val _tmpAdsAfterValvoro: Boolean
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(_columnIndexOfAdsAfterValvoro).toInt()
                    _tmpAdsAfterValvoro = _tmp_4 != 0
                    val _tmpAdsSequenceMid: List<Int>
                    val _tmp_5: String
                    _tmp_5 = _stmt.getText(_columnIndexOfAdsSequenceMid)
                    // Reverses the fromList encoding that the insert adapter binds at position 11.
                    _tmpAdsSequenceMid = __intListConverter.toList(_tmp_5)
                    val _tmpDisallowedUPID: List<Int>
                    val _tmp_6: String
                    _tmp_6 = _stmt.getText(_columnIndexOfDisallowedUPID)
                    _tmpDisallowedUPID = __intListConverter.toList(_tmp_6)
                    val _tmpDefaultDurationMidMs: Long
                    _tmpDefaultDurationMidMs = _stmt.getLong(_columnIndexOfDefaultDurationMidMs)
                    _result =
                        AdsMidrollsPatternEntity(
                            key = _tmpKey,
                            typeFinish = _tmpTypeFinish,
                            typeStart = _tmpTypeStart,
                            beatBeforeStart = _tmpBeatBeforeStart,
                            confirmGoToSite = _tmpConfirmGoToSite,
                            returnToChannelIfNoads = _tmpReturnToChannelIfNoads,
                            adsLgType = _tmpAdsLgType,
                            midToEndScte = _tmpMidToEndScte,
                            delay = _tmpDelay,
                            adsAfterValvoro = _tmpAdsAfterValvoro,
                            adsSequenceMid = _tmpAdsSequenceMid,
                            disallowedUPID = _tmpDisallowedUPID,
                            defaultDurationMidMs = _tmpDefaultDurationMidMs,
                        )
                } else {
                    // When no row has that key, the caller receives null rather than an exception.
                    _result = null
                }
                _result
            } finally {
                // Closing in finally releases the prepared statement even when a column lookup or
                // a conversion throws.
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row with one unfiltered statement, executed by a single step inside a write
     * transaction.
     */
    public override suspend fun clear(): Unit =
        performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM ads_midrolls_pattern"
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
