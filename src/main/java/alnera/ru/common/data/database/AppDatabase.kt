/*
 * Declares the Room database behind the shared data layer: fifteen entity tables covering the EPG
 * and its cache, config and regions, channels, categories, demo, cached and favourite channels,
 * billing packs, purchases and advantages, users, channel video quality and cascade shows, reached
 * through twelve DAO accessors. Room builds the concrete class from this declaration, and callers
 * get an instance from a Room builder, as EpgLoadTest does with an in-memory one. Another class
 * named AppDatabase lives in alnera.ru.data.local, so imports must pick the right package.
 */
package alnera.ru.common.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import alnera.ru.common.data.database.daos.billing.BillingDao
import alnera.ru.common.data.database.daos.billing.CascadeShowDao
import alnera.ru.common.data.database.daos.config.ConfigDao
import alnera.ru.common.data.database.daos.epg.EpgCacheDao
import alnera.ru.common.data.database.daos.epg.EpgDao
import alnera.ru.common.data.database.daos.playlist.ChannelCacheDao
import alnera.ru.common.data.database.daos.playlist.DemoChannelDao
import alnera.ru.common.data.database.daos.playlist.FavouriteChannelDao
import alnera.ru.common.data.database.daos.playlist.PlaylistDao
import alnera.ru.common.data.database.daos.playlist.category.CategoryDao
import alnera.ru.common.data.database.daos.playlist.quality.ChannelVideoQualityDao
import alnera.ru.common.data.database.daos.user.UserDao
import alnera.ru.common.data.database.entities.billing.CascadeShowEntity
import alnera.ru.common.data.database.entities.billing.PackAdvantagesEntity
import alnera.ru.common.data.database.entities.billing.PackEntity
import alnera.ru.common.data.database.entities.billing.PurchaseEntity
import alnera.ru.common.data.database.entities.config.ConfigEntity
import alnera.ru.common.data.database.entities.config.RegionEntity
import alnera.ru.common.data.database.entities.epg.EpgCacheEntity
import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.data.database.entities.playlist.ChannelCacheEntity
import alnera.ru.common.data.database.entities.playlist.ChannelEntity
import alnera.ru.common.data.database.entities.playlist.DemoChannelEntity
import alnera.ru.common.data.database.entities.playlist.FavouriteChannelEntity
import alnera.ru.common.data.database.entities.playlist.PlaylistCategoryEntity
import alnera.ru.common.data.database.entities.playlist.quality.ChannelVideoQualityEntity
import alnera.ru.common.data.database.entities.user.UserEntity

/**
 * The platform database; AppDatabase_Impl holds its schema (version 22).
 */
@Database(
    entities = [
        EpgEntity::class, EpgCacheEntity::class, ConfigEntity::class, ChannelEntity::class,
        PlaylistCategoryEntity::class, DemoChannelEntity::class, ChannelCacheEntity::class,
        FavouriteChannelEntity::class, PackEntity::class, PurchaseEntity::class,
        PackAdvantagesEntity::class, RegionEntity::class, UserEntity::class,
        ChannelVideoQualityEntity::class, CascadeShowEntity::class,
    ],
    version = 22,
    exportSchema = false,
)
/**
 * Room checks the stored schema against version 22 when it opens a database, so adding, removing
 * or changing any listed entity needs the version raised; with exportSchema false no schema JSON
 * is written to check migrations against.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * The EPG DAO and the EPG cache DAO are the pair that both the remote and the local EPG
     * sources in EpgLoadTest write and read.
     */
    abstract fun epgDao(): EpgDao
    abstract fun epgCacheDao(): EpgCacheDao
    abstract fun demoChannelDao(): DemoChannelDao
    abstract fun channelCacheDao(): ChannelCacheDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun favouriteChannelDao(): FavouriteChannelDao
    abstract fun categoryDao(): CategoryDao
    abstract fun configDao(): ConfigDao
    abstract fun billingDao(): BillingDao
    abstract fun userDao(): UserDao
    abstract fun channelVideoQualityDao(): ChannelVideoQualityDao
    abstract fun cascadeShowDao(): CascadeShowDao
}
