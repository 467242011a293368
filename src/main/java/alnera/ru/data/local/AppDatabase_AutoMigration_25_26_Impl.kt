/*
 * Moves the schema from version 25 to 26 by creating config_categories. Every column except icon
 * is NOT NULL, so rows inserted later must supply each of them.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_25_26_Impl : Migration(25, 26) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `config_categories` (`id` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `ru_name` TEXT NOT NULL, `en_name` TEXT NOT NULL, `sort` INTEGER NOT NULL, `type` TEXT NOT NULL, `icon` TEXT, PRIMARY KEY(`id`))")
    }
}
