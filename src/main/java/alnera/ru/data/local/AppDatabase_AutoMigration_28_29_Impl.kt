/*
 * Moves the schema from version 28 to 29 by rebuilding teleport without its api_key column. It
 * then passes the connection to the DeleteTeleportApiKey spec for its post-migration step.
 */
package alnera.ru.data.local

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_28_29_Impl : Migration(28, 29) {
    private val callback: AutoMigrationSpec = DeleteTeleportApiKey()

    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `teleport` ADD COLUMN `keys` TEXT NOT NULL DEFAULT '{}'")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_teleport` (`id` INTEGER NOT NULL, `teleport_enabled` INTEGER NOT NULL DEFAULT 0, `keys` TEXT NOT NULL DEFAULT '{}', PRIMARY KEY(`id`))")
        // Only id and teleport_enabled are copied, so every row gets keys '{}' and the api_key
        // values are discarded.
        connection.execSQL("INSERT INTO `_new_teleport` (`id`,`teleport_enabled`) SELECT `id`,`teleport_enabled` FROM `teleport`")
        connection.execSQL("DROP TABLE `teleport`")
        connection.execSQL("ALTER TABLE `_new_teleport` RENAME TO `teleport`")
        // This runs after the rename, so the callback sees the final teleport table.
        this.callback.onPostMigrate(connection)
    }
}
