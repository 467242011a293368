/*
 * Keeps two JSON strings, one for Google and one for Huawei, under separate keys in one private
 * preferences file. A single process-wide instance is created on first use from the application
 * context. Writing null or an empty string removes the key, so the getters give null rather than
 * an empty string. Writes go through apply(), so they are asynchronous.
 */
package tv.alnera.androidbillingmodule.service.subspacks

import android.content.Context
import android.content.SharedPreferences

class SubsPacksStorage(
    private val sharedPreferences: SharedPreferences,
) {
    fun getGoogleSubsPacks(): String? = sharedPreferences.getString(KEY_GOOGLE_SUBS_PACKS, null)
    fun getHuaweiSubsPacks(): String? = sharedPreferences.getString(KEY_HUAWEI_SUBS_PACKS, null)

    fun saveGoogleSubsPacks(subsPacksJson: String?) {
        save(KEY_GOOGLE_SUBS_PACKS, subsPacksJson)
    }

    fun saveHuaweiSubsPacks(subsPacksJson: String?) {
        save(KEY_HUAWEI_SUBS_PACKS, subsPacksJson)
    }

    /**
     * Both branches run inside one editor and are committed together by the trailing apply().
     */
    private fun save(key: String, value: String?) {
        sharedPreferences.edit().apply {
            if (!value.isNullOrEmpty()) {
                putString(key, value)
            } else {
                remove(key)
            }
        }.apply()
    }

    companion object {
        /**
         * These key names are public; the preferences file name below stays private.
         */
        const val KEY_GOOGLE_SUBS_PACKS = "subs_packs"
        const val KEY_HUAWEI_SUBS_PACKS = "h_subs_packs"

        private const val KEY_SHARED_PREFERENCES_SUBS_PACKS = "key_shared_subs_packs"

        @Volatile
        private var instance: SubsPacksStorage? = null

        /**
         * The first unlocked read of the volatile field avoids locking once the instance exists.
         * The second check inside synchronized stops two racing threads from each creating an
         * instance. Using applicationContext avoids holding on to a passed Activity.
         */
        @JvmStatic
        fun getInstance(context: Context): SubsPacksStorage {
            return instance ?: synchronized(this) {
                instance ?: SubsPacksStorage(
                    context.applicationContext.getSharedPreferences(
                        KEY_SHARED_PREFERENCES_SUBS_PACKS,
                        Context.MODE_PRIVATE
                    )
                ).also { instance = it }
            }
        }
    }
}
