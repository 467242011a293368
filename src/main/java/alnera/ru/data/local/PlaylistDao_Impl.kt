/*
 * Implements PlaylistDao over a Room database whose playlist table has seven columns, turning rows
 * into PlaylistData and back. Writes go through performBlocking as a write inside a transaction,
 * and inserts are handed to the insert adapter field. Reads prepare a statement on a connection
 * supplied by RxRoom or the coroutine helper, find column indexes by name, map the current row and
 * close the statement in a finally block. Single reads run once per subscription, while Flowable
 * and Flow reads are registered against the playlist table and run their query again after it is
 * written. Several queries look only at the first row returned.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.RxRoom.Companion.createSingle
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import io.reactivex.Flowable
import io.reactivex.Single
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import alnera.ru.domain.models.playlist.PlaylistData

/**
 * Keeps the RoomDatabase it is given for every query; each method gets its connection through a
 * Room helper, so no connection or statement is held between calls.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class PlaylistDao_Impl(
  __db: RoomDatabase,
) : PlaylistDao {
  /**
   * Passed to every Room helper below, which choose the connection and thread for each call.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for each insert; it holds the INSERT OR REPLACE text and the
   * order in which columns are bound.
   */
  private val __insertAdapterOfPlaylistData: EntityInsertAdapter<PlaylistData>
  init {
    this.__db = __db
    this.__insertAdapterOfPlaylistData = PlaylistDataInsertAdapter()
  }

  /**
   * Runs as a write (isReadOnly false) inside a transaction (true); because the adapter uses
   * INSERT OR REPLACE, inserting a row whose key already exists replaces that row instead of
   * failing.
   */
  public override fun insert(playlistData: PlaylistData): Unit = performBlocking(__db, false, true)
      { _connection ->
    __insertAdapterOfPlaylistData.insert(_connection, playlistData)
  }

  /**
   * Runs the interface's own default update inside one write transaction, so every database step
   * that default takes commits or rolls back together; the connection argument is not used here.
   */
  public override fun update(playlistData: PlaylistData): Unit = performBlocking(__db, false, true)
      { _ ->
    super@PlaylistDao_Impl.update(playlistData)
  }

  public override fun getPlaylist(): Single<PlaylistData> {
    // Without ORDER BY, SQLite does not define which row LIMIT 1 returns when the table holds
    // several.
    val _sql: String = "SELECT * FROM playlist LIMIT 1"
    // Read-only and outside a transaction, run when the Single is subscribed; a Single cannot emit
    // null, so an empty table ends it with an error instead of a value.
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each lookup throws if the named column is missing from the result, so a renamed or
        // dropped column fails here before any row is read.
        val _columnIndexOfValid: Int = getColumnIndexOrThrow(_stmt, "valid")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfUserTimeZone: Int = getColumnIndexOrThrow(_stmt, "userTimeZone")
        val _columnIndexOfDateActivateV: Int = getColumnIndexOrThrow(_stmt, "date_activate_v")
        val _columnIndexOfDateActivateM: Int = getColumnIndexOrThrow(_stmt, "date_activate_m")
        val _columnIndexOfDateActivateN: Int = getColumnIndexOrThrow(_stmt, "date_activate_n")
        val _result: PlaylistData?
        if (_stmt.step()) {
          val _tmpValid: Long
          // Non-null fields are read without an isNull check; SQLite's getLong returns 0 for a
          // NULL, so these never give null.
          _tmpValid = _stmt.getLong(_columnIndexOfValid)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          val _tmpCacheKey: String?
          if (_stmt.isNull(_columnIndexOfCacheKey)) {
            _tmpCacheKey = null
          } else {
            _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          }
          val _tmpUserTimeZone: Int?
          if (_stmt.isNull(_columnIndexOfUserTimeZone)) {
            _tmpUserTimeZone = null
          } else {
            // Stored as a 64-bit integer and narrowed with toInt, which keeps the low 32 bits:
            // 10800 stays 10800, but 4294967297 would become 1.
            _tmpUserTimeZone = _stmt.getLong(_columnIndexOfUserTimeZone).toInt()
          }
          val _tmpDateActivateV: Long
          _tmpDateActivateV = _stmt.getLong(_columnIndexOfDateActivateV)
          val _tmpDateActivateM: Long
          _tmpDateActivateM = _stmt.getLong(_columnIndexOfDateActivateM)
          val _tmpDateActivateN: Long
          _tmpDateActivateN = _stmt.getLong(_columnIndexOfDateActivateN)
          // Values are passed by position, so their order must match the PlaylistData constructor.
          _result = PlaylistData(_tmpValid,_tmpTotal,_tmpCacheKey,_tmpUserTimeZone,_tmpDateActivateV,_tmpDateActivateM,_tmpDateActivateN)
        } else {
          _result = null
        }
        return@createSingle _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or read
        // throws.
        _stmt.close()
      }
    }
  }

  public override fun getPlaylistFlowable(): Flowable<PlaylistData> {
    val _sql: String = "SELECT * FROM playlist LIMIT 1"
    // Not in a transaction and watching the playlist table: the query runs at subscription and
    // again after each write to that table; Room's Flowable skips null results, so an empty table
    // emits nothing rather than an error.
    return createFlowable(__db, false, arrayOf("playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfValid: Int = getColumnIndexOrThrow(_stmt, "valid")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfUserTimeZone: Int = getColumnIndexOrThrow(_stmt, "userTimeZone")
        val _columnIndexOfDateActivateV: Int = getColumnIndexOrThrow(_stmt, "date_activate_v")
        val _columnIndexOfDateActivateM: Int = getColumnIndexOrThrow(_stmt, "date_activate_m")
        val _columnIndexOfDateActivateN: Int = getColumnIndexOrThrow(_stmt, "date_activate_n")
        val _result: PlaylistData?
        if (_stmt.step()) {
          val _tmpValid: Long
          _tmpValid = _stmt.getLong(_columnIndexOfValid)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          val _tmpCacheKey: String?
          if (_stmt.isNull(_columnIndexOfCacheKey)) {
            _tmpCacheKey = null
          } else {
            _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          }
          val _tmpUserTimeZone: Int?
          if (_stmt.isNull(_columnIndexOfUserTimeZone)) {
            _tmpUserTimeZone = null
          } else {
            _tmpUserTimeZone = _stmt.getLong(_columnIndexOfUserTimeZone).toInt()
          }
          val _tmpDateActivateV: Long
          _tmpDateActivateV = _stmt.getLong(_columnIndexOfDateActivateV)
          val _tmpDateActivateM: Long
          _tmpDateActivateM = _stmt.getLong(_columnIndexOfDateActivateM)
          val _tmpDateActivateN: Long
          _tmpDateActivateN = _stmt.getLong(_columnIndexOfDateActivateN)
          _result = PlaylistData(_tmpValid,_tmpTotal,_tmpCacheKey,_tmpUserTimeZone,_tmpDateActivateV,_tmpDateActivateM,_tmpDateActivateN)
        } else {
          _result = null
        }
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getValid(): Single<Long> {
    // Only one column is selected, so it is read by index 0 instead of by name.
    val _sql: String = "SELECT valid FROM playlist LIMIT 1"
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A missing row and a NULL value both leave null, which the Single reports as an error.
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        return@createSingle _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getValidFlowable(): Flowable<List<Long>> {
    // No LIMIT here, so each row adds one value; an empty table gives an empty list, which is
    // emitted, unlike a null.
    val _sql: String = "SELECT valid FROM playlist"
    return createFlowable(__db, false, arrayOf("playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          // Read without a null check; a NULL here would be added as 0.
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun isPlaylistExist(): Single<List<PlaylistData>> {
    val _sql: String = "SELECT * FROM playlist"
    // Returns every row, so an empty table gives a successful Single with an empty list rather
    // than an error.
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfValid: Int = getColumnIndexOrThrow(_stmt, "valid")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfUserTimeZone: Int = getColumnIndexOrThrow(_stmt, "userTimeZone")
        val _columnIndexOfDateActivateV: Int = getColumnIndexOrThrow(_stmt, "date_activate_v")
        val _columnIndexOfDateActivateM: Int = getColumnIndexOrThrow(_stmt, "date_activate_m")
        val _columnIndexOfDateActivateN: Int = getColumnIndexOrThrow(_stmt, "date_activate_n")
        // Rows are appended in the order SQLite steps through them.
        val _result: MutableList<PlaylistData> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlaylistData
          val _tmpValid: Long
          _tmpValid = _stmt.getLong(_columnIndexOfValid)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          val _tmpCacheKey: String?
          if (_stmt.isNull(_columnIndexOfCacheKey)) {
            _tmpCacheKey = null
          } else {
            _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          }
          val _tmpUserTimeZone: Int?
          if (_stmt.isNull(_columnIndexOfUserTimeZone)) {
            _tmpUserTimeZone = null
          } else {
            _tmpUserTimeZone = _stmt.getLong(_columnIndexOfUserTimeZone).toInt()
          }
          val _tmpDateActivateV: Long
          _tmpDateActivateV = _stmt.getLong(_columnIndexOfDateActivateV)
          val _tmpDateActivateM: Long
          _tmpDateActivateM = _stmt.getLong(_columnIndexOfDateActivateM)
          val _tmpDateActivateN: Long
          _tmpDateActivateN = _stmt.getLong(_columnIndexOfDateActivateN)
          _item = PlaylistData(_tmpValid,_tmpTotal,_tmpCacheKey,_tmpUserTimeZone,_tmpDateActivateV,_tmpDateActivateM,_tmpDateActivateN)
          _result.add(_item)
        }
        return@createSingle _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun isPlaylistExistFlowable(): Flowable<List<PlaylistData>> {
    val _sql: String = "SELECT * FROM playlist"
    // Same mapping as isPlaylistExist, but observed: a fresh list is emitted after each write to
    // playlist, including an empty list after delete.
    return createFlowable(__db, false, arrayOf("playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfValid: Int = getColumnIndexOrThrow(_stmt, "valid")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfUserTimeZone: Int = getColumnIndexOrThrow(_stmt, "userTimeZone")
        val _columnIndexOfDateActivateV: Int = getColumnIndexOrThrow(_stmt, "date_activate_v")
        val _columnIndexOfDateActivateM: Int = getColumnIndexOrThrow(_stmt, "date_activate_m")
        val _columnIndexOfDateActivateN: Int = getColumnIndexOrThrow(_stmt, "date_activate_n")
        val _result: MutableList<PlaylistData> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlaylistData
          val _tmpValid: Long
          _tmpValid = _stmt.getLong(_columnIndexOfValid)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          val _tmpCacheKey: String?
          if (_stmt.isNull(_columnIndexOfCacheKey)) {
            _tmpCacheKey = null
          } else {
            _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          }
          val _tmpUserTimeZone: Int?
          if (_stmt.isNull(_columnIndexOfUserTimeZone)) {
            _tmpUserTimeZone = null
          } else {
            _tmpUserTimeZone = _stmt.getLong(_columnIndexOfUserTimeZone).toInt()
          }
          val _tmpDateActivateV: Long
          _tmpDateActivateV = _stmt.getLong(_columnIndexOfDateActivateV)
          val _tmpDateActivateM: Long
          _tmpDateActivateM = _stmt.getLong(_columnIndexOfDateActivateM)
          val _tmpDateActivateN: Long
          _tmpDateActivateN = _stmt.getLong(_columnIndexOfDateActivateN)
          _item = PlaylistData(_tmpValid,_tmpTotal,_tmpCacheKey,_tmpUserTimeZone,_tmpDateActivateV,_tmpDateActivateM,_tmpDateActivateN)
          _result.add(_item)
        }
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getDateActivateV(): Flow<Long?> {
    // No LIMIT, yet only the first row is stepped, so any later rows are ignored.
    val _sql: String = "SELECT date_activate_v FROM playlist"
    // A coroutine Flow of a nullable type, so unlike the Flowable reads it emits null when the
    // table is empty or the value is NULL, and runs again after each write to playlist.
    return createFlow(__db, false, arrayOf("playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getDateActivateM(): Flow<Long?> {
    // Same single-value pattern as getDateActivateV, for the date_activate_m column.
    val _sql: String = "SELECT date_activate_m FROM playlist"
    return createFlow(__db, false, arrayOf("playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flowable form of the same first-row read; a null from an empty table or a NULL column is not
   * emitted, so subscribers simply receive no new item.
   */
  public override fun getNskActivate(): Flowable<Long> {
    val _sql: String = "SELECT date_activate_n FROM playlist"
    return createFlowable(__db, false, arrayOf("playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one write transaction; a single step runs the DELETE, after which the
   * Flowable and Flow readers of playlist run their queries again.
   */
  public override fun delete(): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM playlist"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column maps to Long, Int or String, which Room stores without type
     * converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
