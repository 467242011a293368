/*
 * Moves favourite channels, stored as a JSON list in a private SharedPreferences file, into
 * FavouriteData records. isMigrationComplete reads a flag. doMigration parses and converts the
 * legacy list and sets that flag even when parsing or conversion fails, so a failed migration is
 * not retried. getInstance opens the preferences file that holds both keys.
 */
package alnera.ru.domain.legacy

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import alnera.ru.domain.models.FavouriteData

private const val MIGRATION_COMPLETE = "migration_complete"

private const val DATA = "data"

private const val FAV = "fav"

class MigrationManager(private val sharedPrefs: SharedPreferences) {

    fun isMigrationComplete(): Boolean {
        return sharedPrefs.getBoolean(MIGRATION_COMPLETE, false)
    }

    fun doMigration(): List<FavouriteData> {
        val legacyFavourites = getLegacyFavourites()
        val result = arrayListOf<FavouriteData>()

        try {
            // Ids go through toInt, and the list position becomes FavouriteData's third argument.
            // The first non-numeric id stops conversion but keeps earlier entries; for example,
            // ids "5", "x", "7" yield only 5 at index 0.
            legacyFavourites.forEachIndexed { index, channel ->
                result.add(FavouriteData(channel.id.toInt(),true, index))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        migrationWasComplete()
        return result
    }

    private fun migrationWasComplete() {
        // commit writes synchronously, so the flag is persisted before the converted list is
        // returned.
        sharedPrefs.edit().putBoolean(MIGRATION_COMPLETE, true).commit()
    }

    private fun getLegacyFavourites(): List<LegacyChannel> {
        try {
            val gson = Gson()
            val favouritesJson = sharedPrefs.getString(FAV, null)
            // A missing key or any parse exception yields an empty list, so migration then
            // completes with no favourites.
            if (favouritesJson != null) {

                val type: Type = object : TypeToken<List<LegacyChannel>>() {}.getType()
                return gson.fromJson(favouritesJson, type)
            }

            return arrayListOf()
        } catch (e: Exception) {
            return arrayListOf()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): MigrationManager {
            val sharedPrefs = context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
            return MigrationManager(sharedPrefs)
        }
    }
}
