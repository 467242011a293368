/*
 * Moves the schema from version 33 to 34 by adding the nullable column
 * live_start_segments_from_playlist_end to teleport, and it is NULL in existing rows.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_33_34_Impl : Migration(33, 34) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `live_start_segments_from_playlist_end` INTEGER DEFAULT NULL")
    }
}
