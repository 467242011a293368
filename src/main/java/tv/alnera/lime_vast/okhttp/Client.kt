package tv.alnera.lime_vast.okhttp

import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * HTTP client of the VAST requests: the given client with a cookie jar kept in the given
 * preferences (one entry per host, cookies as Set-Cookie lines), so ad servers see their cookies
 * again after a restart.
 */
object Client {

    /**
     * The new client shares the given client's pool and settings; only the cookie jar differs.
     */
    fun getClient(okHttpClient: OkHttpClient, preferences: SharedPreferences): OkHttpClient {
        return okHttpClient.newBuilder()
            .cookieJar(PreferencesCookieJar(preferences))
            .build()
    }

    fun getRequest(url: String, userAgent: String): Request {
        return Request.Builder()
            .url(url)
            .header("User-Agent", userAgent)
            .get()
            .build()
    }

    private class PreferencesCookieJar(private val preferences: SharedPreferences) : CookieJar {

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            if (cookies.isEmpty()) return
            // Merged by name, so a new cookie replaces the stored one with that name and the
            // others stay.
            val kept = load(url).associateBy { it.name }.toMutableMap()
            cookies.forEach { kept[it.name] = it }
            // A new Set is built each time, because SharedPreferences sets must not be changed in
            // place.
            preferences.edit().putStringSet(url.host, kept.values.map { it.toString() }.toSet()).apply()
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val now = System.currentTimeMillis()
            // Expired cookies stay stored until the host saves again; they are only filtered out
            // here.
            return load(url).filter { it.expiresAt > now && it.matches(url) }
        }

        private fun load(url: HttpUrl): List<Cookie> {
            // Stored lines that no longer parse are skipped.
            return preferences.getStringSet(url.host, emptySet()).orEmpty().mapNotNull { Cookie.parse(url, it) }
        }
    }
}
