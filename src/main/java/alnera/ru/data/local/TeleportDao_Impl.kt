/*
 * Implements TeleportDao on a Room database, storing TeleportData in the `teleport` table. Inserts
 * go through one prepared INSERT OR REPLACE adapter, getTeleportState streams the row with id 0 as
 * a Flowable, and clear deletes all rows. Booleans are stored as 1/0 integers, the keys map as
 * text through the shared Converters instance, and the last column as a nullable integer.
 * Converters is fetched from the database lazily on the first bind or read, so it must be
 * registered before either runs.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createCompletable
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import io.reactivex.Completable
import io.reactivex.Flowable
import alnera.ru.domain.Converters
import alnera.ru.domain.models.config.TeleportData
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length")
public class TeleportDao_Impl(
    __db: RoomDatabase,
) : TeleportDao {
    /**
     * Resolved lazily, so the database is asked for Converters only when a row is first bound or
     * read. If no such converter is registered, that first use throws
     * IllegalStateException("Required value was null.") rather than construction failing.
     */
    private val `__converters`: Lazy<Converters> = lazy {
        __db.getTypeConverter(Converters::class)
            ?: error("Required value was null.")
    }

    /**
     * This is the database every operation runs against; init assigns it from the constructor
     * parameter of the same name.
     */
    private val __db: RoomDatabase

    private val __insertAdapterOfTeleportData: EntityInsertAdapter<TeleportData>

    init {
        this.__db = __db
        // The adapter is built once and reused by every insert. Its eleven placeholders follow the
        // column list in order, so each bind index below must match that order. Because of INSERT
        // OR REPLACE, a row with an existing id is overwritten instead of raising a conflict.
        this.__insertAdapterOfTeleportData = object : EntityInsertAdapter<TeleportData>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `teleport` (`id`,`teleport_enabled`,`keys`,`low_device_fallback_enabled`,`low_device_max_ram_mb_mobile`,`low_device_max_ram_mb_tv`,`low_device_max_sdk`,`error_fallback_enabled`,`error_fallback_ttl_hours`,`only_download_enabled`,`live_start_segments_from_playlist_end`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: TeleportData) {
                statement.bindLong(1, entity.id)
                val _tmp: Int
                // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false;
                // getTeleportState turns them back with != 0.
                _tmp = if (entity.teleportEnabled) 1 else 0
                statement.bindLong(2, _tmp.toLong())
                val _tmp_1: String
                // The whole keys map becomes one text column, and getTeleportState must be able to
                // rebuild it with toLinkedHashMap.
                _tmp_1 = __converters().fromLinkedHashMap(entity.keys)
                statement.bindText(3, _tmp_1)
                val _tmp_2: Int
                _tmp_2 = if (entity.lowDeviceFallbackEnabled) 1 else 0
                statement.bindLong(4, _tmp_2.toLong())
                statement.bindLong(5, entity.lowDeviceMaxRamMbMobile.toLong())
                statement.bindLong(6, entity.lowDeviceMaxRamMbTv.toLong())
                statement.bindLong(7, entity.lowDeviceMaxSdk.toLong())
                val _tmp_3: Int
                _tmp_3 = if (entity.errorFallbackEnabled) 1 else 0
                statement.bindLong(8, _tmp_3.toLong())
                statement.bindLong(9, entity.errorFallbackTtlHours.toLong())
                val _tmp_4: Int
                _tmp_4 = if (entity.onlyDownloadEnabled) 1 else 0
                statement.bindLong(10, _tmp_4.toLong())
                // A null value is bound as SQL NULL rather than a number, so a read can tell
                // "absent" apart from 0.
                val _tmpLiveStartSegmentsFromPlaylistEnd: Int? = entity.liveStartSegmentsFromPlaylistEnd
                if (_tmpLiveStartSegmentsFromPlaylistEnd == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpLiveStartSegmentsFromPlaylistEnd.toLong())
                }
            }
        }
    }

    /**
     * The flags mark this as a write (not read-only) run inside a transaction. The insert runs on
     * the connection handed to the block.
     */
    override fun insert(teleport: TeleportData): Completable {
        return createCompletable(__db, false, true) { _connection: SQLiteConnection ->
            __insertAdapterOfTeleportData.insert(_connection, teleport)
        }
    }

    /**
     * Only id 0 is queried with LIMIT 1, so the list has at most one element, and an empty list
     * means no state has been inserted. The Flowable watches the `teleport` table and re-runs the
     * query on each change, so inserts and clear push new lists to subscribers.
     */
    override fun getTeleportState(): Flowable<List<TeleportData>> {
        val _sql: String = "SELECT * FROM teleport WHERE id = 0 LIMIT 1"
        return createFlowable(
            __db,
            false,
            arrayOf("teleport")
        ) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column indices are looked up by name once, before stepping through rows; a
                // missing column throws before any row is read.
                val _columnIndexOfId: Int =
                    getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTeleportEnabled: Int =
                    getColumnIndexOrThrow(_stmt, "teleport_enabled")
                val _columnIndexOfKeys: Int =
                    getColumnIndexOrThrow(_stmt, "keys")
                val _columnIndexOfLowDeviceFallbackEnabled: Int =
                    getColumnIndexOrThrow(_stmt, "low_device_fallback_enabled")
                val _columnIndexOfLowDeviceMaxRamMbMobile: Int =
                    getColumnIndexOrThrow(_stmt, "low_device_max_ram_mb_mobile")
                val _columnIndexOfLowDeviceMaxRamMbTv: Int =
                    getColumnIndexOrThrow(_stmt, "low_device_max_ram_mb_tv")
                val _columnIndexOfLowDeviceMaxSdk: Int =
                    getColumnIndexOrThrow(_stmt, "low_device_max_sdk")
                val _columnIndexOfErrorFallbackEnabled: Int =
                    getColumnIndexOrThrow(_stmt, "error_fallback_enabled")
                val _columnIndexOfErrorFallbackTtlHours: Int =
                    getColumnIndexOrThrow(_stmt, "error_fallback_ttl_hours")
                val _columnIndexOfOnlyDownloadEnabled: Int =
                    getColumnIndexOrThrow(_stmt, "only_download_enabled")
                val _columnIndexOfLiveStartSegmentsFromPlaylistEnd: Int =
                    getColumnIndexOrThrow(_stmt, "live_start_segments_from_playlist_end")
                val _result: MutableList<TeleportData> = mutableListOf()
                while (_stmt.step()) {
                    val _item: TeleportData
                    val _tmpId: Long
                    _tmpId = `_stmt`.getLong(_columnIndexOfId)
                    val _tmpTeleportEnabled: Boolean
                    val _tmp: Int
                    // For example, a stored 1 reads as true and 0 as false, and any other non-zero
                    // value also reads as true.
                    _tmp = `_stmt`.getLong(_columnIndexOfTeleportEnabled).toInt()
                    _tmpTeleportEnabled = _tmp != 0
                    val _tmpKeys: Map<String, String>
                    val _tmp_1: String
                    _tmp_1 = `_stmt`.getText(_columnIndexOfKeys)
                    _tmpKeys = __converters().toLinkedHashMap(_tmp_1)
                    val _tmpLowDeviceFallbackEnabled: Boolean
                    val _tmp_2: Int
                    _tmp_2 = `_stmt`.getLong(_columnIndexOfLowDeviceFallbackEnabled).toInt()
                    _tmpLowDeviceFallbackEnabled = _tmp_2 != 0
                    val _tmpLowDeviceMaxRamMbMobile: Int
                    // Integer columns come back as Long and are narrowed with toInt, matching the
                    // Int values that were bound on insert.
                    _tmpLowDeviceMaxRamMbMobile = (`_stmt`.getLong(_columnIndexOfLowDeviceMaxRamMbMobile).toInt())
                    val _tmpLowDeviceMaxRamMbTv: Int
                    _tmpLowDeviceMaxRamMbTv = (`_stmt`.getLong(_columnIndexOfLowDeviceMaxRamMbTv).toInt())
                    val _tmpLowDeviceMaxSdk: Int
                    _tmpLowDeviceMaxSdk = (`_stmt`.getLong(_columnIndexOfLowDeviceMaxSdk).toInt())
                    val _tmpErrorFallbackEnabled: Boolean
                    val _tmp_3: Int
                    _tmp_3 = `_stmt`.getLong(_columnIndexOfErrorFallbackEnabled).toInt()
                    _tmpErrorFallbackEnabled = _tmp_3 != 0
                    val _tmpErrorFallbackTtlHours: Int
                    _tmpErrorFallbackTtlHours = (`_stmt`.getLong(_columnIndexOfErrorFallbackTtlHours).toInt())
                    val _tmpOnlyDownloadEnabled: Boolean
                    val _tmp_4: Int
                    _tmp_4 = `_stmt`.getLong(_columnIndexOfOnlyDownloadEnabled).toInt()
                    _tmpOnlyDownloadEnabled = _tmp_4 != 0
                    val _tmpLiveStartSegmentsFromPlaylistEnd: Int?
                    if (`_stmt`.isNull(_columnIndexOfLiveStartSegmentsFromPlaylistEnd)) {
                        _tmpLiveStartSegmentsFromPlaylistEnd = null
                    } else {
                        _tmpLiveStartSegmentsFromPlaylistEnd =
                            `_stmt`.getLong(_columnIndexOfLiveStartSegmentsFromPlaylistEnd).toInt()
                    }
                    // The constructor arguments are positional, so their order must match the
                    // parameter order of TeleportData.
                    _item = TeleportData(_tmpId,_tmpTeleportEnabled,_tmpKeys,_tmpLowDeviceFallbackEnabled,_tmpLowDeviceMaxRamMbMobile,_tmpLowDeviceMaxRamMbTv,_tmpLowDeviceMaxSdk,_tmpErrorFallbackEnabled,_tmpErrorFallbackTtlHours,_tmpOnlyDownloadEnabled,_tmpLiveStartSegmentsFromPlaylistEnd)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup or the
                // converter throws.
                _stmt.close()
            }
        }
    }

    /**
     * This deletes every row, not only id 0, as a transactional write. Afterwards,
     * getTeleportState subscribers are re-queried and receive an empty list.
     */
    override fun clear(): Completable {
        val _sql: String = "DELETE FROM teleport"
        return createCompletable(__db, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Every call returns the same instance, created on first access.
     */
    private fun __converters(): Converters = __converters.value

    public companion object {
        /**
         * Lists the converter class this DAO expects the database to supply through
         * getTypeConverter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = listOf(Converters::class)
    }
}
