/*
 * Saves and reads the rows of the viewHistory table through Room for the VodViewHistoryDao
 * interface. The constructor keeps the database and builds one insert adapter, whose SQL column
 * list and bind order define how a ViewHistoryEntity maps onto the table's fifteen columns.
 * insertAll and clearTable both run as suspending writes inside a transaction. The two read
 * methods return Flows built with createFlow on viewHistory, so each one runs its query again when
 * that table changes. Both read methods decode a row into ViewHistoryEntity with the same column
 * mapping, and that mapping must stay in step with the insert bind order.
 */
package alnera.ru.common.data.database.daos.vod

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import alnera.ru.common.data.database.entities.vod.ViewHistoryEntity

@Suppress("ktlint:standard:no-wildcard-imports", "NewApi", "UnusedImport")
@StabilityInferred(parameters = 0)
public class VodViewHistoryDao_Impl(
  __db: RoomDatabase,
) : VodViewHistoryDao {
  /**
   * The database that every query and write in this class runs against. It is assigned once in
   * init.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertAll call, so its SQL is fixed for the object's
   * lifetime.
   */
  private val __insertAdapterOfViewHistoryEntity: EntityInsertAdapter<ViewHistoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfViewHistoryEntity = object : EntityInsertAdapter<ViewHistoryEntity>() {
      // nullif(?, 0) sends NULL in place of an id of 0, so a new entity with id 0 is inserted
      // without an explicit id and the table can assign one where its schema allows. OR REPLACE
      // makes a row that conflicts on a unique constraint replace the stored row instead of
      // failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `viewHistory` (`id`,`foreignId`,`serviceId`,`filmId`,`title`,`duration`,`isSeries`,`vsTimeStamp`,`vsEpisodeId`,`vsEpisodeTitle`,`vsSeasonTitle`,`vsDuration`,`vsScreenshotSmall`,`vsScreenshotBigSize`,`ageLimit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and follow the column list in createQuery: id goes to 1,
      // foreignId to 2, and so on up to ageLimit at 15. Reordering either side without the other
      // stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ViewHistoryEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.foreignId)
        statement.bindLong(3, entity.serviceId.toLong())
        statement.bindLong(4, entity.filmId.toLong())
        statement.bindText(5, entity.title)
        statement.bindLong(6, entity.duration)
        // SQLite has no boolean type, so isSeries is stored as 1 or 0 and is read back as true for
        // any nonzero value.
        val _tmp: Int = if (entity.isSeries) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.vsTimeStamp)
        statement.bindLong(9, entity.vsEpisodeId)
        statement.bindText(10, entity.vsEpisodeTitle)
        statement.bindText(11, entity.vsSeasonTitle)
        statement.bindLong(12, entity.vsDuration)
        // The two screenshot fields are the only nullable values bound here. A Kotlin null is
        // bound as SQL NULL, which the readers later detect with isNull.
        val _tmpVsScreenshotSmall: String? = entity.vsScreenshotSmall
        if (_tmpVsScreenshotSmall == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpVsScreenshotSmall)
        }
        val _tmpVsScreenshotBigSize: String? = entity.vsScreenshotBigSize
        if (_tmpVsScreenshotBigSize == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpVsScreenshotBigSize)
        }
        // ageLimit, like id, serviceId and filmId, is widened from Int to Long because bindLong is
        // the integer bind used for every numeric column.
        statement.bindLong(15, entity.ageLimit.toLong())
      }
    }
  }

  /**
   * Runs on a writable connection inside one transaction, so a failure partway through rolls back
   * the rows this call already inserted. An empty list inserts nothing.
   */
  public override suspend fun insertAll(viewHistoryList: List<ViewHistoryEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfViewHistoryEntity.insert(_connection, viewHistoryList)
  }

  /**
   * Emits the matching row as one entity, or null when no row has both this foreignId and this
   * serviceId. For example, foreignId 42 with serviceId 3 and no such row emits null. If several
   * rows match, only the first row stepped is used, and the query has no ORDER BY to fix which row
   * that is.
   */
  public override fun getViewHistoryForCurrentContent(foreignId: Long, serviceId: Int):
      Flow<ViewHistoryEntity?> {
    val _sql: String = "SELECT * FROM viewHistory WHERE foreignId =? AND serviceId=?"
    // The table list passed to createFlow is what makes the Flow re-query: any change to
    // viewHistory, including inserts and clearTable, causes a new emission.
    return createFlow(__db, false, arrayOf("viewHistory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, foreignId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, serviceId.toLong())
        // Columns are looked up by name, so the order of SELECT * does not matter. A missing
        // column throws instead of reading the wrong value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfForeignId: Int = getColumnIndexOrThrow(_stmt, "foreignId")
        val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "serviceId")
        val _columnIndexOfFilmId: Int = getColumnIndexOrThrow(_stmt, "filmId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfIsSeries: Int = getColumnIndexOrThrow(_stmt, "isSeries")
        val _columnIndexOfVsTimeStamp: Int = getColumnIndexOrThrow(_stmt, "vsTimeStamp")
        val _columnIndexOfVsEpisodeId: Int = getColumnIndexOrThrow(_stmt, "vsEpisodeId")
        val _columnIndexOfVsEpisodeTitle: Int = getColumnIndexOrThrow(_stmt, "vsEpisodeTitle")
        val _columnIndexOfVsSeasonTitle: Int = getColumnIndexOrThrow(_stmt, "vsSeasonTitle")
        val _columnIndexOfVsDuration: Int = getColumnIndexOrThrow(_stmt, "vsDuration")
        val _columnIndexOfVsScreenshotSmall: Int = getColumnIndexOrThrow(_stmt, "vsScreenshotSmall")
        val _columnIndexOfVsScreenshotBigSize: Int = getColumnIndexOrThrow(_stmt,
            "vsScreenshotBigSize")
        val _columnIndexOfAgeLimit: Int = getColumnIndexOrThrow(_stmt, "ageLimit")
        val _result: ViewHistoryEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // Integer columns come back as Long. toInt narrows id, serviceId, filmId and ageLimit,
          // and it keeps only the low 32 bits of any stored value outside the Int range.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpForeignId: Long
          _tmpForeignId = _stmt.getLong(_columnIndexOfForeignId)
          val _tmpServiceId: Int
          _tmpServiceId = _stmt.getLong(_columnIndexOfServiceId).toInt()
          val _tmpFilmId: Int
          _tmpFilmId = _stmt.getLong(_columnIndexOfFilmId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpIsSeries: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSeries).toInt()
          // Any nonzero stored value counts as a series, which matches the 1 or 0 written by the
          // insert adapter.
          _tmpIsSeries = _tmp != 0
          val _tmpVsTimeStamp: Long
          _tmpVsTimeStamp = _stmt.getLong(_columnIndexOfVsTimeStamp)
          val _tmpVsEpisodeId: Long
          _tmpVsEpisodeId = _stmt.getLong(_columnIndexOfVsEpisodeId)
          val _tmpVsEpisodeTitle: String
          _tmpVsEpisodeTitle = _stmt.getText(_columnIndexOfVsEpisodeTitle)
          val _tmpVsSeasonTitle: String
          _tmpVsSeasonTitle = _stmt.getText(_columnIndexOfVsSeasonTitle)
          val _tmpVsDuration: Long
          _tmpVsDuration = _stmt.getLong(_columnIndexOfVsDuration)
          val _tmpVsScreenshotSmall: String?
          if (_stmt.isNull(_columnIndexOfVsScreenshotSmall)) {
            _tmpVsScreenshotSmall = null
          } else {
            _tmpVsScreenshotSmall = _stmt.getText(_columnIndexOfVsScreenshotSmall)
          }
          val _tmpVsScreenshotBigSize: String?
          if (_stmt.isNull(_columnIndexOfVsScreenshotBigSize)) {
            _tmpVsScreenshotBigSize = null
          } else {
            _tmpVsScreenshotBigSize = _stmt.getText(_columnIndexOfVsScreenshotBigSize)
          }
          val _tmpAgeLimit: Int
          _tmpAgeLimit = _stmt.getLong(_columnIndexOfAgeLimit).toInt()
          // Arguments are passed by position, so their order must match the ViewHistoryEntity
          // constructor parameter order.
          _result = ViewHistoryEntity(_tmpId,_tmpForeignId,_tmpServiceId,_tmpFilmId,_tmpTitle,_tmpDuration,_tmpIsSeries,_tmpVsTimeStamp,_tmpVsEpisodeId,_tmpVsEpisodeTitle,_tmpVsSeasonTitle,_tmpVsDuration,_tmpVsScreenshotSmall,_tmpVsScreenshotBigSize,_tmpAgeLimit)
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed on every run of the Flow, even when column lookup or mapping
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits every row as a list and emits it again whenever viewHistory changes. An empty table
   * emits an empty list. Row order is whatever SQLite returns, because the query has no ORDER BY.
   */
  public override fun getViewHistory(): Flow<List<ViewHistoryEntity>> {
    val _sql: String = "SELECT * FROM viewHistory"
    return createFlow(__db, false, arrayOf("viewHistory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfForeignId: Int = getColumnIndexOrThrow(_stmt, "foreignId")
        val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "serviceId")
        val _columnIndexOfFilmId: Int = getColumnIndexOrThrow(_stmt, "filmId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfIsSeries: Int = getColumnIndexOrThrow(_stmt, "isSeries")
        val _columnIndexOfVsTimeStamp: Int = getColumnIndexOrThrow(_stmt, "vsTimeStamp")
        val _columnIndexOfVsEpisodeId: Int = getColumnIndexOrThrow(_stmt, "vsEpisodeId")
        val _columnIndexOfVsEpisodeTitle: Int = getColumnIndexOrThrow(_stmt, "vsEpisodeTitle")
        val _columnIndexOfVsSeasonTitle: Int = getColumnIndexOrThrow(_stmt, "vsSeasonTitle")
        val _columnIndexOfVsDuration: Int = getColumnIndexOrThrow(_stmt, "vsDuration")
        val _columnIndexOfVsScreenshotSmall: Int = getColumnIndexOrThrow(_stmt, "vsScreenshotSmall")
        val _columnIndexOfVsScreenshotBigSize: Int = getColumnIndexOrThrow(_stmt,
            "vsScreenshotBigSize")
        val _columnIndexOfAgeLimit: Int = getColumnIndexOrThrow(_stmt, "ageLimit")
        val _result: MutableList<ViewHistoryEntity> = mutableListOf()
        // Each call to step advances one row. The loop ends when step returns false after the last
        // row.
        while (_stmt.step()) {
          val _item: ViewHistoryEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpForeignId: Long
          _tmpForeignId = _stmt.getLong(_columnIndexOfForeignId)
          val _tmpServiceId: Int
          _tmpServiceId = _stmt.getLong(_columnIndexOfServiceId).toInt()
          val _tmpFilmId: Int
          _tmpFilmId = _stmt.getLong(_columnIndexOfFilmId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpIsSeries: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSeries).toInt()
          _tmpIsSeries = _tmp != 0
          val _tmpVsTimeStamp: Long
          _tmpVsTimeStamp = _stmt.getLong(_columnIndexOfVsTimeStamp)
          val _tmpVsEpisodeId: Long
          _tmpVsEpisodeId = _stmt.getLong(_columnIndexOfVsEpisodeId)
          val _tmpVsEpisodeTitle: String
          _tmpVsEpisodeTitle = _stmt.getText(_columnIndexOfVsEpisodeTitle)
          val _tmpVsSeasonTitle: String
          _tmpVsSeasonTitle = _stmt.getText(_columnIndexOfVsSeasonTitle)
          val _tmpVsDuration: Long
          _tmpVsDuration = _stmt.getLong(_columnIndexOfVsDuration)
          val _tmpVsScreenshotSmall: String?
          if (_stmt.isNull(_columnIndexOfVsScreenshotSmall)) {
            _tmpVsScreenshotSmall = null
          } else {
            _tmpVsScreenshotSmall = _stmt.getText(_columnIndexOfVsScreenshotSmall)
          }
          val _tmpVsScreenshotBigSize: String?
          if (_stmt.isNull(_columnIndexOfVsScreenshotBigSize)) {
            _tmpVsScreenshotBigSize = null
          } else {
            _tmpVsScreenshotBigSize = _stmt.getText(_columnIndexOfVsScreenshotBigSize)
          }
          val _tmpAgeLimit: Int
          _tmpAgeLimit = _stmt.getLong(_columnIndexOfAgeLimit).toInt()
          _item =
              ViewHistoryEntity(_tmpId,_tmpForeignId,_tmpServiceId,_tmpFilmId,_tmpTitle,_tmpDuration,_tmpIsSeries,_tmpVsTimeStamp,_tmpVsEpisodeId,_tmpVsEpisodeTitle,_tmpVsSeasonTitle,_tmpVsDuration,_tmpVsScreenshotSmall,_tmpVsScreenshotBigSize,_tmpAgeLimit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row inside one write transaction. This is a change to viewHistory, so both read
   * Flows query again afterward.
   */
  public override suspend fun clearTable(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM viewHistory"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A single step executes the DELETE. The statement returns no rows to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps directly to a SQLite integer or text
     * value.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
