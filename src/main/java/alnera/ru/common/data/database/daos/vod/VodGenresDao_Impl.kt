package alnera.ru.common.data.database.daos.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.vod.GenresEntity

@Generated("androidx.room.RoomProcessor")
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class VodGenresDao_Impl(
    __db: RoomDatabase,
) : VodGenresDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    public override fun getGenres(): Flow<List<GenresEntity>> {
        val _sql: String = "SELECT * FROM vodGenres"
        return createFlow(__db, false, arrayOf("vodGenres")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
                val _result: MutableList<GenresEntity> = ArrayList<GenresEntity>()
                while (_stmt.step()) {
                    val _item: GenresEntity
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpIcon: String
                    _tmpIcon = _stmt.getText(_columnIndexOfIcon)
                    val _tmpShow: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfShow).toInt()
                    _tmpShow = _tmp != 0
                    _item = GenresEntity(_tmpId,_tmpTitle,_tmpPath,_tmpIcon,_tmpShow)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getGenresNeedShow(): Flow<List<GenresEntity>> {
        val _sql: String = "SELECT * FROM vodGenres WHERE show = 1"
        return createFlow(__db, false, arrayOf("vodGenres")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
                val _result: MutableList<GenresEntity> = ArrayList<GenresEntity>()
                while (_stmt.step()) {
                    val _item: GenresEntity
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpIcon: String
                    _tmpIcon = _stmt.getText(_columnIndexOfIcon)
                    val _tmpShow: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfShow).toInt()
                    _tmpShow = _tmp != 0
                    _item = GenresEntity(_tmpId,_tmpTitle,_tmpPath,_tmpIcon,_tmpShow)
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
