/*
 * Stores channel ids tagged with a profile type in the midroll_channels table and reads them back
 * as reactive streams. Inserts go through a reusable adapter that binds each entity's id and its
 * profile type, written as the enum's name. The count queries are observed on the midroll_channels
 * table, so they run again and emit a fresh count after an insert or delete changes that table.
 * One count comes as an RxJava Flowable and one as a coroutine Flow.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteStatement

import io.reactivex.Completable
import io.reactivex.Flowable

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

import alnera.ru.domain.ProfileType
import alnera.ru.domain.models.config.MidrollChannelsData

public class MidrollChannelsDao_Impl(
    private val db: RoomDatabase,
) : MidrollChannelsDao {
    /**
     * Built once per DAO and reused for every insert; on a constraint conflict, OR REPLACE drops
     * the old row and writes the new one instead of failing.
     */
    private val __insertAdapterOfMidrollChannelsData: EntityInsertAdapter<MidrollChannelsData> =
            object : EntityInsertAdapter<MidrollChannelsData>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `midroll_channels` (`id`,`profile_type`) VALUES (?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: MidrollChannelsData) {
                    statement.bindText(1, entity.id)
                    // The enum is stored as text through the mapping below, so a new ProfileType
                    // value needs a branch there too.
                    statement.bindText(2, __ProfileType_enumToString(entity.profileType))
                }
            }

    /**
     * The block runs as a write (read-only false) inside a transaction, so the whole list is
     * inserted as one unit.
     */
    public override fun insert(channels: List<MidrollChannelsData>): Completable =
        RxRoom.createCompletable(db, false, true) { _connection ->
            __insertAdapterOfMidrollChannelsData.insert(_connection, channels)
        }

    public override fun getChannelIdCount(channelId: String): Flowable<Long> {
        val _sql: String = "SELECT COUNT (id) FROM midroll_channels WHERE id = ?"
        // The lambda reruns on each invalidation of midroll_channels; the emitted value is how
        // many rows have this id, 0 when none.
        return RxRoom.createFlowable(db, false, arrayOf("midroll_channels")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, channelId)
                val _result: Long?
                if (_stmt.step()) {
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

    /**
     * Same query as getChannelIdCount, but as a coroutine Flow; if no row comes back, the result
     * falls back to 0 rather than null.
     */
    public override fun containsChannel(channelId: String): Flow<Long> {
        val _sql: String = "SELECT COUNT (id) FROM midroll_channels WHERE id = ?"
        return createFlow(db, false, arrayOf("midroll_channels")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, channelId)
                val _result: Long
                if (_stmt.step()) {
                    _result = _stmt.getLong(0)
                } else {
                    _result = 0L
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Clears every row, whatever its profile type, in a write transaction.
     */
    public override fun delete(): Completable =
        RxRoom.createCompletable(db, false, true) { _connection ->
            val _sql: String = "DELETE FROM midroll_channels"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }

    /**
     * The when is exhaustive, so it stops compiling if ProfileType gains a value that is not
     * mapped here.
     */
    private fun __ProfileType_enumToString(_value: ProfileType): String = when (_value) {
        ProfileType.DEFAULT -> "DEFAULT"
        ProfileType.KIDS -> "KIDS"
    }

    public companion object {
        /**
         * The entity needs no type converters; the enum is handled by the mapping above.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
