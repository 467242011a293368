/*
 * Declares the Room database of the ads layer: nineteen entity classes, schema version 1 and one
 * abstract DAO accessor per table. Schema export is off, so no schema description is written at
 * build time, and any version change goes through the destructive fallback that Storage sets when
 * it builds the database. Callers get the single instance from Storage and reach the tables only
 * through these accessors. AdsDatabase_Impl overrides them and must list the same tables in its
 * own arrays.
 */
package ru.alnera.ads.api.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import ru.alnera.ads.api.data.database.dao.AdsBannersDao
import ru.alnera.ads.api.data.database.dao.AdsBeatDao
import ru.alnera.ads.api.data.database.dao.AdsBeatGlobalDao
import ru.alnera.ads.api.data.database.dao.AdsBodyPrimitivesDao
import ru.alnera.ads.api.data.database.dao.AdsChannelsDao
import ru.alnera.ads.api.data.database.dao.AdsChannelsDefaultsDao
import ru.alnera.ads.api.data.database.dao.AdsFastMidrollTimeoutsDao
import ru.alnera.ads.api.data.database.dao.AdsGlobalDao
import ru.alnera.ads.api.data.database.dao.AdsMidrollChannelsDao
import ru.alnera.ads.api.data.database.dao.AdsMidrollsPatternDao
import ru.alnera.ads.api.data.database.dao.AdsReplaceParamDao
import ru.alnera.ads.api.data.database.dao.AdsVpaidDao
import ru.alnera.ads.api.data.database.dao.ads.AdsDao
import ru.alnera.ads.api.data.database.dao.ads.AdsReplacementChannelsDao
import ru.alnera.ads.api.data.database.dao.ads.AdsTargetDao
import ru.alnera.ads.api.data.database.dao.socDem.SocDemDao
import ru.alnera.ads.api.data.database.dao.socDem.SocioDemographicsDao
import ru.alnera.ads.api.data.database.dao.teletarget.AdsTeletargetDao
import ru.alnera.ads.api.data.database.dao.teletarget.TeletargetTzDao
import ru.alnera.ads.api.data.models.entities.AdsBannersEntity
import ru.alnera.ads.api.data.models.entities.AdsBeatEntity
import ru.alnera.ads.api.data.models.entities.AdsBeatGlobalEntity
import ru.alnera.ads.api.data.models.entities.AdsBodyPrimitivesEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity
import ru.alnera.ads.api.data.models.entities.AdsFastMidrollTimeoutsEntity
import ru.alnera.ads.api.data.models.entities.AdsGlobalEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollChannelsEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity
import ru.alnera.ads.api.data.models.entities.AdsReplaceParamEntity
import ru.alnera.ads.api.data.models.entities.AdsVpaidEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsTargetEntity
import ru.alnera.ads.api.data.models.entities.socDem.SocDemEntity
import ru.alnera.ads.api.data.models.entities.socDem.SocioDemographicsEntity
import ru.alnera.ads.api.data.models.entities.teletarget.AdsTeletargetEntity
import ru.alnera.ads.api.data.models.entities.teletarget.TeletargetTz

/**
 * The ad config as the backend last sent it, one table per part; AdsRemoteSource replaces all of
 * them in one transaction. AdsDatabase_Impl holds the schema.
 */
@Database(
    entities = [
        AdsEntity::class, AdsTargetEntity::class, AdsReplacementChannelsEntity::class,
        AdsGlobalEntity::class, AdsBannersEntity::class, AdsBeatEntity::class,
        AdsBeatGlobalEntity::class, AdsTeletargetEntity::class, TeletargetTz::class,
        AdsMidrollChannelsEntity::class, AdsVpaidEntity::class, AdsChannelsDefaultsEntity::class,
        AdsMidrollsPatternEntity::class, AdsChannelsEntity::class, AdsReplaceParamEntity::class,
        AdsFastMidrollTimeoutsEntity::class, AdsBodyPrimitivesEntity::class, SocDemEntity::class,
        SocioDemographicsEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * Registers IntListConverter for this database, so a List<Int> field is kept as one text column.
 * For example, [4, 7] is stored as "4,7", and reading "4, x,7" back gives [4, 7], because each
 * piece is trimmed and pieces that do not parse as integers are dropped.
 */
@TypeConverters(IntListConverter::class)
abstract class AdsDatabase : RoomDatabase() {
    /**
     * Every accessor is abstract; AdsDatabase_Impl answers each with one lazily created DAO, so
     * repeated calls return the same object.
     */
    abstract fun adsDao(): AdsDao
    abstract fun adsTargetDao(): AdsTargetDao
    abstract fun adsReplacementChannelsDao(): AdsReplacementChannelsDao
    abstract fun adsGlobalDao(): AdsGlobalDao
    abstract fun adsBannersDao(): AdsBannersDao
    abstract fun adsBeatDao(): AdsBeatDao
    abstract fun adsBeatGlobalDao(): AdsBeatGlobalDao
    /**
     * Teletarget data spans two tables: ads_teletarget keeps one url per channel_id, while
     * teletarget_tz has its own autoincrement id, so one channel can appear in several time-zone
     * rows.
     */
    abstract fun adsTeletargetDao(): AdsTeletargetDao
    abstract fun teletargetTzDao(): TeletargetTzDao
    /**
     * ads_midroll_channels uses its single value column as the primary key, so it holds a set of
     * distinct integers and a repeated value replaces the earlier row.
     */
    abstract fun adsMidrollChannelsDao(): AdsMidrollChannelsDao
    abstract fun adsVpaidDao(): AdsVpaidDao
    abstract fun adsChannelsDefaultsDao(): AdsChannelsDefaultsDao
    abstract fun adsMidrollsPatternDao(): AdsMidrollsPatternDao
    abstract fun adsChannelsDao(): AdsChannelsDao
    abstract fun adsReplaceParamDao(): AdsReplaceParamDao
    abstract fun adsFastMidrollTimeoutsDao(): AdsFastMidrollTimeoutsDao
    abstract fun adsBodyPrimitivesDao(): AdsBodyPrimitivesDao
    /**
     * soc_dem keeps one row per channel_id; socio_demographics is keyed by channel_id plus key, so
     * each channel can hold many key/value pairs.
     */
    abstract fun socDemDao(): SocDemDao
    abstract fun socioDemographicsDao(): SocioDemographicsDao
}
