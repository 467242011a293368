/*
 * Implements PacksChannelDao by writing pack channel rows into packs_channels and clearing that
 * table. Each write is returned as an RxJava Completable that runs in a transaction on a writable
 * connection of the given RoomDatabase, and only once it is subscribed. The insert adapter is
 * built once in the init block and reused by every insert call.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.sqlite.SQLiteStatement

import io.reactivex.Completable

import kotlin.reflect.KClass

import alnera.ru.domain.models.config.PacksChannelData

@Suppress("UNCHECKED_CAST")
public class PacksChannelDao_Impl(
  __db: RoomDatabase,
) : PacksChannelDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPacksChannelData: EntityInsertAdapter<PacksChannelData>
  init {
    this.__db = __db
    // On INSERT OR REPLACE, a row that clashes with an existing one on a uniqueness constraint
    // replaces that row instead of failing the statement.
    this.__insertAdapterOfPacksChannelData = object : EntityInsertAdapter<PacksChannelData>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `packs_channels` (`packId`,`address`,`channelId`,`image`,`nameEn`,`nameRu`) VALUES (?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column order in createQuery; image is the only
      // nullable field, so only it can take bindNull, e.g. an entity with image null stores SQL
      // NULL in column 4.
      protected override fun bind(statement: SQLiteStatement, entity: PacksChannelData) {
        statement.bindText(1, entity.packId)
        statement.bindText(2, entity.address)
        statement.bindText(3, entity.channelId)
        val _tmpImage: String? = entity.image
        if (_tmpImage == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpImage)
        }
        statement.bindText(5, entity.nameEn)
        statement.bindText(6, entity.nameRu)
      }
    }
  }

  /**
   * Every element goes through the same prepared insert inside one transaction; an empty list
   * completes without writing anything.
   */
  public override fun insert(packsChannelData: List<PacksChannelData>): Completable = RxRoom.createCompletable(__db, false, true) { _connection ->
    __insertAdapterOfPacksChannelData.insert(_connection, packsChannelData)
  }

  /**
   * Removes the channels of every pack, not just one; the statement is closed in finally even when
   * step throws.
   */
  public override fun delete(): Completable = RxRoom.createCompletable(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM packs_channels"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every column bound here is plain text or nullable text, so no type
     * converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
