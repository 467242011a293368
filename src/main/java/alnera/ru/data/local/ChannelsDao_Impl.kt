/*
 * Stores ChannelData rows in the channels table and reads them back, alone or joined with the
 * favourites table, through blocking calls and RxJava Single, Flowable and Completable sources
 * from Room. Inserts go through one shared insert adapter whose bind order must match its
 * 34-column list, and every row reader maps the same 34 columns back into the ChannelData
 * constructor in that order. A Converters instance, fetched lazily from the database on first use,
 * turns categories, the foreign player and the stream into text and back. Flowable readers re-run
 * their query after each commit that touches the tables they name.
 */
package alnera.ru.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createCompletable
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.RxRoom.Companion.createSingle
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import kotlin.reflect.KClass

import alnera.ru.domain.Converters
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.ForeignPlayerData
import alnera.ru.domain.models.playlist.StreamData

/**
 * NAME_SHADOWING covers the constructor parameter __db, which shares its name with the property
 * that init copies it into; inside init the bare name means the parameter and this.__db means the
 * property.
 */
@Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
internal class ChannelsDao_Impl(
  __db: RoomDatabase,
) : ChannelsDao {
  /**
   * Database that every statement in this class runs against; it is declared without an
   * initializer and assigned exactly once in init, before any DAO method can be called.
   */
  private val __db: RoomDatabase

  /**
   * Resolved on the first call to __converters(), not during construction. Kotlin's default lazy
   * is synchronized, so threads racing on the first read or write still share one instance. If the
   * database holds no Converters, that first use throws IllegalStateException with the message
   * shown, and each later access tries the lookup again, because a lazy whose initializer threw
   * stays uninitialized.
   */
  private val __converters: Lazy<Converters> =
      lazy {
        // Because this runs inside a property initializer, __db here is the constructor parameter
        // captured by the lambda, which is the same database object that init assigns to the
        // property.
        __db.getTypeConverter<Converters>(Converters::class)
            ?: error("Required value was null.")
      }

  /**
   * Single insert template shared by insert and saveChannel; it is built once in init and reused
   * for every call, preparing its SQL on whichever connection it is handed.
   */
  private val __insertAdapterOfChannelData: EntityInsertAdapter<ChannelData>

  /**
   * Of the two assignments, only __db has to be in place before any method runs; the adapter's
   * bind reaches the converters lazily at insert time, not while init runs.
   */
  init {
    this.__db = __db
    // Anonymous EntityInsertAdapter: Room prepares createQuery's SQL on the connection, calls bind
    // for each entity and steps the statement to execute it.
    this.__insertAdapterOfChannelData = object : EntityInsertAdapter<ChannelData>() {
      // INSERT OR REPLACE makes SQLite delete any existing row that collides on a primary or
      // unique key and insert this one instead, so saving a channel that is already stored
      // overwrites all 34 columns, fav_sort and flag included, rather than failing. Column k in
      // this list receives placeholder k, which bind fills at index k.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `channels` (`id`,`name_ru`,`address`,`sort_index`,`access`,`number`,`image`,`is_foreign`,`region_code`,`sort`,`drm_status`,`is_federal`,`use_foreign_player`,`owner`,`categories`,`valvoro_events_url`,`has_epg`,`stream_tz`,`with_url_sound`,`foreign_player_key`,`foreign_player`,`is_valvoro`,`stream_data`,`fav_sort`,`flag`,`use_external_player`,`external_player_code`,`drm`,`keyserver`,`day_archive`,`with_archive`,`url_archive`,`first_viewed_channel_is_allowed`,`mediascope67_counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and filled strictly by index; the order of these calls does not
      // matter, only that each index gets the value for the column at the same position in
      // createQuery.
      protected override fun bind(statement: SQLiteStatement, entity: ChannelData) {
        // Non-null String properties go straight to bindText; nullable ones take an explicit null
        // branch because bindText accepts only a non-null String.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.ruName)
        statement.bindText(3, entity.address)
        statement.bindLong(4, entity.sortIndex.toLong())
        // SQLite has no boolean type, so each Boolean is stored as 1 for true and 0 for false;
        // every reader below turns it back with != 0, so any non-zero integer found in such a
        // column reads as true.
        val _tmp: Int = if (entity.access) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        // A null number becomes SQL NULL, not the text null, and the readers restore it through
        // isNull.
        val _tmpNumber: String? = entity.number
        if (_tmpNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpNumber)
        }
        val _tmpImage: String? = entity.image
        if (_tmpImage == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpImage)
        }
        val _tmp_1: Int = if (entity.isForeign) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        // Int properties widen to Long for bindLong; readers narrow back with toInt, which keeps
        // the low 32 bits, so values that started as Int round-trip unchanged.
        statement.bindLong(9, entity.regionCode.toLong())
        statement.bindLong(10, entity.sort.toLong())
        statement.bindLong(11, entity.drmStatus.toLong())
        val _tmp_2: Int = if (entity.isFederal) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.useForeignPlayer) 1 else 0
        statement.bindLong(13, _tmp_3.toLong())
        statement.bindText(14, entity.owner)
        // categories is stored as the text the converter produces and comes back through
        // toCategory on every read; both directions live in Converters and have to agree on the
        // format for a round-trip to reproduce the same list.
        statement.bindText(15, __converters().fromCategory(entity.categories))
        statement.bindText(16, entity.valvoroEventsUrl)
        val _tmp_4: Int = if (entity.hasEpg) 1 else 0
        statement.bindLong(17, _tmp_4.toLong())
        // The property streamTimeZone is written to the column stream_tz; the readers look it up
        // under that column name.
        statement.bindLong(18, entity.streamTimeZone.toLong())
        val _tmp_5: Int = if (entity.withUrlSound) 1 else 0
        statement.bindLong(19, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.foreignPlayerKey) 1 else 0
        statement.bindLong(20, _tmp_6.toLong())
        // The converter is called even when foreignPlayer is null; its result alone decides
        // between NULL and text at placeholder 21, so whenever the converter returns null the
        // column stores NULL.
        val _tmpForeignPlayer: ForeignPlayerData? = entity.foreignPlayer
        val _tmp_7: String? = __converters().fromForeignPlayer(_tmpForeignPlayer)
        if (_tmp_7 == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmp_7)
        }
        val _tmp_8: Int = if (entity.isValvoro) 1 else 0
        statement.bindLong(22, _tmp_8.toLong())
        // fromStream's result goes to bindText, which takes a non-null String, so stream_data
        // always holds text for rows written here.
        statement.bindText(23, __converters().fromStream(entity.stream))
        // Placeholder 24 writes fav_sort from favSort and placeholder 25 writes the column flag
        // from the property fav; the readers hand these two values back in the same 24th and 25th
        // constructor slots.
        statement.bindLong(24, entity.favSort.toLong())
        val _tmp_9: Int = if (entity.fav) 1 else 0
        statement.bindLong(25, _tmp_9.toLong())
        val _tmp_10: Int = if (entity.useExternalPlayer) 1 else 0
        statement.bindLong(26, _tmp_10.toLong())
        statement.bindText(27, entity.externalPlayerCode)
        val _tmp_11: Int = if (entity.drm) 1 else 0
        statement.bindLong(28, _tmp_11.toLong())
        statement.bindText(29, entity.keyServer)
        statement.bindLong(30, entity.dayArchive.toLong())
        val _tmp_12: Int = if (entity.withArchive) 1 else 0
        statement.bindLong(31, _tmp_12.toLong())
        // urlArchive is the last nullable field; as with number and image, null is stored as SQL
        // NULL.
        val _tmpUrlArchive: String? = entity.urlArchive
        if (_tmpUrlArchive == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpUrlArchive)
        }
        val _tmp_13: Int = if (entity.firstViewedChannelIsAllowed) 1 else 0
        statement.bindLong(33, _tmp_13.toLong())
        // Index 34 closes the list; a column added to the table needs its name and a placeholder
        // in createQuery plus a matching bind here, or the positions stop lining up.
        statement.bindText(34, entity.mediascope67counter)
      }
    }
  }

  /**
   * Blocking write: isReadOnly false and inTransaction true put the whole list in one transaction,
   * so if binding or inserting any row throws, none of the list is committed. An empty list runs
   * no insert. Room refuses this call on the main thread unless the database allows main-thread
   * queries.
   */
  public override fun insert(channels: List<ChannelData>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChannelData.insert(_connection, channels)
  }

  /**
   * Deferred single-row write: nothing touches the database until the Completable is subscribed,
   * each subscription inserts the row again, and the Completable completes once the transaction
   * commits or signals onError if the insert throws.
   */
  public override fun saveChannel(channel: ChannelData): Completable = createCompletable(__db, false, true) { _connection ->
    __insertAdapterOfChannelData.insert(_connection, channel)
  }

  // Runs the interface's default implementation inside a write transaction
  public override fun saveChannels(channels: List<ChannelData>): Unit = performBlocking(__db, false, true) { _ ->
    super@ChannelsDao_Impl.saveChannels(channels)
  }

  /**
   * Wraps the interface's body for this method in a write transaction; the lambda ignores the
   * connection and only invokes that body, so whatever it writes to this database commits together
   * when it returns and rolls back if it throws.
   */
  public override fun addCategoryToChannels(channelIds: List<String>, categoryId: Int): Unit = performBlocking(__db, false, true) { _ ->
    super@ChannelsDao_Impl.addCategoryToChannels(channelIds, categoryId)
  }

  /**
   * Live list of every channel merged with its favourite entry, in sort_index order.
   * createFlowable runs the query on subscription and again after each commit that touches
   * channels or favourites, emitting a fresh list each time; inTransaction false makes each run a
   * plain read.
   */
  public override fun getChannels(): Flowable<List<ChannelData>> {
    // LEFT JOIN keeps channels that have no favourites row. COALESCE takes favourites.flag when
    // present and not NULL, else channels.flag: a channel without a favourites row and
    // channels.flag 0 reads flag 0, while one whose favourites row has flag 1 reads 1 whatever
    // channels.flag holds. fav_sort comes only from favourites, so it is NULL for unmatched
    // channels. A channel with two favourites rows appears twice.
    val _sql: String = "SELECT COALESCE(favourites.flag, channels.flag) AS flag, favourites.fav_sort AS fav_sort, channels.*, favourites.* FROM channels LEFT JOIN favourites ON channels.id = favourites.channel_id ORDER BY channels.sort_index"
    return createFlowable(__db, false, arrayOf<String>("channels","favourites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by name once, before stepping. The aliased flag and fav_sort sit at
        // result positions 0 and 1, ahead of channels.* and favourites.*, which both carry columns
        // with those same names; Room returns the first column whose name matches, so these two
        // indexes point at the merged values, not at either table's copy. getColumnIndexOrThrow
        // throws if a name is missing.
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        // channels.* comes before favourites.*, so for any other column name the two tables share,
        // the channels copy is matched first.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        // An empty channels table leaves this list empty, and the Flowable still emits it.
        val _result: MutableList<ChannelData> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelData
          val _tmpFlag: Boolean
          // flag holds the COALESCE result from position 0, so a favourites row overrides the
          // channel's own stored flag.
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpFavSort: Int
          // No isNull check: for a channel without a favourites row this column is NULL, and
          // SQLite returns 0 when a NULL is read as an integer, so such channels get favSort 0.
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpId: String
          // id, name_ru, address and the other non-null text columns are read with getText
          // directly, matching the non-null bindText used when writing them.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          // getLong returns 64 bits and toInt keeps the low 32, so a stored 4294967297 would come
          // back as 1; values written from an Int come back unchanged.
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          // Nullable text columns are checked with isNull first so that a NULL becomes Kotlin null
          // rather than being read through getText.
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          // toCategory parses the text that fromCategory wrote; the column is read as non-null,
          // matching the non-null bind.
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          // Two steps: the raw text is read first, and toForeignPlayer runs only on non-null text,
          // so a NULL column gives a null foreignPlayer without the converter ever receiving null.
          // This mirrors bind, where a null converter result was stored as NULL.
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          // stream_data is read as non-null text and always passes through toStream.
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          // Arguments follow ChannelData's constructor order, which matches the insert column
          // order, with favSort and flag in slots 24 and 25. Only the reads of flag and fav_sort
          // sit at the top of the loop, following their place in the SELECT.
          _item = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item)
        }
        // The block's value is this list; createFlowable hands it to subscribers after the finally
        // has closed the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same join, order and row mapping as getChannels, but run once on the calling thread and
   * returned directly; it blocks until the list is built and does not react to later changes.
   */
  public override fun getAllChannels(): List<ChannelData> {
    // Kept identical to the SQL in getChannels and getChannelsSingle, so all three readers return
    // the same rows in the same order with the same merged flag.
    val _sql: String = "SELECT COALESCE(favourites.flag, channels.flag) AS flag, favourites.fav_sort AS fav_sort, channels.*, favourites.* FROM channels LEFT JOIN favourites ON channels.id = favourites.channel_id ORDER BY channels.sort_index"
    // isReadOnly true marks the work as a read for Room's connection handling, and inTransaction
    // false runs it without BEGIN; like every performBlocking call here, it is refused on the main
    // thread unless main-thread queries are allowed.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // As in getChannels, the aliases at positions 0 and 1 are what the name lookups for flag
        // and fav_sort find.
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        // An empty channels table returns an empty list, never null.
        val _result: MutableList<ChannelData> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelData
          val _tmpFlag: Boolean
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpFavSort: Int
          // Channels without a favourites row read the NULL fav_sort as 0 here as well.
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          // If toCategory throws, the exception leaves performBlocking and reaches the caller
          // after finally has closed the statement.
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            // A NULL foreign_player skips the converter and yields null, as in getChannels.
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          // Row built in the shared constructor order; with no favourites row, slot 24 gets 0 and
          // slot 25 gets channels.flag through COALESCE.
          _item = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot variant of the joined query: it runs once per subscription and the Single emits the
   * list. An empty table gives an empty list, which is not null, so the Single succeeds rather
   * than erroring.
   */
  public override fun getChannelsSingle(): Single<List<ChannelData>> {
    val _sql: String = "SELECT COALESCE(favourites.flag, channels.flag) AS flag, favourites.fav_sort AS fav_sort, channels.*, favourites.* FROM channels LEFT JOIN favourites ON channels.id = favourites.channel_id ORDER BY channels.sort_index"
    // isReadOnly true and inTransaction false, as in getAllChannels; no table names are given, so
    // later changes reach subscribers only through a new subscription.
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // A missing column name or a converter exception becomes onError on the Single, after
      // finally has closed the statement.
      try {
        // flag and fav_sort again resolve to the aliases at positions 0 and 1.
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        val _result: MutableList<ChannelData> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelData
          val _tmpFlag: Boolean
          // Merged flag: a favourites row with flag set makes this true even when channels.flag is
          // 0.
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpFavSort: Int
          // fav_sort from favourites, 0 when the LEFT JOIN found no row.
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          // Rows are appended in sort_index order; the Single emits the whole list only once the
          // loop ends.
          _item = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live list of favourite channels only, ordered by favourites.fav_sort rather than sort_index,
   * emitted again after each commit that touches channels or favourites.
   */
  public override fun getFavouriteChannels(): Flowable<List<ChannelData>> {
    // INNER JOIN drops channels with no favourites row, and favourites.flag = 1 drops favourite
    // rows with any other flag, so every row returned has flag 1. CAST turns channel_id into text
    // before comparing, so a channel_id stored as the integer 42 matches a channel whose id is the
    // text 42. Only channels.* follows the aliases, and a channel with two flagged favourites rows
    // appears twice.
    val _sql: String = """
        |
        |    SELECT
        |        favourites.flag AS flag,
        |        favourites.fav_sort AS fav_sort,
        |        channels.*
        |    FROM channels
        |    INNER JOIN favourites
        |        ON CAST(favourites.channel_id AS TEXT) = channels.id
        |       AND favourites.flag = 1
        |    ORDER BY favourites.fav_sort
        |
        """.trimMargin()
    // Both tables are watched, so changing a favourite's flag or inserting a channel each cause a
    // fresh query and emission.
    return createFlowable(__db, false, arrayOf<String>("channels","favourites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The aliases at positions 0 and 1 come before channels.*, so the channels table's own
        // flag and fav_sort are never the ones read here.
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        // With no flagged favourites the list stays empty, and the Flowable still emits it.
        val _result: MutableList<ChannelData> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelData
          val _tmpFlag: Boolean
          // Always true here, since the join keeps only favourites rows with flag 1.
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpFavSort: Int
          // Taken from favourites, whose row the INNER JOIN guarantees; a NULL stored in
          // favourites.fav_sort would still read as 0. Rows with equal fav_sort come out in no
          // fixed order.
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          // If toCategory throws, the whole emission fails and the Flowable terminates with that
          // error rather than skipping the row.
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            // Foreign player decoded only for non-NULL text, as in the other readers.
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          // Built in the shared constructor order; favSort in slot 24 is the same fav_sort value
          // the query ordered by.
          _item = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking count of all channels rows. COUNT(id) skips rows whose id is NULL, and the insert
   * adapter always binds id as non-null text, so it counts every row written through that adapter.
   */
  public override fun getChannelsCount(): Int {
    val _sql: String = "SELECT COUNT(id) FROM channels"
    // Read-only, no transaction, blocking the caller's thread until the count is read.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // An aggregate without GROUP BY returns exactly one row even for an empty table, so the
        // value read below is 0 there.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only result column; toInt narrows the 64-bit count.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Single emitting how many channels rows carry this id. COUNT returns 0, never NULL, when
   * nothing matches, so an unknown id emits 0 rather than an error; the value is a count, not a
   * boolean.
   */
  public override fun getChannelCountById(channelId: String): Single<Int> {
    val _sql: String = "SELECT COUNT(id) FROM channels WHERE id = ?"
    // Runs once per subscription, so the count reflects the table only at that moment.
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // channelId is bound as a parameter at index 1, not spliced into the SQL, so quotes or
        // other characters in it are compared as plain text.
        _stmt.bindText(_argIndex, channelId)
        // Nullable because Room's Single signals EmptyResultSetException through onError when its
        // block returns null; a COUNT row always exists and is non-NULL, so the value emitted is
        // the count.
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
   * Looks up one channel by id in channels alone and wraps it in a list, so an unknown id gives an
   * empty list instead of the error that getChannelById raises.
   */
  public override fun getChannelByIdAsList(channelId: String): Single<List<ChannelData>> {
    // No join: flag and fav_sort come from the channels table itself, so favourite state kept only
    // in favourites is not seen here. LIMIT 1 caps the list at one element.
    val _sql: String = "SELECT * FROM channels WHERE id = ? LIMIT 1"
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, channelId)
        // With SELECT * the result columns follow the table's own layout, which this code does not
        // assume; every index is found by name.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        // These resolve to channels.fav_sort and channels.flag, the values written at placeholders
        // 24 and 25.
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        val _result: MutableList<ChannelData> = mutableListOf()
        // Runs at most once because of LIMIT 1.
        while (_stmt.step()) {
          val _item: ChannelData
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpFavSort: Int
          // Here fav_sort is the value stored in channels, not the favourites ordering used by the
          // joined readers.
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpFlag: Boolean
          // flag likewise is channels.flag as stored, never merged with favourites.
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          // Same constructor order as the joined readers, so only the source of favSort and flag
          // differs.
          _item = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the channel itself rather than a list. When no row matches, the block returns null and
   * Room's Single signals EmptyResultSetException through onError, so a missing id reaches
   * subscribers as an error.
   */
  public override fun getChannelById(channelId: String): Single<ChannelData> {
    // Same SQL as getChannelByIdAsList and isChannelExist; only the shape of the result differs.
    val _sql: String = "SELECT * FROM channels WHERE id = ? LIMIT 1"
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, channelId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        // Stays null when step finds no row, which is the case that becomes the error described
        // above.
        val _result: ChannelData?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpFavSort: Int
          // As in the list lookup, favSort and flag here are the channels table's own stored
          // values.
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpFlag: Boolean
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          // A single ChannelData is assigned instead of appended, since LIMIT 1 allows at most one
          // row.
          _result = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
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
   * Emits a list holding the channel with the smallest sort_index, or an empty list when the table
   * is empty; among rows that tie on the lowest sort_index, which one SQLite returns is not fixed.
   * Values come from channels alone, like the other SELECT * readers.
   */
  public override fun getFirstChannel(): Single<List<ChannelData>> {
    val _sql: String = "SELECT * FROM channels ORDER BY sort_index LIMIT 1"
    // Read-only, no transaction, run once per subscription.
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        val _result: MutableList<ChannelData> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelData
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          // The sort_index read here is the smallest in the table, the value the query ordered by.
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpFavSort: Int
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpFlag: Boolean
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          _item = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Existence check that returns the row itself: an empty list means no channel has this id, and a
   * one-element list means it exists. Same SQL and mapping as getChannelByIdAsList, run once per
   * subscription.
   */
  public override fun isChannelExist(channelId: String): Single<List<ChannelData>> {
    val _sql: String = "SELECT * FROM channels WHERE id = ? LIMIT 1"
    return createSingle(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bound afresh on each subscription, since the statement is prepared inside the block.
        _stmt.bindText(_argIndex, channelId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        // A hit still decodes every column, converters included, so a converter exception fails
        // the Single even when the row exists.
        val _result: MutableList<ChannelData> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelData
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpFavSort: Int
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpFlag: Boolean
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          _item = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live form of isChannelExist: it queries again after every commit that touches channels and
   * emits a list of zero or one channel. favourites is not watched, so a change there alone does
   * not cause a new emission.
   */
  public override fun isChannelExistFlowable(channelId: String): Flowable<List<ChannelData>> {
    val _sql: String = "SELECT * FROM channels WHERE id = ? LIMIT 1"
    // Watched tables are limited to channels; the same id is bound on every run because channelId
    // is captured by the block.
    return createFlowable(__db, false, arrayOf<String>("channels")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, channelId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        // Emits an empty list, not an error, while the channel is absent, and a one-element list
        // once an insert adds it.
        val _result: MutableList<ChannelData> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChannelData
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpFavSort: Int
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpFlag: Boolean
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          _item = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking batch lookup. The SQL is built per call with one placeholder per id: for the list a,
   * b, c it becomes SELECT * FROM channels WHERE id IN (?,?,?), and the loop below binds a, b and
   * c to positions 1, 2 and 3.
   */
  public override fun getChannelsByIds(channelIds: List<String>): List<ChannelData> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM channels WHERE id IN (")
    val _inputSize: Int = channelIds.size
    // An empty list appends no placeholders, giving IN (), which SQLite accepts and which matches
    // no rows, so the result is an empty list. Each id takes one host parameter, so the list size
    // is bounded by SQLite's limit on parameters in one statement.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Read-only and outside a transaction, like the other blocking readers; the statement is
    // prepared only after the SQL text is complete.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Parameters are bound in list order starting at 1, one per placeholder appended above, so
        // the two counts always agree.
        var _argIndex: Int = 1
        // A duplicated id binds to two placeholders, but IN still yields each matching row once.
        for (_item: String in channelIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRuName: Int = getColumnIndexOrThrow(_stmt, "name_ru")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSortIndex: Int = getColumnIndexOrThrow(_stmt, "sort_index")
        val _columnIndexOfAccess: Int = getColumnIndexOrThrow(_stmt, "access")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfIsForeign: Int = getColumnIndexOrThrow(_stmt, "is_foreign")
        val _columnIndexOfRegionCode: Int = getColumnIndexOrThrow(_stmt, "region_code")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfDrmStatus: Int = getColumnIndexOrThrow(_stmt, "drm_status")
        val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "is_federal")
        val _columnIndexOfUseForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "use_foreign_player")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "owner")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfValvoroEventsUrl: Int = getColumnIndexOrThrow(_stmt, "valvoro_events_url")
        val _columnIndexOfHasEpg: Int = getColumnIndexOrThrow(_stmt, "has_epg")
        val _columnIndexOfStreamTimeZone: Int = getColumnIndexOrThrow(_stmt, "stream_tz")
        val _columnIndexOfWithUrlSound: Int = getColumnIndexOrThrow(_stmt, "with_url_sound")
        val _columnIndexOfForeignPlayerKey: Int = getColumnIndexOrThrow(_stmt, "foreign_player_key")
        val _columnIndexOfForeignPlayer: Int = getColumnIndexOrThrow(_stmt, "foreign_player")
        val _columnIndexOfIsValvoro: Int = getColumnIndexOrThrow(_stmt, "is_valvoro")
        val _columnIndexOfStream: Int = getColumnIndexOrThrow(_stmt, "stream_data")
        val _columnIndexOfFavSort: Int = getColumnIndexOrThrow(_stmt, "fav_sort")
        val _columnIndexOfFlag: Int = getColumnIndexOrThrow(_stmt, "flag")
        val _columnIndexOfUseExternalPlayer: Int = getColumnIndexOrThrow(_stmt, "use_external_player")
        val _columnIndexOfExternalPlayerCode: Int = getColumnIndexOrThrow(_stmt, "external_player_code")
        val _columnIndexOfDrm: Int = getColumnIndexOrThrow(_stmt, "drm")
        val _columnIndexOfKeyServer: Int = getColumnIndexOrThrow(_stmt, "keyserver")
        val _columnIndexOfDayArchive: Int = getColumnIndexOrThrow(_stmt, "day_archive")
        val _columnIndexOfWithArchive: Int = getColumnIndexOrThrow(_stmt, "with_archive")
        val _columnIndexOfUrlArchive: Int = getColumnIndexOrThrow(_stmt, "url_archive")
        val _columnIndexOfFirstViewedChannelIsAllowed: Int = getColumnIndexOrThrow(_stmt, "first_viewed_channel_is_allowed")
        val _columnIndexOfMediascope67counter: Int = getColumnIndexOrThrow(_stmt, "mediascope67_counter")
        // Ids with no matching row are simply absent, so the list can be shorter than channelIds.
        val _result: MutableList<ChannelData> = mutableListOf()
        // No ORDER BY: rows come back in the order SQLite scans them, not in the order of
        // channelIds.
        while (_stmt.step()) {
          val _item_1: ChannelData
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRuName: String
          _tmpRuName = _stmt.getText(_columnIndexOfRuName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSortIndex: Int
          _tmpSortIndex = _stmt.getLong(_columnIndexOfSortIndex).toInt()
          val _tmpAccess: Boolean
          _tmpAccess = _stmt.getLong(_columnIndexOfAccess).toInt() != 0
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          }
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpIsForeign: Boolean
          _tmpIsForeign = _stmt.getLong(_columnIndexOfIsForeign).toInt() != 0
          val _tmpRegionCode: Int
          _tmpRegionCode = _stmt.getLong(_columnIndexOfRegionCode).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpDrmStatus: Int
          _tmpDrmStatus = _stmt.getLong(_columnIndexOfDrmStatus).toInt()
          val _tmpIsFederal: Boolean
          _tmpIsFederal = _stmt.getLong(_columnIndexOfIsFederal).toInt() != 0
          val _tmpUseForeignPlayer: Boolean
          _tmpUseForeignPlayer = _stmt.getLong(_columnIndexOfUseForeignPlayer).toInt() != 0
          val _tmpOwner: String
          _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          val _tmpCategories: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategories)
          _tmpCategories = __converters().toCategory(_tmp)
          val _tmpValvoroEventsUrl: String
          _tmpValvoroEventsUrl = _stmt.getText(_columnIndexOfValvoroEventsUrl)
          val _tmpHasEpg: Boolean
          _tmpHasEpg = _stmt.getLong(_columnIndexOfHasEpg).toInt() != 0
          val _tmpStreamTimeZone: Int
          _tmpStreamTimeZone = _stmt.getLong(_columnIndexOfStreamTimeZone).toInt()
          val _tmpWithUrlSound: Boolean
          _tmpWithUrlSound = _stmt.getLong(_columnIndexOfWithUrlSound).toInt() != 0
          val _tmpForeignPlayerKey: Boolean
          _tmpForeignPlayerKey = _stmt.getLong(_columnIndexOfForeignPlayerKey).toInt() != 0
          val _tmpForeignPlayer: ForeignPlayerData?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfForeignPlayer)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfForeignPlayer)
          }
          if (_tmp_1 == null) {
            _tmpForeignPlayer = null
          } else {
            _tmpForeignPlayer = __converters().toForeignPlayer(_tmp_1)
          }
          val _tmpIsValvoro: Boolean
          _tmpIsValvoro = _stmt.getLong(_columnIndexOfIsValvoro).toInt() != 0
          val _tmpStream: StreamData
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfStream)
          _tmpStream = __converters().toStream(_tmp_2)
          val _tmpFavSort: Int
          // As in the single lookups, favSort and flag come from channels, not from favourites.
          _tmpFavSort = _stmt.getLong(_columnIndexOfFavSort).toInt()
          val _tmpFlag: Boolean
          _tmpFlag = _stmt.getLong(_columnIndexOfFlag).toInt() != 0
          val _tmpUseExternalPlayer: Boolean
          _tmpUseExternalPlayer = _stmt.getLong(_columnIndexOfUseExternalPlayer).toInt() != 0
          val _tmpExternalPlayerCode: String
          _tmpExternalPlayerCode = _stmt.getText(_columnIndexOfExternalPlayerCode)
          val _tmpDrm: Boolean
          _tmpDrm = _stmt.getLong(_columnIndexOfDrm).toInt() != 0
          val _tmpKeyServer: String
          _tmpKeyServer = _stmt.getText(_columnIndexOfKeyServer)
          val _tmpDayArchive: Int
          _tmpDayArchive = _stmt.getLong(_columnIndexOfDayArchive).toInt()
          val _tmpWithArchive: Boolean
          _tmpWithArchive = _stmt.getLong(_columnIndexOfWithArchive).toInt() != 0
          val _tmpUrlArchive: String?
          if (_stmt.isNull(_columnIndexOfUrlArchive)) {
            _tmpUrlArchive = null
          } else {
            _tmpUrlArchive = _stmt.getText(_columnIndexOfUrlArchive)
          }
          val _tmpFirstViewedChannelIsAllowed: Boolean
          _tmpFirstViewedChannelIsAllowed = _stmt.getLong(_columnIndexOfFirstViewedChannelIsAllowed).toInt() != 0
          val _tmpMediascope67counter: String
          _tmpMediascope67counter = _stmt.getText(_columnIndexOfMediascope67counter)
          _item_1 = ChannelData(_tmpId,_tmpRuName,_tmpAddress,_tmpSortIndex,_tmpAccess,_tmpNumber,_tmpImage,_tmpIsForeign,_tmpRegionCode,_tmpSort,_tmpDrmStatus,_tmpIsFederal,_tmpUseForeignPlayer,_tmpOwner,_tmpCategories,_tmpValvoroEventsUrl,_tmpHasEpg,_tmpStreamTimeZone,_tmpWithUrlSound,_tmpForeignPlayerKey,_tmpForeignPlayer,_tmpIsValvoro,_tmpStream,_tmpFavSort,_tmpFlag,_tmpUseExternalPlayer,_tmpExternalPlayerCode,_tmpDrm,_tmpKeyServer,_tmpDayArchive,_tmpWithArchive,_tmpUrlArchive,_tmpFirstViewedChannelIsAllowed,_tmpMediascope67counter)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking delete of every channels row inside one write transaction. favourites is not touched,
   * so the LEFT JOIN readers then find no channels while favourites keeps its rows. Flowables
   * watching channels run again afterwards and emit an empty list unless rows were inserted in
   * between.
   */
  public override fun deleteChannels() {
    // No WHERE clause, so every row is removed; the method reports no count.
    val _sql: String = "DELETE FROM channels"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE yields no result rows, so one step executes it fully and its return value is
        // not needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every converter call site goes through this accessor, which forces the lazy lookup on first
   * use and returns the same instance afterwards.
   */
  private fun __converters(): Converters = __converters.value

  /**
   * Lists the converter classes this DAO depends on, so the database can supply an instance of
   * each for the lookup behind __converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = listOf(Converters::class)
  }
}
