/*
 * Provides database access to a config table and a region table, all through one shared
 * RoomDatabase handle. Writes to config and timeDiff run on the calling thread inside explicit
 * transactions. Reads of the config row with id 0 are exposed as Flows that re-run whenever the
 * config table changes. Region and hashSum lookups are suspending one-shot queries that return the
 * first row, or null when there is none. Each statement is acquired per call and released in a
 * finally block so it can be reused.
 */
package alnera.ru.common.data.database.daos.config;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.common.data.database.entities.config.ConfigEntity;
import alnera.ru.common.data.database.entities.config.DocumentEntityData;
import alnera.ru.common.data.database.entities.config.RegionEntity;

import nskobfuscated.b80.ConfigInsertionAdapter;
import nskobfuscated.b80.ConfigQueryCallable;
import nskobfuscated.b80.ConfigUpdateAdapter;
import nskobfuscated.b80.UpdateTimeDiffStatement;

public final class ConfigDao_Impl implements ConfigDao {
  /**
   * The same handle is passed to every adapter and statement in the constructor, and getDatabase
   * exposes it to the query callables.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConfigEntity> __insertionAdapterOfConfigEntity;

  private final EntityDeletionOrUpdateAdapter<ConfigEntity> __updateAdapterOfConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimeDiff;

  private final EntityInsertionAdapter<RegionEntity> __insertionAdapterOfRegionEntity;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigEntity = new ConfigInsertionAdapter(__db, 0);
    this.__updateAdapterOfConfigEntity = new ConfigUpdateAdapter(__db);
    this.__preparedStmtOfUpdateTimeDiff = new UpdateTimeDiffStatement(__db, 0);
    // INSERT OR REPLACE makes inserting a region whose id already exists overwrite that row
    // instead of failing on the key.
    this.__insertionAdapterOfRegionEntity = new EntityInsertionAdapter<RegionEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `region` (`id`,`name`,`code`,`regionIso3166_2`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, RegionEntity entity) {
        // The bind indices 1 to 4 follow the placeholder order in createQuery, so reordering the
        // columns there means renumbering these calls.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getCode());
        statement.bindString(4, entity.getRegionIso3166_2());
      }
    };
  }

  // Gives the query callables access to the database.
  public static RoomDatabase getDatabase(ConfigDao_Impl impl) {
    return impl.__db;
  }

  @Override
  public void insert(final ConfigEntity config) {
    // Room throws here if called inside a suspending transaction, where a blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigEntity.insert(config);
      // If the insert throws, this is skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConfig(final ConfigEntity config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by the entity's primary key, and the count of affected rows is ignored.
      __updateAdapterOfConfigEntity.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimeDiff(final long diff) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and released in the finally
    // block even on failure, so later calls can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeDiff.acquire();
    int _argIndex = 1;
    // The diff is bound to the first and only placeholder of the shared statement.
    _stmt.bindLong(_argIndex, diff);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimeDiff.release(_stmt);
    }
  }

  // The last callable argument selects which query result is mapped.
  @Override
  public Flow<Long> getTimeDiffFlow() {
    // Only row id 0 is read, so the config is kept as a single row with that id.
    final String _sql = "select timeDiff from config where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument marks a query run outside a transaction, and listing "config" makes any
    // write to that table re-emit the Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"config"}, new ConfigQueryCallable(this, _statement, 0));
  }

  @Override
  public Flow<DocumentEntityData> getDocuments() {
    final String _sql = "select userAgreement, privacyPolicy, termsOfUse from config where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"config"}, new ConfigQueryCallable(this, _statement, 1));
  }

  @Override
  public Flow<String> getShareText() {
    final String _sql = "select shareText from config where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"config"}, new ConfigQueryCallable(this, _statement, 2));
  }

  @Override
  public Object insertRegion(final RegionEntity region, final Continuation<? super Unit> $completion) {
    // The true argument makes Room run this callable in a transaction context on its own executor,
    // suspending the caller until the insert finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRegionEntity.insert(region);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getRegionIso3166_2(final Continuation<? super String> $completion) {
    // With no WHERE clause, several region rows yield only the first in cursor order, and an empty
    // table or a NULL column gives null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT regionIso3166_2 FROM region", 0);
    // The cancellation signal lets a cancelled coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<String>() {
      @Override
      public String call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getRegion(final Continuation<? super RegionEntity> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM region", 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<RegionEntity>() {
      @Override
      public RegionEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty region table returns null rather than throwing.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
          // result.
          return new RegionEntity(
              _cursor.getInt(_cursor.getColumnIndexOrThrow("id")),
              _cursor.getString(_cursor.getColumnIndexOrThrow("name")),
              _cursor.getInt(_cursor.getColumnIndexOrThrow("code")),
              _cursor.getString(_cursor.getColumnIndexOrThrow("regionIso3166_2")));
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getHashSum(final Continuation<? super String> $completion) {
    // Unlike the Flow queries, this one does not filter on id=0, so it returns hashSum from
    // whichever row comes first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT hashSum FROM config", 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<String>() {
      @Override
      public String call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The DAO needs no type converters, so the list is empty.
   */
  public static List<kotlin.reflect.KClass<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
