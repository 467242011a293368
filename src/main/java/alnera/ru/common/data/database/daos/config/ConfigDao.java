/*
 * Room access to the config and region tables. Blocking calls write the config row, and Flow
 * queries watch columns of the row with id 0, emitting again whenever the table changes. Suspend
 * functions store or read the region and the hash sum, so writing timeDiff through updateTimeDiff
 * makes getTimeDiffFlow emit the new value.
 */
package alnera.ru.common.data.database.daos.config;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.common.data.database.entities.config.ConfigEntity;
import alnera.ru.common.data.database.entities.config.DocumentEntityData;
import alnera.ru.common.data.database.entities.config.RegionEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public abstract interface ConfigDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insert(@NotNull ConfigEntity config);

  @Update(onConflict = OnConflictStrategy.REPLACE)
  public abstract void updateConfig(@NotNull ConfigEntity config);

  // There is no WHERE clause, so every config row gets the new value, not only the row with id 0.
  @Query("UPDATE config SET timeDiff = :newTimeDiff")
  public abstract void updateTimeDiff(long newTimeDiff);

  @Query("SELECT timeDiff FROM config WHERE id=0")
  @NotNull
  public abstract Flow<Long> getTimeDiffFlow();

  @Query("SELECT shareText FROM config WHERE id=0")
  @NotNull
  public abstract Flow<String> getShareText();

  // Room fills DocumentEntityData by matching these three column names to its fields.
  @Query("SELECT userAgreement, privacyPolicy, termsOfUse FROM config WHERE id=0")
  @NotNull
  public abstract Flow<DocumentEntityData> getDocuments();

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Nullable
  public abstract Object insertRegion(@NotNull RegionEntity region,
      @NotNull Continuation<? super Unit> $completion);

  // The region and hash sum reads have no WHERE clause, so if there are several rows Room returns
  // the first row the cursor yields.
  @Query("SELECT regionIso3166_2 FROM region")
  @Nullable
  public abstract Object getRegionIso3166_2(@NotNull Continuation<? super String> $completion);

  @Query("SELECT * FROM region")
  @Nullable
  public abstract Object getRegion(@NotNull Continuation<? super RegionEntity> $completion);

  @Query("SELECT hashSum FROM config")
  @Nullable
  public abstract Object getHashSum(@NotNull Continuation<? super String> $completion);
}
