/*
 * Stores and reads ad entries in the ads table of a Room database, exposing writes as RxJava
 * Completables and reads as Flowables. The insert adapter built in the constructor maps each
 * AdsData field to one of 21 positional parameters, and every query maps the same 21 columns back
 * by name into AdsData. The column list, the bind order and the AdsData constructor order must
 * therefore stay aligned. List and map fields pass through one shared Converters instance, fetched
 * lazily from the database on first use. Every read watches the ads table, so insert and delete
 * make all subscribed queries re-run and emit fresh lists; the queries differ only in their
 * type_ads and typeSdk filters.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlin.reflect.KClass
import alnera.ru.domain.Converters
import alnera.ru.domain.models.config.AdsData

/**
 * Implements AdsDao over the given RoomDatabase. An instance holds the database, the lazily
 * resolved converters and one reusable insert adapter, and keeps no other state between calls.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AdsDao_Impl(
  __db: RoomDatabase,
) : AdsDao {
  /**
   * Database that every operation runs against. The Completables and Flowables hand it to RxRoom,
   * which supplies the connection and tracks changes to the ads table.
   */
  private val __db: RoomDatabase

  /**
   * Lazy, so the converter lookup happens on the first bind or row read rather than in the
   * constructor. If the database was built without a Converters instance, checkNotNull throws
   * IllegalStateException at that first use.
   */
  private val __converters: Lazy<Converters>

  /**
   * Built once and shared by every insert call; it prepares the statement from createQuery and
   * calls bind for each entity written.
   */
  private val __insertAdapterOfAdsData: EntityInsertAdapter<AdsData>
  init {
    this.__db = __db
    // Kotlin's default lazy is synchronized, so several query threads touching it for the first
    // time at once still resolve the converter only once.
    this.__converters = lazy { checkNotNull(__db.getTypeConverter(Converters::class)) }
    this.__insertAdapterOfAdsData = object : EntityInsertAdapter<AdsData>() {
      // INSERT OR REPLACE deletes any existing row that clashes with the new one on a uniqueness
      // constraint and then inserts, so a clash overwrites instead of failing the batch. nullif(?,
      // 0) turns a key of 0 into NULL: key 7 is stored as 7, while key 0 stores NULL, letting the
      // database assign the value when key is an integer primary key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ads` (`key`,`id`,`url`,`online`,`archive`,`typeSdk`,`typeIdentity`,`typeBlock`,`typeDevice`,`orientation`,`code`,`enableCache`,`window`,`channels`,`sort`,`widthPercent`,`maxWidthPercent`,`adParams`,`owner`,`type_ads`,`is_send_to_monitoring`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills parameters 1 to 21 in the same order as the column list in createQuery. Adding or
      // moving a column means shifting every later index here, in the column list, and in the
      // AdsData constructor call of each query.
      protected override fun bind(statement: SQLiteStatement, entity: AdsData) {
        // The key is bound as a plain number; the mapping of 0 to NULL happens inside the SQL, not
        // here.
        statement.bindLong(1, entity.key.toLong())
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.url)
        statement.bindLong(4, entity.online.toLong())
        statement.bindLong(5, entity.archive.toLong())
        statement.bindText(6, entity.typeSdk)
        statement.bindText(7, entity.typeIdentity)
        statement.bindLong(8, entity.typeBlock.toLong())
        statement.bindLong(9, entity.typeDevice.toLong())
        statement.bindLong(10, entity.orientation.toLong())
        statement.bindText(11, entity.code)
        // Booleans are stored as 1 or 0. The readers treat any non-zero value as true, so this
        // encoding round-trips.
        val _tmp: Int = if (entity.enableCache) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        statement.bindLong(13, entity.window.toLong())
        // channels is a List<Int> stored as one text value produced by fromCategory. Reads rebuild
        // it with toCategory, so the two converter methods must stay inverse to each other.
        statement.bindText(14, __converters().fromCategory(entity.channels))
        statement.bindLong(15, entity.sort.toLong())
        // The local copy is what lets the null check smart-cast to Double; a null value is written
        // as SQL NULL rather than a default number.
        val _tmpWidthPercent: Double? = entity.widthPercent
        if (_tmpWidthPercent == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpWidthPercent)
        }
        val _tmpMaxWidthPercent: Double? = entity.maxWidthPercent
        if (_tmpMaxWidthPercent == null) {
          statement.bindNull(17)
        } else {
          statement.bindDouble(17, _tmpMaxWidthPercent)
        }
        // The adParams map is flattened to text by fromLinkedHashMap and rebuilt by
        // toLinkedHashMap when read back.
        statement.bindText(18, __converters().fromLinkedHashMap(entity.adParams))
        // owner may be absent; NULL is stored, and the queries turn it back into null through an
        // isNull check.
        val _tmpOwner: String? = entity.owner
        if (_tmpOwner == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpOwner)
        }
        // Every query filters on this column. The shown queries select only 'banner', 'default',
        // 'default_target', 'midroll' and 'midroll_target', so a row with any other value is
        // stored but never returned by them.
        statement.bindText(20, entity.typeAds)
        // Same 1/0 encoding as enableCache, bound to the last parameter.
        val _tmp_1: Int = if (entity.isSendToMonitoring) 1 else 0
        statement.bindLong(21, _tmp_1.toLong())
      }
    }
  }

  /**
   * Forces the lazy lookup. It is called for each converted field in bind and on each row in the
   * queries, and after the first call it only returns the cached instance.
   */
  private fun __converters(): Converters = __converters.value

  /**
   * Delegates to the default update declared on AdsDao; this class adds no behaviour of its own to
   * it.
   */
  public override fun update(banners: List<AdsData>): Completable = super.update(banners)

  /**
   * Returns a Completable that writes nothing until subscribed. On subscription it writes every ad
   * in the list inside one write transaction, so a failure on any row rolls back the whole batch.
   * An empty list completes without writing a row.
   */
  public override fun insert(ads: List<AdsData>): Completable {
    // Runs on the connection RxRoom provides; the adapter binds and executes its statement once
    // per entity, in list order.
    val _action: (SQLiteConnection) -> Unit = { _connection ->
      __insertAdapterOfAdsData.insert(_connection, ads)
    }
    // The arguments false and true mean not read-only and run in a transaction. The write
    // invalidates the ads table, so every Flowable below re-queries and emits a new list.
    return RxRoom.createCompletable(__db, false, true, _action)
  }

  /**
   * Emits every row whose type_ads is 'banner', ascending by sort, and emits again after each
   * change to the ads table. With no matching rows it emits an empty list rather than completing
   * or failing.
   */
  public override fun getBanners(): Flowable<List<AdsData>> {
    // Rows that share a sort value have no defined order relative to each other, so ties can come
    // back in any order.
    val _sql: String = "SELECT * FROM ads WHERE ads.type_ads = 'banner' ORDER BY sort"
    // false runs the query outside a transaction; arrayOf("ads") names the tables whose changes
    // trigger a re-run.
    return RxRoom.createFlowable(__db, false, arrayOf("ads")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is prepared anew for each emission and closed in finally. A mapping error,
      // such as a missing column or a converter exception, still releases it and reaches
      // subscribers as an error on the Flowable.
      try {
        // Because of SELECT *, indices are looked up by column name on each run, and
        // getColumnIndexOrThrow throws if the result lacks any of these 21 columns.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfOnline: Int = getColumnIndexOrThrow(_stmt, "online")
        val _columnIndexOfArchive: Int = getColumnIndexOrThrow(_stmt, "archive")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "typeSdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "typeIdentity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "typeBlock")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "typeDevice")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enableCache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "widthPercent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "maxWidthPercent")
        val _columnIndexOfAdParams: Int = getColumnIndexOrThrow(_stmt, "adParams")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfTypeAds: Int = getColumnIndexOrThrow(_stmt, "type_ads")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        // Holds one AdsData per row. step() returns false after the last row, so zero matches
        // leave the list empty.
        val _result: MutableList<AdsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsData
          val _tmpKey: Int
          // Integer columns are read as Long and narrowed with toInt, which keeps only the low 32
          // bits: a stored 4294967297 would come back as 1.
          _tmpKey = _stmt.getLong(_columnIndexOfKey).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpOnline: Int
          _tmpOnline = _stmt.getLong(_columnIndexOfOnline).toInt()
          val _tmpArchive: Int
          _tmpArchive = _stmt.getLong(_columnIndexOfArchive).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          // Any non-zero value counts as true, so a stored 2 reads as true; the 1 and 0 written by
          // bind map back to true and false.
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpChannels: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfChannels)
          // The text column is turned back into List<Int> by the converter counterpart of the one
          // bind used.
          _tmpChannels = __converters().toCategory(_tmp_1)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          // getDouble returns a plain Double, so NULL can be told apart from a number only by this
          // isNull check; the same pattern guards maxWidthPercent and owner.
          val _tmpWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfWidthPercent)) {
            _tmpWidthPercent = null
          } else {
            _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          }
          val _tmpMaxWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfMaxWidthPercent)) {
            _tmpMaxWidthPercent = null
          } else {
            _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          }
          val _tmpAdParams: Map<String, String>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAdParams)
          // The stored text is rebuilt into a map by the converter; how it parses the text is up
          // to Converters.
          _tmpAdParams = __converters().toLinkedHashMap(_tmp_2)
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmpTypeAds: String
          _tmpTypeAds = _stmt.getText(_columnIndexOfTypeAds)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_3 != 0
          // Arguments are positional and must follow the order of the AdsData constructor, which
          // is the same 21-field order bind writes.
          _item = AdsData(_tmpKey, _tmpId, _tmpUrl, _tmpOnline, _tmpArchive, _tmpTypeSdk, _tmpTypeIdentity, _tmpTypeBlock, _tmpTypeDevice, _tmpOrientation, _tmpCode, _tmpEnableCache, _tmpWindow, _tmpChannels, _tmpSort, _tmpWidthPercent, _tmpMaxWidthPercent, _tmpAdParams, _tmpOwner, _tmpTypeAds, _tmpIsSendToMonitoring)
          _result.add(_item)
        }
        // The list is the lambda's result, which RxRoom emits to subscribers.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the rows whose type_ads is 'default_target', ordered by sort. Like every query here, it
   * re-emits after any change to the ads table, including changes to rows it does not select.
   */
  public override fun getAllTargetPrerolls(): Flowable<List<AdsData>> {
    // The literal is compared with type_ads, the column bind fills from typeAds at parameter 20.
    val _sql: String = "SELECT * FROM ads WHERE ads.type_ads = 'default_target' ORDER BY sort"
    return RxRoom.createFlowable(__db, false, arrayOf("ads")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfOnline: Int = getColumnIndexOrThrow(_stmt, "online")
        val _columnIndexOfArchive: Int = getColumnIndexOrThrow(_stmt, "archive")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "typeSdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "typeIdentity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "typeBlock")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "typeDevice")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enableCache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "widthPercent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "maxWidthPercent")
        val _columnIndexOfAdParams: Int = getColumnIndexOrThrow(_stmt, "adParams")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfTypeAds: Int = getColumnIndexOrThrow(_stmt, "type_ads")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        // An empty result still yields a list, emitted as empty, so subscribers see no rows rather
        // than an error.
        val _result: MutableList<AdsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsData
          val _tmpKey: Int
          _tmpKey = _stmt.getLong(_columnIndexOfKey).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpOnline: Int
          _tmpOnline = _stmt.getLong(_columnIndexOfOnline).toInt()
          val _tmpArchive: Int
          _tmpArchive = _stmt.getLong(_columnIndexOfArchive).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpChannels: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfChannels)
          _tmpChannels = __converters().toCategory(_tmp_1)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfWidthPercent)) {
            _tmpWidthPercent = null
          } else {
            _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          }
          val _tmpMaxWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfMaxWidthPercent)) {
            _tmpMaxWidthPercent = null
          } else {
            _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          }
          val _tmpAdParams: Map<String, String>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAdParams)
          _tmpAdParams = __converters().toLinkedHashMap(_tmp_2)
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmpTypeAds: String
          _tmpTypeAds = _stmt.getText(_columnIndexOfTypeAds)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_3 != 0
          _item = AdsData(_tmpKey, _tmpId, _tmpUrl, _tmpOnline, _tmpArchive, _tmpTypeSdk, _tmpTypeIdentity, _tmpTypeBlock, _tmpTypeDevice, _tmpOrientation, _tmpCode, _tmpEnableCache, _tmpWindow, _tmpChannels, _tmpSort, _tmpWidthPercent, _tmpMaxWidthPercent, _tmpAdParams, _tmpOwner, _tmpTypeAds, _tmpIsSendToMonitoring)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits only rows with type_ads 'default'. 'default_target' rows are excluded here;
   * getAllWithTarget returns both.
   */
  public override fun getAllDefaultAds(): Flowable<List<AdsData>> {
    // Ordered by sort like the other reads; the column mapping below is the same as in getBanners.
    val _sql: String = "SELECT * FROM ads WHERE ads.type_ads = 'default' ORDER BY sort"
    return RxRoom.createFlowable(__db, false, arrayOf("ads")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfOnline: Int = getColumnIndexOrThrow(_stmt, "online")
        val _columnIndexOfArchive: Int = getColumnIndexOrThrow(_stmt, "archive")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "typeSdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "typeIdentity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "typeBlock")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "typeDevice")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enableCache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "widthPercent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "maxWidthPercent")
        val _columnIndexOfAdParams: Int = getColumnIndexOrThrow(_stmt, "adParams")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfTypeAds: Int = getColumnIndexOrThrow(_stmt, "type_ads")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _result: MutableList<AdsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsData
          val _tmpKey: Int
          _tmpKey = _stmt.getLong(_columnIndexOfKey).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpOnline: Int
          _tmpOnline = _stmt.getLong(_columnIndexOfOnline).toInt()
          val _tmpArchive: Int
          _tmpArchive = _stmt.getLong(_columnIndexOfArchive).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpChannels: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfChannels)
          _tmpChannels = __converters().toCategory(_tmp_1)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfWidthPercent)) {
            _tmpWidthPercent = null
          } else {
            _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          }
          val _tmpMaxWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfMaxWidthPercent)) {
            _tmpMaxWidthPercent = null
          } else {
            _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          }
          val _tmpAdParams: Map<String, String>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAdParams)
          _tmpAdParams = __converters().toLinkedHashMap(_tmp_2)
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmpTypeAds: String
          _tmpTypeAds = _stmt.getText(_columnIndexOfTypeAds)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_3 != 0
          _item = AdsData(_tmpKey, _tmpId, _tmpUrl, _tmpOnline, _tmpArchive, _tmpTypeSdk, _tmpTypeIdentity, _tmpTypeBlock, _tmpTypeDevice, _tmpOrientation, _tmpCode, _tmpEnableCache, _tmpWindow, _tmpChannels, _tmpSort, _tmpWidthPercent, _tmpMaxWidthPercent, _tmpAdParams, _tmpOwner, _tmpTypeAds, _tmpIsSendToMonitoring)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits rows whose type_ads is either 'default' or 'default_target', merged into a single list.
   */
  public override fun getAllWithTarget(): Flowable<List<AdsData>> {
    // Both types are sorted together in one pass, so a 'default_target' row with sort 1 precedes a
    // 'default' row with sort 2, instead of all rows of one type coming first.
    val _sql: String = "SELECT * FROM ads WHERE ads.type_ads = 'default' OR ads.type_ads = 'default_target' ORDER BY sort"
    return RxRoom.createFlowable(__db, false, arrayOf("ads")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are resolved again on each emission rather than kept between runs, so
        // every re-query repeats these lookups.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfOnline: Int = getColumnIndexOrThrow(_stmt, "online")
        val _columnIndexOfArchive: Int = getColumnIndexOrThrow(_stmt, "archive")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "typeSdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "typeIdentity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "typeBlock")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "typeDevice")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enableCache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "widthPercent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "maxWidthPercent")
        val _columnIndexOfAdParams: Int = getColumnIndexOrThrow(_stmt, "adParams")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfTypeAds: Int = getColumnIndexOrThrow(_stmt, "type_ads")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _result: MutableList<AdsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsData
          val _tmpKey: Int
          _tmpKey = _stmt.getLong(_columnIndexOfKey).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpOnline: Int
          _tmpOnline = _stmt.getLong(_columnIndexOfOnline).toInt()
          val _tmpArchive: Int
          _tmpArchive = _stmt.getLong(_columnIndexOfArchive).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpChannels: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfChannels)
          _tmpChannels = __converters().toCategory(_tmp_1)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfWidthPercent)) {
            _tmpWidthPercent = null
          } else {
            _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          }
          val _tmpMaxWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfMaxWidthPercent)) {
            _tmpMaxWidthPercent = null
          } else {
            _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          }
          val _tmpAdParams: Map<String, String>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAdParams)
          _tmpAdParams = __converters().toLinkedHashMap(_tmp_2)
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmpTypeAds: String
          _tmpTypeAds = _stmt.getText(_columnIndexOfTypeAds)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_3 != 0
          // typeAds is filled from type_ads, so callers can tell 'default' rows from
          // 'default_target' rows within this mixed list.
          _item = AdsData(_tmpKey, _tmpId, _tmpUrl, _tmpOnline, _tmpArchive, _tmpTypeSdk, _tmpTypeIdentity, _tmpTypeBlock, _tmpTypeDevice, _tmpOrientation, _tmpCode, _tmpEnableCache, _tmpWindow, _tmpChannels, _tmpSort, _tmpWidthPercent, _tmpMaxWidthPercent, _tmpAdParams, _tmpOwner, _tmpTypeAds, _tmpIsSendToMonitoring)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits only rows with type_ads 'midroll_target', ordered by sort.
   */
  public override fun getTargetMidrolls(): Flowable<List<AdsData>> {
    // Plain 'midroll' rows are not selected here; getAllMidrolls returns both kinds.
    val _sql: String = "SELECT * FROM ads WHERE ads.type_ads = 'midroll_target' ORDER BY sort"
    return RxRoom.createFlowable(__db, false, arrayOf("ads")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfOnline: Int = getColumnIndexOrThrow(_stmt, "online")
        val _columnIndexOfArchive: Int = getColumnIndexOrThrow(_stmt, "archive")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "typeSdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "typeIdentity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "typeBlock")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "typeDevice")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enableCache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "widthPercent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "maxWidthPercent")
        val _columnIndexOfAdParams: Int = getColumnIndexOrThrow(_stmt, "adParams")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfTypeAds: Int = getColumnIndexOrThrow(_stmt, "type_ads")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _result: MutableList<AdsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsData
          val _tmpKey: Int
          _tmpKey = _stmt.getLong(_columnIndexOfKey).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpOnline: Int
          _tmpOnline = _stmt.getLong(_columnIndexOfOnline).toInt()
          val _tmpArchive: Int
          _tmpArchive = _stmt.getLong(_columnIndexOfArchive).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpChannels: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfChannels)
          _tmpChannels = __converters().toCategory(_tmp_1)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfWidthPercent)) {
            _tmpWidthPercent = null
          } else {
            _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          }
          val _tmpMaxWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfMaxWidthPercent)) {
            _tmpMaxWidthPercent = null
          } else {
            _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          }
          val _tmpAdParams: Map<String, String>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAdParams)
          _tmpAdParams = __converters().toLinkedHashMap(_tmp_2)
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmpTypeAds: String
          _tmpTypeAds = _stmt.getText(_columnIndexOfTypeAds)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_3 != 0
          _item = AdsData(_tmpKey, _tmpId, _tmpUrl, _tmpOnline, _tmpArchive, _tmpTypeSdk, _tmpTypeIdentity, _tmpTypeBlock, _tmpTypeDevice, _tmpOrientation, _tmpCode, _tmpEnableCache, _tmpWindow, _tmpChannels, _tmpSort, _tmpWidthPercent, _tmpMaxWidthPercent, _tmpAdParams, _tmpOwner, _tmpTypeAds, _tmpIsSendToMonitoring)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits rows with type_ads 'midroll_target' or 'midroll', sorted together by sort, so the two
   * kinds are interleaved by their sort values.
   */
  public override fun getAllMidrolls(): Flowable<List<AdsData>> {
    val _sql: String = "SELECT * FROM ads WHERE ads.type_ads = 'midroll_target' OR ads.type_ads = 'midroll' ORDER BY sort"
    return RxRoom.createFlowable(__db, false, arrayOf("ads")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfOnline: Int = getColumnIndexOrThrow(_stmt, "online")
        val _columnIndexOfArchive: Int = getColumnIndexOrThrow(_stmt, "archive")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "typeSdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "typeIdentity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "typeBlock")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "typeDevice")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enableCache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "widthPercent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "maxWidthPercent")
        val _columnIndexOfAdParams: Int = getColumnIndexOrThrow(_stmt, "adParams")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfTypeAds: Int = getColumnIndexOrThrow(_stmt, "type_ads")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _result: MutableList<AdsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsData
          val _tmpKey: Int
          _tmpKey = _stmt.getLong(_columnIndexOfKey).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpOnline: Int
          _tmpOnline = _stmt.getLong(_columnIndexOfOnline).toInt()
          val _tmpArchive: Int
          _tmpArchive = _stmt.getLong(_columnIndexOfArchive).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpChannels: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfChannels)
          _tmpChannels = __converters().toCategory(_tmp_1)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfWidthPercent)) {
            _tmpWidthPercent = null
          } else {
            _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          }
          val _tmpMaxWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfMaxWidthPercent)) {
            _tmpMaxWidthPercent = null
          } else {
            _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          }
          val _tmpAdParams: Map<String, String>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAdParams)
          _tmpAdParams = __converters().toLinkedHashMap(_tmp_2)
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmpTypeAds: String
          _tmpTypeAds = _stmt.getText(_columnIndexOfTypeAds)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_3 != 0
          // typeAds tells each row apart as 'midroll' or 'midroll_target', since this query mixes
          // both.
          _item = AdsData(_tmpKey, _tmpId, _tmpUrl, _tmpOnline, _tmpArchive, _tmpTypeSdk, _tmpTypeIdentity, _tmpTypeBlock, _tmpTypeDevice, _tmpOrientation, _tmpCode, _tmpEnableCache, _tmpWindow, _tmpChannels, _tmpSort, _tmpWidthPercent, _tmpMaxWidthPercent, _tmpAdParams, _tmpOwner, _tmpTypeAds, _tmpIsSendToMonitoring)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits rows of either 'default' type whose typeSdk is 'teletarget', ordered by sort.
   */
  public override fun getHbbTeletarget(): Flowable<List<AdsData>> {
    // The parentheses matter: without them AND binds tighter than OR, and every 'default' row
    // would match whatever its typeSdk. As written, a row needs one of the two types and typeSdk
    // 'teletarget'.
    val _sql: String = "SELECT * FROM ads WHERE (ads.type_ads = 'default' OR ads.type_ads = 'default_target') AND ads.typeSdk = 'teletarget' ORDER BY sort"
    return RxRoom.createFlowable(__db, false, arrayOf("ads")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfOnline: Int = getColumnIndexOrThrow(_stmt, "online")
        val _columnIndexOfArchive: Int = getColumnIndexOrThrow(_stmt, "archive")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "typeSdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "typeIdentity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "typeBlock")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "typeDevice")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enableCache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfWidthPercent: Int = getColumnIndexOrThrow(_stmt, "widthPercent")
        val _columnIndexOfMaxWidthPercent: Int = getColumnIndexOrThrow(_stmt, "maxWidthPercent")
        val _columnIndexOfAdParams: Int = getColumnIndexOrThrow(_stmt, "adParams")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfTypeAds: Int = getColumnIndexOrThrow(_stmt, "type_ads")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _result: MutableList<AdsData> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsData
          val _tmpKey: Int
          _tmpKey = _stmt.getLong(_columnIndexOfKey).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpOnline: Int
          _tmpOnline = _stmt.getLong(_columnIndexOfOnline).toInt()
          val _tmpArchive: Int
          _tmpArchive = _stmt.getLong(_columnIndexOfArchive).toInt()
          val _tmpTypeSdk: String
          // Every row returned here has typeSdk 'teletarget', because the WHERE clause requires
          // it.
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpChannels: List<Int>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfChannels)
          _tmpChannels = __converters().toCategory(_tmp_1)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfWidthPercent)) {
            _tmpWidthPercent = null
          } else {
            _tmpWidthPercent = _stmt.getDouble(_columnIndexOfWidthPercent)
          }
          val _tmpMaxWidthPercent: Double?
          if (_stmt.isNull(_columnIndexOfMaxWidthPercent)) {
            _tmpMaxWidthPercent = null
          } else {
            _tmpMaxWidthPercent = _stmt.getDouble(_columnIndexOfMaxWidthPercent)
          }
          val _tmpAdParams: Map<String, String>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAdParams)
          _tmpAdParams = __converters().toLinkedHashMap(_tmp_2)
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmpTypeAds: String
          _tmpTypeAds = _stmt.getText(_columnIndexOfTypeAds)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_3 != 0
          _item = AdsData(_tmpKey, _tmpId, _tmpUrl, _tmpOnline, _tmpArchive, _tmpTypeSdk, _tmpTypeIdentity, _tmpTypeBlock, _tmpTypeDevice, _tmpOrientation, _tmpCode, _tmpEnableCache, _tmpWindow, _tmpChannels, _tmpSort, _tmpWidthPercent, _tmpMaxWidthPercent, _tmpAdParams, _tmpOwner, _tmpTypeAds, _tmpIsSendToMonitoring)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Completable that, once subscribed, removes every row of every type from the ads
   * table inside a write transaction. The Flowables then re-query and emit empty lists.
   */
  public override fun delete(): Completable {
    val _action: (SQLiteConnection) -> Unit = { _connection ->
      val _sql: String = "DELETE FROM ads"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step() runs the DELETE once; its boolean result is not used, since a DELETE returns no
        // rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
    // Uses the same flags as insert, not read-only and in a transaction, so the ads table is
    // invalidated and all watching queries re-run.
    return RxRoom.createCompletable(__db, false, true, _action)
  }

  public companion object {
    /**
     * Names the converter classes this DAO expects the database to provide. It must list the same
     * Converters type the lazy field looks up, or that lookup finds nothing and checkNotNull
     * throws.
     */
    public fun getRequiredConverters(): List<KClass<*>> = listOf(Converters::class)
  }
}
