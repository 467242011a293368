/*
 * Stores video-on-demand reference data (services, filters, collections, categories, genres,
 * country and year filters, member types) in SQLite tables through Room, and reads genres, country
 * filters and single services back as entity objects. The constructor builds one insert adapter
 * per table, each pairing an INSERT OR REPLACE statement with a bind step that copies entity
 * fields into its placeholders. Every list insert hands its list to the matching adapter on a
 * writable connection opened in a transaction, while every read opens a read-only connection,
 * prepares a statement, maps rows by column name and closes the statement in a finally block. The
 * database handle and the adapters are the only state, and the adapters are shared by all calls.
 */
package alnera.ru.common.data.database.daos.vod

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import alnera.ru.common.data.database.entities.vod.CollectionsEntity
import alnera.ru.common.data.database.entities.vod.CountryFiltersEntity
import alnera.ru.common.data.database.entities.vod.FilterEntity
import alnera.ru.common.data.database.entities.vod.GenresEntity
import alnera.ru.common.data.database.entities.vod.MemberTypeEntity
import alnera.ru.common.data.database.entities.vod.ServiceEntity
import alnera.ru.common.data.database.entities.vod.VodCategoryEntity
import alnera.ru.common.data.database.entities.vod.VodConfigEntity
import alnera.ru.common.data.database.entities.vod.YearFiltersEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class VodConfigDao_Impl(
  __db: RoomDatabase,
) : VodConfigDao {
  /**
   * Database every insert and query runs against; the adapters below hold no connection of their
   * own and receive one per call.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertService. The other adapter fields follow the same
   * pattern, one per table.
   */
  private val __insertAdapterOfServiceEntity: EntityInsertAdapter<ServiceEntity>

  private val __insertAdapterOfFilterEntity: EntityInsertAdapter<FilterEntity>

  private val __insertAdapterOfCollectionsEntity: EntityInsertAdapter<CollectionsEntity>

  private val __insertAdapterOfVodCategoryEntity: EntityInsertAdapter<VodCategoryEntity>

  private val __insertAdapterOfGenresEntity: EntityInsertAdapter<GenresEntity>

  private val __insertAdapterOfCountryFiltersEntity: EntityInsertAdapter<CountryFiltersEntity>

  private val __insertAdapterOfYearFiltersEntity: EntityInsertAdapter<YearFiltersEntity>

  private val __insertAdapterOfMemberTypeEntity: EntityInsertAdapter<MemberTypeEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfServiceEntity = object : EntityInsertAdapter<ServiceEntity>() {
      // With OR REPLACE, an incoming row that clashes on a primary key or unique column deletes
      // the stored row and writes the new one, so saving the same data twice overwrites it instead
      // of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vodService` (`serviceId`,`serviceName`,`title`,`logo`,`packsId`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ServiceEntity) {
        // Placeholder indices are 1-based and follow the column list in createQuery; changing one
        // without the other puts values into the wrong columns.
        statement.bindLong(1, entity.serviceId.toLong())
        statement.bindText(2, entity.serviceName)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.logo)
        statement.bindText(5, entity.packsId)
      }
    }
    this.__insertAdapterOfFilterEntity = object : EntityInsertAdapter<FilterEntity>() {
      // Unlike the other adapters, this one binds no numeric id, so any replace depends on
      // whatever key the vodFilter table declares on these two text columns.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vodFilter` (`filterName`,`title`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FilterEntity) {
        statement.bindText(1, entity.filterName)
        statement.bindText(2, entity.title)
      }
    }
    this.__insertAdapterOfCollectionsEntity = object : EntityInsertAdapter<CollectionsEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vodCollections` (`id`,`title`,`type`,`prettyUrl`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CollectionsEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.prettyUrl)
      }
    }
    this.__insertAdapterOfVodCategoryEntity = object : EntityInsertAdapter<VodCategoryEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vodCategory` (`id`,`title`,`path`,`icon`,`show`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VodCategoryEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.path)
        statement.bindText(4, entity.icon)
        // SQLite has no boolean type, so show is written as 1 or 0; getShowToGenres filters on
        // show = 1 and the readers turn any nonzero value back into true.
        val _tmp: Int = if (entity.show) 1 else 0
        statement.bindLong(5, _tmp.toLong())
      }
    }
    this.__insertAdapterOfGenresEntity = object : EntityInsertAdapter<GenresEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vodGenres` (`id`,`title`,`path`,`icon`,`show`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GenresEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.path)
        statement.bindText(4, entity.icon)
        val _tmp: Int = if (entity.show) 1 else 0
        statement.bindLong(5, _tmp.toLong())
      }
    }
    this.__insertAdapterOfCountryFiltersEntity = object : EntityInsertAdapter<CountryFiltersEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vodCountryFilter` (`id`,`title`,`code`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CountryFiltersEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.code)
      }
    }
    this.__insertAdapterOfYearFiltersEntity = object : EntityInsertAdapter<YearFiltersEntity>() {
      // Only the title column is written; each year filter is a single text value.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vodYearFilters` (`title`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: YearFiltersEntity) {
        statement.bindText(1, entity.title)
      }
    }
    this.__insertAdapterOfMemberTypeEntity = object : EntityInsertAdapter<MemberTypeEntity>() {
      // price, newPrice and duration are bound as text, so they are stored exactly as the strings
      // the entity holds, with no numeric parsing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vodMemberType` (`id`,`title`,`price`,`newPrice`,`duration`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MemberTypeEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.price)
        statement.bindText(4, entity.newPrice)
        statement.bindText(5, entity.duration)
      }
    }
  }

  /**
   * Runs the interface's own insertConfig body inside a single suspending transaction, so if that
   * body throws, everything it wrote is rolled back together.
   */
  public override suspend fun insertConfig(entity: VodConfigEntity): Unit = performInTransactionSuspending(__db) {
    super@VodConfigDao_Impl.insertConfig(entity)
  }

  /**
   * performBlocking blocks the calling thread until the write finishes. The false and true
   * arguments request a writable connection inside a transaction, so the whole list is committed
   * or none of it is.
   */
  public override fun insertService(serviceEntity: List<ServiceEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfServiceEntity.insert(_connection, serviceEntity)
  }

  /**
   * Same blocking, transactional write as insertService, aimed at vodFilter.
   */
  public override fun insertFilter(serviceEntity: List<FilterEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfFilterEntity.insert(_connection, serviceEntity)
  }

  /**
   * Same blocking, transactional write as insertService, aimed at vodCollections.
   */
  public override fun insertCollections(serviceEntity: List<CollectionsEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfCollectionsEntity.insert(_connection, serviceEntity)
  }

  /**
   * Suspending version of the same write: the coroutine is suspended instead of blocking a thread,
   * and the whole list still commits in one transaction.
   */
  public override suspend fun insertCategory(list: List<VodCategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfVodCategoryEntity.insert(_connection, list)
  }

  public override suspend fun insertGenres(list: List<GenresEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGenresEntity.insert(_connection, list)
  }

  /**
   * Rows with an id already present in vodCountryFilter are replaced, not duplicated.
   */
  public override suspend fun insertCountryFilters(list: List<CountryFiltersEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCountryFiltersEntity.insert(_connection, list)
  }

  public override suspend fun insertYearFilters(list: List<YearFiltersEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfYearFiltersEntity.insert(_connection, list)
  }

  /**
   * Writes membership types; an existing id is overwritten with the new price and duration text.
   */
  public override suspend fun insertMemberType(list: List<MemberTypeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMemberTypeEntity.insert(_connection, list)
  }

  public override suspend fun getAllGenres(): List<GenresEntity> {
    // Has no ORDER BY, so rows come back in whatever order SQLite returns them.
    val _sql: String = "select * from vodGenres"
    // The true and false arguments ask for a read-only connection with no transaction, which is
    // enough for one SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name rather than position, so the order of `select *` does not
        // matter; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
        val _result: MutableList<GenresEntity> = mutableListOf()
        while (_stmt.step()) {
          // The id is stored as a 64-bit integer and narrowed to Int. Values written through the
          // adapter came from Int, so they read back unchanged.
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpPath: String = _stmt.getText(_columnIndexOfPath)
          val _tmpIcon: String = _stmt.getText(_columnIndexOfIcon)
          val _tmpShow: Boolean = _stmt.getLong(_columnIndexOfShow).toInt() != 0
          _result.add(GenresEntity(_tmpId, _tmpTitle, _tmpPath, _tmpIcon, _tmpShow))
        }
        // Empty when the table has no rows; never null.
        _result
      } finally {
        // The statement is closed in finally, so an exception while mapping a row still releases
        // it.
        _stmt.close()
      }
    }
  }

  /**
   * Builds the IN list at call time because the number of ids is only known then. Duplicate ids
   * still match each row once, and the result order does not follow the input order.
   */
  public override suspend fun getGenresByIds(list: List<Int>): List<GenresEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("select * from vodGenres where id in (")
    val _inputSize: Int = list.size
    // Appends one comma-separated ? per id. For example, list [3, 7, 9] gives "select * from
    // vodGenres where id in (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding starts at 1 because SQLite parameters are 1-based. Continuing the example, 3, 7
        // and 9 go to slots 1, 2 and 3, matching the placeholders added above.
        var _argIndex: Int = 1
        for (_item: Int in list) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
        val _result: MutableList<GenresEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpPath: String = _stmt.getText(_columnIndexOfPath)
          val _tmpIcon: String = _stmt.getText(_columnIndexOfIcon)
          val _tmpShow: Boolean = _stmt.getLong(_columnIndexOfShow).toInt() != 0
          _result.add(GenresEntity(_tmpId, _tmpTitle, _tmpPath, _tmpIcon, _tmpShow))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getShowToGenres(): List<GenresEntity> {
    // Matches only rows stored as 1. Because the bind step writes only 0 or 1, this is the same as
    // every genre whose show flag was true.
    val _sql: String = "select * from vodGenres where show = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
        val _result: MutableList<GenresEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpPath: String = _stmt.getText(_columnIndexOfPath)
          val _tmpIcon: String = _stmt.getText(_columnIndexOfIcon)
          val _tmpShow: Boolean = _stmt.getLong(_columnIndexOfShow).toInt() != 0
          _result.add(GenresEntity(_tmpId, _tmpTitle, _tmpPath, _tmpIcon, _tmpShow))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same dynamic IN-list pattern as getGenresByIds. For example, ids [1, 4] produce "where id in
   * (?,?)" and return the matching country filters with their code.
   */
  public override suspend fun getCountryFilterByIds(list: List<Int>): List<CountryFiltersEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("select * from vodCountryFilter where id in (")
    val _inputSize: Int = list.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in list) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _result: MutableList<CountryFiltersEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpCode: String = _stmt.getText(_columnIndexOfCode)
          _result.add(CountryFiltersEntity(_tmpId, _tmpTitle, _tmpCode))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a single service, or null when no row has that serviceId.
   */
  public override suspend fun getServiceById(id: Int): ServiceEntity? {
    val _sql: String = "select * from vodService where serviceId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "serviceId")
        val _columnIndexOfServiceName: Int = getColumnIndexOrThrow(_stmt, "serviceName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLogo: Int = getColumnIndexOrThrow(_stmt, "logo")
        val _columnIndexOfPacksId: Int = getColumnIndexOrThrow(_stmt, "packsId")
        val _result: ServiceEntity?
        if (_stmt.step()) {
          val _tmpServiceId: Int = _stmt.getLong(_columnIndexOfServiceId).toInt()
          val _tmpServiceName: String = _stmt.getText(_columnIndexOfServiceName)
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpLogo: String = _stmt.getText(_columnIndexOfLogo)
          val _tmpPacksId: String = _stmt.getText(_columnIndexOfPacksId)
          _result = ServiceEntity(_tmpServiceId, _tmpServiceName, _tmpTitle, _tmpLogo, _tmpPacksId)
        } else {
          // No matching row is reported as null rather than as an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps straight to Int, String or a Boolean
     * stored as an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
