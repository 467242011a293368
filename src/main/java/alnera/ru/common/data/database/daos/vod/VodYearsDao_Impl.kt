/*
 * Reads the vodYearFilter table for VodYearsDao as a Flow of YearFiltersEntity lists. getYears
 * runs its query again whenever that table changes and maps each row by looking up its columns by
 * name. The class holds only the database handle and writes nothing.
 */
package alnera.ru.common.data.database.daos.vod

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import alnera.ru.common.data.database.entities.vod.YearFiltersEntity

@Suppress("ktlint:standard:no-wildcard-imports", "NewApi", "UnusedImport")
@StabilityInferred(parameters = 0)
public class VodYearsDao_Impl(
  __db: RoomDatabase,
) : VodYearsDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  /**
   * An empty table emits an empty list. Row order is whatever SQLite returns, since the query has
   * no ORDER BY. yearFrom and yearTo are read as text, not as numbers.
   */
  public override fun getYears(): Flow<List<YearFiltersEntity>> {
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
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpYearFrom: String
          _tmpYearFrom = _stmt.getText(_columnIndexOfYearFrom)
          val _tmpYearTo: String
          _tmpYearTo = _stmt.getText(_columnIndexOfYearTo)
          _item = YearFiltersEntity(_tmpId,_tmpTitle,_tmpYearFrom,_tmpYearTo)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed on every run, even when column lookup throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because all four columns map directly to SQLite integer or text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
