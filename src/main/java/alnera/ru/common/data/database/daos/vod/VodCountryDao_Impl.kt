/*
 * Reads the whole vodCountryFilter table as a Flow of CountryFiltersEntity lists. getCountry
 * passes createFlow a block that runs the companion's read on a connection. It names
 * vodCountryFilter as the watched table, so a fresh list is emitted after that table changes. read
 * resolves the id, title and code column indexes once, builds one entity per row, and closes the
 * statement in finally.
 */
package alnera.ru.common.data.database.daos.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.vod.CountryFiltersEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class VodCountryDao_Impl(
    __db: RoomDatabase,
) : VodCountryDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    public override fun getCountry(): Flow<List<CountryFiltersEntity>> {
        // The trailing space has no effect on the query.
        val _sql: String = "select * from vodCountryFilter "
        return createFlow(__db, false, arrayOf("vodCountryFilter")) { _connection ->
                _connection.read(_sql) }
    }

    public companion object {
        /**
         * An empty table gives an empty list. A missing column throws from getColumnIndexOrThrow
         * before any row is stepped.
         */
        private fun SQLiteConnection.read(_sql: String): List<CountryFiltersEntity> {
            val _stmt: SQLiteStatement = prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt,
                        "title")
                val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
                val _result: MutableList<CountryFiltersEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: CountryFiltersEntity
                    val _tmpId: Int
                    // The id is read as Long and narrowed with toInt, which is exact within Int
                    // range.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpCode: String
                    _tmpCode = _stmt.getText(_columnIndexOfCode)
                    _item = CountryFiltersEntity(_tmpId,_tmpTitle,_tmpCode)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        public val requiredConverters: List<KClass<*>>
            get() = emptyList()
    }
}
