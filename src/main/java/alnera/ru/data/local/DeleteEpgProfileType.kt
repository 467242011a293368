/*
 * Supplies a Room auto-migration spec whose post-migration hook only calls the inherited default.
 */
package alnera.ru.data.local

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

class DeleteEpgProfileType: AutoMigrationSpec {

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
        super.onPostMigrate(db)
    }
}
