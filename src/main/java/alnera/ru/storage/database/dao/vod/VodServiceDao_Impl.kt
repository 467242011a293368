/*
 * Reads the vodService table as Flows of ServiceEntity: getServices streams the whole table as a
 * list, and getServicesById streams the one row with a given serviceId, or null. Both register
 * vodService with createFlow, so each runs its query again and emits again after Room sees that
 * table change. Each run prepares its own statement, binds any argument, resolves columns by name,
 * maps rows and closes the statement in finally.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.ServiceEntity
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class VodServiceDao_Impl(
  private val __db: RoomDatabase,
) : VodServiceDao {
  override fun getServices(): Flow<List<ServiceEntity>> {
    val _sql: String = "select * from vodService"
    return createFlow(__db, false, arrayOf("vodService")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "serviceId")
        val _columnIndexOfServiceName: Int = getColumnIndexOrThrow(_stmt, "serviceName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLogo: Int = getColumnIndexOrThrow(_stmt, "logo")
        val _columnIndexOfPacksId: Int = getColumnIndexOrThrow(_stmt, "packsId")
        val _result: MutableList<ServiceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ServiceEntity
          val _tmpServiceId: Int
          // serviceId is read as a 64-bit integer and narrowed with toInt, which keeps only the
          // low 32 bits, so a stored 4294967297 would become 1.
          _tmpServiceId = _stmt.getLong(_columnIndexOfServiceId).toInt()
          val _tmpServiceName: String
          _tmpServiceName = _stmt.getText(_columnIndexOfServiceName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpLogo: String
          _tmpLogo = _stmt.getText(_columnIndexOfLogo)
          val _tmpPacksId: String
          // packsId is copied as raw text, with no splitting or parsing here.
          _tmpPacksId = _stmt.getText(_columnIndexOfPacksId)
          _item = ServiceEntity(serviceId = _tmpServiceId,serviceName = _tmpServiceName,title = _tmpTitle,logo = _tmpLogo,packsId = _tmpPacksId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override fun getServicesById(id: Int): Flow<ServiceEntity?> {
    val _sql: String = "select * from vodService where serviceId=?"
    return createFlow(__db, false, arrayOf("vodService")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are 1-based, so the single ? in the where clause is index 1, and id is
        // widened to Long for bindLong.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "serviceId")
        val _columnIndexOfServiceName: Int = getColumnIndexOrThrow(_stmt, "serviceName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLogo: Int = getColumnIndexOrThrow(_stmt, "logo")
        val _columnIndexOfPacksId: Int = getColumnIndexOrThrow(_stmt, "packsId")
        val _result: ServiceEntity?
        if (_stmt.step()) {
          val _tmpServiceId: Int
          _tmpServiceId = _stmt.getLong(_columnIndexOfServiceId).toInt()
          val _tmpServiceName: String
          _tmpServiceName = _stmt.getText(_columnIndexOfServiceName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpLogo: String
          _tmpLogo = _stmt.getText(_columnIndexOfLogo)
          val _tmpPacksId: String
          _tmpPacksId = _stmt.getText(_columnIndexOfPacksId)
          _result = ServiceEntity(serviceId = _tmpServiceId,serviceName = _tmpServiceName,title = _tmpTitle,logo = _tmpLogo,packsId = _tmpPacksId)
        } else {
          _result = null
        }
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
