package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import io.reactivex.Flowable

import kotlin.reflect.KClass

import alnera.ru.data.models.CategoriesEntity

/**
 * Room's implementation of CategoriesDao on the `categories` table (AppDatabase_Impl creates it).
 */
public class CategoriesDao_Impl(
  __db: RoomDatabase,
) : CategoriesDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfCategoriesEntity: EntityInsertAdapter<CategoriesEntity> =
      object : EntityInsertAdapter<CategoriesEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `categories` (`id`,`identifier`,`ru_name`,`en_name`,`sort`,`type`,`icon`) VALUES (?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: CategoriesEntity) {
          statement.bindLong(1, entity.id.toLong())
          statement.bindText(2, entity.identifier)
          statement.bindText(3, entity.ruName)
          statement.bindText(4, entity.enName)
          statement.bindLong(5, entity.sort.toLong())
          statement.bindText(6, entity.type)
          val _tmpIcon: String? = entity.icon
          if (_tmpIcon == null) statement.bindNull(7) else statement.bindText(7, _tmpIcon)
        }
      }

  public override fun insert(categories: List<CategoriesEntity>): Unit =
      performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfCategoriesEntity.insert(_connection, categories)
      }

  public override fun clear(): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM categories")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun replace(categories: List<CategoriesEntity>): Unit =
      performBlocking(__db, false, true) { _ ->
        super@CategoriesDao_Impl.replace(categories)
      }

  public override fun getCategoriesFlowable(): Flowable<List<CategoriesEntity>> =
      RxRoom.createFlowable(__db, false, arrayOf("categories")) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM categories ORDER BY sort")
        try {
          readAll(_stmt)
        } finally {
          _stmt.close()
        }
      }

  public override fun getAllCategories(): List<CategoriesEntity> =
      performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM categories ORDER BY sort")
        try {
          readAll(_stmt)
        } finally {
          _stmt.close()
        }
      }

  private fun readAll(_stmt: SQLiteStatement): List<CategoriesEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
    val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "ru_name")
    val _columnIndexOfEnName: Int = getColumnIndexOrThrow(_stmt, "en_name")
    val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
    val _result: MutableList<CategoriesEntity> = mutableListOf()
    while (_stmt.step()) {
      _result.add(
        CategoriesEntity(
          _stmt.getLong(_columnIndexOfId).toInt(),
          _stmt.getText(_columnIndexOfIdentifier),
          _stmt.getText(_columnIndexOfRuName),
          _stmt.getText(_columnIndexOfEnName),
          _stmt.getLong(_columnIndexOfSort).toInt(),
          _stmt.getText(_columnIndexOfType),
          if (_stmt.isNull(_columnIndexOfIcon)) null else _stmt.getText(_columnIndexOfIcon),
        )
      )
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
