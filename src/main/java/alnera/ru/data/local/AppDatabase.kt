/*
 * Declares a separate Room database, version 35, whose twelve tables are the playlist, config,
 * favourite, channel, pack, payment, pack channel, category, document, auto-pause, teleport and
 * popular channel models themselves, with twelve DAO accessors, one named for each table. Because
 * domain classes double as entities here, changing a field of any of them changes this schema and
 * needs the version raised.
 */
package alnera.ru.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

import alnera.ru.data.models.CategoriesEntity
import alnera.ru.data.models.PopularChannelsEntity
import alnera.ru.domain.models.FavouriteData
import alnera.ru.domain.models.config.AutoPause
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.config.DocsData
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.config.TeleportData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistData

/**
 * The app's database "database" (RoomInstance), version 35; AppDatabase_Impl is Room's
 * implementation of it.
 */
@Database(
    entities = [
        PlaylistData::class, ConfigData::class, FavouriteData::class, ChannelData::class,
        PackData::class, PaymentData::class, PacksChannelData::class, CategoriesEntity::class,
        DocsData::class, AutoPause::class, TeleportData::class, PopularChannelsEntity::class,
    ],
    version = 35,
)
/**
 * Shares its simple name with the database in alnera.ru.common.data.database, but the two are
 * different classes with different tables and versions.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao

    abstract fun configDao(): ConfigDao

    abstract fun favouritesDao(): FavouritesDao

    abstract fun channelsDao(): ChannelsDao

    abstract fun packsDao(): PacksDao

    abstract fun paymentDao(): PaymentDao

    abstract fun packsChannelDao(): PacksChannelDao

    abstract fun categoriesDao(): CategoriesDao

    abstract fun docsDao(): DocsDao

    abstract fun autoPauseDao(): AutoPauseDao

    abstract fun teleportDao(): TeleportDao

    abstract fun popularChannelsDao(): PopularChannelsDao
}
