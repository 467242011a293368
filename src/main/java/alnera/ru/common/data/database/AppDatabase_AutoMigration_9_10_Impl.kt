/*
 * Upgrades the schema from 9 to 10 by adding a non-null promoPeriod integer column to pack, so
 * existing rows get 0.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_9_10_Impl :
    Migration(
        9,
        10,
    ) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `pack` ADD COLUMN `promoPeriod` INTEGER NOT NULL DEFAULT 0")
    }
}
