/*
 * Exposes the vodCategory table as Flows of VodCategoryEntity. Each public query builds its SQL
 * string and passes createFlow a block that runs one of the companion's private read overloads on
 * a connection. Because vodCategory is named as the watched table, the block runs again and a new
 * value is emitted after that table changes. All three read overloads follow the same steps:
 * prepare, bind arguments from index 1, resolve column indexes by name, turn rows into entities,
 * and close the statement in finally. The only state is the RoomDatabase passed to the
 * constructor.
 */
package alnera.ru.common.data.database.daos.vod

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.vod.VodCategoryEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class VodCategoryDao_Impl(
    __db: RoomDatabase,
) : VodCategoryDao {
    /**
     * Every Flow in this class is built against this database.
     */
    private val __db: RoomDatabase
    init {
        this.__db = __db
    }

    public override fun getCategoryFlow(): Flow<List<VodCategoryEntity>> {
        val _sql: String = "select * from vodCategory"
        // The false argument means the block is not wrapped in a transaction. Each emission is a
        // fresh full-table list.
        return createFlow(__db, false, arrayOf("vodCategory")) { _connection ->
                _connection.read(_sql) }
    }

    /**
     * Emits one entity. If no row has this id, read throws, so the Flow fails instead of emitting
     * null.
     */
    public override fun getCategoryFlowById(id: Int): Flow<VodCategoryEntity> {
        val _sql: String = "select * from vodCategory where id = ?"
        return createFlow(__db, false, arrayOf("vodCategory")) { _connection ->
                _connection.read(_sql, id) }
    }

    /**
     * The placeholder count comes from ids.size at call time. For example, [3, 5, 9] gives "select
     * * from vodCategory where id in (?,?,?)". The ids read overload later binds the same list in
     * the same order.
     */
    public override fun getCategoryFlowByIds(ids: List<Int>): Flow<List<VodCategoryEntity>> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("select * from vodCategory where id in (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return createFlow(__db, false, arrayOf("vodCategory")) { _connection ->
                _connection.read(_sql, ids) }
    }

    public companion object {
        /**
         * Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if a
         * column is missing, and this happens before any row is read. An empty table returns an
         * empty list.
         */
        private fun SQLiteConnection.read(_sql: String): List<VodCategoryEntity> {
            val _stmt: SQLiteStatement = prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt,
                        "title")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfGenresId: Int = getColumnIndexOrThrow(_stmt,
                        "genresId")
                val _columnIndexOfContents: Int = getColumnIndexOrThrow(_stmt,
                        "contents")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt,
                        "imageUrl")
                val _result: MutableList<VodCategoryEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: VodCategoryEntity
                    val _tmpId: Int
                    // SQLite returns integers as Long. toInt keeps the low 32 bits, so any id
                    // within Int range passes through unchanged.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpGenresId: String
                    _tmpGenresId = _stmt.getText(_columnIndexOfGenresId)
                    val _tmpContents: Int
                    _tmpContents = _stmt.getLong(_columnIndexOfContents).toInt()
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    _item = VodCategoryEntity(_tmpId,_tmpTitle,_tmpPath,_tmpGenresId,_tmpContents,_tmpImageUrl)
                    _result.add(_item)
                }
                return _result
            } finally {
                // The finally block releases the statement on every path, including a failed
                // column lookup.
                _stmt.close()
            }
        }

        /**
         * Reads at most one row, because step is called once. Any further matching rows are
         * ignored.
         */
        private fun SQLiteConnection.read(
            _sql: String,
            id: Int,
        ): VodCategoryEntity {
            val _stmt: SQLiteStatement = prepare(_sql)
            try {
                var _argIndex: Int = 1
                // SQLite parameter indexes start at 1, so the single ? in the SQL takes index 1.
                _stmt.bindLong(_argIndex, id.toLong())
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt,
                        "title")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfGenresId: Int = getColumnIndexOrThrow(_stmt,
                        "genresId")
                val _columnIndexOfContents: Int = getColumnIndexOrThrow(_stmt,
                        "contents")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt,
                        "imageUrl")
                val _result: VodCategoryEntity
                // step returns false when no row matched, which leads to the error branch.
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpGenresId: String
                    _tmpGenresId = _stmt.getText(_columnIndexOfGenresId)
                    val _tmpContents: Int
                    _tmpContents = _stmt.getLong(_columnIndexOfContents).toInt()
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    _result = VodCategoryEntity(_tmpId,_tmpTitle,_tmpPath,_tmpGenresId,_tmpContents,_tmpImageUrl)
                } else {
                    // error throws IllegalStateException. Inside createFlow, this surfaces to the
                    // Flow's collector.
                    error("The query result was empty, but expected a single row to return a NON-NULL object of type <alnera.ru.common.`data`.database.entities.vod.VodCategoryEntity>.")
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds each id to successive placeholders, so [3, 5, 9] binds 3 at 1, 5 at 2 and 9 at 3.
         * This must match the placeholder count built in getCategoryFlowByIds.
         */
        private fun SQLiteConnection.read(
            _sql: String,
            ids: List<Int>,
        ): List<VodCategoryEntity> {
            val _stmt: SQLiteStatement = prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item in ids) {
                    _stmt.bindLong(_argIndex, _item.toLong())
                    _argIndex++
                }
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt,
                        "title")
                val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfGenresId: Int = getColumnIndexOrThrow(_stmt,
                        "genresId")
                val _columnIndexOfContents: Int = getColumnIndexOrThrow(_stmt,
                        "contents")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt,
                        "imageUrl")
                val _result: MutableList<VodCategoryEntity> = mutableListOf()
                // Rows come back in SQLite's order, not in the order of ids. Because IN tests
                // membership, a duplicated id still yields its row only once.
                while (_stmt.step()) {
                    val _item_1: VodCategoryEntity
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPath: String
                    _tmpPath = _stmt.getText(_columnIndexOfPath)
                    val _tmpGenresId: String
                    _tmpGenresId = _stmt.getText(_columnIndexOfGenresId)
                    val _tmpContents: Int
                    _tmpContents = _stmt.getLong(_columnIndexOfContents).toInt()
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    _item_1 = VodCategoryEntity(_tmpId,_tmpTitle,_tmpPath,_tmpGenresId,_tmpContents,_tmpImageUrl)
                    _result.add(_item_1)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * The list is empty because every column maps straight to Int or String without a type
         * converter.
         */
        public val requiredConverters: List<KClass<*>>
            get() = emptyList()
    }
}
