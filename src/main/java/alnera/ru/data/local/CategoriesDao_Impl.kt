package alnera.ru.data.local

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
