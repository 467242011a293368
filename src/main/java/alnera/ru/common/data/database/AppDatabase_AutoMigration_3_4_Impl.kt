/*
 * Moves the schema from version 3 to 4 by adding a non-null shareText column to config, which
 * existing rows fill with ''.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_3_4_Impl : Migration(3, 4) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `config` ADD COLUMN `shareText` TEXT NOT NULL DEFAULT ''"
        )
    }
}
