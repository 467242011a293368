/*
 * Stores rows of ads_target, each pairing an ad id with a channel id. insert upserts a list
 * through an INSERT OR REPLACE adapter on a writable connection inside a transaction. replace runs
 * the interface's default body in one transaction, and clear deletes every row with a single
 * statement.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.ads.AdsTargetEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class AdsTargetDao_Impl(
  __db: RoomDatabase,
) : AdsTargetDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAdsTargetEntity: EntityInsertAdapter<AdsTargetEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAdsTargetEntity = object : EntityInsertAdapter<AdsTargetEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ads_target` (`ads_id`,`channel_id`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AdsTargetEntity) {
        // Indexes are 1-based in query column order; the Int channelId is widened to Long for
        // binding.
        statement.bindLong(1, entity.adsId)
        statement.bindLong(2, entity.channelId.toLong())
      }
    }
  }

  /**
   * These arguments select a writable connection and a transaction, so the list is written all or
   * nothing.
   */
  public override suspend fun insert(adsTargetEntity: List<AdsTargetEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsTargetEntity.insert(_connection, adsTargetEntity)
  }

  /**
   * Running the default body inside one transaction makes its steps commit or roll back together.
   */
  public override suspend fun replace(adsTargetEntity: List<AdsTargetEntity>): Unit = performInTransactionSuspending(__db, {
    super@AdsTargetDao_Impl.replace(adsTargetEntity)
  })

  public override suspend fun clear() {
    val _sql: String = "DELETE FROM ads_target"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the DELETE and removes every row; the statement is closed in finally even
        // if it throws.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
