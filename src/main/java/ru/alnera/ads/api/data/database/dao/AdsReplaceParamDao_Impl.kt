/*
 * Room data-access implementation for the ads_replace_param table. It writes lists of entities
 * through one reusable insert adapter, runs the interface's replace inside a transaction, and
 * empties the table on clear. All operations use the RoomDatabase given to the constructor, and
 * the writes run in a transaction.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.AdsReplaceParamEntity

@Suppress("ktlint:standard:max-line-length")
internal class AdsReplaceParamDao_Impl(
    __db: RoomDatabase,
) : AdsReplaceParamDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfAdsReplaceParamEntity: EntityInsertAdapter<AdsReplaceParamEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfAdsReplaceParamEntity = object : EntityInsertAdapter<AdsReplaceParamEntity>() {
            // OR REPLACE overwrites any existing row that shares a unique key with the new one;
            // the four text columns map to bind positions 1 to 4 in this order.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `ads_replace_param` (`key`,`ad_channel_id_sbsell`,`ad_channel_theme`,`ad_channel_category`) VALUES (?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: AdsReplaceParamEntity,
            ) {
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.adChannelIdSbsell)
                statement.bindText(3, entity.adChannelTheme)
                statement.bindText(4, entity.adChannelCategory)
            }
        }
    }

    public override suspend fun insert(adsReplaceParamEntity: List<AdsReplaceParamEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfAdsReplaceParamEntity.insert(_connection, adsReplaceParamEntity)
        }

    /**
     * Runs the interface's default replace within one transaction, so its steps commit or roll
     * back together.
     */
    public override suspend fun replace(adsReplaceParamEntity: List<AdsReplaceParamEntity>): Unit =
        performInTransactionSuspending(__db) {
            super@AdsReplaceParamDao_Impl.replace(adsReplaceParamEntity)
        }

    /**
     * Removes every row in the table; the statement is closed in finally even if step throws.
     */
    public override suspend fun clear(): Unit =
        performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM ads_replace_param"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
