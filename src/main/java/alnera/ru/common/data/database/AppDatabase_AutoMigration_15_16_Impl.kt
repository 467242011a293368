/*
 * Moves the schema from version 15 to 16 by adding a non-null target_action_token_adjust column to
 * pack, with existing rows set to ''.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_15_16_Impl : Migration(15, 16) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `pack` ADD COLUMN `target_action_token_adjust` TEXT NOT NULL DEFAULT ''"
        )
    }
}
