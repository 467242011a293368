/*
 * Implements the abstract AppDatabase on Room for schema version 11: it creates the 21 tables,
 * checks that an opened file matches them, lists them for change tracking and clearing, and hands
 * out one DAO object per accessor. When Room opens the file it asks createOpenDelegate for a
 * delegate. A new file goes through createAllTables. An older file is moved forward by the steps
 * from createAutoMigrations and any migrations added on the builder. Then onValidateSchema
 * compares every table with what the entities expect. The same 21 table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding or renaming a table means editing all five places along with the version and identity
 * hash.
 */
package alnera.ru.storage.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import kotlin.reflect.KClass

import alnera.ru.storage.database.dao.EpgCacheDao
import alnera.ru.storage.database.dao.EpgCacheDao_Impl
import alnera.ru.storage.database.dao.EpgDao
import alnera.ru.storage.database.dao.EpgDao_Impl
import alnera.ru.storage.database.dao.billing.BillingDao
import alnera.ru.storage.database.dao.billing.BillingDao_Impl
import alnera.ru.storage.database.dao.config.ConfigDao
import alnera.ru.storage.database.dao.config.ConfigDao_Impl
import alnera.ru.storage.database.dao.playlist.ChannelCacheDao
import alnera.ru.storage.database.dao.playlist.ChannelCacheDao_Impl
import alnera.ru.storage.database.dao.playlist.DemoChannelDao
import alnera.ru.storage.database.dao.playlist.DemoChannelDao_Impl
import alnera.ru.storage.database.dao.playlist.FavouriteChannelDao
import alnera.ru.storage.database.dao.playlist.FavouriteChannelDao_Impl
import alnera.ru.storage.database.dao.playlist.PlaylistDao
import alnera.ru.storage.database.dao.playlist.PlaylistDao_Impl
import alnera.ru.storage.database.dao.playlist.category.CategoryDao
import alnera.ru.storage.database.dao.playlist.category.CategoryDao_Impl
import alnera.ru.storage.database.dao.vod.VodCategoryDao
import alnera.ru.storage.database.dao.vod.VodCategoryDao_Impl
import alnera.ru.storage.database.dao.vod.VodCollectionsDao
import alnera.ru.storage.database.dao.vod.VodCollectionsDao_Impl
import alnera.ru.storage.database.dao.vod.VodConfigDao
import alnera.ru.storage.database.dao.vod.VodConfigDao_Impl
import alnera.ru.storage.database.dao.vod.VodCountryDao
import alnera.ru.storage.database.dao.vod.VodCountryDao_Impl
import alnera.ru.storage.database.dao.vod.VodFilterDao
import alnera.ru.storage.database.dao.vod.VodFilterDao_Impl
import alnera.ru.storage.database.dao.vod.VodGenresDao
import alnera.ru.storage.database.dao.vod.VodGenresDao_Impl
import alnera.ru.storage.database.dao.vod.VodMemberTypeDao
import alnera.ru.storage.database.dao.vod.VodMemberTypeDao_Impl
import alnera.ru.storage.database.dao.vod.VodServiceDao
import alnera.ru.storage.database.dao.vod.VodServiceDao_Impl
import alnera.ru.storage.database.dao.vod.VodViewHistoryDao
import alnera.ru.storage.database.dao.vod.VodViewHistoryDao_Impl
import alnera.ru.storage.database.dao.vod.VodYearsDao
import alnera.ru.storage.database.dao.vod.VodYearsDao_Impl

/**
 * Warnings for unchecked casts and deprecated calls are silenced for the whole class. Everything
 * below either feeds Room's open sequence (delegate, tracker, converters, migrations) or returns a
 * DAO bound to this database instance.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
    /**
     * Every DAO field uses Kotlin's lazy, whose default mode is synchronized. The first accessor
     * call from any thread builds the implementation once, and every later call returns that same
     * object, so DAOs that are never asked for are never built. Passing this gives the DAO the
     * database it runs its queries through, so a DAO must not be used after this database object
     * is closed.
     */
    private val _epgDao: Lazy<EpgDao> = lazy {
        EpgDao_Impl(this)
    }

    private val _epgCacheDao: Lazy<EpgCacheDao> = lazy {
        EpgCacheDao_Impl(this)
    }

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

    private val _vodConfigDao: Lazy<VodConfigDao> = lazy {
        VodConfigDao_Impl(this)
    }

    private val _vodCategoryDao: Lazy<VodCategoryDao> = lazy {
        VodCategoryDao_Impl(this)
    }

    private val _vodCollectionsDao: Lazy<VodCollectionsDao> = lazy {
        VodCollectionsDao_Impl(this)
    }

    private val _vodCountryDao: Lazy<VodCountryDao> = lazy {
        VodCountryDao_Impl(this)
    }

    private val _vodFilterDao: Lazy<VodFilterDao> = lazy {
        VodFilterDao_Impl(this)
    }

    private val _vodGenresDao: Lazy<VodGenresDao> = lazy {
        VodGenresDao_Impl(this)
    }

    private val _vodMemberTypeDao: Lazy<VodMemberTypeDao> = lazy {
        VodMemberTypeDao_Impl(this)
    }

    private val _vodServiceDao: Lazy<VodServiceDao> = lazy {
        VodServiceDao_Impl(this)
    }

    private val _vodViewHistoryDao: Lazy<VodViewHistoryDao> = lazy {
        VodViewHistoryDao_Impl(this)
    }

    private val _vodYearsDao: Lazy<VodYearsDao> = lazy {
        VodYearsDao_Impl(this)
    }

    private val _billingDao: Lazy<BillingDao> = lazy {
        BillingDao_Impl(this)
    }

    /**
     * The delegate carries version 11 and two hash strings. Room compares the hash stored in the
     * file's room_master_table with these strings and uses the version to decide whether to create
     * the schema or migrate it. A file whose stored hash equals neither string is refused as not
     * matching this schema. The first hash is also written by createAllTables below, so both
     * copies must stay identical whenever the schema text changes.
     */
    public override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(11,
                "90d06f7d964f5cb12e9d9474ee3c2e9c", "56966ba8fbf64d7ec9a7845899ec3764") {
            // Runs only for a file that has no schema yet, and builds every table straight at
            // version 11 without replaying any migration. IF NOT EXISTS leaves a table that
            // already exists untouched even when its columns differ; onValidateSchema then reports
            // that difference rather than this step.
            public override fun createAllTables(connection: SQLiteConnection) {
                // The key is the triple id, channel_id, epg_id, so one id value may repeat across
                // channels or epg_id values; only the full triple must be unique. sub_title is the
                // only column with a default, the empty string, so a row inserted without it reads
                // back as ''. rating, ad_category_code, preview_url and msk_date_time_start are
                // the only columns that may hold NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `epg` (`id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `epg_id` INTEGER NOT NULL, `time_start` INTEGER NOT NULL, `time_stop` INTEGER NOT NULL, `date` TEXT NOT NULL, `date_title` TEXT NOT NULL, `title` TEXT NOT NULL, `sub_title` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL, `rating` INTEGER, `video_url` TEXT NOT NULL, `ad_category_code` TEXT, `preview_url` TEXT, `day_diff` INTEGER NOT NULL, `msk_date_time_start` TEXT, PRIMARY KEY(`id`, `channel_id`, `epg_id`))")
                // One row per channel_id. tz and region are required integers with no default, so
                // every insert has to supply both.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `epg_cache` (`channel_id` INTEGER NOT NULL, `tz` INTEGER NOT NULL, `region` INTEGER NOT NULL, PRIMARY KEY(`channel_id`))")
                // Every column has a default, the key id included. An insert naming no columns
                // yields id 0, timeDiff 0, timezone 0, hashSum '0' and '' in the five text
                // columns. Because id is the key, a second insert of that kind targets the same id
                // 0 and conflicts with the first row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` INTEGER NOT NULL DEFAULT 0, `timeDiff` INTEGER NOT NULL DEFAULT 0, `timezone` INTEGER NOT NULL DEFAULT 0, `hashSum` TEXT NOT NULL DEFAULT '0', `adultPackText` TEXT NOT NULL DEFAULT '', `userAgreement` TEXT NOT NULL DEFAULT '', `privacyPolicy` TEXT NOT NULL DEFAULT '', `termsOfUse` TEXT NOT NULL DEFAULT '', `shareText` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
                // Keyed by serviceId. All five columns are NOT NULL with no default, so an insert
                // missing any of them fails. packsId is stored as TEXT, not INTEGER.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodService` (`serviceId` INTEGER NOT NULL, `serviceName` TEXT NOT NULL, `title` TEXT NOT NULL, `logo` TEXT NOT NULL, `packsId` TEXT NOT NULL, PRIMARY KEY(`serviceId`))")
                // The key is the text filterName, compared with SQLite's default BINARY collation,
                // so 'Year' and 'year' count as two different keys.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodFilter` (`filterName` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`filterName`))")
                // Integer key id. title, type and prettyUrl are required text with no defaults.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodCollections` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `prettyUrl` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // imageUrl defaults to the text '0', not to '' or NULL, so a row inserted without
                // it reads back "0". genresId is TEXT while contents is INTEGER.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodCategory` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `genresId` TEXT NOT NULL, `contents` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`))")
                // Integer key id. show is stored as INTEGER, and every column is required with no
                // default.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodGenres` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `icon` TEXT NOT NULL, `show` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Integer key id. Both title and code are required text.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodCountryFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // yearFrom and yearTo are TEXT, so SQL comparisons on them are string comparisons:
                // '999' sorts after '2000' because '9' > '2'. Numeric ordering would need a cast
                // in the query.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodYearFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `yearFrom` TEXT NOT NULL, `yearTo` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // The key is the text column type, compared case-sensitively like other TEXT keys.
                // title is required.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodMemberTypeFilter` (`type` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`type`))")
                // INTEGER PRIMARY KEY makes id the rowid, so SQLite assigns it when NULL is
                // inserted. AUTOINCREMENT keeps each new id above every id the table has ever
                // used, so ids of deleted rows are not reused. vsScreenshotSmall and
                // vsScreenshotBigSize are the only columns that may be NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `viewHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `foreignId` INTEGER NOT NULL, `serviceId` INTEGER NOT NULL, `filmId` INTEGER NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isSeries` INTEGER NOT NULL, `vsTimeStamp` INTEGER NOT NULL, `vsEpisodeId` INTEGER NOT NULL, `vsEpisodeTitle` TEXT NOT NULL, `vsSeasonTitle` TEXT NOT NULL, `vsDuration` INTEGER NOT NULL, `vsScreenshotSmall` TEXT, `vsScreenshotBigSize` TEXT)")
                // The column index is an SQL keyword and is quoted with backticks here. Any
                // hand-written query that names it must quote it the same way or SQLite rejects
                // the statement. image is the only nullable column, and sort defaults to 0.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT, `sort` INTEGER NOT NULL DEFAULT 0, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, PRIMARY KEY(`channelId`))")
                // name_ru is the only column that may be NULL. sort defaults to 0, and identifier
                // and icon are required text.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistCategory` (`id` INTEGER NOT NULL, `name_ru` TEXT, `identifier` TEXT NOT NULL, `icon` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
                // Most columns match channel, but image is NOT NULL here, there is no sort column,
                // and two extra required integers, accessTimeEnd and nextAccessTime, are added. A
                // channel row with a NULL image therefore cannot be copied into this table as is.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `demo_channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT NOT NULL, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, `accessTimeEnd` INTEGER NOT NULL, `nextAccessTime` INTEGER NOT NULL, PRIMARY KEY(`channelId`))")
                // Keyed by the backtick-quoted index column. timeZone, region, timeOfLife and
                // requestTime are required integers with no default.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_cache` (`index` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `region` INTEGER NOT NULL, `timeOfLife` INTEGER NOT NULL, `requestTime` INTEGER NOT NULL, PRIMARY KEY(`index`))")
                // The key is favChannelId alone. position is an ordinary integer with no
                // uniqueness rule, so two rows may hold the same position unless the code writing
                // them prevents it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `favourite_channel` (`favChannelId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`favChannelId`))")
                // promoPrice is the only nullable column, and its DEFAULT null fits that.
                // vodContentCount, promoPeriod and sort default to 0, and promoDescription
                // defaults to ''. price and duration are TEXT, not numbers, and every other column
                // must be supplied on insert.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `pack` (`packId` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `packName` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` TEXT NOT NULL, `price` TEXT NOT NULL, `packType` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `channels` TEXT NOT NULL, `vodServices` TEXT NOT NULL, `vodContentCount` INTEGER NOT NULL DEFAULT 0, `archived` INTEGER NOT NULL, `packFullDescription` TEXT NOT NULL, `isPaid` INTEGER NOT NULL, `promoButtonText` TEXT NOT NULL, `promoPeriod` INTEGER NOT NULL DEFAULT 0, `promoAvailable` INTEGER NOT NULL, `promoPrice` TEXT DEFAULT null, `promoDescription` TEXT NOT NULL DEFAULT '', `shortPromoText` TEXT NOT NULL, `textUnderButton` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`packId`))")
                // Keyed by packId alone, so the table can hold at most one purchase row per pack;
                // a second row for the same packId conflicts with the first. begin and end are SQL
                // keywords and must stay quoted in any query.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase` (`packId` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, `autoPay` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `marketId` INTEGER NOT NULL, PRIMARY KEY(`packId`))")
                // The key is the pair packId, name. One pack may own many rows as long as their
                // names differ: (5, 'A') and (5, 'B') can coexist, while a second (5, 'A')
                // conflicts. sort defaults to 0.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PackAdvantages` (`packId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageFile` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`packId`, `name`))")
                // Keyed by id. code is a required integer separate from the key, so two regions
                // may share a code. regionIso3166_2 is required text.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `region` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `code` INTEGER NOT NULL, `regionIso3166_2` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // This table keeps the identity hash that Room reads on later opens to decide
                // whether the file matches this schema.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single row under its fixed key and overwrites any
                // earlier hash. The quoted hash must equal the first hash handed to the delegate
                // above, or the next open of this file is refused.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90d06f7d964f5cb12e9d9474ee3c2e9c')")
            }

            // Drops each entity table but leaves room_master_table. Room calls this when it
            // rebuilds the file instead of migrating it, and then runs createAllTables. IF EXISTS
            // lets it pass over tables that a partly built file never got.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `epg`")
                connection.execSQL("DROP TABLE IF EXISTS `epg_cache`")
                connection.execSQL("DROP TABLE IF EXISTS `config`")
                connection.execSQL("DROP TABLE IF EXISTS `vodService`")
                connection.execSQL("DROP TABLE IF EXISTS `vodFilter`")
                connection.execSQL("DROP TABLE IF EXISTS `vodCollections`")
                connection.execSQL("DROP TABLE IF EXISTS `vodCategory`")
                connection.execSQL("DROP TABLE IF EXISTS `vodGenres`")
                connection.execSQL("DROP TABLE IF EXISTS `vodCountryFilter`")
                connection.execSQL("DROP TABLE IF EXISTS `vodYearFilter`")
                connection.execSQL("DROP TABLE IF EXISTS `vodMemberTypeFilter`")
                connection.execSQL("DROP TABLE IF EXISTS `viewHistory`")
                connection.execSQL("DROP TABLE IF EXISTS `channel`")
                connection.execSQL("DROP TABLE IF EXISTS `PlaylistCategory`")
                connection.execSQL("DROP TABLE IF EXISTS `demo_channel`")
                connection.execSQL("DROP TABLE IF EXISTS `channel_cache`")
                connection.execSQL("DROP TABLE IF EXISTS `favourite_channel`")
                connection.execSQL("DROP TABLE IF EXISTS `pack`")
                connection.execSQL("DROP TABLE IF EXISTS `purchase`")
                connection.execSQL("DROP TABLE IF EXISTS `PackAdvantages`")
                connection.execSQL("DROP TABLE IF EXISTS `region`")
            }

            // Runs once after createAllTables on a new file. It is left empty, so a new database
            // starts with no rows in any table.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs on every open, after creation or migration and validation.
            // internalInitInvalidationTracker prepares change tracking for the tables named in
            // createInvalidationTracker; without it, queries that observe those tables would not
            // hear about writes.
            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Before any migration runs, Room's helper removes the sync triggers it keeps for
            // full-text tables, so a migration can reshape tables without old triggers getting in
            // the way. No CREATE VIRTUAL TABLE appears in createAllTables.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                DBUtil.dropFtsSyncTriggers(connection)
            }

            // Left empty, so nothing extra happens after the migrations finish; validation follows
            // next.
            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Each block builds the table description the entity expects, reads the live
            // description with TableInfo.read, and compares the two with equals. The first
            // mismatch returns false with the table name, entity class, Expected and Found, and
            // Room then refuses to open the database with that text. Tables after a failing one
            // are not checked, and true is returned only once all 21 match.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsEpg: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The Column arguments are: name, type affinity, NOT NULL flag, place in the
                // primary key (0 for none, 1 upward by position), default as SQL text, and origin.
                // The epg key columns get 1, 2 and 3 in the order of PRIMARY KEY(id, channel_id,
                // epg_id), so reordering that clause changes the positions and fails the
                // comparison.
                _columnsEpg.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("epg_id", TableInfo.Column("epg_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("time_start", TableInfo.Column("time_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("time_stop", TableInfo.Column("time_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("date_title", TableInfo.Column("date_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // The default is given as SQL text with its quotes, "''", matching DEFAULT '' in
                // the CREATE statement. A default written here without the quotes would describe a
                // different value than the one the table holds.
                _columnsEpg.put("sub_title", TableInfo.Column("sub_title", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // rating passes false for NOT NULL, matching the column declared without NOT NULL;
                // the NOT NULL flag is part of what equals compares.
                _columnsEpg.put("rating", TableInfo.Column("rating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("video_url", TableInfo.Column("video_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("ad_category_code", TableInfo.Column("ad_category_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("preview_url", TableInfo.Column("preview_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("day_diff", TableInfo.Column("day_diff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpg.put("msk_date_time_start", TableInfo.Column("msk_date_time_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Both sets stay empty because the CREATE statement declares no foreign keys and
                // no separate indices. An index added to the entity would need its own CREATE
                // INDEX statement in createAllTables and an entry in the index set here.
                val _foreignKeysEpg: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesEpg: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoEpg: TableInfo = TableInfo("epg", _columnsEpg, _foreignKeysEpg, _indicesEpg)
                // Reads the table as it exists on this connection, so it reflects whatever the
                // migrations actually produced rather than what createAllTables would create.
                val _existingEpg: TableInfo = TableInfo.read(connection, "epg")
                if (!_infoEpg.equals(_existingEpg)) {
                    // The message joins trimMargin pieces with the toString of both descriptions,
                    // so a log shows the expected and found tables one after the other, tagged
                    // with the entity class that defines the expected side.
                    return RoomOpenDelegate.ValidationResult(false, """
                            |epg(alnera.ru.storage.models.epg.EpgEntity).
                            | Expected:
                            |""".trimMargin() + _infoEpg + """
                            |
                            | Found:
                            |""".trimMargin() + _existingEpg)
                }
                // channel_id is the single key column at position 1. tz and region sit at position
                // 0, meaning they are outside the key.
                val _columnsEpgCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEpgCache.put("channel_id", TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpgCache.put("tz", TableInfo.Column("tz", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpgCache.put("region", TableInfo.Column("region", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEpgCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesEpgCache: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoEpgCache: TableInfo = TableInfo("epg_cache", _columnsEpgCache, _foreignKeysEpgCache, _indicesEpgCache)
                val _existingEpgCache: TableInfo = TableInfo.read(connection, "epg_cache")
                if (!_infoEpgCache.equals(_existingEpgCache)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |epg_cache(alnera.ru.storage.models.epg.EpgCacheEntity).
                            | Expected:
                            |""".trimMargin() + _infoEpgCache + """
                            |
                            | Found:
                            |""".trimMargin() + _existingEpgCache)
                }
                // Integer defaults are plain SQL numbers ("0"), while hashSum's default is the
                // quoted text "'0'" and the other text defaults are "''". Each string has to spell
                // the default exactly as in the CREATE statement, quotes included.
                val _columnsConfig: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("timeDiff", TableInfo.Column("timeDiff", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("timezone", TableInfo.Column("timezone", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("hashSum", TableInfo.Column("hashSum", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("adultPackText", TableInfo.Column("adultPackText", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("userAgreement", TableInfo.Column("userAgreement", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("privacyPolicy", TableInfo.Column("privacyPolicy", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("termsOfUse", TableInfo.Column("termsOfUse", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("shareText", TableInfo.Column("shareText", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesConfig: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoConfig: TableInfo = TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig)
                val _existingConfig: TableInfo = TableInfo.read(connection, "config")
                if (!_infoConfig.equals(_existingConfig)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |config(alnera.ru.storage.models.config.ConfigEntity).
                            | Expected:
                            |""".trimMargin() + _infoConfig + """
                            |
                            | Found:
                            |""".trimMargin() + _existingConfig)
                }
                // serviceId is the only key column. All five columns pass true for NOT NULL and
                // have no default, matching the CREATE statement.
                val _columnsVodService: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVodService.put("serviceId", TableInfo.Column("serviceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodService.put("serviceName", TableInfo.Column("serviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodService.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodService.put("logo", TableInfo.Column("logo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodService.put("packsId", TableInfo.Column("packsId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodService: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVodService: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVodService: TableInfo = TableInfo("vodService", _columnsVodService, _foreignKeysVodService, _indicesVodService)
                val _existingVodService: TableInfo = TableInfo.read(connection, "vodService")
                if (!_infoVodService.equals(_existingVodService)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |vodService(alnera.ru.storage.models.vod.ServiceEntity).
                            | Expected:
                            |""".trimMargin() + _infoVodService + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVodService)
                }
                // The key is the text filterName. title is the only other column, and both are
                // required.
                val _columnsVodFilter: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVodFilter.put("filterName", TableInfo.Column("filterName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodFilter.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodFilter: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVodFilter: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVodFilter: TableInfo = TableInfo("vodFilter", _columnsVodFilter, _foreignKeysVodFilter, _indicesVodFilter)
                val _existingVodFilter: TableInfo = TableInfo.read(connection, "vodFilter")
                if (!_infoVodFilter.equals(_existingVodFilter)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |vodFilter(alnera.ru.storage.models.vod.FilterEntity).
                            | Expected:
                            |""".trimMargin() + _infoVodFilter + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVodFilter)
                }
                // Four required columns with id as the single key; none has a default.
                val _columnsVodCollections: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVodCollections.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCollections.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCollections.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCollections.put("prettyUrl", TableInfo.Column("prettyUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodCollections: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVodCollections: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVodCollections: TableInfo = TableInfo("vodCollections", _columnsVodCollections, _foreignKeysVodCollections, _indicesVodCollections)
                val _existingVodCollections: TableInfo = TableInfo.read(connection, "vodCollections")
                if (!_infoVodCollections.equals(_existingVodCollections)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |vodCollections(alnera.ru.storage.models.vod.CollectionsEntity).
                            | Expected:
                            |""".trimMargin() + _infoVodCollections + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVodCollections)
                }
                // Only imageUrl carries a default, the quoted text "'0'", matching DEFAULT '0' in
                // the CREATE statement.
                val _columnsVodCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVodCategory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCategory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCategory.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCategory.put("genresId", TableInfo.Column("genresId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCategory.put("contents", TableInfo.Column("contents", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCategory.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVodCategory: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVodCategory: TableInfo = TableInfo("vodCategory", _columnsVodCategory, _foreignKeysVodCategory, _indicesVodCategory)
                val _existingVodCategory: TableInfo = TableInfo.read(connection, "vodCategory")
                if (!_infoVodCategory.equals(_existingVodCategory)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |vodCategory(alnera.ru.storage.models.vod.VodCategoryEntity).
                            | Expected:
                            |""".trimMargin() + _infoVodCategory + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVodCategory)
                }
                // Five required columns keyed by id. show is checked as INTEGER affinity.
                val _columnsVodGenres: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVodGenres.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodGenres.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodGenres.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodGenres.put("icon", TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodGenres.put("show", TableInfo.Column("show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodGenres: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVodGenres: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVodGenres: TableInfo = TableInfo("vodGenres", _columnsVodGenres, _foreignKeysVodGenres, _indicesVodGenres)
                val _existingVodGenres: TableInfo = TableInfo.read(connection, "vodGenres")
                if (!_infoVodGenres.equals(_existingVodGenres)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |vodGenres(alnera.ru.storage.models.vod.GenresEntity).
                            | Expected:
                            |""".trimMargin() + _infoVodGenres + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVodGenres)
                }
                // Three required columns keyed by id. code is expected with TEXT affinity.
                val _columnsVodCountryFilter: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVodCountryFilter.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCountryFilter.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodCountryFilter.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodCountryFilter: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVodCountryFilter: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVodCountryFilter: TableInfo = TableInfo("vodCountryFilter", _columnsVodCountryFilter, _foreignKeysVodCountryFilter, _indicesVodCountryFilter)
                val _existingVodCountryFilter: TableInfo = TableInfo.read(connection, "vodCountryFilter")
                if (!_infoVodCountryFilter.equals(_existingVodCountryFilter)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |vodCountryFilter(alnera.ru.storage.models.vod.CountryFiltersEntity).
                            | Expected:
                            |""".trimMargin() + _infoVodCountryFilter + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVodCountryFilter)
                }
                // yearFrom and yearTo are expected as TEXT, so a migration that turned them into
                // INTEGER columns would fail this check.
                val _columnsVodYearFilter: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVodYearFilter.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodYearFilter.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodYearFilter.put("yearFrom", TableInfo.Column("yearFrom", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodYearFilter.put("yearTo", TableInfo.Column("yearTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodYearFilter: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVodYearFilter: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVodYearFilter: TableInfo = TableInfo("vodYearFilter", _columnsVodYearFilter, _foreignKeysVodYearFilter, _indicesVodYearFilter)
                val _existingVodYearFilter: TableInfo = TableInfo.read(connection, "vodYearFilter")
                if (!_infoVodYearFilter.equals(_existingVodYearFilter)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |vodYearFilter(alnera.ru.storage.models.vod.YearFiltersEntity).
                            | Expected:
                            |""".trimMargin() + _infoVodYearFilter + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVodYearFilter)
                }
                // The text column type is the key at position 1, and title is required.
                val _columnsVodMemberTypeFilter: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVodMemberTypeFilter.put("type", TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodMemberTypeFilter.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodMemberTypeFilter: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVodMemberTypeFilter: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVodMemberTypeFilter: TableInfo = TableInfo("vodMemberTypeFilter", _columnsVodMemberTypeFilter, _foreignKeysVodMemberTypeFilter, _indicesVodMemberTypeFilter)
                val _existingVodMemberTypeFilter: TableInfo = TableInfo.read(connection, "vodMemberTypeFilter")
                if (!_infoVodMemberTypeFilter.equals(_existingVodMemberTypeFilter)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |vodMemberTypeFilter(alnera.ru.storage.models.vod.MemberTypeEntity).
                            | Expected:
                            |""".trimMargin() + _infoVodMemberTypeFilter + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVodMemberTypeFilter)
                }
                // id is described as a NOT NULL key at position 1, even though the CREATE
                // statement declares the key inline with AUTOINCREMENT rather than in a PRIMARY
                // KEY clause. The two screenshot columns pass false for NOT NULL.
                val _columnsViewHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsViewHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("foreignId", TableInfo.Column("foreignId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("serviceId", TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("filmId", TableInfo.Column("filmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("isSeries", TableInfo.Column("isSeries", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("vsTimeStamp", TableInfo.Column("vsTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("vsEpisodeId", TableInfo.Column("vsEpisodeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("vsEpisodeTitle", TableInfo.Column("vsEpisodeTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("vsSeasonTitle", TableInfo.Column("vsSeasonTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("vsDuration", TableInfo.Column("vsDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("vsScreenshotSmall", TableInfo.Column("vsScreenshotSmall", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsViewHistory.put("vsScreenshotBigSize", TableInfo.Column("vsScreenshotBigSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysViewHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesViewHistory: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoViewHistory: TableInfo = TableInfo("viewHistory", _columnsViewHistory, _foreignKeysViewHistory, _indicesViewHistory)
                val _existingViewHistory: TableInfo = TableInfo.read(connection, "viewHistory")
                if (!_infoViewHistory.equals(_existingViewHistory)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |viewHistory(alnera.ru.storage.models.vod.ViewHistoryEntity).
                            | Expected:
                            |""".trimMargin() + _infoViewHistory + """
                            |
                            | Found:
                            |""".trimMargin() + _existingViewHistory)
                }
                // image passes false for NOT NULL, and sort expects default "0". The quoted
                // keyword column appears here by its plain name, index, as TableInfo stores names
                // without backticks.
                val _columnsChannel: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsChannel.put("channelId", TableInfo.Column("channelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("isPublic", TableInfo.Column("isPublic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("image", TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("dayArchive", TableInfo.Column("dayArchive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("packsId", TableInfo.Column("packsId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("category", TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("isDemo", TableInfo.Column("isDemo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("timeZone", TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("index", TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("stream", TableInfo.Column("stream", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("streamSound", TableInfo.Column("streamSound", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("streamArchive", TableInfo.Column("streamArchive", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysChannel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesChannel: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoChannel: TableInfo = TableInfo("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel)
                val _existingChannel: TableInfo = TableInfo.read(connection, "channel")
                if (!_infoChannel.equals(_existingChannel)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |channel(alnera.ru.storage.models.playlist.ChannelEntity).
                            | Expected:
                            |""".trimMargin() + _infoChannel + """
                            |
                            | Found:
                            |""".trimMargin() + _existingChannel)
                }
                // name_ru passes false for NOT NULL, and sort expects default "0". The other three
                // columns are required with no default.
                val _columnsPlaylistCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPlaylistCategory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPlaylistCategory.put("name_ru", TableInfo.Column("name_ru", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPlaylistCategory.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPlaylistCategory.put("icon", TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPlaylistCategory.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPlaylistCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPlaylistCategory: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPlaylistCategory: TableInfo = TableInfo("PlaylistCategory", _columnsPlaylistCategory, _foreignKeysPlaylistCategory, _indicesPlaylistCategory)
                val _existingPlaylistCategory: TableInfo = TableInfo.read(connection, "PlaylistCategory")
                if (!_infoPlaylistCategory.equals(_existingPlaylistCategory)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |PlaylistCategory(alnera.ru.storage.models.playlist.PlaylistCategoryEntity).
                            | Expected:
                            |""".trimMargin() + _infoPlaylistCategory + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPlaylistCategory)
                }
                // Unlike the channel description, image is NOT NULL here and sort is absent, while
                // accessTimeEnd and nextAccessTime are expected as required integers.
                val _columnsDemoChannel: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDemoChannel.put("channelId", TableInfo.Column("channelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("isPublic", TableInfo.Column("isPublic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("image", TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("dayArchive", TableInfo.Column("dayArchive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("packsId", TableInfo.Column("packsId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("category", TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("isDemo", TableInfo.Column("isDemo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("timeZone", TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("index", TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("stream", TableInfo.Column("stream", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("streamSound", TableInfo.Column("streamSound", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("streamArchive", TableInfo.Column("streamArchive", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("accessTimeEnd", TableInfo.Column("accessTimeEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDemoChannel.put("nextAccessTime", TableInfo.Column("nextAccessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDemoChannel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesDemoChannel: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoDemoChannel: TableInfo = TableInfo("demo_channel", _columnsDemoChannel, _foreignKeysDemoChannel, _indicesDemoChannel)
                val _existingDemoChannel: TableInfo = TableInfo.read(connection, "demo_channel")
                if (!_infoDemoChannel.equals(_existingDemoChannel)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |demo_channel(alnera.ru.storage.models.playlist.DemoChannelEntity).
                            | Expected:
                            |""".trimMargin() + _infoDemoChannel + """
                            |
                            | Found:
                            |""".trimMargin() + _existingDemoChannel)
                }
                // index is the key at position 1. The other four columns are required integers
                // with no default.
                val _columnsChannelCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsChannelCache.put("index", TableInfo.Column("index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannelCache.put("timeZone", TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannelCache.put("region", TableInfo.Column("region", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannelCache.put("timeOfLife", TableInfo.Column("timeOfLife", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannelCache.put("requestTime", TableInfo.Column("requestTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysChannelCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesChannelCache: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoChannelCache: TableInfo = TableInfo("channel_cache", _columnsChannelCache, _foreignKeysChannelCache, _indicesChannelCache)
                val _existingChannelCache: TableInfo = TableInfo.read(connection, "channel_cache")
                if (!_infoChannelCache.equals(_existingChannelCache)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |channel_cache(alnera.ru.storage.models.playlist.ChannelCacheEntity).
                            | Expected:
                            |""".trimMargin() + _infoChannelCache + """
                            |
                            | Found:
                            |""".trimMargin() + _existingChannelCache)
                }
                // favChannelId is the key. position is an ordinary required integer outside the
                // key.
                val _columnsFavouriteChannel: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFavouriteChannel.put("favChannelId", TableInfo.Column("favChannelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFavouriteChannel.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFavouriteChannel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFavouriteChannel: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFavouriteChannel: TableInfo = TableInfo("favourite_channel", _columnsFavouriteChannel, _foreignKeysFavouriteChannel, _indicesFavouriteChannel)
                val _existingFavouriteChannel: TableInfo = TableInfo.read(connection, "favourite_channel")
                if (!_infoFavouriteChannel.equals(_existingFavouriteChannel)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |favourite_channel(alnera.ru.storage.models.playlist.FavouriteChannelEntity).
                            | Expected:
                            |""".trimMargin() + _infoFavouriteChannel + """
                            |
                            | Found:
                            |""".trimMargin() + _existingFavouriteChannel)
                }
                // Twenty-three columns are expected. Defaults appear only on vodContentCount,
                // promoPeriod, sort ("0"), promoPrice and promoDescription ("''"), so every other
                // column must exist with no default for the check to pass.
                val _columnsPack: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPack.put("packId", TableInfo.Column("packId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("packName", TableInfo.Column("packName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("image", TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("duration", TableInfo.Column("duration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("price", TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("packType", TableInfo.Column("packType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("adult", TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("channels", TableInfo.Column("channels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("vodServices", TableInfo.Column("vodServices", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("vodContentCount", TableInfo.Column("vodContentCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("packFullDescription", TableInfo.Column("packFullDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("isPaid", TableInfo.Column("isPaid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("promoButtonText", TableInfo.Column("promoButtonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("promoPeriod", TableInfo.Column("promoPeriod", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("promoAvailable", TableInfo.Column("promoAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // promoPrice passes false for NOT NULL, and its default is the SQL keyword null
                // written as the text "null", matching DEFAULT null in the CREATE statement.
                _columnsPack.put("promoPrice", TableInfo.Column("promoPrice", "TEXT", false, 0, "null", TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("promoDescription", TableInfo.Column("promoDescription", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("shortPromoText", TableInfo.Column("shortPromoText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("textUnderButton", TableInfo.Column("textUnderButton", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPack.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPack: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPack: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPack: TableInfo = TableInfo("pack", _columnsPack, _foreignKeysPack, _indicesPack)
                val _existingPack: TableInfo = TableInfo.read(connection, "pack")
                if (!_infoPack.equals(_existingPack)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |pack(alnera.ru.storage.models.billing.PackEntity).
                            | Expected:
                            |""".trimMargin() + _infoPack + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPack)
                }
                // packId is the only key column. begin and end appear here by their plain names,
                // and every column is a required value with no default.
                val _columnsPurchase: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPurchase.put("packId", TableInfo.Column("packId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPurchase.put("purchaseToken", TableInfo.Column("purchaseToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPurchase.put("begin", TableInfo.Column("begin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPurchase.put("end", TableInfo.Column("end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPurchase.put("autoPay", TableInfo.Column("autoPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPurchase.put("identifier", TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPurchase.put("marketId", TableInfo.Column("marketId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPurchase: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPurchase: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPurchase: TableInfo = TableInfo("purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase)
                val _existingPurchase: TableInfo = TableInfo.read(connection, "purchase")
                if (!_infoPurchase.equals(_existingPurchase)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |purchase(alnera.ru.storage.models.billing.PurchaseEntity).
                            | Expected:
                            |""".trimMargin() + _infoPurchase + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPurchase)
                }
                // packId takes key position 1 and name position 2, in the order of PRIMARY
                // KEY(packId, name). sort expects default "0".
                val _columnsPackAdvantages: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPackAdvantages.put("packId", TableInfo.Column("packId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPackAdvantages.put("name", TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPackAdvantages.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPackAdvantages.put("imageFile", TableInfo.Column("imageFile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPackAdvantages.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPackAdvantages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPackAdvantages: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPackAdvantages: TableInfo = TableInfo("PackAdvantages", _columnsPackAdvantages, _foreignKeysPackAdvantages, _indicesPackAdvantages)
                val _existingPackAdvantages: TableInfo = TableInfo.read(connection, "PackAdvantages")
                if (!_infoPackAdvantages.equals(_existingPackAdvantages)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |PackAdvantages(alnera.ru.storage.models.billing.PackAdvantagesEntity).
                            | Expected:
                            |""".trimMargin() + _infoPackAdvantages + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPackAdvantages)
                }
                // id is the only key column. code and regionIso3166_2 are required with no
                // default.
                val _columnsRegion: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRegion.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRegion.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRegion.put("code", TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRegion.put("regionIso3166_2", TableInfo.Column("regionIso3166_2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysRegion: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRegion: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoRegion: TableInfo = TableInfo("region", _columnsRegion, _foreignKeysRegion, _indicesRegion)
                val _existingRegion: TableInfo = TableInfo.read(connection, "region")
                if (!_infoRegion.equals(_existingRegion)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |region(alnera.ru.storage.models.config.RegionEntity).
                            | Expected:
                            |""".trimMargin() + _infoRegion + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRegion)
                }
                // Reached only when all 21 tables matched, so Room goes on to onOpen with a null
                // message.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    /**
     * The shadow-table map is empty because no full-text tables exist, and the view map is empty
     * because no database views are declared. The listed names are the tables whose writes are
     * tracked, so a table missing from this list would not notify its observers when it changes.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "epg", "epg_cache", "config", "vodService", "vodFilter", "vodCollections", "vodCategory", "vodGenres", "vodCountryFilter", "vodYearFilter", "vodMemberTypeFilter", "viewHistory", "channel", "PlaylistCategory", "demo_channel", "channel_cache", "favourite_channel", "pack", "purchase", "PackAdvantages", "region")
    }

    /**
     * Deletes every row from the listed tables but keeps the tables and room_master_table. The
     * false argument says there are no foreign keys, which agrees with the empty foreign-key sets
     * checked in onValidateSchema.
     */
    public override fun clearAllTables() {
        super.performClear(false, "epg", "epg_cache", "config", "vodService", "vodFilter", "vodCollections", "vodCategory", "vodGenres", "vodCountryFilter", "vodYearFilter", "vodMemberTypeFilter", "viewHistory", "channel", "PlaylistCategory", "demo_channel", "channel_cache", "favourite_channel", "pack", "purchase", "PackAdvantages", "region")
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports. Room uses this
     * map to match converter instances supplied on the builder with the DAOs that need them.
     */
    public override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
        val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
        _typeConvertersMap.put(EpgDao::class, EpgDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(EpgCacheDao::class, EpgCacheDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(DemoChannelDao::class, DemoChannelDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ChannelCacheDao::class, ChannelCacheDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PlaylistDao::class, PlaylistDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FavouriteChannelDao::class, FavouriteChannelDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ConfigDao::class, ConfigDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodConfigDao::class, VodConfigDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodCategoryDao::class, VodCategoryDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodCollectionsDao::class, VodCollectionsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodCountryDao::class, VodCountryDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodFilterDao::class, VodFilterDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodGenresDao::class, VodGenresDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodMemberTypeDao::class, VodMemberTypeDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodServiceDao::class, VodServiceDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodViewHistoryDao::class, VodViewHistoryDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodYearsDao::class, VodYearsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(BillingDao::class, BillingDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns an empty set, so no automatic migration needs a spec object and the builder does not
     * have to provide any.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Each entry moves the schema up by one version. Room chains steps by their start and end
     * versions, so a file at an older version can be opened only if every step up to 11 is covered
     * by this list or by migrations added on the builder.
     */
    public override
            fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        _autoMigrations.add(AppDatabase_AutoMigration_1_2_Impl())
        _autoMigrations.add(AppDatabase_AutoMigration_2_3_Impl())
        _autoMigrations.add(AppDatabase_AutoMigration_3_4_Impl())
        _autoMigrations.add(AppDatabase_AutoMigration_4_5_Impl())
        _autoMigrations.add(AppDatabase_AutoMigration_5_6_Impl())
        _autoMigrations.add(AppDatabase_AutoMigration_7_8_Impl())
        _autoMigrations.add(AppDatabase_AutoMigration_8_9_Impl())
        _autoMigrations.add(AppDatabase_AutoMigration_9_10_Impl())
        _autoMigrations.add(AppDatabase_AutoMigration_10_11_Impl())
        return _autoMigrations
    }

    /**
     * Each accessor returns the value of its lazy field, so the first call builds the DAO and
     * repeated calls return the same object.
     */
    public override fun epgDao(): EpgDao = _epgDao.value

    public override fun epgCacheDao(): EpgCacheDao = _epgCacheDao.value

    public override fun demoChannelDao(): DemoChannelDao = _demoChannelDao.value

    public override fun channelCacheDao(): ChannelCacheDao = _channelCacheDao.value

    public override fun playlistDao(): PlaylistDao = _playlistDao.value

    public override fun favouriteChannelDao(): FavouriteChannelDao = _favouriteChannelDao.value

    public override fun categoryDao(): CategoryDao = _categoryDao.value

    public override fun configDao(): ConfigDao = _configDao.value

    public override fun vodConfigDao(): VodConfigDao = _vodConfigDao.value

    public override fun vodCategoryDao(): VodCategoryDao = _vodCategoryDao.value

    public override fun vodCollectionsDao(): VodCollectionsDao = _vodCollectionsDao.value

    public override fun vodCountryDao(): VodCountryDao = _vodCountryDao.value

    public override fun vodFilterDao(): VodFilterDao = _vodFilterDao.value

    public override fun vodGenresDao(): VodGenresDao = _vodGenresDao.value

    public override fun vodMemberTypeDao(): VodMemberTypeDao = _vodMemberTypeDao.value

    public override fun vodServiceDao(): VodServiceDao = _vodServiceDao.value

    public override fun vodViewHistoryDao(): VodViewHistoryDao = _vodViewHistoryDao.value

    public override fun vodYearsDao(): VodYearsDao = _vodYearsDao.value

    public override fun billingDao(): BillingDao = _billingDao.value
}
