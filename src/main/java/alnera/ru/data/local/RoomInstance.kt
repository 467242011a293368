package alnera.ru.data.local

import android.content.Context

import androidx.room.Room

import alnera.ru.domain.Converters

class RoomInstance {

    companion object {

        /**
         * Cached for the process; the null check is unsynchronised, so concurrent first calls may
         * each build a database.
         */
        private var db: AppDatabase? = null

        @JvmStatic
        fun getInstance(applicationContext: Context): AppDatabase {
            if (db == null) {
                // Listed migrations run where available; any other version gap falls back to
                // dropping and recreating all tables, losing stored data.
                db = Room.databaseBuilder(
                    applicationContext,
                    AppDatabase::class.java,
                    "database"
                )
                    .addTypeConverter(Converters())
                    .fallbackToDestructiveMigration()
                    .addMigrations(
                        RoomMigration.MIGRATION_6_7,
                        RoomMigration.MIGRATION_14_15,
                        RoomMigration.MIGRATION_16_17,
                        RoomMigration.MIGRATION_23_24,
                        RoomMigration.MIGRATION_32_33
                    )
                    .build()
            }
            return db!!
        }
    }

}
