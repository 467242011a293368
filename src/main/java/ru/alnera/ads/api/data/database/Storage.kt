/*
 * Builds the ads database on the first request and returns that same instance afterwards; schema
 * version changes drop and recreate its tables.
 */
package ru.alnera.ads.api.data.database

import android.content.Context
import androidx.room.Room

/**
 * One ads database per process.
 */
internal object Storage {
    private const val STORAGE_NAME = "ads_standalone.db"

    @Volatile
    private var storage: AdsDatabase? = null

    @Synchronized
    fun getInstance(context: Context): AdsDatabase {
        storage?.let { return it }
        // Building from the application context keeps the database from holding an activity.
        return Room
            .databaseBuilder(context.applicationContext, AdsDatabase::class.java, STORAGE_NAME)
            .fallbackToDestructiveMigration(true)
            .build()
            .also { storage = it }
    }
}
