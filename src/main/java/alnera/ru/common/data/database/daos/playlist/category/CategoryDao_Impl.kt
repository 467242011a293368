/*
 * Reads and writes playlist category rows in the playlistcategory table through a RoomDatabase
 * handed in at construction. Writes go through performSuspending on a writable connection inside a
 * transaction, and inserts are delegated to a PlaylistCategoryInsertAdapter that replaces clashing
 * rows. The two list reads return Flows built by createFlow, which run their query on collection
 * and again whenever Room sees playlistcategory change. The favourite lookup is a one-shot
 * suspending read. Every read maps rows to PlaylistCategoryEntity by column name and closes its
 * statement in a finally block.
 */
package alnera.ru.common.data.database.daos.playlist.category

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import alnera.ru.common.data.database.entities.playlist.PlaylistCategoryEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  private val __db: RoomDatabase

  /**
   * One adapter instance is built in init and reused for every insert call; it holds the INSERT OR
   * REPLACE text and the per-column binding.
   */
  private val __insertAdapterOfPlaylistCategoryEntity: EntityInsertAdapter<PlaylistCategoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPlaylistCategoryEntity = PlaylistCategoryInsertAdapter()
  }

  /**
   * The whole list is written on one writable connection within a single transaction, so a failure
   * partway through rolls the batch back; an empty list writes nothing.
   */
  public override suspend fun insert(categories: List<PlaylistCategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistCategoryEntity.insert(_connection, categories)
  }

  public override fun getCategory(): Flow<List<PlaylistCategoryEntity>> {
    val _sql: String = "SELECT * FROM playlistcategory ORDER BY sort"
    // The table name given here is what createFlow watches; any change to playlistcategory reruns
    // this block, and the Flow emits the new full list.
    return createFlow(__db, false, arrayOf("playlistcategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once per run, so a renamed or missing column throws here
        // before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNameRu: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<PlaylistCategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlaylistCategoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNameRu: String?
          if (_stmt.isNull(_columnIndexOfNameRu)) {
            _tmpNameRu = null
          } else {
            _tmpNameRu = _stmt.getText(_columnIndexOfNameRu)
          }
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpSort: Int
          // sort is narrowed from Long to Int, which keeps only the low 32 bits, so a stored
          // 4294967301 would come back as 5.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _item = PlaylistCategoryEntity(_tmpId,_tmpNameRu,_tmpIdentifier,_tmpIcon,_tmpSort,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built once, with one ? per id, and reused on each rerun; ids are bound in list
   * order from index 1, and rows are sorted by sort, not by the order of categoryIds. For ids [3,
   * 3, 7] the SQL ends IN (?,?,?) with 3, 3 and 7 bound, and category 3 comes back once. An empty
   * list gives IN (), which SQLite treats as matching nothing, so the Flow emits an empty list.
   */
  public override fun getCategoriesByIds(categoryIds: List<Long>): Flow<List<PlaylistCategoryEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM playlistcategory WHERE playlistcategory.id IN (")
    val _inputSize: Int = categoryIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY sort")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("playlistcategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in categoryIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNameRu: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<PlaylistCategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PlaylistCategoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNameRu: String?
          if (_stmt.isNull(_columnIndexOfNameRu)) {
            _tmpNameRu = null
          } else {
            _tmpNameRu = _stmt.getText(_columnIndexOfNameRu)
          }
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _item_1 = PlaylistCategoryEntity(_tmpId,_tmpNameRu,_tmpIdentifier,_tmpIcon,_tmpSort,_tmpType)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getFavoriteCategory(): PlaylistCategoryEntity? {
    val _sql: String = "SELECT * FROM playlistcategory WHERE type = 'favorite'"
    // Reads once on a read-only connection without a transaction, and is not rerun on table
    // changes like the Flow queries.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNameRu: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: PlaylistCategoryEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNameRu: String?
          if (_stmt.isNull(_columnIndexOfNameRu)) {
            _tmpNameRu = null
          } else {
            _tmpNameRu = _stmt.getText(_columnIndexOfNameRu)
          }
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _result = PlaylistCategoryEntity(_tmpId,_tmpNameRu,_tmpIdentifier,_tmpIcon,_tmpSort,_tmpType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearTable(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM playlistcategory")
    try {
      // A single step runs the DELETE, since there are no rows to read back.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps with plain getLong and getText, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
