/*
 * Moves the schema from version 16 to 17 by adding a non-null type column to PlaylistCategory,
 * which fills existing rows with ''.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_16_17_Impl : Migration(16, 17) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `PlaylistCategory` ADD COLUMN `type` TEXT NOT NULL DEFAULT ''"
        )
    }
}
