/*
 * Moves the schema from version 19 to 20 by creating channel_video_quality keyed by id. Here
 * channelId is a plain column, and the step from 20 to 21 makes it the key.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_19_20_Impl : Migration(19, 20) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `channel_video_quality` (`id` INTEGER NOT NULL, `quality` INTEGER NOT NULL, `title` TEXT NOT NULL, `channelId` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}
