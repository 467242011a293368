/*
 * Moves the schema from version 20 to 21 by rebuilding channel_video_quality, because SQLite
 * cannot change a primary key in place. A new table is created, the rows are copied into it, the
 * old table is dropped, and the copy is renamed.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_20_21_Impl : Migration(20, 21) {
    public override fun migrate(connection: SQLiteConnection) {
        // Rebuild the table so that channelId becomes the primary key
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_channel_video_quality` (`channelId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `quality` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`channelId`))"
        )
        // Copies every row. If two rows share a channelId, this insert fails on the new key and
        // the migration stops.
        connection.execSQL(
            "INSERT INTO `_new_channel_video_quality` (`channelId`,`id`,`quality`,`title`) SELECT `channelId`,`id`,`quality`,`title` FROM `channel_video_quality`"
        )
        // Runs only after the copy succeeds, so the old rows remain if the insert throws.
        connection.execSQL("DROP TABLE `channel_video_quality`")
        connection.execSQL(
            "ALTER TABLE `_new_channel_video_quality` RENAME TO `channel_video_quality`"
        )
    }
}
