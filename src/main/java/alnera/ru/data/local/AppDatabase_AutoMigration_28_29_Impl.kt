package alnera.ru.data.local

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_28_29_Impl : Migration(28, 29) {
    private val callback: AutoMigrationSpec = DeleteTeleportApiKey()

    public override fun migrate(connection: SQLiteConnection) {
        // This column is added and then discarded by the rebuild below, which declares `keys`
        // itself.
        SQLite.execSQL(connection, "ALTER TABLE `teleport` ADD COLUMN `keys` TEXT NOT NULL DEFAULT '{}'")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `_new_teleport` (`id` INTEGER NOT NULL, `teleport_enabled` INTEGER NOT NULL DEFAULT 0, `keys` TEXT NOT NULL DEFAULT '{}', PRIMARY KEY(`id`))")
        // Only id and the flag are copied, so `api_key` values are lost and `keys` falls back to
        // '{}'.
        SQLite.execSQL(connection, "INSERT INTO `_new_teleport` (`id`,`teleport_enabled`) SELECT `id`,`teleport_enabled` FROM `teleport`")
        SQLite.execSQL(connection, "DROP TABLE `teleport`")
        SQLite.execSQL(connection, "ALTER TABLE `_new_teleport` RENAME TO `teleport`")
        // Runs after the rename, so the spec sees the final `teleport` table.
        this.callback.onPostMigrate(connection)
    }
}
