package alnera.ru.common.data.database.daos.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.vod.ServiceEntity

@Generated("androidx.room.RoomProcessor")
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class VodServiceDao_Impl(
    __db: RoomDatabase,
) : VodServiceDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    public override fun getServices(): Flow<List<ServiceEntity>> {
        val _sql: String = "select * from vodService"
        return createFlow(__db, false, arrayOf("vodService")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "serviceId")
                val _columnIndexOfServiceName: Int = getColumnIndexOrThrow(_stmt, "serviceName")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfLogo: Int = getColumnIndexOrThrow(_stmt, "logo")
                val _columnIndexOfPacksId: Int = getColumnIndexOrThrow(_stmt, "packsId")
                val _result: MutableList<ServiceEntity> = ArrayList<ServiceEntity>()
                while (_stmt.step()) {
                    val _item: ServiceEntity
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
                    _item =
                            ServiceEntity(_tmpServiceId,_tmpServiceName,_tmpTitle,_tmpLogo,_tmpPacksId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getServicesById(id: Int): Flow<ServiceEntity?> {
        val _sql: String = "select * from vodService where serviceId=?"
        return createFlow(__db, false, arrayOf("vodService")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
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
                    _result =
                            ServiceEntity(_tmpServiceId,_tmpServiceName,_tmpTitle,_tmpLogo,_tmpPacksId)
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
