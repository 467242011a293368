/*
 * Stores global ad timer settings in the ads_global table and exposes each of its two columns as
 * an observable Flow. Writes go through an INSERT OR REPLACE adapter on a writable connection
 * inside a transaction, and replace wraps the interface's default body in a transaction. Both
 * getters are built with createFlow on the ads_global table, so any insert, replace or clear made
 * here re-runs their queries and pushes the new value to collectors.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.AdsGlobalEntity

class AdsGlobalDao_Impl(
    db: RoomDatabase
) : AdsGlobalDao {
    private val db: RoomDatabase

    private val insertAdapter = object : EntityInsertAdapter<AdsGlobalEntity>() {
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ads_global` (`epg_timer`,`preroll_counter_timer`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: AdsGlobalEntity) {
            // The Int fields are widened to long because SQLite integer binding takes a long. The
            // getters narrow them back with toInt.
            statement.bindLong(1, entity.epgTimer.toLong())
            statement.bindLong(2, entity.prerollCounterTimer.toLong())
        }
    }

    init {
        this.db = db
    }

    override suspend fun insert(adsGlobalEntity: AdsGlobalEntity): Unit = performSuspending(
        db,
        false,
        true
    ) { _connection ->
        insertAdapter.insert(_connection, adsGlobalEntity)
        Unit
    }

    // Runs the interface's default replace inside a single transaction.
    override suspend fun replace(adsGlobalEntity: AdsGlobalEntity): Unit = performInTransactionSuspending(
        db
    ) {
        super@AdsGlobalDao_Impl.replace(adsGlobalEntity)
    }

    override fun getInterstitialTimeout(): Flow<Int?> {
        val _sql: String = "SELECT epg_timer FROM ads_global"
        // Not run in a transaction. The query is re-run whenever ads_global is invalidated, so the
        // flow emits once on collection and again after each write to the table.
        return createFlow(
            db,
            false,
            arrayOf("ads_global")
        ) { connection ->
            val statement: SQLiteStatement = connection.prepare(_sql)
            try {
                val result: Int?
                if (statement.step()) {
                    if (statement.isNull(0)) {
                        result = null
                    } else {
                        result = statement.getLong(0).toInt()
                    }
                } else {
                    result = null
                }
                return@createFlow result
            } finally {
                statement.close()
            }
        }
    }

    override fun getVideoAdTimeout(): Flow<Int?> {
        val _sql: String = "SELECT preroll_counter_timer FROM ads_global"
        // Mirrors getInterstitialTimeout for preroll_counter_timer. It emits the first row's
        // value, or null when the table is empty or the column is NULL.
        return createFlow(
            db,
            false,
            arrayOf("ads_global")
        ) { connection ->
            val statement: SQLiteStatement = connection.prepare(_sql)
            try {
                val result: Int?
                if (statement.step()) {
                    if (statement.isNull(0)) {
                        result = null
                    } else {
                        result = statement.getLong(0).toInt()
                    }
                } else {
                    result = null
                }
                return@createFlow result
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Emptying the table invalidates ads_global, so the flows from both getters then emit null.
     */
    override suspend fun clear(): Unit = performSuspending(db, false, true) { _connection ->
        val _sql: String = "DELETE FROM ads_global"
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
