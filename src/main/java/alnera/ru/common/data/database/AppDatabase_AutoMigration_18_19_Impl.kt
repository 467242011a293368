/*
 * Moves the schema from version 18 to 19 by creating a user table keyed by id. IF NOT EXISTS
 * leaves any table already present unchanged.
 */
package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_18_19_Impl : Migration(18, 19) {
    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `username` TEXT NOT NULL, `avatar` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}
