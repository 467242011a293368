/*
 * Fetches an AdFox lpdid over HTTP and keeps it in private shared preferences, where getLpdid
 * reads it back. updateLpdid skips the request when a value is already stored, rewrites the
 * configured URL to ask for JSON and fill its random placeholder, then stores the result. getLpdid
 * returns null until a request has succeeded.
 */
package ru.welsavia.channelone.tv1player.providers

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.create
import retrofit2.http.GET
import retrofit2.http.Url

import ru.welsavia.channelone.tv1player.api.entries.Lpdid
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.await

object AdFoxProvider {
    private const val PREFS_NAME = "adfox_prefs"
    private const val PREFS_KEY_LPDID = "lpdid"
    private const val RAND_PLACEHOLDER = "{{rand}}"

    // Requests lpdid only once; a stored value is never refreshed
    suspend fun updateLpdid(context: Context, adfoxGetIdUrl: String?, httpClient: Retrofit) {
        // This storage check runs on the caller's dispatcher; only the URL handling and request
        // move to IO.
        if (getLpdidFromStorage(context) != null) return

        withContext(Dispatchers.IO) {
            if (adfoxGetIdUrl.isNullOrEmpty()) return@withContext
            val adfoxApi = httpClient.create<AdApi>()
            try {
                val requestUrl = buildLpdidRequestUrl(adfoxGetIdUrl)
                // A null at any step ends the update without writing, so a later call requests
                // again.
                val lpdid = adfoxApi.getLpdid(requestUrl)?.await()?.value ?: return@withContext
                putLpdidToStorage(context, lpdid)
            } catch (ex: Exception) {
                Loggi.e("ADFOX_PROVIDER", ex)
            }
        }
    }

    fun getLpdid(context: Context): String? {
        return getLpdidFromStorage(context)
    }

    private fun buildLpdidRequestUrl(adfoxGetIdUrl: String): String {
        //Преобразуем json в возвращаемом формате для AdFox
        val jsonAdFoxGetIdUrl = adfoxGetIdUrl.replace(Regex("([?|&])t=xml"), "$1t=json")
        // Every {{rand}}, in any letter case, gets the same random number.
        return jsonAdFoxGetIdUrl.replace(RAND_PLACEHOLDER, Mustache.randomU32Int.toString(), true)
    }

    private fun getLpdidFromStorage(context: Context): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(PREFS_KEY_LPDID, null)
    }

    private fun putLpdidToStorage(context: Context, lpdid: String?) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(PREFS_KEY_LPDID, lpdid)
            .apply()
    }

    private interface AdApi {
        @GET
        fun getLpdid(@Url url: String): Call<Lpdid?>?
    }
}
