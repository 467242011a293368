/*
 * Moves the schema from version 27 to 28 by adding criterion_rotation to config, and every
 * existing row gets '[]'.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_27_28_Impl : Migration(27, 28) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `config` ADD COLUMN `criterion_rotation` TEXT NOT NULL DEFAULT '[]'")
    }
}
