/*
 * Keeps a single lazily built Room database and hands it out under a lock, registering the three
 * hand-written migrations when it is first built.
 */
package alnera.ru.common.data.database

import android.content.Context
import androidx.room.Room

internal object Storage {
    @Volatile
    private var storage: AppDatabase? = null

    @Synchronized
    fun getInstance(
        context: Context,
        storageName: String,
    ): AppDatabase {
        // Later calls return the first instance even if storageName differs, because the name is
        // read only on the first build.
        if (storage != null) {
            return storage!!
        }

        storage =
            Room
                .databaseBuilder(context, AppDatabase::class.java, storageName)
                .addMigrations(
                    RoomMigration.MIGRATION_5_6,
                    RoomMigration.MIGRATION_6_7,
                    RoomMigration.MIGRATION_17_18,
                ).build()

        return storage!!
    }
}
