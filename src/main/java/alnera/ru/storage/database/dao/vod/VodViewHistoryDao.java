/*
 * Room access to the viewHistory table: Flow queries watch all entries or the entry for one piece
 * of content, and suspend calls write entries in bulk or clear the table.
 */
package alnera.ru.storage.database.dao.vod;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.vod.ViewHistoryEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public abstract interface VodViewHistoryDao {
  @Query("SELECT * FROM viewHistory")
  @NotNull
  public abstract Flow<List<ViewHistoryEntity>> getViewHistory();

  @Query("DELETE FROM viewHistory")
  @Nullable
  public abstract Object clearTable(@NotNull Continuation<? super Unit> $completion);

  // REPLACE overwrites any entry whose key conflicts, so writing an existing entry again updates
  // it rather than failing.
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Nullable
  public abstract Object insertAll(@NotNull List<ViewHistoryEntity> viewHistoryEntityList,
      @NotNull Continuation<? super Unit> $completion);

  // Content is matched on the pair of foreignId and serviceId, so the same foreignId under another
  // service is a separate entry.
  @Query("SELECT * FROM viewHistory WHERE foreignId =:foreignId AND serviceId=:serviceId")
  @NotNull
  public abstract Flow<ViewHistoryEntity> getViewHistoryForCurrentContent(long foreignId,
      int serviceId);
}
