package alnera.ru.common.data.database.daos.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.vod.FilterEntity

@Generated("androidx.room.RoomProcessor")
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class VodFilterDao_Impl(
    __db: RoomDatabase,
) : VodFilterDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    public override fun getVodFilters(): Flow<List<FilterEntity>> {
        val _sql: String = "SELECT * FROM vodFilter"
        return createFlow(__db, false, arrayOf("vodFilter")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfFilterName: Int = getColumnIndexOrThrow(_stmt, "filterName")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _result: MutableList<FilterEntity> = ArrayList<FilterEntity>()
                while (_stmt.step()) {
                    val _item: FilterEntity
                    val _tmpFilterName: String
                    _tmpFilterName = _stmt.getText(_columnIndexOfFilterName)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    _item = FilterEntity(_tmpFilterName,_tmpTitle)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getTopVodFilters(): Flow<List<FilterEntity>> {
        val _sql: String =
                "SELECT * FROM vodFilter WHERE filterName NOT IN ('age_limits', 'ext_attributes')"
        return createFlow(__db, false, arrayOf("vodFilter")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfFilterName: Int = getColumnIndexOrThrow(_stmt, "filterName")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _result: MutableList<FilterEntity> = ArrayList<FilterEntity>()
                while (_stmt.step()) {
                    val _item: FilterEntity
                    val _tmpFilterName: String
                    _tmpFilterName = _stmt.getText(_columnIndexOfFilterName)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    _item = FilterEntity(_tmpFilterName,_tmpTitle)
                    _result.add(_item)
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
