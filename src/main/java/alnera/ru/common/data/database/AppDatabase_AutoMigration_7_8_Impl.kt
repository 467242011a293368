/*
 * Upgrades the schema from 7 to 8 by adding a non-null sub_title text column to epg, so existing
 * rows get an empty string.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_7_8_Impl :
    Migration(
        7,
        8,
    ) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `epg` ADD COLUMN `sub_title` TEXT NOT NULL DEFAULT ''")
    }
}
