/*
 * Moves the schema from version 21 to 22. It creates cascade_show, then rebuilds pack to add the
 * pack_cascade and hidden columns. The rebuild creates _new_pack, copies the 26 columns the two
 * tables share, drops the old pack and renames the copy. The steps must run in this order because
 * each one depends on the table state the previous step left.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_21_22_Impl : Migration(21, 22) {
    public override fun migrate(connection: SQLiteConnection) {
        // packId is the primary key, so the table holds at most one shownTime per pack.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `cascade_show` (`packId` INTEGER NOT NULL, `shownTime` INTEGER NOT NULL, PRIMARY KEY(`packId`))"
        )
        // Rebuild `pack` with the new columns, copying the existing rows
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_pack` (`packId` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `packName` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `pageImage` TEXT DEFAULT NULL, `duration` TEXT NOT NULL, `price` TEXT NOT NULL, `packType` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `channels` TEXT NOT NULL, `vodServices` TEXT NOT NULL, `vodContentCount` INTEGER NOT NULL DEFAULT 0, `archived` INTEGER NOT NULL, `packFullDescription` TEXT NOT NULL, `isPaid` INTEGER NOT NULL, `promoButtonText` TEXT NOT NULL, `promoPeriod` INTEGER NOT NULL DEFAULT 0, `promoAvailable` INTEGER NOT NULL, `promoPrice` TEXT DEFAULT NULL, `promoDescription` TEXT NOT NULL DEFAULT '', `shortPromoText` TEXT NOT NULL, `textUnderButton` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, `target_action` TEXT NOT NULL DEFAULT '', `target_action_token_adjust` TEXT NOT NULL DEFAULT '', `pack_cascade` TEXT NOT NULL DEFAULT '', `hidden` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`packId`))"
        )
        // The two column lists match by position. pack_cascade and hidden are left out, so every
        // copied row takes '' and 0 from their defaults. Every selected column must exist in the
        // old pack, or the statement fails.
        connection.execSQL(
            "INSERT INTO `_new_pack` (`packId`,`identifier`,`packName`,`description`,`image`,`pageImage`,`duration`,`price`,`packType`,`adult`,`channels`,`vodServices`,`vodContentCount`,`archived`,`packFullDescription`,`isPaid`,`promoButtonText`,`promoPeriod`,`promoAvailable`,`promoPrice`,`promoDescription`,`shortPromoText`,`textUnderButton`,`sort`,`target_action`,`target_action_token_adjust`) SELECT `packId`,`identifier`,`packName`,`description`,`image`,`pageImage`,`duration`,`price`,`packType`,`adult`,`channels`,`vodServices`,`vodContentCount`,`archived`,`packFullDescription`,`isPaid`,`promoButtonText`,`promoPeriod`,`promoAvailable`,`promoPrice`,`promoDescription`,`shortPromoText`,`textUnderButton`,`sort`,`target_action`,`target_action_token_adjust` FROM `pack`"
        )
        // Runs only after the copy has succeeded, so a failed insert leaves the original pack
        // intact.
        connection.execSQL("DROP TABLE `pack`")
        // Renaming gives the copy the name pack again. Between the drop and this line, no table
        // called pack exists.
        connection.execSQL("ALTER TABLE `_new_pack` RENAME TO `pack`")
    }
}
