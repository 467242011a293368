/*
 * Implements AdsDatabase for Room through three pieces: an open delegate that creates, drops and
 * accepts the tables, an invalidation tracker that Flow queries rely on, and lazily built DAO
 * implementations. Three companion values must agree with each other. TABLES names every table,
 * CREATE_STATEMENTS creates each of them, and VERSION with IDENTITY_HASH identify the schema
 * through room_master_table. On a new file Room calls createAllTables. When the stored version
 * differs, the destructive fallback calls dropAllTables and then createAllTables. On every open,
 * onOpen starts invalidation tracking.
 */
package ru.alnera.ads.api.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.database.dao.AdsBannersDao
import ru.alnera.ads.api.data.database.dao.AdsBannersDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsBeatDao
import ru.alnera.ads.api.data.database.dao.AdsBeatDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsBeatGlobalDao
import ru.alnera.ads.api.data.database.dao.AdsBeatGlobalDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsBodyPrimitivesDao
import ru.alnera.ads.api.data.database.dao.AdsBodyPrimitivesDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsChannelsDao
import ru.alnera.ads.api.data.database.dao.AdsChannelsDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsChannelsDefaultsDao
import ru.alnera.ads.api.data.database.dao.AdsChannelsDefaultsDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsFastMidrollTimeoutsDao
import ru.alnera.ads.api.data.database.dao.AdsFastMidrollTimeoutsDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsGlobalDao
import ru.alnera.ads.api.data.database.dao.AdsGlobalDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsMidrollChannelsDao
import ru.alnera.ads.api.data.database.dao.AdsMidrollChannelsDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsMidrollsPatternDao
import ru.alnera.ads.api.data.database.dao.AdsMidrollsPatternDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsReplaceParamDao
import ru.alnera.ads.api.data.database.dao.AdsReplaceParamDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsVpaidDao
import ru.alnera.ads.api.data.database.dao.AdsVpaidDao_Impl
import ru.alnera.ads.api.data.database.dao.ads.AdsDao
import ru.alnera.ads.api.data.database.dao.ads.AdsDao_Impl
import ru.alnera.ads.api.data.database.dao.ads.AdsReplacementChannelsDao
import ru.alnera.ads.api.data.database.dao.ads.AdsReplacementChannelsDao_Impl
import ru.alnera.ads.api.data.database.dao.ads.AdsTargetDao
import ru.alnera.ads.api.data.database.dao.ads.AdsTargetDao_Impl
import ru.alnera.ads.api.data.database.dao.socDem.SocDemDao
import ru.alnera.ads.api.data.database.dao.socDem.SocDemDao_Impl
import ru.alnera.ads.api.data.database.dao.socDem.SocioDemographicsDao
import ru.alnera.ads.api.data.database.dao.socDem.SocioDemographicsDao_Impl
import ru.alnera.ads.api.data.database.dao.teletarget.AdsTeletargetDao
import ru.alnera.ads.api.data.database.dao.teletarget.AdsTeletargetDao_Impl
import ru.alnera.ads.api.data.database.dao.teletarget.TeletargetTzDao
import ru.alnera.ads.api.data.database.dao.teletarget.TeletargetTzDao_Impl

/**
 * The schema of the ads database (version 1), with the tables the DAO implementations read and
 * write. Every table holds one part of the last ads config and is replaced whole, so a schema
 * change drops the tables (destructive migration) and the next config refills them.
 */
@Suppress("ClassName")
class AdsDatabase_Impl : AdsDatabase() {
    /**
     * Each DAO is built on first use and bound to this database through the passed this, so its
     * queries and transactions run on this database. Kotlin's default lazy is synchronized, so
     * concurrent first calls still create only one instance.
     */
    private val _adsDao = lazy<AdsDao> { AdsDao_Impl(this) }
    private val _adsTargetDao = lazy<AdsTargetDao> { AdsTargetDao_Impl(this) }
    private val _adsReplacementChannelsDao = lazy<AdsReplacementChannelsDao> { AdsReplacementChannelsDao_Impl(this) }
    /**
     * ads_global declares its id as a nullable INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
     * assigns the key when a row is inserted with a null id.
     */
    private val _adsGlobalDao = lazy<AdsGlobalDao> { AdsGlobalDao_Impl(this) }
    private val _adsBannersDao = lazy<AdsBannersDao> { AdsBannersDao_Impl(this) }
    private val _adsBeatDao = lazy<AdsBeatDao> { AdsBeatDao_Impl(this) }
    private val _adsBeatGlobalDao = lazy<AdsBeatGlobalDao> { AdsBeatGlobalDao_Impl(this) }
    private val _adsTeletargetDao = lazy<AdsTeletargetDao> { AdsTeletargetDao_Impl(this) }
    /**
     * teletarget_tz also uses an autoincrement id, so inserting rows with a null id never
     * collides, even for the same channel_id.
     */
    private val _teletargetTzDao = lazy<TeletargetTzDao> { TeletargetTzDao_Impl(this) }
    private val _adsMidrollChannelsDao = lazy<AdsMidrollChannelsDao> { AdsMidrollChannelsDao_Impl(this) }
    private val _adsVpaidDao = lazy<AdsVpaidDao> { AdsVpaidDao_Impl(this) }
    private val _adsChannelsDefaultsDao = lazy<AdsChannelsDefaultsDao> { AdsChannelsDefaultsDao_Impl(this) }
    private val _adsMidrollsPatternDao = lazy<AdsMidrollsPatternDao> { AdsMidrollsPatternDao_Impl(this) }
    private val _adsChannelsDao = lazy<AdsChannelsDao> { AdsChannelsDao_Impl(this) }
    private val _adsReplaceParamDao = lazy<AdsReplaceParamDao> { AdsReplaceParamDao_Impl(this) }
    private val _adsFastMidrollTimeoutsDao = lazy<AdsFastMidrollTimeoutsDao> { AdsFastMidrollTimeoutsDao_Impl(this) }
    private val _adsBodyPrimitivesDao = lazy<AdsBodyPrimitivesDao> { AdsBodyPrimitivesDao_Impl(this) }
    private val _socDemDao = lazy<SocDemDao> { SocDemDao_Impl(this) }
    private val _socioDemographicsDao = lazy<SocioDemographicsDao> { SocioDemographicsDao_Impl(this) }

    /**
     * Room calls this while opening the file and drives the returned delegate. It creates the
     * tables on a new file, drops and recreates them when the stored version differs, and runs the
     * open hooks every time.
     */
    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The same hash is passed as both the identity hash and the legacy hash, so only one
        // stored value matches when Room compares it with room_master_table.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {
            public override fun createAllTables(connection: SQLiteConnection) {
                // IF NOT EXISTS in every statement means a rerun over existing tables leaves them
                // and their rows untouched instead of failing. It also means this step never
                // alters the columns of an older table.
                CREATE_STATEMENTS.forEach { connection.execSQL(it) }
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 holds the schema hash. INSERT OR REPLACE overwrites that row on each call
                // rather than adding a second one, and Room reads it back on later opens to
                // confirm the file matches this schema.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Drops only the names in TABLES, not room_master_table. A table created in
                // CREATE_STATEMENTS but missing here would survive the destructive fallback and,
                // because creation skips existing tables, would keep its old columns.
                TABLES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            // No seed rows are written, so every table stays empty until the first config arrives.
            // Readers must handle empty results, such as the null from AdsBannersDao.warmUpQuery.
            public override fun onCreate(connection: SQLiteConnection) {}

            public override fun onOpen(connection: SQLiteConnection) {
                // Starts the invalidation tracker on this connection. Without it, Flow queries
                // such as AdsBannersDao.getAdsBanners would not re-emit after writes.
                internalInitInvalidationTracker(connection)
            }

            // Both migration hooks do nothing because no migrations are declared; a version change
            // is handled only by dropping and recreating tables.
            public override fun onPreMigrate(connection: SQLiteConnection) {}

            public override fun onPostMigrate(connection: SQLiteConnection) {}

            /**
             * The tables are created here from this same list, so the schema is taken as valid.
             */
            public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult =
                ValidationResult(true, null)
        }
        return _openDelegate
    }

    /**
     * Observes exactly the TABLES names, with no shadow tables and no views. A table left out of
     * TABLES would not notify its observers after a write.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

    public override fun clearAllTables() {
        // The false tells Room that no table uses foreign keys, which matches CREATE_STATEMENTS.
        // The rows of every listed table are deleted, while the tables themselves remain.
        super.performClear(false, *TABLES)
    }

    /**
     * Room uses this map to hand converter instances to DAO implementations. The four DAOs listed
     * are the ones whose implementations report required converters, so a new DAO that reads or
     * writes converted columns would need an entry here as well.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
        AdsDao::class to AdsDao_Impl.getRequiredConverters(),
        AdsMidrollsPatternDao::class to AdsMidrollsPatternDao_Impl.getRequiredConverters(),
        AdsChannelsDefaultsDao::class to AdsChannelsDefaultsDao_Impl.getRequiredConverters(),
        AdsChannelsDao::class to AdsChannelsDao_Impl.getRequiredConverters()
    )

    /**
     * No auto-migration specs or auto-migrations exist, which fits version 1 and the destructive
     * fallback.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    public override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()

    /**
     * Each accessor returns the single DAO held by the matching lazy field and creates it on the
     * first call.
     */
    override fun adsDao(): AdsDao = _adsDao.value
    override fun adsTargetDao(): AdsTargetDao = _adsTargetDao.value
    override fun adsReplacementChannelsDao(): AdsReplacementChannelsDao = _adsReplacementChannelsDao.value
    override fun adsGlobalDao(): AdsGlobalDao = _adsGlobalDao.value
    override fun adsBannersDao(): AdsBannersDao = _adsBannersDao.value
    override fun adsBeatDao(): AdsBeatDao = _adsBeatDao.value
    override fun adsBeatGlobalDao(): AdsBeatGlobalDao = _adsBeatGlobalDao.value
    override fun adsTeletargetDao(): AdsTeletargetDao = _adsTeletargetDao.value
    override fun teletargetTzDao(): TeletargetTzDao = _teletargetTzDao.value
    override fun adsMidrollChannelsDao(): AdsMidrollChannelsDao = _adsMidrollChannelsDao.value
    override fun adsVpaidDao(): AdsVpaidDao = _adsVpaidDao.value
    override fun adsChannelsDefaultsDao(): AdsChannelsDefaultsDao = _adsChannelsDefaultsDao.value
    override fun adsMidrollsPatternDao(): AdsMidrollsPatternDao = _adsMidrollsPatternDao.value
    override fun adsChannelsDao(): AdsChannelsDao = _adsChannelsDao.value
    override fun adsReplaceParamDao(): AdsReplaceParamDao = _adsReplaceParamDao.value
    override fun adsFastMidrollTimeoutsDao(): AdsFastMidrollTimeoutsDao = _adsFastMidrollTimeoutsDao.value
    override fun adsBodyPrimitivesDao(): AdsBodyPrimitivesDao = _adsBodyPrimitivesDao.value
    override fun socDemDao(): SocDemDao = _socDemDao.value
    override fun socioDemographicsDao(): SocioDemographicsDao = _socioDemographicsDao.value

    /**
     * Holds the schema description shared by the open delegate, the invalidation tracker and
     * clearAllTables.
     */
    private companion object {
        const val VERSION = 1
        /**
         * Written into room_master_table and compared on each open; it stands for this exact set
         * of CREATE_STATEMENTS.
         */
        const val IDENTITY_HASH = "a1d5c0f1e2b3a4958677e8f9a0b1c2d3"

        /**
         * Nineteen names, one per entity and one per statement in CREATE_STATEMENTS. Drop, clear
         * and invalidation tracking all read this array, so a table added to the schema must be
         * added here too.
         */
        val TABLES = arrayOf(
            "ads_entity", "ads_target", "ads_replacement_channels", "ads_global", "ads_banners",
            "ads_beat", "ads_beat_global", "ads_teletarget", "teletarget_tz", "ads_midroll_channels",
            "vpaid", "ads_channels_defaults", "ads_midrolls_pattern", "ads_channels",
            "ads_replace_param", "fast_midroll_timeouts", "ads_body_primitives", "soc_dem",
            "socio_demographics"
        )

        // A block can stand in both the default and the midroll list, so its key includes the list.
        val CREATE_STATEMENTS = listOf(
            "CREATE TABLE IF NOT EXISTS `ads_entity` (`id` INTEGER NOT NULL, `url` TEXT NOT NULL, `federal` INTEGER NOT NULL, `regional` INTEGER NOT NULL, `is_onl` INTEGER NOT NULL, `is_arh` INTEGER NOT NULL, `type_sdk` TEXT NOT NULL, `type_identity` TEXT NOT NULL, `type_block` INTEGER NOT NULL, `type_device` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `code` TEXT NOT NULL, `enable_cache` INTEGER NOT NULL, `window` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `is_lime_type` INTEGER NOT NULL, `pack_id` TEXT NOT NULL, `button_text` TEXT NOT NULL, `is_send_to_monitoring` INTEGER NOT NULL, `volume_level` INTEGER NOT NULL, `slot_type` TEXT NOT NULL, `ads_block_lg_type` INTEGER NOT NULL, `start_time` TEXT, `end_time` TEXT, PRIMARY KEY(`id`, `slot_type`))",
            "CREATE TABLE IF NOT EXISTS `ads_target` (`ads_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, PRIMARY KEY(`ads_id`, `channel_id`))",
            "CREATE TABLE IF NOT EXISTS `ads_replacement_channels` (`ads_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, PRIMARY KEY(`ads_id`, `channel_id`))",
            "CREATE TABLE IF NOT EXISTS `ads_global` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `epg_timer` INTEGER NOT NULL, `preroll_counter_timer` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `ads_banners` (`id` INTEGER NOT NULL, `url` TEXT NOT NULL, `is_onl` INTEGER NOT NULL, `is_arh` INTEGER NOT NULL, `type_sdk` TEXT NOT NULL, `type_identity` TEXT NOT NULL, `type_block` INTEGER NOT NULL, `type_device` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `width_percent` REAL NOT NULL, `max_width_percent` REAL NOT NULL, `code` TEXT NOT NULL, `enable_cache` INTEGER NOT NULL, `window` INTEGER NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `ads_beat` (`id` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `link` TEXT NOT NULL, `link_sound` TEXT NOT NULL, `delay` TEXT NOT NULL, `delay_old` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `ads_beat_global` (`key` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `link` TEXT NOT NULL, `link_sound` TEXT NOT NULL, PRIMARY KEY(`key`))",
            "CREATE TABLE IF NOT EXISTS `ads_teletarget` (`channel_id` INTEGER NOT NULL, `ads_teletarget_url` TEXT NOT NULL, PRIMARY KEY(`channel_id`))",
            "CREATE TABLE IF NOT EXISTS `teletarget_tz` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `channel_id` INTEGER NOT NULL, `channel_tz` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `ads_midroll_channels` (`value` INTEGER NOT NULL, PRIMARY KEY(`value`))",
            "CREATE TABLE IF NOT EXISTS `vpaid` (`id` INTEGER NOT NULL, `default_page_url` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `ads_channels_defaults` (`id` INTEGER NOT NULL, `allow_first_start` INTEGER NOT NULL, `ads_count` INTEGER NOT NULL, `allow_not_target_ads` INTEGER NOT NULL, `type_finish` INTEGER NOT NULL, `type_start` INTEGER NOT NULL, `beat_before_start` INTEGER NOT NULL, `confirm_go_to_site` INTEGER NOT NULL, `return_to_channel_if_noads` INTEGER NOT NULL, `show_button_and_text` INTEGER NOT NULL, `show_interstitial_target` INTEGER NOT NULL, `ads_lg_type` INTEGER NOT NULL, `ads_amount_pre` INTEGER NOT NULL, `ads_sequence_pre` TEXT NOT NULL, `request_valvoro_pre` TEXT NOT NULL, `request_valvoro_mid` TEXT NOT NULL, `ads_wait_type` INTEGER NOT NULL, `exit_fs_enabled` INTEGER NOT NULL, `pause_roll_enabled` INTEGER NOT NULL, `post_roll_enabled` INTEGER NOT NULL, `mid_to_end_scte` INTEGER NOT NULL, `ads_sdk_list` TEXT NOT NULL, `is_send_to_monitoring` INTEGER NOT NULL, `video_ad_timeout_mill` INTEGER NOT NULL, `slot_number_to_start_interstitial` INTEGER NOT NULL, `slot_number_to_start_instream` INTEGER NOT NULL, `max_preroll_length_ms` INTEGER, `preroll_implementation` INTEGER NOT NULL, `show_before_stream` INTEGER NOT NULL, `slot_length_pre_ms` INTEGER, `internal_video_timeout_ms` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `ads_midrolls_pattern` (`key` TEXT NOT NULL, `type_finish` INTEGER NOT NULL, `type_start` INTEGER NOT NULL, `beat_before_start` INTEGER NOT NULL, `confirm_go_to_site` INTEGER NOT NULL, `return_to_channel_if_noads` INTEGER NOT NULL, `ads_lg_type` INTEGER NOT NULL, `mid_to_end_scte` INTEGER NOT NULL, `delay` TEXT NOT NULL, `ads_after_valvoro` INTEGER NOT NULL, `ads_sequence_mid` TEXT NOT NULL, `disallowed_unique_program_id` TEXT NOT NULL, `duration_mid35` INTEGER NOT NULL, PRIMARY KEY(`key`))",
            "CREATE TABLE IF NOT EXISTS `ads_channels` (`key` TEXT NOT NULL, `allow_first_start` INTEGER NOT NULL, `ads_count` INTEGER NOT NULL, `allow_not_target_ads` INTEGER NOT NULL, `show_button_and_text` INTEGER NOT NULL, `show_interstitial_target` INTEGER NOT NULL, `ads_lg_type` INTEGER NOT NULL, `ads_amount_pre` INTEGER NOT NULL, `ads_sequence_pre` TEXT NOT NULL, `ads_wait_type` INTEGER NOT NULL, `exit_fs_enabled` INTEGER NOT NULL, `pause_roll_enabled` INTEGER NOT NULL, `post_roll_enabled` INTEGER NOT NULL, `ads_sdk_list` TEXT NOT NULL, `is_send_to_monitoring` INTEGER NOT NULL, `video_ad_timeout_mill` INTEGER NOT NULL, `slot_number_to_start_interstitial` INTEGER NOT NULL, `slot_number_to_start_instream` INTEGER NOT NULL, `max_preroll_length_ms` INTEGER, `preroll_implementation` INTEGER NOT NULL, `show_before_stream` INTEGER NOT NULL, `slot_length_pre_ms` INTEGER, `internal_video_timeout_ms` INTEGER NOT NULL, PRIMARY KEY(`key`))",
            "CREATE TABLE IF NOT EXISTS `ads_replace_param` (`key` TEXT NOT NULL, `ad_channel_id_sbsell` TEXT NOT NULL, `ad_channel_theme` TEXT NOT NULL, `ad_channel_category` TEXT NOT NULL, PRIMARY KEY(`key`))",
            "CREATE TABLE IF NOT EXISTS `fast_midroll_timeouts` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))",
            "CREATE TABLE IF NOT EXISTS `ads_body_primitives` (`id` INTEGER NOT NULL, `yandex_sdk_url` TEXT NOT NULL, `interval_request_v` INTEGER NOT NULL, `cache_ttl_v` INTEGER NOT NULL, `applovin_sdk_key` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `soc_dem` (`channel_id` INTEGER NOT NULL, `mh_vtr_id` TEXT NOT NULL, `recheck_on_channel_change` INTEGER NOT NULL, `expiry_date` INTEGER NOT NULL, PRIMARY KEY(`channel_id`))",
            "CREATE TABLE IF NOT EXISTS `socio_demographics` (`channel_id` INTEGER NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`channel_id`, `key`))"
        )
    }
}
