/*
 * Brings a Room database from schema version 2 to 3 by creating the config, vod, channel, pack,
 * purchase and related tables. Every statement uses CREATE TABLE IF NOT EXISTS, so a table that
 * already exists is left as it is, with no columns added or changed, and running the statement
 * again does not fail. None of the tables declares foreign keys, so the statements need no
 * particular order.
 */
package alnera.ru.storage.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration(2, 3) ties this class to the upgrade from version 2 to version 3, and Room calls
 * migrate on the open connection when a database at version 2 must be upgraded.
 */
internal class AppDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
  override fun migrate(connection: SQLiteConnection) {
    // config gives every column a default, so a row inserted without values gets id 0, timeDiff 0,
    // hashSum '0' and empty texts.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` INTEGER NOT NULL DEFAULT 0, `timeDiff` INTEGER NOT NULL DEFAULT 0, `hashSum` TEXT NOT NULL DEFAULT '0', `adultPackText` TEXT NOT NULL DEFAULT '', `userAgreement` TEXT NOT NULL DEFAULT '', `privacyPolicy` TEXT NOT NULL DEFAULT '', `termsOfUse` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
    // packsId is a TEXT column here and in channel and demo_channel, as are genresId, channels and
    // vodServices elsewhere, so whatever identifiers they hold are stored as a single string.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `vodService` (`serviceId` INTEGER NOT NULL, `serviceName` TEXT NOT NULL, `title` TEXT NOT NULL, `logo` TEXT NOT NULL, `packsId` TEXT NOT NULL, PRIMARY KEY(`serviceId`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `vodFilter` (`filterName` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`filterName`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `vodCollections` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `prettyUrl` TEXT NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `vodCategory` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `genresId` TEXT NOT NULL, `contents` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `vodGenres` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `icon` TEXT NOT NULL, `show` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `vodCountryFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `vodYearFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `yearFrom` TEXT NOT NULL, `yearTo` TEXT NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `vodMemberTypeFilter` (`type` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`type`))")
    // `index` is backquoted because INDEX is an SQL keyword. image is the only nullable column in
    // this table, while demo_channel declares image NOT NULL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, PRIMARY KEY(`channelId`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistCategory` (`id` INTEGER NOT NULL, `name_ru` TEXT, `identifier` TEXT NOT NULL, `icon` TEXT NOT NULL, PRIMARY KEY(`id`))")
    // demo_channel repeats the channel columns and adds accessTimeEnd and nextAccessTime.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `demo_channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT NOT NULL, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, `accessTimeEnd` INTEGER NOT NULL, `nextAccessTime` INTEGER NOT NULL, PRIMARY KEY(`channelId`))")
    // channel_cache is keyed by `index`, so each index value holds at most one row.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_cache` (`index` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `region` INTEGER NOT NULL, `timeOfLife` INTEGER NOT NULL, `requestTime` INTEGER NOT NULL, PRIMARY KEY(`index`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `favourite_channel` (`favChannelId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`favChannelId`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `pack` (`packId` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `packName` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` TEXT NOT NULL, `price` TEXT NOT NULL, `packType` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `channels` TEXT NOT NULL, `vodServices` TEXT NOT NULL, `archived` INTEGER NOT NULL, `packFullDescription` TEXT NOT NULL, `isPaid` INTEGER NOT NULL, `promoButtonText` TEXT NOT NULL, `promoAvailable` INTEGER NOT NULL, `shortPromoText` TEXT NOT NULL, `textUnderButton` TEXT NOT NULL, PRIMARY KEY(`packId`))")
    // purchase is keyed by packId alone, so there is at most one purchase row per pack.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase` (`packId` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, `autoPay` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `marketId` INTEGER NOT NULL, PRIMARY KEY(`packId`))")
    // The composite key (packId, name) lets one pack hold several entries, with each name at most
    // once per pack.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `PackAdvantages` (`packId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageFile` TEXT NOT NULL, PRIMARY KEY(`packId`, `name`))")
  }
}
