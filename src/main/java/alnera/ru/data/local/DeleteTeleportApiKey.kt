/*
 * Hooks into a Room auto-migration; its post-migrate step only calls the default and adds no SQL.
 */
package alnera.ru.data.local

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

class DeleteTeleportApiKey : AutoMigrationSpec {
    override fun onPostMigrate(db: SupportSQLiteDatabase) {
        super.onPostMigrate(db)
    }
}
