/*
 * Writes and deletes rows of the fast_midroll_timeouts key/value table through Room. Inserts bind
 * each entity's key as text and its value as a long. replace calls the interface's default body
 * inside a transaction, and clear empties the table.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.AdsFastMidrollTimeoutsEntity

class AdsFastMidrollTimeoutsDao_Impl(
    db: RoomDatabase
) : AdsFastMidrollTimeoutsDao {
    private val db: RoomDatabase

    /**
     * INSERT OR REPLACE makes a row that conflicts with an existing one overwrite it instead of
     * aborting the batch.
     */
    private val insertAdapter = object : EntityInsertAdapter<AdsFastMidrollTimeoutsEntity>() {
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `fast_midroll_timeouts` (`key`,`value`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: AdsFastMidrollTimeoutsEntity) {
            statement.bindText(1, entity.key)
            statement.bindLong(2, entity.value)
        }
    }

    init {
        this.db = db
    }

    /**
     * Runs on a writable connection inside a transaction, so a failure part way through leaves
     * none of the list written. An empty list writes nothing.
     */
    override suspend fun insert(adsFastMidrollTimeoutsList: List<AdsFastMidrollTimeoutsEntity>): Unit = performSuspending(
        db,
        false,
        true
    ) { _connection ->
        insertAdapter.insert(_connection, adsFastMidrollTimeoutsList)
        Unit
    }

    // Runs the interface's default replace inside a single transaction.
    override suspend fun replace(adsFastMidrollTimeoutsList: List<AdsFastMidrollTimeoutsEntity>): Unit = performInTransactionSuspending(
        db
    ) {
        super@AdsFastMidrollTimeoutsDao_Impl.replace(adsFastMidrollTimeoutsList)
    }

    /**
     * Deletes every row. The statement is closed in finally even if step throws.
     */
    override suspend fun clear(): Unit = performSuspending(db, false, true) { _connection ->
        val _sql: String = "DELETE FROM fast_midroll_timeouts"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
