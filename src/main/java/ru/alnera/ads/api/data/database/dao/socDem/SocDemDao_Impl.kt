/*
 * Implements SocDemDao on top of a RoomDatabase. Each query asks performSuspending for a
 * connection, prepares its statement, binds the channel id as a long, steps and reads the current
 * row, then closes the statement in a finally block. Reads pass the flags (true, false) and writes
 * pass (false, true). replace wraps the interface's default delete-then-insert body in
 * performInTransactionSuspending, so the two writes commit together. The insert adapter is built
 * once in init and reused by every insert.
 */
package ru.alnera.ads.api.data.database.dao.socDem

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.socDem.SocDemEntity

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
internal class SocDemDao_Impl(
    __db: RoomDatabase,
) : SocDemDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfSocDemEntity: EntityInsertAdapter<SocDemEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfSocDemEntity =
            object : EntityInsertAdapter<SocDemEntity>() {
                // The four placeholders follow the column order, and bind fills them as 1 to 4 in
                // that same order.
                override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `soc_dem` (`channel_id`,`mh_vtr_id`,`recheck_on_channel_change`,`expiry_date`) VALUES (?,?,?,?)"

                override fun bind(
                    statement: SQLiteStatement,
                    entity: SocDemEntity,
                ) {
                    statement.bindLong(1, entity.channelId.toLong())
                    // The mhUserId property is stored in the mh_vtr_id column, and
                    // getSocDemForChannel reads it back under that column name.
                    statement.bindText(2, entity.mhUserId)
                    // The boolean is stored as 1 or 0. Both readers treat any nonzero value as
                    // true.
                    statement.bindLong(3, if (entity.recheckOnChannelChange) 1L else 0L)
                    statement.bindLong(4, entity.expiryDateInMill)
                }
            }
    }

    override suspend fun insert(socDemEntity: SocDemEntity) =
        performSuspending(
            __db,
            false,
            true,
        ) { _connection ->
            __insertAdapterOfSocDemEntity.insert(_connection, socDemEntity)
        }

    override suspend fun replace(socDemEntity: SocDemEntity) =
        performInTransactionSuspending(
            __db,
        ) {
            // Calling the interface's default body through super runs clear and insert inside this
            // transaction. Calling replace here instead would recurse into this override.
            super@SocDemDao_Impl.replace(socDemEntity)
        }

    override suspend fun getExpiryDateForChannel(channelId: Int): Long? {
        val _sql: String = "SELECT expiry_date FROM soc_dem WHERE channel_id = ?"
        return performSuspending(
            __db,
            true,
            false,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId.toLong())
                val _result: Long?
                if (_stmt.step()) {
                    // A NULL column also yields null, so callers cannot tell a stored NULL from a
                    // missing row.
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

    override suspend fun getRecheckFlagForChannel(channelId: Int): Boolean? {
        val _sql: String = "SELECT recheck_on_channel_change FROM soc_dem WHERE channel_id = ?"
        return performSuspending(
            __db,
            true,
            false,
        ) { _connection ->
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
                    // For example, a stored 1 gives true and a stored 0 gives false. A NULL value
                    // or no row gives null.
                    _result = if (_tmp == null) null else _tmp != 0
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun getSocDemForChannel(channelId: Int): SocDemEntity? {
        val _sql: String = "SELECT * FROM soc_dem WHERE channel_id = ?"
        return performSuspending(
            __db,
            true,
            false,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId.toLong())
                // Columns are located by name in the SELECT * result before stepping, and the
                // lookup throws if a column is absent.
                val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
                val _columnIndexOfMhUserId: Int = getColumnIndexOrThrow(_stmt, "mh_vtr_id")
                val _columnIndexOfRecheckOnChannelChange: Int =
                    getColumnIndexOrThrow(
                        _stmt,
                        "recheck_on_channel_change",
                    )
                val _columnIndexOfExpiryDateInMill: Int = getColumnIndexOrThrow(_stmt, "expiry_date")
                val _result: SocDemEntity?
                if (_stmt.step()) {
                    val _tmpChannelId: Int
                    _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
                    val _tmpMhUserId: String
                    // Text is read without an isNull check, unlike the single-column readers
                    // above.
                    _tmpMhUserId = _stmt.getText(_columnIndexOfMhUserId)
                    val _tmpRecheckOnChannelChange: Boolean
                    _tmpRecheckOnChannelChange = _stmt.getLong(_columnIndexOfRecheckOnChannelChange).toInt() != 0
                    val _tmpExpiryDateInMill: Long
                    _tmpExpiryDateInMill = _stmt.getLong(_columnIndexOfExpiryDateInMill)
                    _result =
                        SocDemEntity(
                            channelId = _tmpChannelId,
                            mhUserId = _tmpMhUserId,
                            recheckOnChannelChange = _tmpRecheckOnChannelChange,
                            expiryDateInMill = _tmpExpiryDateInMill,
                        )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun clear(channelId: Int) {
        val _sql: String = "DELETE FROM soc_dem WHERE channel_id = ?"
        return performSuspending(
            __db,
            false,
            true,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId.toLong())
                // A single step runs the DELETE. No row count is returned, so clearing a channel
                // that has no row does nothing.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No type converters are needed because every column binds directly as an integer or as
         * text.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
