/*
 * Reads every row of the vodCollections table as a Flow of CollectionsEntity lists. getCollections
 * passes createFlow a block that runs the companion's read on a connection. It names
 * vodCollections as the watched table, so the list is queried again and re-emitted after that
 * table changes. read prepares the statement and resolves the id, title, type and prettyUrl column
 * indexes once. It then turns each row into an entity and closes the statement in finally, even
 * when a step throws.
 */
package alnera.ru.common.data.database.daos.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.vod.CollectionsEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class VodCollectionsDao_Impl(
    __db: RoomDatabase,
) : VodCollectionsDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    public override fun getCollections(): Flow<List<CollectionsEntity>> {
        val _sql: String = "select * from vodCollections"
        return createFlow(__db, false, arrayOf("vodCollections")) { _connection ->
                _connection.read(_sql) }
    }

    public companion object {
        /**
         * An empty table yields an empty list. A missing column makes getColumnIndexOrThrow throw
         * before any row is read.
         */
        private fun SQLiteConnection.read(_sql: String): List<CollectionsEntity> {
            val _stmt: SQLiteStatement = prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt,
                        "title")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfPrettyUrl: Int = getColumnIndexOrThrow(_stmt,
                        "prettyUrl")
                val _result: MutableList<CollectionsEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: CollectionsEntity
                    val _tmpId: Int
                    // The stored Long is narrowed with toInt, which is exact for any value in Int
                    // range.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpPrettyUrl: String
                    _tmpPrettyUrl = _stmt.getText(_columnIndexOfPrettyUrl)
                    _item = CollectionsEntity(_tmpId,_tmpTitle,_tmpType,_tmpPrettyUrl)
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
