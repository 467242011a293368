package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

class AppDatabase_AutoMigration_5_6_Impl :
    Migration(
        5,
        6,
    ) {
    // The schema needs no changes between these versions.
    override fun migrate(connection: SQLiteConnection) {
    }
}
