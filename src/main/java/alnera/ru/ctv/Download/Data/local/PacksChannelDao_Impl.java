/*
 * Writes rows of packs_channels, a table of six text columns, through Room. It offers a batch
 * insert that overwrites conflicting rows, an update whose steps come from the interface's default
 * method, and a delete that clears the whole table. Each write runs in its own transaction, so a
 * failure partway through rolls back that call's changes.
 */
package alnera.ru.ctv.Download.Data.local;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import alnera.ru.domain.models.config.PacksChannelData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PacksChannelDao_Impl implements PacksChannelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PacksChannelData> __insertionAdapterOfPacksChannelData;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PacksChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPacksChannelData = new EntityInsertionAdapter<PacksChannelData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `packs_channels` (`packId`,`address`,`channelId`,`image`,`nameEn`,`nameRu`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PacksChannelData value) {
        // Bind indexes 1 to 6 follow the column order in the INSERT text. Any null getter becomes
        // SQL NULL rather than an error.
        if (value.getPackId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChannelId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameEn());
        }
        if (value.getNameRu() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameRu());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in packs_channels is removed, for all packs.
        final String _query = "DELETE FROM packs_channels";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<PacksChannelData> packsChannelData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts every list element with the same compiled statement. An exception
      // skips setTransactionSuccessful, so endTransaction rolls back the whole batch.
      __insertionAdapterOfPacksChannelData.insert(packsChannelData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<PacksChannelData> packsChannelDataList) {
    // The interface's default update runs inside this one transaction, so all its statements
    // commit together or not at all.
    __db.beginTransaction();
    try {
      PacksChannelDao.super.update(packsChannelDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Returns an empty list because all six columns are plain strings that need no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
