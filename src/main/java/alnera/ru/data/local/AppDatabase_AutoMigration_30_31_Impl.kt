/*
 * Moves the schema from version 30 to 31 by adding the NOT NULL text column mediascope67_counter
 * to channels.
 */
package alnera.ru.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_30_31_Impl : Migration(30, 31) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `channels` ADD COLUMN `mediascope67_counter` TEXT NOT NULL DEFAULT ''")
    }
}
