/*
 * Moves the schema from version 29 to 30 by adding first_viewed_channel_is_allowed to channels,
 * and every existing row gets 1.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_29_30_Impl : Migration(29, 30) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `channels` ADD COLUMN `first_viewed_channel_is_allowed` INTEGER NOT NULL DEFAULT 1")
    }
}
