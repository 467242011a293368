/*
 * Streams every row of vodYearFilter as a list of YearFiltersEntity through createFlow, which runs
 * the query again and emits a new list whenever Room marks vodYearFilter as changed. Each run
 * prepares a fresh statement, resolves columns by name and closes the statement in finally, even
 * if mapping a row throws.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.YearFiltersEntity
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class VodYearsDao_Impl(
  private val __db: RoomDatabase,
) : VodYearsDao {
  override fun getYears(): Flow<List<YearFiltersEntity>> {
    val _sql: String = "select * from vodYearFilter"
    return createFlow(__db, false, arrayOf("vodYearFilter")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfYearFrom: Int = getColumnIndexOrThrow(_stmt, "yearFrom")
        val _columnIndexOfYearTo: Int = getColumnIndexOrThrow(_stmt, "yearTo")
        val _result: MutableList<YearFiltersEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: YearFiltersEntity
          val _tmpId: Int
          // The id column is read as Long and narrowed to Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpYearFrom: String
          // yearFrom and yearTo stay as the stored text and are not parsed into numbers, so any
          // range comparison needs its own conversion.
          _tmpYearFrom = _stmt.getText(_columnIndexOfYearFrom)
          val _tmpYearTo: String
          _tmpYearTo = _stmt.getText(_columnIndexOfYearTo)
          _item = YearFiltersEntity(id = _tmpId,title = _tmpTitle,yearFrom = _tmpYearFrom,yearTo = _tmpYearTo)
          _result.add(_item)
        }
        // An empty table emits an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
