/*
 * Binds PlaylistData fields into an INSERT OR REPLACE on the playlist table; Room prepares the
 * text from createQuery and calls bind once per entity when the DAO inserts.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import alnera.ru.domain.models.playlist.PlaylistData

internal class PlaylistDataInsertAdapter() : EntityInsertAdapter<PlaylistData>() {
  /**
   * OR REPLACE deletes any row clashing on a key and inserts this one.
   */
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `playlist` (`valid`,`total`,`cacheKey`,`userTimeZone`,`date_activate_v`,`date_activate_m`,`date_activate_n`) VALUES (?,?,?,?,?,?,?)"

  /**
   * Placeholders are 1-based and follow the column list in createQuery, so a change to either
   * order must be made in both.
   */
  protected override fun bind(statement: SQLiteStatement, entity: PlaylistData) {
    statement.bindLong(1, entity.valid)
    statement.bindLong(2, entity.total)
    val _tmpCacheKey: String? = entity.cacheKey
    if (_tmpCacheKey == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpCacheKey)
    }
    val _tmpUserTimeZone: Int? = entity.userTimeZone
    // Null fields become SQL NULL; a present userTimeZone is widened to Long for storage.
    if (_tmpUserTimeZone == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpUserTimeZone.toLong())
    }
    statement.bindLong(5, entity.dateActivateV)
    statement.bindLong(6, entity.dateActivateM)
    statement.bindLong(7, entity.dateActivateN)
  }
}
