/*
 * Defines the concrete database over twelve tables: it creates and drops the schema, checks an
 * opened file against the expected column shapes, lists the step-by-step migrations and hands out
 * twelve lazily built data-access objects. The base database class drives the calls. For a file
 * with no schema it runs createAllTables. For an older version it runs onPreMigrate, then the
 * listed migrations, then onValidateSchema, which compares each live table to its expected shape.
 * On each open it runs onOpen to start change tracking. The table names used by every schema
 * method below must stay in step, and the hash given to the open delegate must equal the one
 * written to room_master_table.
 */
package alnera.ru.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * The only state this class keeps is the twelve lazy DAO holders below. All schema work runs on
 * connections the base class passes in, so the class itself never stores a connection. The
 * suppressed warnings apply to the whole class.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Each holder builds its DAO on first use and passes this database to it, so the DAO runs its
   * queries through this instance. Kotlin's lazy uses synchronized initialisation by default, so
   * two threads asking at once still get one shared DAO object. A DAO that is never requested is
   * never built.
   */
  private val _playlistDao: Lazy<PlaylistDao> = lazy {
    PlaylistDao_Impl(this)
  }

  private val _configDao: Lazy<ConfigDao> = lazy {
    ConfigDao_Impl(this)
  }

  private val _favouritesDao: Lazy<FavouritesDao> = lazy {
    FavouritesDao_Impl(this)
  }

  private val _channelsDao: Lazy<ChannelsDao> = lazy {
    ChannelsDao_Impl(this)
  }

  private val _packsDao: Lazy<PacksDao> = lazy {
    PacksDao_Impl(this)
  }

  private val _paymentDao: Lazy<PaymentDao> = lazy {
    PaymentDao_Impl(this)
  }

  private val _packsChannelDao: Lazy<PacksChannelDao> = lazy {
    PacksChannelDao_Impl(this)
  }

  private val _categoriesDao: Lazy<CategoriesDao> = lazy {
    CategoriesDao_Impl(this)
  }

  private val _docsDao: Lazy<DocsDao> = lazy {
    DocsDao_Impl(this)
  }

  private val _autoPauseDao: Lazy<AutoPauseDao> = lazy {
    AutoPauseDao_Impl(this)
  }

  private val _teleportDao: Lazy<TeleportDao> = lazy {
    TeleportDao_Impl(this)
  }

  private val _popularChannelsDao: Lazy<PopularChannelsDao> = lazy {
    PopularChannelsDao_Impl(this)
  }

  /**
   * Bundles schema creation, teardown, open hooks and validation into one delegate object. The
   * number 35 is the schema version an opened file is brought to, and it must equal the end
   * version of the last migration listed in createAutoMigrations. The first string is the identity
   * hash the base class compares with the value stored in room_master_table when it opens an
   * existing file. The second string is passed to the delegate only and is not written anywhere in
   * this class.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(35, "cc8f1d5085fe6442f6b4d2f3b774673d", "1bc77396b90cb5d8021a9445b18f72f4") {
      // Runs for a file with no schema yet, and again after dropAllTables during a destructive
      // rebuild. IF NOT EXISTS keeps a repeated run from failing on tables that are already there.
      // The column lists here are what onValidateSchema expects. A change to one must be mirrored
      // in the other, and a migration must bring existing files to the new shape.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The three date_activate columns are NOT NULL DEFAULT 0. SQLite accepts ALTER TABLE ADD
        // COLUMN for a NOT NULL column only when it has a non-null default, and that default also
        // fills rows inserted without these columns. The integer valid is the only key column, so
        // at most one row can hold a given valid value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`valid` INTEGER NOT NULL, `total` INTEGER NOT NULL, `cacheKey` TEXT, `userTimeZone` INTEGER, `date_activate_v` INTEGER NOT NULL DEFAULT 0, `date_activate_m` INTEGER NOT NULL DEFAULT 0, `date_activate_n` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`valid`))")
        // The key is the text column hashSum, so there is one row per distinct value. Defaults are
        // SQL literals: valvoro_request_interval starts at 10, user_minutes at 0, and
        // criterion_rotation at the two-character text []. lime_events_url may hold NULL yet
        // defaults to empty text. start_category_id is the only other nullable column and has no
        // default, so an insert that omits it stores NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `config` (`hashSum` TEXT NOT NULL, `regions` TEXT NOT NULL, `region` TEXT NOT NULL, `valvoro_request_interval` INTEGER NOT NULL DEFAULT 10, `user_minutes` INTEGER NOT NULL DEFAULT 0, `date_activate_v` INTEGER NOT NULL DEFAULT 0, `date_activate_m` INTEGER NOT NULL DEFAULT 0, `date_activate_n` INTEGER NOT NULL DEFAULT 0, `lime_events_url` TEXT DEFAULT '', `start_category_id` INTEGER, `criterion_rotation` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`hashSum`))")
        // Rows are keyed by the integer channel_id, so each channel id appears at most once. Every
        // column is NOT NULL with no default, so each insert must supply all three values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favourites` (`channel_id` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `fav_sort` INTEGER NOT NULL, PRIMARY KEY(`channel_id`))")
        // id is a text key here. Every column from use_external_player onward carries a default,
        // and none before it does. first_viewed_channel_is_allowed defaults to 1, while the other
        // integer columns with defaults start at 0. The nullable columns are number, image,
        // foreign_player and url_archive, and url_archive still defaults to empty text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` TEXT NOT NULL, `name_ru` TEXT NOT NULL, `address` TEXT NOT NULL, `sort_index` INTEGER NOT NULL, `access` INTEGER NOT NULL, `number` TEXT, `image` TEXT, `is_foreign` INTEGER NOT NULL, `region_code` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `drm_status` INTEGER NOT NULL, `is_federal` INTEGER NOT NULL, `use_foreign_player` INTEGER NOT NULL, `owner` TEXT NOT NULL, `categories` TEXT NOT NULL, `valvoro_events_url` TEXT NOT NULL, `has_epg` INTEGER NOT NULL, `stream_tz` INTEGER NOT NULL, `with_url_sound` INTEGER NOT NULL, `foreign_player_key` INTEGER NOT NULL, `foreign_player` TEXT, `is_valvoro` INTEGER NOT NULL, `stream_data` TEXT NOT NULL, `fav_sort` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `use_external_player` INTEGER NOT NULL DEFAULT 0, `external_player_code` TEXT NOT NULL DEFAULT '', `drm` INTEGER NOT NULL DEFAULT 0, `keyserver` TEXT NOT NULL DEFAULT '', `day_archive` INTEGER NOT NULL DEFAULT 0, `with_archive` INTEGER NOT NULL DEFAULT 0, `url_archive` TEXT DEFAULT '', `first_viewed_channel_is_allowed` INTEGER NOT NULL DEFAULT 1, `mediascope67_counter` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // duration_en is the only column with a default (empty text), and promoPrice is the only
        // nullable one. Every other column must be supplied on insert. The text key packId allows
        // one row per pack identifier.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `packs` (`packId` TEXT NOT NULL, `nameRu` TEXT NOT NULL, `descriptionRu` TEXT NOT NULL, `duration` TEXT NOT NULL, `duration_en` TEXT NOT NULL DEFAULT '', `nameEn` TEXT NOT NULL, `descriptionEn` TEXT NOT NULL, `hidden` INTEGER NOT NULL, `image` TEXT NOT NULL, `adult` INTEGER NOT NULL, `type` INTEGER NOT NULL, `isPromo` INTEGER NOT NULL, `promoDesc` TEXT NOT NULL, `cancelPeriod` INTEGER NOT NULL, `color` TEXT NOT NULL, `isBase` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `packDesc` TEXT NOT NULL, `promoPrice` TEXT, `typeDescr` TEXT NOT NULL, `paymentType` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `paid` INTEGER NOT NULL, `price` TEXT NOT NULL, `promoAvailable` INTEGER NOT NULL, PRIMARY KEY(`packId`))")
        // AUTOINCREMENT makes SQLite hand out ids above any id the table has ever used, tracked in
        // its sqlite_sequence table, so ids of deleted rows are not reused. For example, after ids
        // 1, 2 and 3 are inserted and 3 is deleted, the next insert without an id gets 4, not 3.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `payment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paymentMethod` TEXT NOT NULL, `paymentMethodUrl` TEXT NOT NULL)")
        // The key spans packId and channelId in that order. One channel can belong to many packs
        // and one pack can hold many channels, but the same pair can appear only once. image is
        // the only column that may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `packs_channels` (`packId` TEXT NOT NULL, `address` TEXT NOT NULL, `channelId` TEXT NOT NULL, `image` TEXT, `nameEn` TEXT NOT NULL, `nameRu` TEXT NOT NULL, PRIMARY KEY(`packId`, `channelId`))")
        // Rows are keyed by the integer id. icon is the only nullable column, and no column has a
        // default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `ru_name` TEXT NOT NULL, `en_name` TEXT NOT NULL, `sort` INTEGER NOT NULL, `type` TEXT NOT NULL, `icon` TEXT, PRIMARY KEY(`id`))")
        // Keyed by an integer id. Both text columns may hold NULL, so a row can exist with neither
        // document stored.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `docs_data` (`id` INTEGER NOT NULL, `user_agreement` TEXT, `privacy_policy` TEXT, PRIMARY KEY(`id`))")
        // Keyed by an integer id, with two NOT NULL integer columns and no defaults. SQLite has no
        // separate boolean type, so any flag here is stored as an INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `auto_pause` (`id` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `inactivity_hours` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Every column except id and live_start_segments_from_playlist_end has a default. A raw
        // insert that gives only id therefore yields teleport_enabled 0, keys as the text {}, both
        // fallback flags 1, low_device_max_ram_mb_mobile 4096, low_device_max_ram_mb_tv 2048,
        // low_device_max_sdk 32, error_fallback_ttl_hours 168 (seven days of hours) and
        // only_download_enabled 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `teleport` (`id` INTEGER NOT NULL, `teleport_enabled` INTEGER NOT NULL DEFAULT 0, `keys` TEXT NOT NULL DEFAULT '{}', `low_device_fallback_enabled` INTEGER NOT NULL DEFAULT 1, `low_device_max_ram_mb_mobile` INTEGER NOT NULL DEFAULT 4096, `low_device_max_ram_mb_tv` INTEGER NOT NULL DEFAULT 2048, `low_device_max_sdk` INTEGER NOT NULL DEFAULT 32, `error_fallback_enabled` INTEGER NOT NULL DEFAULT 1, `error_fallback_ttl_hours` INTEGER NOT NULL DEFAULT 168, `only_download_enabled` INTEGER NOT NULL DEFAULT 0, `live_start_segments_from_playlist_end` INTEGER, PRIMARY KEY(`id`))")
        // index is a reserved SQL keyword, so it is quoted with backticks here and must stay
        // quoted in any hand-written query on this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `popular_channels` (`id` INTEGER NOT NULL, `index` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table holds a single row with id 42, whose identity_hash is read back when
        // an existing file is opened.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites that row instead of failing when it already exists, as it
        // does after a destructive rebuild. The hash must be the same string as the first hash
        // given to RoomOpenDelegate above. If they differ, opening an existing file fails the
        // identity check.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cc8f1d5085fe6442f6b4d2f3b774673d')")
      }

      // Drops the twelve entity tables but not room_master_table, whose row createAllTables then
      // replaces. No table declares foreign keys, so the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `playlist`")
        connection.execSQL("DROP TABLE IF EXISTS `config`")
        connection.execSQL("DROP TABLE IF EXISTS `favourites`")
        connection.execSQL("DROP TABLE IF EXISTS `channels`")
        connection.execSQL("DROP TABLE IF EXISTS `packs`")
        connection.execSQL("DROP TABLE IF EXISTS `payment`")
        connection.execSQL("DROP TABLE IF EXISTS `packs_channels`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `docs_data`")
        connection.execSQL("DROP TABLE IF EXISTS `auto_pause`")
        connection.execSQL("DROP TABLE IF EXISTS `teleport`")
        connection.execSQL("DROP TABLE IF EXISTS `popular_channels`")
      }

      // Nothing further is needed after creation, because createAllTables has already written
      // every table and the hash row.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open and sets up the change tracking that notifies observers of the tables
        // named in createInvalidationTracker when rows change. Without it, such observers would
        // not receive updates.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text search sync triggers before migrations run, so they cannot fire
        // against tables being rebuilt. The shadow-table map in createInvalidationTracker is
        // empty, so no such triggers are expected in this schema.
        dropFtsSyncTriggers(connection)
      }

      // No extra work is done after the migration steps.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table, builds the expected shape, reads the live shape from the open connection,
      // and returns on the first difference. The failure message names the table, its model class
      // and both shapes. Tables are checked in creation order, so when two tables differ only the
      // first is reported. A failed result stops the base class from finishing the open, so a
      // faulty migration shows up here rather than as a later query error.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPlaylist: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, NOT NULL, position in the primary key (0
        // when not a key column), SQL default text and origin. For valid this reads INTEGER, NOT
        // NULL, first key column and no default, which matches the CREATE statement.
        _columnsPlaylist.put("valid", TableInfo.Column("valid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("total", TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("cacheKey", TableInfo.Column("cacheKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("userTimeZone", TableInfo.Column("userTimeZone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default "0" is the SQL text that follows DEFAULT. A live column declared DEFAULT 0
        // matches it, while one declared DEFAULT '0' would not.
        _columnsPlaylist.put("date_activate_v", TableInfo.Column("date_activate_v", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("date_activate_m", TableInfo.Column("date_activate_m", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("date_activate_n", TableInfo.Column("date_activate_n", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the table must have no foreign keys and no indices. An index added to
        // the live table alone would make the comparison fail.
        val _foreignKeysPlaylist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylist: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlaylist: TableInfo = TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist)
        // read fetches the live columns, foreign keys and indices of the named table. A table that
        // does not exist yields no columns and so fails the comparison.
        val _existingPlaylist: TableInfo = read(connection, "playlist")
        // Columns are compared by name, type affinity, nullability, key position and default,
        // along with foreign keys and indices. Column order in the CREATE statement is not
        // compared.
        if (!_infoPlaylist.equals(_existingPlaylist)) {
          // The message gives the table, the model class it maps to, then the Expected and Found
          // shapes, each in TableInfo's own text form.
          return RoomOpenDelegate.ValidationResult(false, """
              |playlist(alnera.ru.domain.models.playlist.PlaylistData).
              | Expected:
              |""".trimMargin() + _infoPlaylist + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylist)
        }
        val _columnsConfig: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConfig.put("hashSum", TableInfo.Column("hashSum", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("regions", TableInfo.Column("regions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("region", TableInfo.Column("region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("valvoro_request_interval", TableInfo.Column("valvoro_request_interval", "INTEGER", true, 0, "10", TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("user_minutes", TableInfo.Column("user_minutes", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("date_activate_v", TableInfo.Column("date_activate_v", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("date_activate_m", TableInfo.Column("date_activate_m", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("date_activate_n", TableInfo.Column("date_activate_n", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // The default "''" keeps its quotes because it is stored as SQL literal text. A nullable
        // column can still carry a default, as this one does.
        _columnsConfig.put("lime_events_url", TableInfo.Column("lime_events_url", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("start_category_id", TableInfo.Column("start_category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected default is the quoted SQL literal '[]', matching DEFAULT '[]' in
        // createAllTables.
        _columnsConfig.put("criterion_rotation", TableInfo.Column("criterion_rotation", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConfig: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConfig: TableInfo = TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig)
        val _existingConfig: TableInfo = read(connection, "config")
        if (!_infoConfig.equals(_existingConfig)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |config(alnera.ru.domain.models.config.ConfigData).
              | Expected:
              |""".trimMargin() + _infoConfig + """
              |
              | Found:
              |""".trimMargin() + _existingConfig)
        }
        val _columnsFavourites: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavourites.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavourites.put("flag", TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavourites.put("fav_sort", TableInfo.Column("fav_sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavourites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavourites: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavourites: TableInfo = TableInfo("favourites", _columnsFavourites, _foreignKeysFavourites, _indicesFavourites)
        val _existingFavourites: TableInfo = read(connection, "favourites")
        if (!_infoFavourites.equals(_existingFavourites)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |favourites(alnera.ru.domain.models.FavouriteData).
              | Expected:
              |""".trimMargin() + _infoFavourites + """
              |
              | Found:
              |""".trimMargin() + _existingFavourites)
        }
        val _columnsChannels: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // channels uses a text id as its single key column, so the expected type is TEXT with key
        // position 1.
        _columnsChannels.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("name_ru", TableInfo.Column("name_ru", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("sort_index", TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("access", TableInfo.Column("access", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("number", TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("image", TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("is_foreign", TableInfo.Column("is_foreign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("region_code", TableInfo.Column("region_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("drm_status", TableInfo.Column("drm_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("is_federal", TableInfo.Column("is_federal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("use_foreign_player", TableInfo.Column("use_foreign_player", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("owner", TableInfo.Column("owner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("categories", TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("valvoro_events_url", TableInfo.Column("valvoro_events_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("has_epg", TableInfo.Column("has_epg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("stream_tz", TableInfo.Column("stream_tz", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("with_url_sound", TableInfo.Column("with_url_sound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("foreign_player_key", TableInfo.Column("foreign_player_key", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("foreign_player", TableInfo.Column("foreign_player", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("is_valvoro", TableInfo.Column("is_valvoro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("stream_data", TableInfo.Column("stream_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("fav_sort", TableInfo.Column("fav_sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("flag", TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("use_external_player", TableInfo.Column("use_external_player", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("external_player_code", TableInfo.Column("external_player_code", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("drm", TableInfo.Column("drm", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("keyserver", TableInfo.Column("keyserver", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("day_archive", TableInfo.Column("day_archive", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("with_archive", TableInfo.Column("with_archive", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("url_archive", TableInfo.Column("url_archive", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        // first_viewed_channel_is_allowed is the only channel column whose expected default is 1.
        // Changing the CREATE default without changing this value would make validation fail.
        _columnsChannels.put("first_viewed_channel_is_allowed", TableInfo.Column("first_viewed_channel_is_allowed", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("mediascope67_counter", TableInfo.Column("mediascope67_counter", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannels: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChannels: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChannels: TableInfo = TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels)
        val _existingChannels: TableInfo = read(connection, "channels")
        if (!_infoChannels.equals(_existingChannels)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |channels(alnera.ru.domain.models.playlist.ChannelData).
              | Expected:
              |""".trimMargin() + _infoChannels + """
              |
              | Found:
              |""".trimMargin() + _existingChannels)
        }
        val _columnsPacks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPacks.put("packId", TableInfo.Column("packId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("nameRu", TableInfo.Column("nameRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("descriptionRu", TableInfo.Column("descriptionRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("duration", TableInfo.Column("duration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // duration_en is the one packs column expected to carry a default.
        _columnsPacks.put("duration_en", TableInfo.Column("duration_en", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("nameEn", TableInfo.Column("nameEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("descriptionEn", TableInfo.Column("descriptionEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("hidden", TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("image", TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("adult", TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("isPromo", TableInfo.Column("isPromo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("promoDesc", TableInfo.Column("promoDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("cancelPeriod", TableInfo.Column("cancelPeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("color", TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("isBase", TableInfo.Column("isBase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("packDesc", TableInfo.Column("packDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("promoPrice", TableInfo.Column("promoPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("typeDescr", TableInfo.Column("typeDescr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("paymentType", TableInfo.Column("paymentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("paid", TableInfo.Column("paid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("price", TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacks.put("promoAvailable", TableInfo.Column("promoAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPacks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPacks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPacks: TableInfo = TableInfo("packs", _columnsPacks, _foreignKeysPacks, _indicesPacks)
        val _existingPacks: TableInfo = read(connection, "packs")
        if (!_infoPacks.equals(_existingPacks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |packs(alnera.ru.domain.models.config.PackData).
              | Expected:
              |""".trimMargin() + _infoPacks + """
              |
              | Found:
              |""".trimMargin() + _existingPacks)
        }
        val _columnsPayment: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // AUTOINCREMENT does not appear in the expected shape. For id, only the type, NOT NULL and
        // key position 1 are checked.
        _columnsPayment.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayment.put("paymentMethodUrl", TableInfo.Column("paymentMethodUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPayment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPayment: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPayment: TableInfo = TableInfo("payment", _columnsPayment, _foreignKeysPayment, _indicesPayment)
        val _existingPayment: TableInfo = read(connection, "payment")
        if (!_infoPayment.equals(_existingPayment)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |payment(alnera.ru.domain.models.config.PaymentData).
              | Expected:
              |""".trimMargin() + _infoPayment + """
              |
              | Found:
              |""".trimMargin() + _existingPayment)
        }
        val _columnsPacksChannels: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPacksChannels.put("packId", TableInfo.Column("packId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacksChannels.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // packId is key column 1 and channelId is key column 2, matching PRIMARY KEY(`packId`,
        // `channelId`). Declaring the key in the other order would fail this check.
        _columnsPacksChannels.put("channelId", TableInfo.Column("channelId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacksChannels.put("image", TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacksChannels.put("nameEn", TableInfo.Column("nameEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPacksChannels.put("nameRu", TableInfo.Column("nameRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPacksChannels: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPacksChannels: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPacksChannels: TableInfo = TableInfo("packs_channels", _columnsPacksChannels, _foreignKeysPacksChannels, _indicesPacksChannels)
        val _existingPacksChannels: TableInfo = read(connection, "packs_channels")
        if (!_infoPacksChannels.equals(_existingPacksChannels)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |packs_channels(alnera.ru.domain.models.config.PacksChannelData).
              | Expected:
              |""".trimMargin() + _infoPacksChannels + """
              |
              | Found:
              |""".trimMargin() + _existingPacksChannels)
        }
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("ru_name", TableInfo.Column("ru_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("en_name", TableInfo.Column("en_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |categories(alnera.ru.data.models.CategoriesEntity).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        val _columnsDocsData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDocsData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocsData.put("user_agreement", TableInfo.Column("user_agreement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocsData.put("privacy_policy", TableInfo.Column("privacy_policy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocsData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDocsData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDocsData: TableInfo = TableInfo("docs_data", _columnsDocsData, _foreignKeysDocsData, _indicesDocsData)
        val _existingDocsData: TableInfo = read(connection, "docs_data")
        if (!_infoDocsData.equals(_existingDocsData)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |docs_data(alnera.ru.domain.models.config.DocsData).
              | Expected:
              |""".trimMargin() + _infoDocsData + """
              |
              | Found:
              |""".trimMargin() + _existingDocsData)
        }
        val _columnsAutoPause: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAutoPause.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoPause.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoPause.put("inactivity_hours", TableInfo.Column("inactivity_hours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAutoPause: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAutoPause: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAutoPause: TableInfo = TableInfo("auto_pause", _columnsAutoPause, _foreignKeysAutoPause, _indicesAutoPause)
        val _existingAutoPause: TableInfo = read(connection, "auto_pause")
        if (!_infoAutoPause.equals(_existingAutoPause)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |auto_pause(alnera.ru.domain.models.config.AutoPause).
              | Expected:
              |""".trimMargin() + _infoAutoPause + """
              |
              | Found:
              |""".trimMargin() + _existingAutoPause)
        }
        val _columnsTeleport: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTeleport.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeleport.put("teleport_enabled", TableInfo.Column("teleport_enabled", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // The expected default '{}' includes the quotes of the SQL text literal, as in the CREATE
        // statement.
        _columnsTeleport.put("keys", TableInfo.Column("keys", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY))
        _columnsTeleport.put("low_device_fallback_enabled", TableInfo.Column("low_device_fallback_enabled", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsTeleport.put("low_device_max_ram_mb_mobile", TableInfo.Column("low_device_max_ram_mb_mobile", "INTEGER", true, 0, "4096", TableInfo.CREATED_FROM_ENTITY))
        _columnsTeleport.put("low_device_max_ram_mb_tv", TableInfo.Column("low_device_max_ram_mb_tv", "INTEGER", true, 0, "2048", TableInfo.CREATED_FROM_ENTITY))
        _columnsTeleport.put("low_device_max_sdk", TableInfo.Column("low_device_max_sdk", "INTEGER", true, 0, "32", TableInfo.CREATED_FROM_ENTITY))
        _columnsTeleport.put("error_fallback_enabled", TableInfo.Column("error_fallback_enabled", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsTeleport.put("error_fallback_ttl_hours", TableInfo.Column("error_fallback_ttl_hours", "INTEGER", true, 0, "168", TableInfo.CREATED_FROM_ENTITY))
        _columnsTeleport.put("only_download_enabled", TableInfo.Column("only_download_enabled", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // live_start_segments_from_playlist_end is the only nullable teleport column and has no
        // default, so an omitted value reads back as NULL.
        _columnsTeleport.put("live_start_segments_from_playlist_end", TableInfo.Column("live_start_segments_from_playlist_end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTeleport: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTeleport: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTeleport: TableInfo = TableInfo("teleport", _columnsTeleport, _foreignKeysTeleport, _indicesTeleport)
        val _existingTeleport: TableInfo = read(connection, "teleport")
        if (!_infoTeleport.equals(_existingTeleport)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |teleport(alnera.ru.domain.models.config.TeleportData).
              | Expected:
              |""".trimMargin() + _infoTeleport + """
              |
              | Found:
              |""".trimMargin() + _existingTeleport)
        }
        val _columnsPopularChannels: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPopularChannels.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // The column name is passed unquoted here; the backticks belong only to the SQL text.
        _columnsPopularChannels.put("index", TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPopularChannels: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPopularChannels: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPopularChannels: TableInfo = TableInfo("popular_channels", _columnsPopularChannels, _foreignKeysPopularChannels, _indicesPopularChannels)
        val _existingPopularChannels: TableInfo = read(connection, "popular_channels")
        if (!_infoPopularChannels.equals(_existingPopularChannels)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |popular_channels(alnera.ru.data.models.PopularChannelsEntity).
              | Expected:
              |""".trimMargin() + _infoPopularChannels + """
              |
              | Found:
              |""".trimMargin() + _existingPopularChannels)
        }
        // Reached only when all twelve tables match. The null means there is no error message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no full-text search shadow tables and no views. The
    // twelve names that follow are the tables whose changes the tracker reports. A table added to
    // createAllTables but not here would change without notifying observers.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlist", "config", "favourites", "channels", "packs", "payment", "packs_channels", "categories", "docs_data", "auto_pause", "teleport", "popular_channels")
  }

  public override fun clearAllTables() {
    // Deletes the rows of all twelve tables but keeps the tables and their schema. false tells the
    // base class there are no foreign keys to defer during the delete. room_master_table is not
    // listed, so the identity hash survives the clear.
    super.performClear(false, "playlist", "config", "favourites", "channels", "packs", "payment", "packs_channels", "categories", "docs_data", "auto_pause", "teleport", "popular_channels")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Maps each DAO interface to the converter classes its implementation needs. The base class
    // checks that each such converter has been supplied. ConfigDao_Impl and DocsDao_Impl expose
    // the list as a property rather than a function; only the form of the call differs.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PlaylistDao::class, PlaylistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConfigDao::class, ConfigDao_Impl.requiredConverters)
    _typeConvertersMap.put(FavouritesDao::class, FavouritesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelsDao::class, ChannelsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PacksDao::class, PacksDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PaymentDao::class, PaymentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PacksChannelDao::class, PacksChannelDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoriesDao::class, CategoriesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DocsDao::class, DocsDao_Impl.requiredConverters)
    _typeConvertersMap.put(AutoPauseDao::class, AutoPauseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TeleportDao::class, TeleportDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PopularChannelsDao::class, PopularChannelsDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No migration here takes a spec, so the set is empty and the spec map passed to
    // createAutoMigrations goes unused.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Steps run in sequence from the stored version up to 35. No file holds the steps 6 to 7 ... 21 to
   * 22, 23 to 24 or 32 to 33; a database at those versions is recreated (RoomInstance falls back
   * to a destructive migration).
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // The base class indexes these steps by start and end version and builds the chain from those
    // numbers, so list order does not decide which step runs. For example, a file at version 33
    // runs 33_34 and then 34_35.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AppDatabase_AutoMigration_1_2_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_2_3_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_3_4_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_4_5_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_5_6_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_22_23_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_24_25_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_25_26_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_26_27_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_27_28_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_28_29_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_29_30_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_30_31_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_31_32_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_33_34_Impl())
    // This last step ends at 35, the version given to the open delegate. A new schema version
    // needs a step added here and that number raised to match.
    _autoMigrations.add(AppDatabase_AutoMigration_34_35_Impl())
    return _autoMigrations
  }

  /**
   * Each accessor returns the same instance on every call, built on the first call by its lazy
   * holder.
   */
  public override fun playlistDao(): PlaylistDao = _playlistDao.value

  public override fun configDao(): ConfigDao = _configDao.value

  public override fun favouritesDao(): FavouritesDao = _favouritesDao.value

  public override fun channelsDao(): ChannelsDao = _channelsDao.value

  public override fun packsDao(): PacksDao = _packsDao.value

  public override fun paymentDao(): PaymentDao = _paymentDao.value

  public override fun packsChannelDao(): PacksChannelDao = _packsChannelDao.value

  public override fun categoriesDao(): CategoriesDao = _categoriesDao.value

  public override fun docsDao(): DocsDao = _docsDao.value

  public override fun autoPauseDao(): AutoPauseDao = _autoPauseDao.value

  public override fun teleportDao(): TeleportDao = _teleportDao.value

  public override fun popularChannelsDao(): PopularChannelsDao = _popularChannelsDao.value
}
