/*
 * Describes the app's Room database schema and hands out one DAO per feature area for its fifteen
 * tables: programme guide, channels, categories, favourites, packs and purchases, regions, user,
 * video quality and cascade display. When Room opens the file, it gets the delegate from
 * createOpenDelegate. That delegate builds every table on a fresh install, checks the stored
 * identity hash, runs the auto-migration chain up to version 22, and then compares each table's
 * real shape with the expected shape in onValidateSchema. The invalidation tracker, clearAllTables
 * and the create and drop statements all name the same fifteen tables. Adding or renaming a table
 * therefore means changing every one of those lists together. The DAO objects are built lazily on
 * first request and then reused for the life of this database instance.
 */
package alnera.ru.common.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import alnera.ru.common.data.database.daos.billing.BillingDao
import alnera.ru.common.data.database.daos.billing.BillingDao_Impl
import alnera.ru.common.data.database.daos.billing.CascadeShowDao
import alnera.ru.common.data.database.daos.billing.CascadeShowDao_Impl
import alnera.ru.common.data.database.daos.config.ConfigDao
import alnera.ru.common.data.database.daos.config.ConfigDao_Impl
import alnera.ru.common.data.database.daos.epg.EpgCacheDao
import alnera.ru.common.data.database.daos.epg.EpgCacheDao_Impl
import alnera.ru.common.data.database.daos.epg.EpgDao
import alnera.ru.common.data.database.daos.epg.EpgDao_Impl
import alnera.ru.common.data.database.daos.playlist.ChannelCacheDao
import alnera.ru.common.data.database.daos.playlist.ChannelCacheDao_Impl
import alnera.ru.common.data.database.daos.playlist.DemoChannelDao
import alnera.ru.common.data.database.daos.playlist.DemoChannelDao_Impl
import alnera.ru.common.data.database.daos.playlist.FavouriteChannelDao
import alnera.ru.common.data.database.daos.playlist.FavouriteChannelDao_Impl
import alnera.ru.common.data.database.daos.playlist.PlaylistDao
import alnera.ru.common.data.database.daos.playlist.PlaylistDao_Impl
import alnera.ru.common.data.database.daos.playlist.category.CategoryDao
import alnera.ru.common.data.database.daos.playlist.category.CategoryDao_Impl
import alnera.ru.common.data.database.daos.playlist.quality.ChannelVideoQualityDao
import alnera.ru.common.data.database.daos.playlist.quality.ChannelVideoQualityDao_Impl
import alnera.ru.common.data.database.daos.user.UserDao
import alnera.ru.common.data.database.daos.user.UserDao_Impl

/**
 * Concrete AppDatabase that Room instantiates. Every DAO it returns receives this instance as its
 * constructor argument, so all DAOs share this database's connection pool, invalidation tracker
 * and transaction handling rather than opening their own.
 */
@Suppress("ClassName", "PrivatePropertyName", "LocalVariableName", "RedundantVisibilityModifier", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName", "LocalVariableName", "LocalVariableName", "LocalVariableName", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName", "LocalVariableName", "LocalVariableName", "LocalVariableName", "LocalVariableName", "LocalVariableName", "LocalVariableName", "LocalVariableName")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized. Even when two threads ask for epgDao() at the same
   * moment, only one EpgDao_Impl is built, and every later call returns that same object.
   */
  private val _epgDao: Lazy<EpgDao> = lazy {
    EpgDao_Impl(this)
  }

  private val _epgCacheDao: Lazy<EpgCacheDao> = lazy {
    EpgCacheDao_Impl(this)
  }

  /**
   * Built on first demoChannelDao() call; the same one-instance rule applies to each of the lazy
   * DAO fields in this class.
   */
  private val _demoChannelDao: Lazy<DemoChannelDao> = lazy {
    DemoChannelDao_Impl(this)
  }

  private val _channelCacheDao: Lazy<ChannelCacheDao> = lazy {
    ChannelCacheDao_Impl(this)
  }

  private val _playlistDao: Lazy<PlaylistDao> = lazy {
    PlaylistDao_Impl(this)
  }

  private val _favouriteChannelDao: Lazy<FavouriteChannelDao> = lazy {
    FavouriteChannelDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  private val _configDao: Lazy<ConfigDao> = lazy {
    ConfigDao_Impl(this)
  }

  private val _billingDao: Lazy<BillingDao> = lazy {
    BillingDao_Impl(this)
  }

  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  private val _channelVideoQualityDao: Lazy<ChannelVideoQualityDao> = lazy {
    ChannelVideoQualityDao_Impl(this)
  }

  /**
   * Last of the twelve lazily built DAOs. There are fewer DAOs than tables, so some DAOs must
   * serve more than one table or leave a table to be reached elsewhere.
   */
  private val _cascadeShowDao: Lazy<CascadeShowDao> = lazy {
    CascadeShowDao_Impl(this)
  }

  /**
   * Room calls this once while setting up the connection manager. Each hook below runs against the
   * raw SQLiteConnection before any DAO can query, so these hooks must not call DAOs themselves.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument, 22, is the schema version written into the file. The next two are the
    // identity hash and the legacy hash, which Room compares with the row in room_master_table. If
    // neither matches, opening fails with a data-integrity error instead of reading tables of the
    // wrong shape. The version must equal the end of the last auto-migration step, 21 to 22.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(22,
        "ce485849d68cf1e12e383150183d0012", "3aea91cc8a62aff29cf0db8fae5698bf") {
      // Runs only when the file has no schema yet, before onCreate. Every statement uses IF NOT
      // EXISTS, so a table left over in the file is kept as it is instead of causing an error; its
      // shape is then checked by onValidateSchema. Each column list here must match the TableInfo
      // that onValidateSchema builds for the same table.
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // The key has three parts, so two rows for the same programme id may coexist if their
        // channel_id or epg_id differs. sub_title and genre are NOT NULL with an empty-string
        // default, so an insert that leaves them out gets ''. rating, ad_category_code,
        // preview_url and msk_date_time_start are the only nullable columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `epg` (`id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `epg_id` INTEGER NOT NULL, `time_start` INTEGER NOT NULL, `time_stop` INTEGER NOT NULL, `date` TEXT NOT NULL, `date_title` TEXT NOT NULL, `title` TEXT NOT NULL, `sub_title` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL, `rating` INTEGER, `video_url` TEXT NOT NULL, `ad_category_code` TEXT, `preview_url` TEXT, `day_diff` INTEGER NOT NULL, `msk_date_time_start` TEXT, `genre` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`, `channel_id`, `epg_id`))")
        // Keyed by channel_id alone, so the table holds at most one tz/region pair per channel;
        // writing a second pair for the same channel has to replace the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `epg_cache` (`channel_id` INTEGER NOT NULL, `tz` INTEGER NOT NULL, `region` INTEGER NOT NULL, PRIMARY KEY(`channel_id`))")
        // Every column, including the key id, has a default, so an insert giving no values
        // produces a row with id 0. hashSum defaults to the text '0', not the number 0, because
        // the column is TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` INTEGER NOT NULL DEFAULT 0, `timeDiff` INTEGER NOT NULL DEFAULT 0, `timezone` INTEGER NOT NULL DEFAULT 0, `hashSum` TEXT NOT NULL DEFAULT '0', `adultPackText` TEXT NOT NULL DEFAULT '', `userAgreement` TEXT NOT NULL DEFAULT '', `privacyPolicy` TEXT NOT NULL DEFAULT '', `termsOfUse` TEXT NOT NULL DEFAULT '', `shareText` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // index is quoted because INDEX is an SQL keyword, and the same applies to `index` in
        // demo_channel and channel_cache. image is the one nullable column here, while the same
        // column in demo_channel is NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT, `sort` INTEGER NOT NULL DEFAULT 0, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, PRIMARY KEY(`channelId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistCategory` (`id` INTEGER NOT NULL, `name_ru` TEXT, `identifier` TEXT NOT NULL, `icon` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // Repeats most channel columns but has no sort column, and adds accessTimeEnd and
        // nextAccessTime as NOT NULL integers. Channel rows and demo rows therefore cannot be
        // moved between the two tables without mapping the columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `demo_channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT NOT NULL, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, `accessTimeEnd` INTEGER NOT NULL, `nextAccessTime` INTEGER NOT NULL, PRIMARY KEY(`channelId`))")
        // The key is the quoted `index` column, so each index value has one cached row with its
        // timeZone, region, timeOfLife and requestTime.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_cache` (`index` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `region` INTEGER NOT NULL, `timeOfLife` INTEGER NOT NULL, `requestTime` INTEGER NOT NULL, PRIMARY KEY(`index`))")
        // Keyed by favChannelId, so a channel can appear only once in favourites; position is a
        // plain column with no uniqueness rule, so two favourites may share a position.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favourite_channel` (`favChannelId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`favChannelId`))")
        // pageImage and promoPrice are the only nullable columns and are declared DEFAULT NULL
        // explicitly. onValidateSchema therefore expects the default text NULL for them, and
        // removing the DEFAULT clause in a migration would fail validation. hidden defaults to 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pack` (`packId` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `packName` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `pageImage` TEXT DEFAULT NULL, `duration` TEXT NOT NULL, `price` TEXT NOT NULL, `packType` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `channels` TEXT NOT NULL, `vodServices` TEXT NOT NULL, `vodContentCount` INTEGER NOT NULL DEFAULT 0, `archived` INTEGER NOT NULL, `packFullDescription` TEXT NOT NULL, `isPaid` INTEGER NOT NULL, `promoButtonText` TEXT NOT NULL, `promoPeriod` INTEGER NOT NULL DEFAULT 0, `promoAvailable` INTEGER NOT NULL, `promoPrice` TEXT DEFAULT NULL, `promoDescription` TEXT NOT NULL DEFAULT '', `shortPromoText` TEXT NOT NULL, `textUnderButton` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, `target_action` TEXT NOT NULL DEFAULT '', `target_action_token_adjust` TEXT NOT NULL DEFAULT '', `pack_cascade` TEXT NOT NULL DEFAULT '', `hidden` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`packId`))")
        // packId is the whole key, so the table keeps one purchase row per pack. begin and end are
        // quoted because END and BEGIN are SQL keywords.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase` (`packId` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, `autoPay` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `marketId` INTEGER NOT NULL, PRIMARY KEY(`packId`))")
        // The composite key (packId, name) lets one pack own many advantage rows, provided their
        // names differ within that pack.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PackAdvantages` (`packId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageFile` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`packId`, `name`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `region` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `code` INTEGER NOT NULL, `regionIso3166_2` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `username` TEXT NOT NULL, `avatar` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by channelId alone, so each channel stores one chosen quality row; id is an
        // ordinary column here, not part of the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_video_quality` (`channelId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `quality` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`channelId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cascade_show` (`packId` INTEGER NOT NULL, `shownTime` INTEGER NOT NULL, PRIMARY KEY(`packId`))")
        // Room's bookkeeping table, created with the user tables so that the hash check can run on
        // the next open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id makes INSERT OR REPLACE overwrite the same row each time, so the table
        // never holds more than one hash. The hash text must equal the identity hash passed to
        // RoomOpenDelegate above, otherwise the next open would reject the file.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce485849d68cf1e12e383150183d0012')")
      }

      // Used when Room rebuilds the schema destructively instead of migrating. It drops the
      // fifteen entity tables but leaves room_master_table, which createAllTables then overwrites
      // by its INSERT OR REPLACE. A table added to createAllTables but not here would survive a
      // destructive rebuild with its old shape.
      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        connection.execSQL("DROP TABLE IF EXISTS `epg`")
        connection.execSQL("DROP TABLE IF EXISTS `epg_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `config`")
        connection.execSQL("DROP TABLE IF EXISTS `channel`")
        connection.execSQL("DROP TABLE IF EXISTS `PlaylistCategory`")
        connection.execSQL("DROP TABLE IF EXISTS `demo_channel`")
        connection.execSQL("DROP TABLE IF EXISTS `channel_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `favourite_channel`")
        connection.execSQL("DROP TABLE IF EXISTS `pack`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase`")
        connection.execSQL("DROP TABLE IF EXISTS `PackAdvantages`")
        connection.execSQL("DROP TABLE IF EXISTS `region`")
        connection.execSQL("DROP TABLE IF EXISTS `user`")
        connection.execSQL("DROP TABLE IF EXISTS `channel_video_quality`")
        connection.execSQL("DROP TABLE IF EXISTS `cascade_show`")
      }

      // Runs after every successful open, including ones that created or migrated the schema. It
      // sets up the temporary tracking structures the invalidation tracker needs before any
      // observable query runs.
      public override fun onOpen(connection: SQLiteConnection): Unit {
        internalInitInvalidationTracker(connection)
      }

      // Removes Room's full-text-search content-sync triggers before any migration step alters
      // tables, so a trigger cannot fire against a table halfway through being changed.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // No work is needed after migration here; the checks happen in onValidateSchema, which Room
      // calls separately.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Nothing is seeded on first creation, so config, user and the other tables start empty even
      // though config's columns all have defaults.
      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      // Checks each table in a fixed order and returns at the first mismatch, so only one table's
      // difference is reported per failure. Room treats a false result as a failed migration and
      // throws with this message, which stops the app from reading tables of the wrong shape.
      // Reaching the end means all fifteen tables matched.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // LinkedHashMap keeps columns in declaration order, which only affects how the Expected
        // text reads; map equality does not depend on order. Each Column takes the name, the type,
        // whether it is NOT NULL, its position in the primary key (0 when not in the key), the
        // default value as SQL text, and where the definition came from.
        val _columnsEpg: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Positions 1, 2 and 3 on id, channel_id and epg_id reproduce PRIMARY KEY(id, channel_id,
        // epg_id). A migration that rebuilt the key in another order would fail this check.
        _columnsEpg.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("epg_id", TableInfo.Column("epg_id", "INTEGER", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("time_start", TableInfo.Column("time_start", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("time_stop", TableInfo.Column("time_stop", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("date_title", TableInfo.Column("date_title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default is given as the SQL literal '' with its quotes, matching DEFAULT '' in the
        // CREATE statement; null here would mean the column has no default at all.
        _columnsEpg.put("sub_title", TableInfo.Column("sub_title", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull false corresponds to the missing NOT NULL on rating; a migration that added NOT
        // NULL to it would fail here.
        _columnsEpg.put("rating", TableInfo.Column("rating", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("video_url", TableInfo.Column("video_url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("ad_category_code", TableInfo.Column("ad_category_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("preview_url", TableInfo.Column("preview_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("day_diff", TableInfo.Column("day_diff", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("msk_date_time_start", TableInfo.Column("msk_date_time_start", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpg.put("genre", TableInfo.Column("genre", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        // Left empty because no table declares foreign keys. A migration that added one would make
        // the read table unequal to this expectation.
        val _foreignKeysEpg: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Likewise empty: no table has an explicit index, so an index left behind by a migration
        // would cause a mismatch.
        val _indicesEpg: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEpg: TableInfo = TableInfo("epg", _columnsEpg, _foreignKeysEpg, _indicesEpg)
        // Reads the live table's columns, foreign keys and indices through the connection. A table
        // missing from the file reads back with no columns and so also fails the comparison below.
        val _existingEpg: TableInfo = TableInfo.read(connection, "epg")
        if (!_infoEpg.equals(_existingEpg)) {
          // trimMargin strips the leading | marks, so the message lists the table, its entity
          // class, the expected shape and the found shape on separate lines for the exception
          // text.
          return ValidationResult(false,
              """
              |epg(alnera.ru.common.data.database.entities.epg.EpgEntity).
              | Expected:
              |${_infoEpg}
              | Found:
              |${_existingEpg}
              """.trimMargin())
        }
        val _columnsEpgCache: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsEpgCache.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgCache.put("tz", TableInfo.Column("tz", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgCache.put("region", TableInfo.Column("region", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEpgCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEpgCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEpgCache: TableInfo = TableInfo("epg_cache", _columnsEpgCache,
            _foreignKeysEpgCache, _indicesEpgCache)
        val _existingEpgCache: TableInfo = TableInfo.read(connection, "epg_cache")
        if (!_infoEpgCache.equals(_existingEpgCache)) {
          return ValidationResult(false,
              """
              |epg_cache(alnera.ru.common.data.database.entities.epg.EpgCacheEntity).
              | Expected:
              |${_infoEpgCache}
              | Found:
              |${_existingEpgCache}
              """.trimMargin())
        }
        val _columnsConfig: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // id carries default 0 as well as being primary-key position 1, matching the CREATE
        // statement where every config column has a default.
        _columnsConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("timeDiff", TableInfo.Column("timeDiff", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("timezone", TableInfo.Column("timezone", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        // The default is '0' in quotes because it is a TEXT default; writing "0" here would
        // describe an integer default and cause a mismatch.
        _columnsConfig.put("hashSum", TableInfo.Column("hashSum", "TEXT", true, 0, "'0'",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("adultPackText", TableInfo.Column("adultPackText", "TEXT", true, 0,
            "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("userAgreement", TableInfo.Column("userAgreement", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("privacyPolicy", TableInfo.Column("privacyPolicy", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("termsOfUse", TableInfo.Column("termsOfUse", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("shareText", TableInfo.Column("shareText", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConfig: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConfig: TableInfo = TableInfo("config", _columnsConfig, _foreignKeysConfig,
            _indicesConfig)
        val _existingConfig: TableInfo = TableInfo.read(connection, "config")
        if (!_infoConfig.equals(_existingConfig)) {
          return ValidationResult(false,
              """
              |config(alnera.ru.common.data.database.entities.config.ConfigEntity).
              | Expected:
              |${_infoConfig}
              | Found:
              |${_existingConfig}
              """.trimMargin())
        }
        val _columnsChannel: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsChannel.put("channelId", TableInfo.Column("channelId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("isPublic", TableInfo.Column("isPublic", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Only image is nullable in channel; the demo_channel check below expects the same column
        // to be NOT NULL.
        _columnsChannel.put("image", TableInfo.Column("image", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("dayArchive", TableInfo.Column("dayArchive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("packsId", TableInfo.Column("packsId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("category", TableInfo.Column("category", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("isDemo", TableInfo.Column("isDemo", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("timeZone", TableInfo.Column("timeZone", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The name is stored without quotes; the backticks in the CREATE statement are SQL quoting
        // only and are not part of the column name read back.
        _columnsChannel.put("index", TableInfo.Column("index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("stream", TableInfo.Column("stream", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("streamSound", TableInfo.Column("streamSound", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("streamArchive", TableInfo.Column("streamArchive", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChannel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChannel: TableInfo = TableInfo("channel", _columnsChannel, _foreignKeysChannel,
            _indicesChannel)
        val _existingChannel: TableInfo = TableInfo.read(connection, "channel")
        if (!_infoChannel.equals(_existingChannel)) {
          return ValidationResult(false,
              """
              |channel(alnera.ru.common.data.database.entities.playlist.ChannelEntity).
              | Expected:
              |${_infoChannel}
              | Found:
              |${_existingChannel}
              """.trimMargin())
        }
        val _columnsPlaylistCategory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPlaylistCategory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistCategory.put("name_ru", TableInfo.Column("name_ru", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistCategory.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistCategory.put("icon", TableInfo.Column("icon", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistCategory.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistCategory.put("type", TableInfo.Column("type", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylistCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylistCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlaylistCategory: TableInfo = TableInfo("PlaylistCategory",
            _columnsPlaylistCategory, _foreignKeysPlaylistCategory, _indicesPlaylistCategory)
        val _existingPlaylistCategory: TableInfo = TableInfo.read(connection, "PlaylistCategory")
        if (!_infoPlaylistCategory.equals(_existingPlaylistCategory)) {
          return ValidationResult(false,
              """
              |PlaylistCategory(alnera.ru.common.data.database.entities.playlist.PlaylistCategoryEntity).
              | Expected:
              |${_infoPlaylistCategory}
              | Found:
              |${_existingPlaylistCategory}
              """.trimMargin())
        }
        val _columnsDemoChannel: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsDemoChannel.put("channelId", TableInfo.Column("channelId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("isPublic", TableInfo.Column("isPublic", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull true here, unlike the nullable image in channel, so the two tables must be
        // migrated separately if either rule changes.
        _columnsDemoChannel.put("image", TableInfo.Column("image", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("dayArchive", TableInfo.Column("dayArchive", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("packsId", TableInfo.Column("packsId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("category", TableInfo.Column("category", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("isDemo", TableInfo.Column("isDemo", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("timeZone", TableInfo.Column("timeZone", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("index", TableInfo.Column("index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("stream", TableInfo.Column("stream", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("streamSound", TableInfo.Column("streamSound", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("streamArchive", TableInfo.Column("streamArchive", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // accessTimeEnd and nextAccessTime are required integers with no default, so every demo
        // row insert has to supply them.
        _columnsDemoChannel.put("accessTimeEnd", TableInfo.Column("accessTimeEnd", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDemoChannel.put("nextAccessTime", TableInfo.Column("nextAccessTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDemoChannel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDemoChannel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDemoChannel: TableInfo = TableInfo("demo_channel", _columnsDemoChannel,
            _foreignKeysDemoChannel, _indicesDemoChannel)
        val _existingDemoChannel: TableInfo = TableInfo.read(connection, "demo_channel")
        if (!_infoDemoChannel.equals(_existingDemoChannel)) {
          return ValidationResult(false,
              """
              |demo_channel(alnera.ru.common.data.database.entities.playlist.DemoChannelEntity).
              | Expected:
              |${_infoDemoChannel}
              | Found:
              |${_existingDemoChannel}
              """.trimMargin())
        }
        val _columnsChannelCache: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Primary-key position 1 on the quoted `index` column makes it the only key column of
        // channel_cache.
        _columnsChannelCache.put("index", TableInfo.Column("index", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelCache.put("timeZone", TableInfo.Column("timeZone", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelCache.put("region", TableInfo.Column("region", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelCache.put("timeOfLife", TableInfo.Column("timeOfLife", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelCache.put("requestTime", TableInfo.Column("requestTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannelCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChannelCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChannelCache: TableInfo = TableInfo("channel_cache", _columnsChannelCache,
            _foreignKeysChannelCache, _indicesChannelCache)
        val _existingChannelCache: TableInfo = TableInfo.read(connection, "channel_cache")
        if (!_infoChannelCache.equals(_existingChannelCache)) {
          return ValidationResult(false,
              """
              |channel_cache(alnera.ru.common.data.database.entities.playlist.ChannelCacheEntity).
              | Expected:
              |${_infoChannelCache}
              | Found:
              |${_existingChannelCache}
              """.trimMargin())
        }
        val _columnsFavouriteChannel: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsFavouriteChannel.put("favChannelId", TableInfo.Column("favChannelId", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavouriteChannel.put("position", TableInfo.Column("position", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavouriteChannel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavouriteChannel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavouriteChannel: TableInfo = TableInfo("favourite_channel",
            _columnsFavouriteChannel, _foreignKeysFavouriteChannel, _indicesFavouriteChannel)
        val _existingFavouriteChannel: TableInfo = TableInfo.read(connection, "favourite_channel")
        if (!_infoFavouriteChannel.equals(_existingFavouriteChannel)) {
          return ValidationResult(false,
              """
              |favourite_channel(alnera.ru.common.data.database.entities.playlist.FavouriteChannelEntity).
              | Expected:
              |${_infoFavouriteChannel}
              | Found:
              |${_existingFavouriteChannel}
              """.trimMargin())
        }
        val _columnsPack: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPack.put("packId", TableInfo.Column("packId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("packName", TableInfo.Column("packName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("image", TableInfo.Column("image", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The expected default is the text NULL, matching the explicit DEFAULT NULL in the CREATE
        // statement; a nullable column without that clause would read back with no default and
        // fail.
        _columnsPack.put("pageImage", TableInfo.Column("pageImage", "TEXT", false, 0, "NULL",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("duration", TableInfo.Column("duration", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("price", TableInfo.Column("price", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("packType", TableInfo.Column("packType", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("adult", TableInfo.Column("adult", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("channels", TableInfo.Column("channels", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("vodServices", TableInfo.Column("vodServices", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // vodContentCount, promoPeriod, sort and hidden are the integer columns with default 0;
        // the other integer columns in pack have no default.
        _columnsPack.put("vodContentCount", TableInfo.Column("vodContentCount", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("packFullDescription", TableInfo.Column("packFullDescription", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("isPaid", TableInfo.Column("isPaid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("promoButtonText", TableInfo.Column("promoButtonText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("promoPeriod", TableInfo.Column("promoPeriod", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("promoAvailable", TableInfo.Column("promoAvailable", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Second nullable pack column with an explicit NULL default, mirroring pageImage.
        _columnsPack.put("promoPrice", TableInfo.Column("promoPrice", "TEXT", false, 0, "NULL",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("promoDescription", TableInfo.Column("promoDescription", "TEXT", true, 0,
            "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("shortPromoText", TableInfo.Column("shortPromoText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("textUnderButton", TableInfo.Column("textUnderButton", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("target_action", TableInfo.Column("target_action", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        // target_action, target_action_token_adjust and pack_cascade all default to the empty
        // string and are NOT NULL.
        _columnsPack.put("target_action_token_adjust", TableInfo.Column("target_action_token_adjust",
            "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("pack_cascade", TableInfo.Column("pack_cascade", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPack.put("hidden", TableInfo.Column("hidden", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPack: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPack: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPack: TableInfo = TableInfo("pack", _columnsPack, _foreignKeysPack, _indicesPack)
        val _existingPack: TableInfo = TableInfo.read(connection, "pack")
        if (!_infoPack.equals(_existingPack)) {
          return ValidationResult(false,
              """
              |pack(alnera.ru.common.data.database.entities.billing.PackEntity).
              | Expected:
              |${_infoPack}
              | Found:
              |${_existingPack}
              """.trimMargin())
        }
        val _columnsPurchase: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // packId alone is primary-key position 1, so the purchase check enforces one row per pack.
        _columnsPurchase.put("packId", TableInfo.Column("packId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("purchaseToken", TableInfo.Column("purchaseToken", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("begin", TableInfo.Column("begin", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("end", TableInfo.Column("end", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("autoPay", TableInfo.Column("autoPay", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("marketId", TableInfo.Column("marketId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchase: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchase: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchase: TableInfo = TableInfo("purchase", _columnsPurchase, _foreignKeysPurchase,
            _indicesPurchase)
        val _existingPurchase: TableInfo = TableInfo.read(connection, "purchase")
        if (!_infoPurchase.equals(_existingPurchase)) {
          return ValidationResult(false,
              """
              |purchase(alnera.ru.common.data.database.entities.billing.PurchaseEntity).
              | Expected:
              |${_infoPurchase}
              | Found:
              |${_existingPurchase}
              """.trimMargin())
        }
        val _columnsPackAdvantages: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPackAdvantages.put("packId", TableInfo.Column("packId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Position 2 puts name second in the composite key after packId, matching PRIMARY
        // KEY(`packId`, `name`).
        _columnsPackAdvantages.put("name", TableInfo.Column("name", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPackAdvantages.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPackAdvantages.put("imageFile", TableInfo.Column("imageFile", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPackAdvantages.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPackAdvantages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPackAdvantages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPackAdvantages: TableInfo = TableInfo("PackAdvantages", _columnsPackAdvantages,
            _foreignKeysPackAdvantages, _indicesPackAdvantages)
        val _existingPackAdvantages: TableInfo = TableInfo.read(connection, "PackAdvantages")
        if (!_infoPackAdvantages.equals(_existingPackAdvantages)) {
          return ValidationResult(false,
              """
              |PackAdvantages(alnera.ru.common.data.database.entities.billing.PackAdvantagesEntity).
              | Expected:
              |${_infoPackAdvantages}
              | Found:
              |${_existingPackAdvantages}
              """.trimMargin())
        }
        val _columnsRegion: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // region's key is id; code is a separate NOT NULL integer that carries no uniqueness rule.
        _columnsRegion.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRegion.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRegion.put("code", TableInfo.Column("code", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRegion.put("regionIso3166_2", TableInfo.Column("regionIso3166_2", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRegion: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRegion: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRegion: TableInfo = TableInfo("region", _columnsRegion, _foreignKeysRegion,
            _indicesRegion)
        val _existingRegion: TableInfo = TableInfo.read(connection, "region")
        if (!_infoRegion.equals(_existingRegion)) {
          return ValidationResult(false,
              """
              |region(alnera.ru.common.data.database.entities.config.RegionEntity).
              | Expected:
              |${_infoRegion}
              | Found:
              |${_existingRegion}
              """.trimMargin())
        }
        val _columnsUser: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // user is keyed by id while user_id is an ordinary column, so several rows could share a
        // user_id.
        _columnsUser.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUser.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUser: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUser: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUser: TableInfo = TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser)
        val _existingUser: TableInfo = TableInfo.read(connection, "user")
        if (!_infoUser.equals(_existingUser)) {
          return ValidationResult(false,
              """
              |user(alnera.ru.common.data.database.entities.user.UserEntity).
              | Expected:
              |${_infoUser}
              | Found:
              |${_existingUser}
              """.trimMargin())
        }
        val _columnsChannelVideoQuality: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // channelId is key position 1 and id position 0, matching the CREATE statement where id is
        // not part of the key.
        _columnsChannelVideoQuality.put("channelId", TableInfo.Column("channelId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelVideoQuality.put("id", TableInfo.Column("id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelVideoQuality.put("quality", TableInfo.Column("quality", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelVideoQuality.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannelVideoQuality: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChannelVideoQuality: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChannelVideoQuality: TableInfo = TableInfo("channel_video_quality",
            _columnsChannelVideoQuality, _foreignKeysChannelVideoQuality,
            _indicesChannelVideoQuality)
        val _existingChannelVideoQuality: TableInfo = TableInfo.read(connection,
            "channel_video_quality")
        if (!_infoChannelVideoQuality.equals(_existingChannelVideoQuality)) {
          return ValidationResult(false,
              """
              |channel_video_quality(alnera.ru.common.data.database.entities.playlist.quality.ChannelVideoQualityEntity).
              | Expected:
              |${_infoChannelVideoQuality}
              | Found:
              |${_existingChannelVideoQuality}
              """.trimMargin())
        }
        val _columnsCascadeShow: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // One shownTime per pack, since packId is the whole key.
        _columnsCascadeShow.put("packId", TableInfo.Column("packId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCascadeShow.put("shownTime", TableInfo.Column("shownTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCascadeShow: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCascadeShow: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCascadeShow: TableInfo = TableInfo("cascade_show", _columnsCascadeShow,
            _foreignKeysCascadeShow, _indicesCascadeShow)
        val _existingCascadeShow: TableInfo = TableInfo.read(connection, "cascade_show")
        if (!_infoCascadeShow.equals(_existingCascadeShow)) {
          return ValidationResult(false,
              """
              |cascade_show(alnera.ru.common.data.database.entities.billing.CascadeShowEntity).
              | Expected:
              |${_infoCascadeShow}
              | Found:
              |${_existingCascadeShow}
              """.trimMargin())
        }
        // Reached only when all fifteen tables matched; the null message is ignored on success.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tells the tracker which tables DAO queries may observe, so a write to any of them can notify
   * observers of queries over that table. The empty maps mean no table is treated as a shadow of
   * another and no view depends on these tables. A new table left out of this list would never
   * trigger updates for observing queries.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "epg", "epg_cache", "config",
        "channel", "PlaylistCategory", "demo_channel", "channel_cache", "favourite_channel", "pack",
        "purchase", "PackAdvantages", "region", "user", "channel_video_quality", "cascade_show")
  }

  /**
   * Deletes all rows from the fifteen tables but keeps their schema. The false flag says no
   * foreign keys are declared, so there is no foreign-key enforcement to switch off around the
   * deletes, and the delete order does not matter. The list matches createAllTables, so adding a
   * table means adding it here too.
   */
  public override fun clearAllTables(): Unit {
    super.performClear(false, "epg", "epg_cache", "config", "channel", "PlaylistCategory",
        "demo_channel", "channel_cache", "favourite_channel", "pack", "purchase", "PackAdvantages",
        "region", "user", "channel_video_quality", "cascade_show")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs. At build time Room
   * checks this map against the converter instances supplied to the builder. Every DAO is listed,
   * even those whose list may be empty.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EpgDao::class, EpgDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EpgCacheDao::class, EpgCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DemoChannelDao::class, DemoChannelDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelCacheDao::class, ChannelCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PlaylistDao::class, PlaylistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavouriteChannelDao::class,
        FavouriteChannelDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConfigDao::class, ConfigDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BillingDao::class, BillingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelVideoQualityDao::class,
        ChannelVideoQualityDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CascadeShowDao::class, CascadeShowDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty because no auto-migration in this chain needs a spec class, so Room has nothing to
   * require from the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The supplied spec map is not read, which fits the empty set above. Room combines this list
   * with any migrations registered on the builder and picks a path from the stored version to 22
   * by chaining each step's start and end versions.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Each step covers exactly one version increase; for example, a file at version 19 reaches 22
    // through steps 19 to 20, 20 to 21 and 21 to 22.
    _autoMigrations.add(AppDatabase_AutoMigration_1_2_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_2_3_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_3_4_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_4_5_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_5_6_Impl())
    // The list jumps from the 5 to 6 step to 7 to 8, with no entry starting at 6. Upgrading a
    // version-6 file therefore depends on a 6 to 7 migration registered on the builder, or on the
    // builder's fallback setting.
    _autoMigrations.add(AppDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_8_9_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_9_10_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_10_11_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_11_12_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_12_13_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_13_14_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_14_15_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_15_16_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_16_17_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_17_18_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_18_19_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_19_20_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_20_21_Impl())
    // The final step ends at 22, the version given to RoomOpenDelegate; without it, files at 21
    // would have no path to the current schema.
    _autoMigrations.add(AppDatabase_AutoMigration_21_22_Impl())
    return _autoMigrations
  }

  /**
   * Each accessor returns its field's lazy value, so the first call builds the DAO and every later
   * call returns that same instance.
   */
  public override fun epgDao(): EpgDao = _epgDao.value

  public override fun epgCacheDao(): EpgCacheDao = _epgCacheDao.value

  public override fun demoChannelDao(): DemoChannelDao = _demoChannelDao.value

  public override fun channelCacheDao(): ChannelCacheDao = _channelCacheDao.value

  public override fun playlistDao(): PlaylistDao = _playlistDao.value

  public override fun favouriteChannelDao(): FavouriteChannelDao = _favouriteChannelDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value

  public override fun configDao(): ConfigDao = _configDao.value

  public override fun billingDao(): BillingDao = _billingDao.value

  public override fun userDao(): UserDao = _userDao.value

  public override fun channelVideoQualityDao(): ChannelVideoQualityDao = _channelVideoQualityDao.value

  public override fun cascadeShowDao(): CascadeShowDao = _cascadeShowDao.value
}
