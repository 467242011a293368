/*
 * Moves the schema from version 26 to 27: config gains a nullable start_category_id that is NULL
 * in existing rows, and popular_channels is created.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_26_27_Impl : Migration(26, 27) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `config` ADD COLUMN `start_category_id` INTEGER DEFAULT NULL")
        // The column named index is backquoted because INDEX is an SQL keyword.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `popular_channels` (`id` INTEGER NOT NULL, `index` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
}
