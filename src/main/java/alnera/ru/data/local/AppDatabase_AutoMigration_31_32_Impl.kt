/*
 * Moves the schema from version 31 to 32 by adding seven NOT NULL settings columns to teleport.
 * Existing rows take each column's default.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_31_32_Impl : Migration(31, 32) {
    public override fun migrate(connection: SQLiteConnection) {
        // SQLite rejects a new NOT NULL column that has no non-null default. Each default here is
        // therefore the value old rows get: for example, low_device_max_ram_mb_tv becomes 2048 and
        // error_fallback_ttl_hours becomes 168.
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `low_device_fallback_enabled` INTEGER NOT NULL DEFAULT 1")
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `low_device_max_ram_mb_mobile` INTEGER NOT NULL DEFAULT 4096")
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `low_device_max_ram_mb_tv` INTEGER NOT NULL DEFAULT 2048")
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `low_device_max_sdk` INTEGER NOT NULL DEFAULT 32")
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `error_fallback_enabled` INTEGER NOT NULL DEFAULT 1")
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `error_fallback_ttl_hours` INTEGER NOT NULL DEFAULT 168")
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `only_download_enabled` INTEGER NOT NULL DEFAULT 0")
    }
}
