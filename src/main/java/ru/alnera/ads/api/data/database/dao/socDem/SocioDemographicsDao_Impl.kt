/*
 * Implements SocioDemographicsDao. An insert adapter binds channel id, key and value into an
 * INSERT OR REPLACE and applies it to the whole list in one write call. The read collects every
 * matching row into a list. replace runs the interface's default clear-then-insert body inside
 * performInTransactionSuspending. Every prepared statement is closed in a finally block.
 */
package ru.alnera.ads.api.data.database.dao.socDem

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.socDem.SocioDemographicsEntity

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
internal class SocioDemographicsDao_Impl(
    __db: RoomDatabase,
) : SocioDemographicsDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfSocioDemographicsEntity: EntityInsertAdapter<SocioDemographicsEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfSocioDemographicsEntity =
            object : EntityInsertAdapter<SocioDemographicsEntity>() {
                override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `socio_demographics` (`channel_id`,`key`,`value`) VALUES (?,?,?)"

                override fun bind(
                    statement: SQLiteStatement,
                    entity: SocioDemographicsEntity,
                ) {
                    // Placeholder 1 is channel_id, 2 is key and 3 is value, matching the column
                    // list in createQuery.
                    statement.bindLong(1, entity.channelId.toLong())
                    statement.bindText(2, entity.key)
                    statement.bindText(3, entity.value)
                }
            }
    }

    override suspend fun insert(socioDemographicsEntityList: List<SocioDemographicsEntity>) =
        performSuspending(
            __db,
            false,
            true,
        ) { _connection ->
            __insertAdapterOfSocioDemographicsEntity.insert(_connection, socioDemographicsEntityList)
        }

    override suspend fun replace(
        socioDemographicsEntityList: List<SocioDemographicsEntity>,
        channelId: Int,
    ) = performInTransactionSuspending(
        __db,
    ) {
        // Going through super runs the default clear and insert on this transaction instead of
        // recursing into this override.
        super@SocioDemographicsDao_Impl.replace(socioDemographicsEntityList, channelId)
    }

    override suspend fun getSocioDemographicsForChannel(channelId: Int): List<SocioDemographicsEntity> {
        val _sql: String = "SELECT * FROM socio_demographics WHERE channel_id = ?"
        return performSuspending(
            __db,
            true,
            false,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId.toLong())
                // Column indexes are resolved once by name and reused for every row in the loop.
                val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
                val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                val _result: MutableList<SocioDemographicsEntity> = mutableListOf()
                // The loop steps until no rows remain, so a channel with no rows yields an empty
                // list, never null.
                while (_stmt.step()) {
                    val _item: SocioDemographicsEntity
                    val _tmpChannelId: Int
                    _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
                    val _tmpKey: String
                    // key and value are read with getText and no isNull check, because the entity
                    // takes non-null strings.
                    _tmpKey = _stmt.getText(_columnIndexOfKey)
                    val _tmpValue: String
                    _tmpValue = _stmt.getText(_columnIndexOfValue)
                    _item =
                        SocioDemographicsEntity(
                            channelId = _tmpChannelId,
                            key = _tmpKey,
                            value = _tmpValue,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun clear(channelId: Int) {
        val _sql: String = "DELETE FROM socio_demographics WHERE channel_id = ?"
        return performSuspending(
            __db,
            false,
            true,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, channelId.toLong())
                // One step deletes every row of the channel. A channel with no rows is left
                // unchanged.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No type converters are needed because all three columns bind directly as an integer or
         * as text.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
