/*
 * Maps the `config` table to and from ConfigData for Room. Writes go through the insert adapter
 * and run blocking inside a write transaction. Every read instead builds a Flowable or a Flow that
 * Room re-runs whenever the `config` table is invalidated. The regions, region and
 * criterion-rotation columns are stored as text and pass through the shared Converters instance in
 * both directions, so the from* calls in bind must stay paired with the to* calls in the readers.
 * List readers give one element per row, while single-value readers look only at the first row and
 * yield null when the table is empty.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import alnera.ru.domain.Converters
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.config.ConfigRegionsData
import alnera.ru.domain.models.config.RegionData
import alnera.ru.domain.models.config.RegionsData
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class ConfigDao_Impl(
  private val db: RoomDatabase,
) : ConfigDao {
  /**
   * Fetched once, on first use, from the converters registered with the database. checkNotNull
   * throws IllegalStateException if no Converters instance is registered, so that failure shows up
   * at the first insert or read, not at construction.
   */
  private val converters: Converters by lazy {
    checkNotNull(db.getTypeConverter(Converters::class))
  }

  /**
   * OR REPLACE means a row that clashes on a key constraint is deleted and the new one written, so
   * inserting twice with the same key leaves one row. The placeholder order in the SQL must match
   * the bind indices below, which are 1-based.
   */
  private val insertAdapterOfConfigData: EntityInsertAdapter<ConfigData> = object :
      EntityInsertAdapter<ConfigData>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `config` (`hashSum`,`regions`,`region`,`valvoro_request_interval`,`user_minutes`,`date_activate_v`,`date_activate_m`,`date_activate_n`,`lime_events_url`,`start_category_id`,`criterion_rotation`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ConfigData) {
      statement.bindText(1, entity.hashSum)
      // Serialized to text by the converter; the readers reverse this with toRegionsData and
      // toRegionData.
      val _tmpRegions: String = converters.fromRegionsData(entity.regions)
      statement.bindText(2, _tmpRegions)
      val _tmpRegion: String = converters.fromRegionData(entity.region)
      statement.bindText(3, _tmpRegion)
      statement.bindLong(4, entity.valvoroRequestInterval)
      // The Int is widened to Long because statements bind integers only as 64-bit values.
      statement.bindLong(5, entity.userMinutes.toLong())
      statement.bindLong(6, entity.dateActivateV)
      statement.bindLong(7, entity.dateActivateM)
      statement.bindLong(8, entity.dateActivateN)
      // Nullable fields bind SQL NULL explicitly, while the fields above are bound without a
      // check.
      val _tmpRumEventsUrl: String? = entity.rumEventsUrl
      if (_tmpRumEventsUrl == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpRumEventsUrl)
      }
      val _tmpStartCategoryId: Int? = entity.startCategoryId
      if (_tmpStartCategoryId == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpStartCategoryId.toLong())
      }
      // The rotation list is stored as text via fromCategory, and getCriterionRotationsFlow
      // decodes it with toCategory.
      val _tmpCriterionRotations: String = converters.fromCategory(entity.criterionRotations)
      statement.bindText(11, _tmpCriterionRotations)
    }
  }

  /**
   * Blocks the calling thread until the write transaction commits; the adapter prepares and binds
   * the statement on the given connection.
   */
  public override fun insertConfig(configData: ConfigData): Unit = performBlocking(db, isReadOnly = false, inTransaction = true) { _connection ->
    insertAdapterOfConfigData.insert(_connection, configData)
  }

  /**
   * Runs the ConfigDao default implementation inside one write transaction, so all of its steps
   * commit or roll back together.
   */
  public override fun replaceConfig(configData: ConfigData): Unit = performBlocking(db, isReadOnly = false, inTransaction = true) { _connection ->
    super@ConfigDao_Impl.replaceConfig(configData)
  }

  public override fun getStartCategoryIdFlowableAsList(): Flowable<List<Int?>> {
    val _sql: String = "SELECT start_category_id FROM config"
    // The arguments mean the query runs outside a transaction, and the listed tables are the ones
    // whose invalidation makes Room re-run this block and emit a fresh list.
    return createFlowable(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int?> = mutableListOf()
        // Gives one entry per row and keeps NULL as null; an empty table emits an empty list.
        while (_stmt.step()) {
          val _item: Int?
          if (_stmt.isNull(0)) {
            _item = null
          } else {
            _item = _stmt.getLong(0).toInt()
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getCriterionRotationsFlow(): Flow<List<CriterionRotationsData>> {
    // The alias makes the column name match the rotations property of CriterionRotationsData.
    val _sql: String = "SELECT criterion_rotation AS rotations FROM config"
    return createFlow(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<CriterionRotationsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: CriterionRotationsData
          val _tmpRotations: List<Int>
          val _tmp: String
          // getText is read without a null check; inserts through this DAO always bind text to
          // this column.
          _tmp = _stmt.getText(0)
          _tmpRotations = converters.toCategory(_tmp)
          _item = CriterionRotationsData(rotations = _tmpRotations)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getRegionsFlowableAsList(): Flowable<List<ConfigRegionsData>> {
    val _sql: String = "SELECT regions, region FROM config"
    return createFlowable(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ConfigRegionsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConfigRegionsData
          val _tmpRegions: List<RegionsData>
          val _tmp: String
          // Both columns are decoded per row, so two config rows yield a two-element list, each
          // element pairing a regions list with its region.
          _tmp = _stmt.getText(0)
          _tmpRegions = converters.toRegionsData(_tmp)
          val _tmpRegion: RegionData
          val _tmp_1: String
          _tmp_1 = _stmt.getText(1)
          _tmpRegion = converters.toRegionData(_tmp_1)
          _item = ConfigRegionsData(regions = _tmpRegions, region = _tmpRegion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getRegionFlowableAsList(): Flowable<List<RegionData?>> {
    val _sql: String = "SELECT region FROM config"
    return createFlowable(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<RegionData> = mutableListOf()
        while (_stmt.step()) {
          val _item: RegionData
          val _tmp: String
          _tmp = _stmt.getText(0)
          // Gives one decoded RegionData per row, and an empty table emits an empty list.
          _item = converters.toRegionData(_tmp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getValvoroIntervalRequestInterval(): Flowable<Long> {
    val _sql: String = "SELECT valvoro_request_interval FROM config"
    return createFlowable(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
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

  public override fun getUserMinutesFlowable(): Flowable<List<Int?>> {
    val _sql: String = "SELECT user_minutes FROM config"
    return createFlowable(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int?> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int?
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getTimeDiff(): Flow<Long?> {
    // Reads user_minutes, the same column as getUserMinutesFlowable, but as a Long from the first
    // row only, delivered through a coroutine Flow.
    val _sql: String = "SELECT user_minutes FROM config"
    return createFlow(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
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

  public override fun getDateActivateV(): Flow<Long?> {
    val _sql: String = "SELECT date_activate_v FROM config"
    return createFlow(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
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

  public override fun getDateActivateM(): Flow<Long?> {
    val _sql: String = "SELECT date_activate_m FROM config"
    return createFlow(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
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

  public override fun getNskActivate(): Flowable<Long> {
    val _sql: String = "SELECT date_activate_n FROM config"
    return createFlowable(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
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
   * Reads the column that bind fills from rumEventsUrl; a NULL value and an empty table both give
   * null.
   */
  public override fun getLiveEventsUrl(): Flow<String?> {
    val _sql: String = "SELECT lime_events_url FROM config"
    return createFlow(db, false, arrayOf("config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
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
   * Because it runs inside a transaction, a failed delete leaves the table as it was.
   */
  public override fun deleteAll(): Unit = performBlocking(db, isReadOnly = false, inTransaction = true) { _connection ->
    val _sql: String = "DELETE FROM config"
    // use closes the statement after the single step that executes the delete, even if the step
    // throws.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Lists the converter classes this DAO looks up through getTypeConverter.
   */
  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = listOf(Converters::class)
  }
}
