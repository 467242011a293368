/*
 * Moves the schema from version 4 to 5 by adding a non-null sort column to channel, which existing
 * rows fill with 0.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_4_5_Impl : Migration(4, 5) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `channel` ADD COLUMN `sort` INTEGER NOT NULL DEFAULT 0"
        )
    }
}
