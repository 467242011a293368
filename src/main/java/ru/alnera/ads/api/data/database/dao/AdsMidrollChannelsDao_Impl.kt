/*
 * Implements AdsMidrollChannelsDao over a RoomDatabase with prepared statements. Inserts bind the
 * value of each list element through one INSERT OR REPLACE adapter, while isMidrollChannel and
 * clear prepare a statement, step it and close it in finally. replace runs the interface's
 * clear-then-insert body in one transaction.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.AdsMidrollChannelsEntity

class AdsMidrollChannelsDao_Impl(
    db: RoomDatabase
) : AdsMidrollChannelsDao {
    private val db: RoomDatabase = db

    private val insertAdapter = object : EntityInsertAdapter<AdsMidrollChannelsEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ads_midroll_channels` (`value`) VALUES (?)"

        protected override fun bind(statement: SQLiteStatement, entity: AdsMidrollChannelsEntity) {
            statement.bindLong(1, entity.value.toLong())
        }
    }

    /**
     * The whole list is written inside one transaction; an empty list writes nothing.
     */
    override suspend fun insert(adsMidrollChannelsEntity: List<AdsMidrollChannelsEntity>): Unit =
        performSuspending(db, false, true) { _connection ->
            insertAdapter.insert(_connection, adsMidrollChannelsEntity)
            Unit
        }

    /**
     * If insert throws, the transaction rolls back the clear too, leaving the old set in place.
     */
    override suspend fun replace(adsMidrollChannelsEntity: List<AdsMidrollChannelsEntity>): Unit =
        performInTransactionSuspending(db) {
            super@AdsMidrollChannelsDao_Impl.replace(adsMidrollChannelsEntity)
        }

    override suspend fun isMidrollChannel(channelId: Int): Boolean =
        performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement =
                _connection.prepare("SELECT exists(SELECT value FROM ads_midroll_channels WHERE value = ?)")
            try {
                _stmt.bindLong(1, channelId.toLong())
                // step() is true because exists() always returns a row. getLong gives 1 when the
                // id is in the table, for example 5 with a stored row 5, and 0 otherwise.
                _stmt.step() && _stmt.getLong(0) != 0L
            } finally {
                _stmt.close()
            }
        }

    override suspend fun clear(): Unit = performSuspending(db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM ads_midroll_channels")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
