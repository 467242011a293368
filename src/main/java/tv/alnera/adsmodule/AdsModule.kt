/*
 * Keeps one instance per process that holds a copy of the app's headers and the API domain.
 * loadEpgWithoutCycle sends one asynchronous request and answers through AdsModuleEpgCallback with
 * one of epgLoaded, notModified, epgNotLoaded or epgError. The static fillingParameters calls need
 * no instance: they put url-encoded values into an ad url's macros and add a random number and the
 * current time.
 */
package tv.alnera.adsmodule

import android.net.Uri
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import tv.alnera.adsmodule.netwoking.AdsModuleEpgCallback
import tv.alnera.adsmodule.netwoking.ResponseData
import java.io.IOException
import kotlin.random.Random

/**
 * The showcase (vitrina) module: fills the macros of ad urls and loads the EPG of a channel from
 * the app's API domain (api/v4/epg) with the app's headers, once per call ("without cycle"). The
 * hash of the last answer goes as If-None-Match, so an unchanged EPG comes back as 304.
 */
class AdsModule private constructor(
    private val headers: Map<String, String>,
    private val domain: String
) {
    /**
     * Each module makes its own OkHttpClient; with a single module per process, EPG requests share
     * one client.
     */
    private val client = OkHttpClient()

    fun loadEpgWithoutCycle(channelId: Int, timeZone: Int, hashSum: String?, callback: AdsModuleEpgCallback) {
        val request = try {
            // toHttpUrl and header throw IllegalArgumentException for a domain that forms no valid
            // url or for bad header text; the catch below turns this into epgError with no network
            // call.
            val url = "$scheme://$domain/api/v4/epg".toHttpUrl().newBuilder()
                .addQueryParameter("id", channelId.toString())
                .addQueryParameter("tz", timeZone.toString())
                .build()
            Request.Builder().url(url).apply {
                headers.forEach { (name, value) -> header(name, value) }
                // A null or empty hash sends no If-None-Match, so the server answers with the full
                // EPG.
                if (!hashSum.isNullOrEmpty()) header("If-None-Match", hashSum)
            }.build()
        } catch (e: IllegalArgumentException) {
            callback.epgError(channelId, timeZone, e.message ?: "bad url")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.epgError(channelId, timeZone, e.message ?: e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early return after a parse
                // failure.
                response.use {
                    when {
                        // 304 must be checked first: isSuccessful covers only 200 to 299, so
                        // without this branch an unchanged EPG would go to epgNotLoaded.
                        it.code == 304 -> callback.notModified(channelId, timeZone)
                        !it.isSuccessful -> callback.epgNotLoaded(channelId, timeZone, ResponseData(it.code, it.message))
                        else -> {
                            val epg = try {
                                // A missing body becomes an empty string, which neither JSONArray
                                // nor JSONObject accepts, so it ends as a parse error.
                                val body = it.body?.string().orEmpty().trim()
                                // Two shapes are accepted: a bare array, or an object whose epg
                                // field holds the array; [...] and {"epg":[...]} give the same
                                // list.
                                if (body.startsWith("[")) JSONArray(body) else JSONObject(body).getJSONArray("epg")
                            } catch (e: Exception) {
                                callback.epgError(channelId, timeZone, "epg parse error: ${e.message}")
                                return
                            }
                            // The ETag header, which may be null, is handed back; passing it as
                            // hashSum on the next call lets the server answer 304.
                            callback.epgLoaded(channelId, timeZone, it.header("ETag"), epg)
                        }
                    }
                }
            }
        })
    }

    companion object {
        @Volatile
        private var instance: AdsModule? = null

        private val scheme: String
            get() = System.getProperty("backend.url")?.let { Uri.parse(it).scheme } ?: "https"

        /** One module per process; later calls keep the first headers and domain. */
        @JvmStatic
        fun getInstance(headers: MutableMap<String, String>, domain: String): AdsModule {
            // Double-checked locking on the volatile field lets only one thread build the module;
            // the headers are copied into a new HashMap, so later changes to the caller's map
            // don't reach requests.
            return instance ?: synchronized(this) {
                instance ?: AdsModule(HashMap(headers), domain).also { instance = it }
            }
        }

        @JvmStatic
        fun fillingParameters(url: String, fts: Long, gaid: String, packageName: String): String {
            // This form fills only {fts}, {gaid}, {ifa} and {bundle_id}, and both {gaid} and {ifa}
            // get gaid; {ts} and {ua} stay in the url as they are.
            return fill(url, linkedMapOf("{fts}" to fts.toString(), "{gaid}" to gaid, "{ifa}" to gaid, "{bundle_id}" to packageName))
        }

        /**
         * Fills the stream time (fts, ts), advertising id, bundle and user agent macros, each value
         * url-encoded, plus {random} and {timestamp}.
         */
        @JvmStatic
        fun fillingParameters(url: String, fts: Long, ts: Long, gaid: String, packageName: String, userAgent: String): String {
            return fill(
                url, linkedMapOf(
                    "{fts}" to fts.toString(), "{ts}" to ts.toString(), "{gaid}" to gaid, "{ifa}" to gaid,
                    "{bundle_id}" to packageName, "{ua}" to userAgent
                )
            )
        }

        private fun fill(url: String, values: LinkedHashMap<String, String>): String {
            // nextLong excludes its upper bound, so {random} is a ten-digit number from 1000000000
            // to 9999999998, new on every call.
            values["{random}"] = Random.nextLong(1_000_000_000L, 9_999_999_999L).toString()
            values["{timestamp}"] = System.currentTimeMillis().toString()
            var result = url
            // Macros are replaced in insertion order, each value run through Uri.encode, which
            // keeps letters, digits and _-!.~'()*; e.g. "Mozilla/5.0 (X)" becomes
            // "Mozilla%2F5.0%20(X)".
            for ((macro, value) in values) {
                // replace swaps every occurrence of the macro, so a url that repeats {random} gets
                // the same number in each place.
                if (result.contains(macro)) result = result.replace(macro, Uri.encode(value))
            }
            return result
        }
    }
}
