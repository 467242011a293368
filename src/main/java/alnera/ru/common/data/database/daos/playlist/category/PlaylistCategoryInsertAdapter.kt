/*
 * Turns a PlaylistCategoryEntity into one INSERT OR REPLACE on the PlaylistCategory table, where a
 * row that clashes on a unique or primary key is deleted and replaced; SQLite matches that name to
 * playlistcategory without regard to case.
 */
package alnera.ru.common.data.database.daos.playlist.category

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import alnera.ru.common.data.database.entities.playlist.PlaylistCategoryEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class PlaylistCategoryInsertAdapter : EntityInsertAdapter<PlaylistCategoryEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `PlaylistCategory` (`id`,`name_ru`,`identifier`,`icon`,`sort`,`type`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PlaylistCategoryEntity) {
    statement.bindLong(1, entity.id)
    val _tmpNameRu: String? = entity.nameRu
    // A null nameRu is bound as SQL NULL, so the nullable name_ru column stays empty.
    if (_tmpNameRu == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpNameRu)
    }
    statement.bindText(3, entity.identifier)
    statement.bindText(4, entity.icon)
    statement.bindLong(5, entity.sort.toLong())
    statement.bindText(6, entity.type)
  }
}
