/*
 * Lazily builds one AppDatabase file named "database" with the Converters type converter, then
 * returns that same instance on later calls.
 */
package alnera.ru.ctv.Download.Data.local

import android.content.Context
import androidx.room.Room
import alnera.ru.ctv.Download.Domain.Converters

class RoomInstance {

    companion object {
        private var db: AppDatabase? = null

        @JvmStatic
        fun getInstance(applicationContext: Context): AppDatabase {
            if (db == null) {
                db = Room.databaseBuilder(
                    applicationContext,
                    AppDatabase::class.java,
                    "database"
                )
                    .addTypeConverter(Converters())
                    .build()
            }
            // The value is non-null here because the branch above assigns db whenever it was
            // missing.
            return db!!
        }
    }
}
