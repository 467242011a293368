/*
 * Exposes every row of vodMemberTypeFilter as a Flow of MemberTypeEntity lists. createFlow runs
 * the query when collected and again whenever Room reports that vodMemberTypeFilter changed, so
 * collectors get fresh lists without calling again.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.MemberTypeEntity
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class VodMemberTypeDao_Impl(
  private val __db: RoomDatabase,
) : VodMemberTypeDao {
  override fun getMemberType(): Flow<List<MemberTypeEntity>> {
    val _sql: String = "select * from vodMemberTypeFilter"
    return createFlow(__db, false, arrayOf("vodMemberTypeFilter")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are looked up by name, so the column order of select * does not matter,
        // and a missing column throws instead of reading the wrong field.
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _result: MutableList<MemberTypeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MemberTypeEntity
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          _item = MemberTypeEntity(type = _tmpType,title = _tmpTitle)
          _result.add(_item)
        }
        // An empty table emits an empty list, not null.
        _result
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
