/*
 * Moves the schema from version 1 to 2 by adding a nullable msk_date_time_start column to epg,
 * which existing rows leave NULL.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_1_2_Impl : Migration(1, 2) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `epg` ADD COLUMN `msk_date_time_start` TEXT DEFAULT NULL"
        )
    }
}
