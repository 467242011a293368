/*
 * Moves the schema from version 17 to 18 by adding a non-null genre column to epg, with existing
 * rows set to ''.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_17_18_Impl : Migration(17, 18) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `epg` ADD COLUMN `genre` TEXT NOT NULL DEFAULT ''"
        )
    }
}
