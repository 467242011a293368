/*
 * Implements AdsBeatGlobalDao over a RoomDatabase through prepared SQL statements. Writes go
 * through one INSERT OR REPLACE adapter, while the read and the delete each prepare a statement,
 * step it and close it in finally. replace runs the interface's own clear-then-insert body inside
 * performInTransactionSuspending, so those two writes commit together.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.AdsBeatGlobalEntity

class AdsBeatGlobalDao_Impl(
    db: RoomDatabase
) : AdsBeatGlobalDao {
    private val db: RoomDatabase = db

    /**
     * Prepared INSERT OR REPLACE reused for every insert; a row that conflicts on a unique key is
     * overwritten rather than causing an error.
     */
    private val insertAdapter = object : EntityInsertAdapter<AdsBeatGlobalEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ads_beat_global` (`key`,`enabled`,`link`,`link_sound`) VALUES (?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: AdsBeatGlobalEntity) {
            // Placeholders are numbered from 1, in the order of the column list in createQuery.
            statement.bindLong(1, entity.key.toLong())
            // SQLite has no boolean type, so enabled is stored as 1 or 0; getAdsBeatGlobal turns
            // any non-zero value back into true.
            statement.bindLong(2, if (entity.enabled) 1L else 0L)
            statement.bindText(3, entity.link)
            statement.bindText(4, entity.linkSound)
        }
    }

    /**
     * performSuspending with isReadOnly false and inTransaction true: a write wrapped in its own
     * transaction.
     */
    override suspend fun insert(adsBeatGlobalEntity: AdsBeatGlobalEntity): Unit =
        performSuspending(db, false, true) { _connection ->
            insertAdapter.insert(_connection, adsBeatGlobalEntity)
            Unit
        }

    override suspend fun replace(adsBeatGlobalEntity: AdsBeatGlobalEntity): Unit =
        performInTransactionSuspending(db) {
            // Runs the interface's default body, so clear and insert happen in this one
            // transaction, and a failure in insert rolls back the clear.
            super@AdsBeatGlobalDao_Impl.replace(adsBeatGlobalEntity)
        }

    /**
     * Read-only and outside a transaction. Columns are read by index, so this depends on SELECT *
     * returning key, enabled, link and link_sound in that order. Only the first row is mapped, and
     * no row gives null.
     */
    override suspend fun getAdsBeatGlobal(): AdsBeatGlobalEntity? =
        performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ads_beat_global")
            try {
                if (_stmt.step()) {
                    AdsBeatGlobalEntity(
                        key = _stmt.getLong(0).toInt(),
                        enabled = _stmt.getLong(1) != 0L,
                        link = _stmt.getText(2),
                        linkSound = _stmt.getText(3)
                    )
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }

    override suspend fun clear(): Unit = performSuspending(db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM ads_beat_global")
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
