/*
 * Implements TeletargetTzDao over a RoomDatabase, where each row links a channel id to one time
 * zone its teletarget runs in. Writes go through one INSERT OR REPLACE adapter,
 * isTeletargetInCurrentTz checks for a matching pair, and replace runs the interface's
 * clear-then-insert body inside one transaction.
 */
package ru.alnera.ads.api.data.database.dao.teletarget

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.teletarget.TeletargetTz

class TeletargetTzDao_Impl(
    db: RoomDatabase
) : TeletargetTzDao {
    private val db: RoomDatabase = db

    // The id column is the row's own key, so it is left to SQLite.
    private val insertAdapter = object : EntityInsertAdapter<TeletargetTz>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `teletarget_tz` (`channel_id`,`channel_tz`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: TeletargetTz) {
            statement.bindLong(1, entity.channelId)
            statement.bindLong(2, entity.tz.toLong())
        }
    }

    override suspend fun clear(): Unit = performSuspending(db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM teletarget_tz")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * True only when a single row holds both the channel and the zone: with rows (5, 2) and (5,
     * 3), asking for (5, 3) gives true and asking for (5, 4) gives false.
     */
    override suspend fun isTeletargetInCurrentTz(channelId: Int, channelTz: Int): Boolean =
        performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(
                "SELECT exists(SELECT id FROM teletarget_tz where channel_id = ? and channel_tz = ?)"
            )
            try {
                _stmt.bindLong(1, channelId.toLong())
                _stmt.bindLong(2, channelTz.toLong())
                // exists() always returns one row, so step() is true and the answer rests on its 0
                // or 1.
                _stmt.step() && _stmt.getLong(0) != 0L
            } finally {
                _stmt.close()
            }
        }

    /**
     * The whole list is inserted in one write transaction.
     */
    override suspend fun insert(teletargetTzList: List<TeletargetTz>): Unit =
        performSuspending(db, false, true) { _connection ->
            insertAdapter.insert(_connection, teletargetTzList)
            Unit
        }

    /**
     * If insert throws, the rollback also undoes the clear.
     */
    override suspend fun replace(teletargetTzList: List<TeletargetTz>): Unit =
        performInTransactionSuspending(db) {
            super@TeletargetTzDao_Impl.replace(teletargetTzList)
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
