/*
 * Stores and reads rows of the favourites table, which maps each FavouriteData to the channel_id,
 * flag and fav_sort columns, through RxJava, coroutine and blocking entry points. Every write goes
 * through one shared insert adapter built in init. Every read prepares a statement on the
 * connection that the Room helper hands in, steps through the rows, builds results, and closes the
 * statement in a finally block. The Flowable and Flow queries watch the favourites table, while
 * the Single, suspend and blocking calls run once.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

import alnera.ru.domain.models.FavouriteData

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class FavouritesDao_Impl(
  __db: RoomDatabase,
) : FavouritesDao {
  /**
   * The database that every query and write runs against; it is set once in init, before the
   * insert adapter is built.
   */
  private val __db: RoomDatabase

  /**
   * The single insert path shared by updateFavourites (both overloads), addChannel,
   * saveFavouriteChannel and their coroutine versions, so those calls behave the same apart from
   * how they are scheduled.
   */
  private val __insertAdapterOfFavouriteData: EntityInsertAdapter<FavouriteData>
  init {
    this.__db = __db
    this.__insertAdapterOfFavouriteData = object : EntityInsertAdapter<FavouriteData>() {
      // OR REPLACE means a row that breaks a key or unique constraint is deleted and the new row
      // is written instead, so saving an existing favourite overwrites it rather than failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `favourites` (`channel_id`,`flag`,`fav_sort`) VALUES (?,?,?)"

      // Bind positions are 1-based and follow the column list in the query: 1 is channel_id, 2 is
      // flag and 3 is fav_sort.
      protected override fun bind(statement: SQLiteStatement, entity: FavouriteData) {
        statement.bindLong(1, entity.channelId.toLong())
        // The Boolean is stored as an integer (true becomes 1 and false becomes 0), and the
        // readers below turn it back.
        val _tmp: Int = if (entity.flag) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.favSort.toLong())
      }
    }
  }

  /**
   * Inserts the whole list in one write transaction when the Completable is subscribed; each
   * element goes through OR REPLACE.
   */
  public override fun updateFavourites(favouriteData: List<FavouriteData>): Completable {
    return RxRoom.createCompletable(__db, false, true) { _connection ->
      __insertAdapterOfFavouriteData.insert(_connection, favouriteData)
    }
  }

  /**
   * Runs at once and blocks the calling thread until the write transaction finishes, unlike the
   * Completable overload.
   */
  public override fun updateFavourites(favouriteData: FavouriteData) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfFavouriteData.insert(_connection, favouriteData)
    }
  }

  public override fun addChannel(favouriteData: FavouriteData): Completable {
    return RxRoom.createCompletable(__db, false, true) { _connection ->
      __insertAdapterOfFavouriteData.insert(_connection, favouriteData)
    }
  }

  public override fun saveFavouriteChannel(channel: FavouriteData): Completable {
    return RxRoom.createCompletable(__db, false, true) { _connection ->
      __insertAdapterOfFavouriteData.insert(_connection, channel)
    }
  }

  /**
   * Suspends until the list is written in one write transaction.
   */
  public override suspend fun updateFavouritesCoroutine(favouriteData: List<FavouriteData>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFavouriteData.insert(_connection, favouriteData)
  }

  public override suspend fun addChannelCoroutine(favouriteData: FavouriteData): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFavouriteData.insert(_connection, favouriteData)
  }

  /**
   * MAX over an empty table still returns one row, but its value is NULL, so the result is null in
   * that case; otherwise it is the largest fav_sort.
   */
  public override fun getLastFavouriteSort(): Single<Int> {
    val _sql: String = "SELECT MAX(fav_sort) FROM favourites"
    return RxRoom.createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            // toInt keeps only the low 32 bits of the stored long, so values outside the Int range
            // would wrap.
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same aggregate query but collects it as a list, so the list has one element. There is
   * no isNull check here, unlike getLastFavouriteSort, so a NULL maximum on an empty table is read
   * straight through getLong.
   */
  public override fun getLastFavouriteSortAsList(): Single<List<Int>> {
    val _sql: String = "SELECT MAX(fav_sort) FROM favourites"
    return RxRoom.createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(channel_id) counts only non-null channel_id values and always yields one row. For an
   * empty table that row holds 0.
   */
  public override fun getFavouritesCount(): Single<Int> {
    val _sql: String = "SELECT COUNT(channel_id) FROM favourites"
    return RxRoom.createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all favourites in ascending fav_sort order, or an empty list if the table has no rows.
   */
  public override fun getFavouriteChannels(): Single<List<FavouriteData>> {
    val _sql: String = "SELECT * FROM favourites ORDER BY fav_sort"
    return RxRoom.createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, so the order that SELECT * returns does not matter. A
        // missing column makes this throw before any row is read.
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _result: MutableList<FavouriteData> = mutableListOf()
        while (_stmt.step()) {
          val _item: FavouriteData
          val _tmpChannelId: Int
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          val _tmpFlag: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFlag).toInt()
          // Any nonzero stored value counts as true. For example, a stored 2 reads as true and a
          // stored 0 reads as false.
          _tmpFlag = _tmp != 0
          val _tmpFavSort: Int
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          _item = FavouriteData(_tmpChannelId,_tmpFlag,_tmpFavSort)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose channel_id matches, as a list that is empty when there is no match.
   */
  public override fun getChannelById(channelId: Int): Single<List<FavouriteData>> {
    val _sql: String = "SELECT * FROM favourites WHERE channel_id = ?"
    return RxRoom.createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Int id is widened to a long for binding, which matches the way the insert adapter
        // stores it.
        _stmt.bindLong(_argIndex, channelId.toLong())
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _result: MutableList<FavouriteData> = mutableListOf()
        while (_stmt.step()) {
          val _item: FavouriteData
          val _tmpChannelId: Int
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          val _tmpFlag: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFlag).toInt()
          _tmpFlag = _tmp != 0
          val _tmpFavSort: Int
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          _item = FavouriteData(_tmpChannelId,_tmpFlag,_tmpFavSort)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LIMIT 1 gives a list of zero or one row. Because the Flowable is tied to the favourites table,
   * it runs the query again and emits a new list after writes to that table.
   */
  public override fun isFavoritesExists(): Flowable<List<FavouriteData>> {
    val _sql: String = "SELECT * FROM favourites LIMIT 1"
    return RxRoom.createFlowable(__db, false, arrayOf("favourites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _result: MutableList<FavouriteData> = mutableListOf()
        while (_stmt.step()) {
          val _item: FavouriteData
          val _tmpChannelId: Int
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          val _tmpFlag: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFlag).toInt()
          _tmpFlag = _tmp != 0
          val _tmpFavSort: Int
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          _item = FavouriteData(_tmpChannelId,_tmpFlag,_tmpFavSort)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The else branch returns 0 if no row comes back, so this count is never null.
   */
  public override suspend fun getFavouritesCountCoroutine(): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(channel_id) FROM favourites"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Int
      if (_stmt.step()) {
        _result = _stmt.getLong(0).toInt()
      } else {
        _result = 0
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same query and mapping as getFavouriteChannels, but it runs once as a suspend call.
   */
  public override suspend fun getFavouriteChannelsCoroutine(): List<FavouriteData> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM favourites ORDER BY fav_sort"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
      val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
      val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
      val _result: MutableList<FavouriteData> = mutableListOf()
      while (_stmt.step()) {
        val _item: FavouriteData
        val _tmpChannelId: Int
        _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
        val _tmpFlag: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfFlag).toInt()
        _tmpFlag = _tmp != 0
        val _tmpFavSort: Int
        _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
        _item = FavouriteData(_tmpChannelId,_tmpFlag,_tmpFavSort)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Coroutine twin of getChannelById: it binds the id the same way and returns an empty list when
   * nothing matches.
   */
  public override suspend fun getChannelByIdCoroutine(channelId: Int): List<FavouriteData> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM favourites WHERE channel_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, channelId.toLong())
      val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
      val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
      val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
      val _result: MutableList<FavouriteData> = mutableListOf()
      while (_stmt.step()) {
        val _item: FavouriteData
        val _tmpChannelId: Int
        _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
        val _tmpFlag: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfFlag).toInt()
        _tmpFlag = _tmp != 0
        val _tmpFavSort: Int
        _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
        _item = FavouriteData(_tmpChannelId,_tmpFlag,_tmpFavSort)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Coroutine twin of isFavoritesExists: the Flow emits a list of at most one row again after
   * changes to the favourites table.
   */
  public override fun isFavoritesExistsCoroutine(): Flow<List<FavouriteData>> {
    val _sql: String = "SELECT * FROM favourites LIMIT 1"
    return createFlow(__db, false, arrayOf("favourites")
        ) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _result: MutableList<FavouriteData> = mutableListOf()
        while (_stmt.step()) {
          val _item: FavouriteData
          val _tmpChannelId: Int
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId).toInt()
          val _tmpFlag: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFlag).toInt()
          _tmpFlag = _tmp != 0
          val _tmpFavSort: Int
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          _item = FavouriteData(_tmpChannelId,_tmpFlag,_tmpFavSort)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Takes a Long id, while the insert side stores an Int. Ids within the Int range compare equal
   * in SQLite, and deleting a missing id changes no rows.
   */
  public override fun deleteFavouriteChannel(channelId: Long): Completable {
    return RxRoom.createCompletable(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM favourites WHERE channel_id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId)
        // A single step executes the DELETE; no rows are produced to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Suspend version of deleteFavouriteChannel: it runs the same DELETE in a write transaction.
   */
  public override suspend fun deleteFavouriteChannelCoroutine(channelId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM favourites WHERE channel_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, channelId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because flag is converted inline above and every other column is a
     * plain integer, so no type converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
