/*
 * Implements AdsTeletargetDao over a RoomDatabase, where each row pairs a channel id with its
 * teletarget URL. Writes go through one INSERT OR REPLACE adapter, getAdsTeletargetUrl steps a
 * prepared lookup once, and every statement is closed in finally. replace runs the interface's
 * clear-then-insert body inside one transaction.
 */
package ru.alnera.ads.api.data.database.dao.teletarget

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.teletarget.AdsTeletargetEntity

class AdsTeletargetDao_Impl(
    db: RoomDatabase
) : AdsTeletargetDao {
    private val db: RoomDatabase = db

    private val insertAdapter = object : EntityInsertAdapter<AdsTeletargetEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ads_teletarget` (`channel_id`,`ads_teletarget_url`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: AdsTeletargetEntity) {
            // channelId is bound without conversion, while getAdsTeletargetUrl widens its Int
            // argument, so both sides of the lookup are integer values.
            statement.bindLong(1, entity.channelId)
            statement.bindText(2, entity.url)
        }
    }

    override suspend fun clear(): Unit = performSuspending(db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM ads_teletarget")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * A channel without a teletarget gives an empty string.
     */
    override suspend fun getAdsTeletargetUrl(channelId: Int): String = performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement =
            _connection.prepare("SELECT ads_teletarget_url from ads_teletarget where channel_id = ?")
        try {
            _stmt.bindLong(1, channelId.toLong())
            // A NULL URL also gives an empty string, and only the first matching row is read.
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else ""
        } finally {
            _stmt.close()
        }
    }

    /**
     * The whole list is inserted in one write transaction.
     */
    override suspend fun insert(adsTeletargetEntityList: List<AdsTeletargetEntity>): Unit =
        performSuspending(db, false, true) { _connection ->
            insertAdapter.insert(_connection, adsTeletargetEntityList)
            Unit
        }

    /**
     * A failure in insert rolls back the clear, so the old rows stay.
     */
    override suspend fun replace(adsTeletargetEntityList: List<AdsTeletargetEntity>): Unit =
        performInTransactionSuspending(db) {
            super@AdsTeletargetDao_Impl.replace(adsTeletargetEntityList)
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
