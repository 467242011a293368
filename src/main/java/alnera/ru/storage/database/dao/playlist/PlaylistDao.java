/*
 * Room access to the channel table. Suspend inserts and a clear write channels, while Flow queries
 * read them back ordered by the index column and emit again when the table changes. getChannels
 * also joins favourite_channel to report whether each channel is marked as a favourite.
 */
package alnera.ru.storage.database.dao.playlist;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.playlist.ChannelEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public abstract interface PlaylistDao {
  // REPLACE deletes a conflicting row and writes the new one, so inserting a channel list again
  // overwrites the stored channels instead of failing.
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Nullable
  public abstract Object insert(@NotNull List<ChannelEntity> channelEntity,
      @NotNull Continuation<? super Unit> $completion);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Nullable
  public abstract Object insertOneChannel(@NotNull ChannelEntity channelEntity,
      @NotNull Continuation<? super Unit> $completion);

  // The LEFT JOIN keeps channels that have no favourite row; for those, favChannelId is NULL and
  // the CASE gives isFavorite 0, otherwise 1.
  @Query("SELECT c.channelId, c.channelName, c.isPublic, c.image, c.sort, c.dayArchive, c.packsId, c.category, c.isDemo, CASE WHEN f.favChannelId IS NOT NULL THEN 1 ELSE 0 END AS isFavorite, c.timeZone,c.stream, c.streamSound, c.streamArchive, c.`index`"
          + "FROM channel c LEFT JOIN favourite_channel f ON c.channelId = f.favChannelId ORDER BY c.`index`")
  @NotNull
  public abstract Flow<List<ChannelEntity>> getChannels();

  @Query("DELETE FROM channel")
  @Nullable
  public abstract Object clearTable(@NotNull Continuation<? super Unit> $completion);

  @Query("SELECT * FROM channel WHERE channel.channelId IN (:channelIdList) ORDER BY `index`")
  @NotNull
  public abstract Flow<List<ChannelEntity>> getListChannelsById(
      @NotNull List<Long> channelIdList);

  @Query("SELECT * FROM channel WHERE channel.channelId = :channelId")
  @NotNull
  public abstract Flow<ChannelEntity> getChannelById(long channelId);

  // The term is wrapped in % on both sides, so "news" matches "World News"; any % or _ inside the
  // term also acts as a wildcard.
  @Query("SELECT * FROM channel WHERE channel.channelName LIKE '%' || :searchText || '%' ORDER BY `index`")
  @NotNull
  public abstract Flow<List<ChannelEntity>> searchChannelByName(@NotNull String searchText);
}
