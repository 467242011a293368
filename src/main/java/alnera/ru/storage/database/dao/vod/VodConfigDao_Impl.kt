/*
 * Implements VodConfigDao over Room. Each insert method writes a list of entities with INSERT OR
 * REPLACE statements, and each query method prepares a SELECT, finds columns by name and builds
 * entity objects from the rows. Writes run on a writable connection inside a transaction, either
 * suspending or blocking the caller, while reads run read-only without a transaction. The SQL and
 * binding for services, filters and collections sit in inline adapters here, and the other five
 * entity kinds use separate adapter classes. Every query closes its statement in a finally block,
 * whether reading succeeds or throws.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import alnera.ru.storage.models.vod.CollectionsEntity
import alnera.ru.storage.models.vod.CountryFiltersEntity
import alnera.ru.storage.models.vod.FilterEntity
import alnera.ru.storage.models.vod.GenresEntity
import alnera.ru.storage.models.vod.MemberTypeEntity
import alnera.ru.storage.models.vod.ServiceEntity
import alnera.ru.storage.models.vod.VodCategoryEntity
import alnera.ru.storage.models.vod.VodConfigEntity
import alnera.ru.storage.models.vod.YearFiltersEntity

@Suppress("CAST_NEVER_SUCCEEDS", "CollectionCreateCanBeReplacedWithEmpty")
class VodConfigDao_Impl(
  __db: RoomDatabase,
) : VodConfigDao {
  /**
   * Set once in init from the constructor argument, and used by every insert and query to get a
   * connection.
   */
  private val _db: RoomDatabase

  /**
   * INSERT OR REPLACE means a row that clashes with an existing key or unique constraint replaces
   * the old row instead of failing, so inserting the same list twice leaves one copy of each row.
   */
  private val __insertAdapterOfServiceEntity:
      EntityInsertAdapter<ServiceEntity> =
      object : EntityInsertAdapter<ServiceEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `vodService` (`serviceId`,`serviceName`,`title`,`logo`,`packsId`) VALUES (?,?,?,?,?)"

        protected override fun bind(
          statement: SQLiteStatement,
          entity: ServiceEntity,
        ) {
          // Placeholders are numbered from 1 and must follow the column order in createQuery. The
          // Int id is widened to Long because SQLite binds integers as 64-bit values.
          statement.bindLong(1, entity.serviceId.toLong())
          statement.bindText(2, entity.serviceName)
          statement.bindText(3, entity.title)
          statement.bindText(4, entity.logo)
          statement.bindText(5, entity.packsId)
        }
      }

  private val __insertAdapterOfFilterEntity:
      EntityInsertAdapter<FilterEntity> =
      object : EntityInsertAdapter<FilterEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `vodFilter` (`filterName`,`title`) VALUES (?,?)"

        protected override fun bind(
          statement: SQLiteStatement,
          entity: FilterEntity,
        ) {
          // The table has no numeric column here, so both values are bound as text in the order
          // filterName, title.
          statement.bindText(1, entity.filterName)
          statement.bindText(2, entity.title)
        }
      }

  private val __insertAdapterOfCollectionsEntity:
      EntityInsertAdapter<CollectionsEntity> =
      object : EntityInsertAdapter<CollectionsEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `vodCollections` (`id`,`title`,`type`,`prettyUrl`) VALUES (?,?,?,?)"

        protected override fun bind(
          statement: SQLiteStatement,
          entity: CollectionsEntity,
        ) {
          // The column order id, title, type, prettyUrl has to match the placeholders in
          // createQuery one for one.
          statement.bindLong(1, entity.id.toLong())
          statement.bindText(2, entity.title)
          statement.bindText(3, entity.type)
          statement.bindText(4, entity.prettyUrl)
        }
      }

  private val __insertAdapterOfVodCategoryEntity: EntityInsertAdapter<VodCategoryEntity> =
      VodCategoryEntityInsertAdapter()

  private val __insertAdapterOfGenresEntity: EntityInsertAdapter<GenresEntity> =
      GenresEntityInsertAdapter()

  private val __insertAdapterOfCountryFiltersEntity: EntityInsertAdapter<CountryFiltersEntity> =
      CountryFiltersEntityInsertAdapter()

  private val __insertAdapterOfYearFiltersEntity: EntityInsertAdapter<YearFiltersEntity> =
      YearFiltersEntityInsertAdapter()

  private val __insertAdapterOfMemberTypeEntity: EntityInsertAdapter<MemberTypeEntity> =
      MemberTypeEntityInsertAdapter()

  /**
   * _db has no initializer, so it is assigned here. None of the adapters above read it, so they do
   * not depend on this running first.
   */
  init {
    _db = __db
  }

  /**
   * The flags are read-only false and in-transaction true, so the whole list commits together or
   * not at all. An empty list writes nothing.
   */
  public override suspend fun insertMemberType(data: List<MemberTypeEntity>): Unit = performSuspending(_db, false, true) { _connection ->
    __insertAdapterOfMemberTypeEntity.insert(_connection, data)
  }

  /**
   * performBlocking holds the calling thread until the transaction ends, unlike the suspend
   * inserts around it.
   */
  public override fun insertService(serviceEntity: List<ServiceEntity>) {
    performBlocking(_db, false, true) { _connection ->
      __insertAdapterOfServiceEntity.insert(_connection, serviceEntity)
    }
  }

  /**
   * The parameter is named serviceEntity but carries FilterEntity rows. Like insertService, it
   * runs as a blocking write transaction.
   */
  public override fun insertFilter(serviceEntity: List<FilterEntity>) {
    performBlocking(_db, false, true) { _connection ->
      __insertAdapterOfFilterEntity.insert(_connection, serviceEntity)
    }
  }

  public override fun insertCollections(serviceEntity: List<CollectionsEntity>) {
    performBlocking(_db, false, true) { _connection ->
      __insertAdapterOfCollectionsEntity.insert(_connection, serviceEntity)
    }
  }

  /**
   * Suspending write transaction, so a failure on any element rolls back the whole list.
   */
  public override suspend fun insertCategory(data: List<VodCategoryEntity>): Unit = performSuspending(_db, false, true) { _connection ->
    __insertAdapterOfVodCategoryEntity.insert(_connection, data)
  }

  public override suspend fun insertGenres(data: List<GenresEntity>): Unit = performSuspending(_db, false, true) { _connection ->
    __insertAdapterOfGenresEntity.insert(_connection, data)
  }

  public override suspend fun insertCountryFilters(data: List<CountryFiltersEntity>): Unit = performSuspending(_db, false, true) { _connection ->
    __insertAdapterOfCountryFiltersEntity.insert(_connection, data)
  }

  public override suspend fun insertYearFilters(data: List<YearFiltersEntity>): Unit = performSuspending(_db, false, true) { _connection ->
    __insertAdapterOfYearFiltersEntity.insert(_connection, data)
  }

  // Runs the interface's own insertConfig inside a single transaction.
  public override suspend fun insertConfig(config: VodConfigEntity): Unit = performInTransactionSuspending(_db) {
    // The labeled super call selects VodConfigDao's default body. Calling insertConfig without the
    // label would re-enter this override and recurse.
    super@VodConfigDao_Impl.insertConfig(config)
  }

  /**
   * Reads one row with a read-only connection and no transaction. If no row has this serviceId the
   * result is null.
   */
  public override suspend fun getServiceById(id: Int): ServiceEntity? {
    val _sql: String = "select * from vodService where serviceId = ?"
    return performSuspending(_db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The query has one placeholder, so the id is bound at index 1 only.
        _stmt.bindLong(_argIndex, id.toLong())
        // Indexes are looked up by name because select * returns the table's own column order. A
        // missing column throws instead of silently reading the wrong one.
        val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "serviceId")
        val _columnIndexOfServiceName: Int = getColumnIndexOrThrow(_stmt, "serviceName")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLogo: Int = getColumnIndexOrThrow(_stmt, "logo")
        val _columnIndexOfPacksId: Int = getColumnIndexOrThrow(_stmt, "packsId")
        val _result: ServiceEntity?
        if (_stmt.step()) {
          val _tmpServiceId: Int
          _tmpServiceId = _stmt.getLong(_columnIndexOfServiceId).toInt()
          val _tmpServiceName: String
          _tmpServiceName = _stmt.getText(_columnIndexOfServiceName)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpLogo: String
          _tmpLogo = _stmt.getText(_columnIndexOfLogo)
          val _tmpPacksId: String
          _tmpPacksId = _stmt.getText(_columnIndexOfPacksId)
          _result = ServiceEntity(_tmpServiceId,_tmpServiceName,_tmpTitle,_tmpLogo,_tmpPacksId)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // The finally block closes the statement on both the normal return and any exception from
        // binding or reading.
        _stmt.close()
      }
    }
  }

  /**
   * Collects every row of vodGenres. With no ORDER BY, SQL leaves the order open, and an empty
   * table gives an empty list.
   */
  public override suspend fun getAllGenres(): List<GenresEntity> {
    val _sql: String = "select * from vodGenres"
    return performSuspending(_db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
        val _result: MutableList<GenresEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GenresEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpShow: Boolean
          // show is stored as an integer and any non-zero value maps to true, so 1 gives true and
          // 0 gives false.
          _tmpShow = _stmt.getLong(_columnIndexOfShow).toInt() != 0
          _item = GenresEntity(_tmpId,_tmpTitle,_tmpPath,_tmpIcon,_tmpShow)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getShowToGenres(): List<GenresEntity> {
    // The filter matches show exactly equal to 1, while the mapping treats any non-zero as true. A
    // row with show = 2 would read as true from getAllGenres but is left out here.
    val _sql: String = "select * from vodGenres where show = 1"
    return performSuspending(_db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfShow: Int = getColumnIndexOrThrow(_stmt, "show")
        val _result: MutableList<GenresEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GenresEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpShow: Boolean
          _tmpShow = _stmt.getLong(_columnIndexOfShow).toInt() != 0
          _item = GenresEntity(_tmpId,_tmpTitle,_tmpPath,_tmpIcon,_tmpShow)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built on each call with one placeholder per id. For example, ids [3, 7, 9] give
   * "select * from vodGenres where id in (?,?,?)". Rows come back in table order, not in the order
   * of ids.
   */
  public override suspend fun getGenresByIds(ids: List<Int>): List<GenresEntity> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("select * from vodGenres where id in (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(_db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the ids in list order at indexes 1 to ids.size, matching the placeholders counted
        // above. A duplicate id such as [3, 3] binds twice but still matches the row once, because
        // IN tests membership.
        for (_item: Int in ids) {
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
          val _item_1: GenresEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpShow: Boolean
          _tmpShow = _stmt.getLong(_columnIndexOfShow).toInt() != 0
          _item_1 = GenresEntity(_tmpId,_tmpTitle,_tmpPath,_tmpIcon,_tmpShow)
          _result.add(_item_1)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Built like getGenresByIds, but on vodCountryFilter with the columns id, title and code. Each
   * id gets one placeholder, and the rows come back as a list.
   */
  public override suspend fun getCountryFilterByIds(ids: List<Int>): List<CountryFiltersEntity> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("select * from vodCountryFilter where id in (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(_db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in ids) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _result: MutableList<CountryFiltersEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: CountryFiltersEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          _item_1 = CountryFiltersEntity(_tmpId,_tmpTitle,_tmpCode)
          _result.add(_item_1)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports an empty list of required converters. Every column here maps directly to Int, String
   * or Boolean, so no converter classes are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
