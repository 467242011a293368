/*
 * Stores rows of the vpaid table and reads single text values back from it. Writes go through an
 * insert adapter that binds each entity into an INSERT OR REPLACE statement. The two reads prepare
 * a statement, step once and close it in a finally block. replace and getTvisUrlCarefully run the
 * interface's own default bodies inside one transaction, so whatever those bodies call on this
 * class commits or rolls back together.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.AdsVpaidEntity

@Suppress("ktlint:standard:property-naming")
public class AdsVpaidDao_Impl(
  __db: RoomDatabase,
) : AdsVpaidDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert; it holds the SQL and the column binding for
   * one entity.
   */
  private val __insertAdapterOfAdsVpaidEntity: EntityInsertAdapter<AdsVpaidEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfAdsVpaidEntity =
        object : EntityInsertAdapter<AdsVpaidEntity>() {
          protected override fun createQuery(): String =
              "INSERT OR REPLACE INTO `vpaid` (`id`,`default_page_url`,`key`,`value`) VALUES (?,?,?,?)"

          protected override fun bind(statement: SQLiteStatement, entity: AdsVpaidEntity) {
            // Bind positions are 1-based and follow the column order of the INSERT: id,
            // default_page_url, key, value.
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.defaultPageUrl)
            statement.bindText(3, entity.key)
            statement.bindText(4, entity.value)
          }
        }
  }

  /**
   * Runs as a write inside a transaction, so the whole list is stored or none of it is; an empty
   * list writes nothing.
   */
  public override suspend fun insert(adsVpaidEntity: List<AdsVpaidEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsVpaidEntity.insert(_connection, adsVpaidEntity)
  }

  public override suspend fun replace(adsVpaidEntity: List<AdsVpaidEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsVpaidDao_Impl.replace(adsVpaidEntity)
  }

  public override suspend fun getTvisUrlCarefully(channelId: Int): String? = performInTransactionSuspending(__db) {
    super@AdsVpaidDao_Impl.getTvisUrlCarefully(channelId)
  }

  public override suspend fun getTvisUrl(channelId: Int): String? {
    // channelId is bound as an integer against `key`. With no ORDER BY, several matches yield
    // whichever row SQLite returns first, and both no match and a NULL value give null.
    val _sql: String = "SELECT value FROM vpaid WHERE `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        val _result: String?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getText(0)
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

  public override suspend fun getDefaultVpaidUrl(): String? {
    // There is no WHERE clause, so the result is the default_page_url of the first row returned,
    // or null for an empty table.
    val _sql: String = "SELECT default_page_url FROM vpaid"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: String?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getText(0)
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

  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM vpaid"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
