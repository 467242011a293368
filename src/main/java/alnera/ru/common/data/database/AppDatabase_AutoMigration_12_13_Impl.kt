/*
 * Moves the schema from version 12 to 13 by adding a nullable pageImage column to pack, so
 * existing rows hold NULL.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_12_13_Impl : Migration(12, 13) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `pack` ADD COLUMN `pageImage` TEXT DEFAULT NULL"
        )
    }
}
