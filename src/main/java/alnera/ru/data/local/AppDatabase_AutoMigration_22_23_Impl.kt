/*
 * Moves the database from schema version 22 to 23 by creating the teleport table, and IF NOT
 * EXISTS makes the step do nothing when that table is already present.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_22_23_Impl : Migration(22, 23) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `teleport` (`id` INTEGER NOT NULL, `teleport_enabled` INTEGER NOT NULL DEFAULT 0, `api_key` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
    }
}
