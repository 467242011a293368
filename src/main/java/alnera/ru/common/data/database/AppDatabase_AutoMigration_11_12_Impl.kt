/*
 * Moves the schema from version 11 to 12 by adding a non-null ageLimit column to viewHistory,
 * which existing rows fill with 0.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_11_12_Impl : Migration(11, 12) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `viewHistory` ADD COLUMN `ageLimit` INTEGER NOT NULL DEFAULT 0"
        )
    }
}
