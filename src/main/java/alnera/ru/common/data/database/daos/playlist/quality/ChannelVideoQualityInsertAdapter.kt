/*
 * Binds a ChannelVideoQualityEntity into INSERT OR REPLACE on channel_video_quality, so a row that
 * clashes on a unique or primary key is replaced rather than rejected.
 */
package alnera.ru.common.data.database.daos.playlist.quality

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import alnera.ru.common.data.database.entities.playlist.quality.ChannelVideoQualityEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class ChannelVideoQualityInsertAdapter : EntityInsertAdapter<ChannelVideoQualityEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `channel_video_quality` (`channelId`,`id`,`quality`,`title`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ChannelVideoQualityEntity) {
    statement.bindLong(1, entity.channelId)
    // qualityId and quality are Ints widened to Long for bindLong, and placeholders are numbered
    // from 1 in column order.
    statement.bindLong(2, entity.qualityId.toLong())
    statement.bindLong(3, entity.quality.toLong())
    statement.bindText(4, entity.title)
  }
}
