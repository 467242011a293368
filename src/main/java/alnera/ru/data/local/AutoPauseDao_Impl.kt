/*
 * Implements AutoPauseDao on a RoomDatabase. Writes are RxRoom Completables that run their SQL in
 * a transaction once subscribed. Reads are a Flow that queries auto_pause again whenever Room
 * reports a change to that table. One insert adapter, built in init, supplies the INSERT OR
 * REPLACE statement and binds an AutoPause into it.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import io.reactivex.Completable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.domain.models.config.AutoPause

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
public class AutoPauseDao_Impl(
    __db: RoomDatabase,
) : AutoPauseDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfAutoPause: EntityInsertAdapter<AutoPause>
    init {
        this.__db = __db
        this.__insertAdapterOfAutoPause = object : EntityInsertAdapter<AutoPause>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `auto_pause` (`id`,`enabled`,`inactivity_hours`) VALUES (?,?,?)"

            // Binds fields by 1-based position, in the order of the column list in createQuery.
            protected override fun bind(statement: SQLiteStatement, entity: AutoPause) {
                statement.bindLong(1, entity.id)
                // SQLite has no boolean type, so enabled is stored as 1 or 0.
                val _tmp: Int = if (entity.enabled) 1 else 0
                statement.bindLong(2, _tmp.toLong())
                statement.bindLong(3, entity.inactivityHours)
            }
        }
    }

    /**
     * Nothing runs until the Completable is subscribed, and the block then executes in a writable
     * transaction.
     */
    public override fun insert(autoPause: AutoPause): Completable = RxRoom.createCompletable(__db, false, true) { _connection ->
        __insertAdapterOfAutoPause.insert(_connection, autoPause)
    }

    public override fun getAutoPause(): Flow<AutoPause?> {
        val _sql: String = "SELECT * FROM auto_pause"
        // The array names the tables to watch, and a change to auto_pause makes the flow run this
        // block again and emit the new result.
        return createFlow(__db, false, arrayOf("auto_pause")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are looked up by name because SELECT * returns them in table order, and
                // a missing column throws.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
                val _columnIndexOfInactivityHours: Int = getColumnIndexOrThrow(_stmt,
                    "inactivity_hours")
                val _result: AutoPause?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpEnabled: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
                    // Any non-zero value reads as true: 1 gives true and 0 gives false.
                    _tmpEnabled = _tmp != 0
                    val _tmpInactivityHours: Long
                    _tmpInactivityHours = _stmt.getLong(_columnIndexOfInactivityHours)
                    _result = AutoPause(_tmpId, _tmpEnabled, _tmpInactivityHours)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun clear(): Completable = RxRoom.createCompletable(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM auto_pause")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * The list is empty because AutoPause's columns map to Long and Boolean without type
         * converters.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
