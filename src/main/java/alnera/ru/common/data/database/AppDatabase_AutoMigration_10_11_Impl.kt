/*
 * Moves the schema from version 10 to 11 by adding two non-null columns, so existing pack rows get
 * promoDescription '' and existing PackAdvantages rows get sort 0.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `pack` ADD COLUMN `promoDescription` TEXT NOT NULL DEFAULT ''"
        )
        connection.execSQL(
            "ALTER TABLE `PackAdvantages` ADD COLUMN `sort` INTEGER NOT NULL DEFAULT 0"
        )
    }
}
