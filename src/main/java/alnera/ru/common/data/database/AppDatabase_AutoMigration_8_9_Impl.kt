/*
 * Upgrades the schema from 8 to 9 by adding a nullable promoPrice text column to pack, so existing
 * rows hold null.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_8_9_Impl :
    Migration(
        8,
        9,
    ) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `pack` ADD COLUMN `promoPrice` TEXT DEFAULT null")
    }
}
