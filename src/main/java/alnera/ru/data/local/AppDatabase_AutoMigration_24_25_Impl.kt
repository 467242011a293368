/*
 * Moves the schema from version 24 to 25 by adding three archive columns to channels, and existing
 * channel rows keep their data.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_24_25_Impl : Migration(24, 25) {
    public override fun migrate(connection: SQLiteConnection) {
        // SQLite writes a column's default into every existing row, so day_archive and
        // with_archive start at 0 for old channels.
        connection.execSQL("ALTER TABLE `channels` ADD COLUMN `day_archive` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE `channels` ADD COLUMN `with_archive` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE `channels` ADD COLUMN `url_archive` TEXT DEFAULT ''")
    }
}
