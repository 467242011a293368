/*
 * Moves the schema from version 14 to 15 by adding a non-null target_action column to pack, which
 * defaults existing rows to ''.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_14_15_Impl : Migration(14, 15) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `pack` ADD COLUMN `target_action` TEXT NOT NULL DEFAULT ''"
        )
    }
}
