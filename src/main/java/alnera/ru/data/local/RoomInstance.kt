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
                // The auto migrations run where available; any other version gap falls back to
                // dropping and recreating all tables, losing stored data.
                db = Room.databaseBuilder(
                    applicationContext,
                    AppDatabase::class.java,
                    "database"
                )
                    .addTypeConverter(Converters())
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return db!!
        }
    }

}
