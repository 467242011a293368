/*
 * Implements CascadeShowDao over a RoomDatabase by preparing SQLite statements on connections that
 * performSuspending supplies. The lookup runs read-only, and the insert runs writable inside a
 * transaction. Insertion goes through an EntityInsertAdapter, which supplies an INSERT OR REPLACE
 * statement and binds the entity's two fields by position.
 */
package alnera.ru.common.data.database.daos.billing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import alnera.ru.common.data.database.entities.billing.CascadeShowEntity

@Suppress("CAST_NEVER_SUCCEEDS")
public class CascadeShowDao_Impl(
  private val db: RoomDatabase,
) : CascadeShowDao {
  private val insertAdapterOfCascadeShowEntity: EntityInsertAdapter<CascadeShowEntity> =
      object : EntityInsertAdapter<CascadeShowEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `cascade_show` (`packId`,`shownTime`) VALUES (?,?)"

    // Placeholders are 1-based and must follow the column order in createQuery: packId first,
    // shownTime second.
    protected override fun bind(statement: SQLiteStatement, entity: CascadeShowEntity) {
      statement.bindLong(1, entity.packId)
      statement.bindLong(2, entity.shownTime)
    }
  }

  public override suspend fun insert(cascadeShowEntity: CascadeShowEntity): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapterOfCascadeShowEntity.insert(_connection, cascadeShowEntity)
  }

  public override suspend fun getByPackId(packId: Long): CascadeShowEntity? = performSuspending(db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM cascade_show WHERE packId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, packId)
      // Columns are resolved by name, so the read does not depend on the table's column order. A
      // missing column throws instead of reading the wrong field.
      val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "packId")
      val _columnIndexOfShownTime: Int = getColumnIndexOrThrow(_stmt, "shownTime")
      val _result: CascadeShowEntity?
      if (_stmt.step()) {
        val _tmpPackId: Long
        _tmpPackId = _stmt.getLong(_columnIndexOfPackId)
        val _tmpShownTime: Long
        _tmpShownTime = _stmt.getLong(_columnIndexOfShownTime)
        _result = CascadeShowEntity(
          packId = _tmpPackId,
          shownTime = _tmpShownTime,
        )
      } else {
        _result = null
      }
      _result
    } finally {
      // Closing in finally releases the statement even when binding or reading throws.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Both columns are bound and read as Long directly, so no type converters are listed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
