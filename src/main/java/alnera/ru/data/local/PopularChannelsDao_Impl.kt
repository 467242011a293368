package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import io.reactivex.Flowable

import kotlin.reflect.KClass

import alnera.ru.data.models.PopularChannelsEntity

/**
 * Room's implementation of PopularChannelsDao on the `popular_channels` table (AppDatabase_Impl
 * creates it).
 */
public class PopularChannelsDao_Impl(
  __db: RoomDatabase,
) : PopularChannelsDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfPopularChannelsEntity: EntityInsertAdapter<PopularChannelsEntity> =
      object : EntityInsertAdapter<PopularChannelsEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR IGNORE INTO `popular_channels` (`id`,`index`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: PopularChannelsEntity) {
          statement.bindLong(1, entity.id.toLong())
          statement.bindLong(2, entity.index.toLong())
        }
      }

  public override fun getChannels(): Flowable<List<PopularChannelsEntity>> =
      RxRoom.createFlowable(__db, false, arrayOf("popular_channels")) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM popular_channels")
        try {
          readAll(_stmt)
        } finally {
          _stmt.close()
        }
      }

  public override suspend fun insert(channels: List<PopularChannelsEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfPopularChannelsEntity.insert(_connection, channels)
      }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM popular_channels")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  // Runs the interface's default implementation inside one write transaction
  public override suspend fun replace(channels: List<PopularChannelsEntity>): Unit =
      performInTransactionSuspending(__db) {
        super@PopularChannelsDao_Impl.replace(channels)
      }

  public override fun getChannelsBlocking(): List<PopularChannelsEntity> =
      performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM popular_channels")
        try {
          readAll(_stmt)
        } finally {
          _stmt.close()
        }
      }

  private fun readAll(_stmt: SQLiteStatement): List<PopularChannelsEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
    val _result: MutableList<PopularChannelsEntity> = mutableListOf()
    while (_stmt.step()) {
      _result.add(
        PopularChannelsEntity(
          _stmt.getLong(_columnIndexOfId).toInt(),
          _stmt.getLong(_columnIndexOfIndex).toInt(),
        )
      )
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
