/*
 * Persists the page URL in a private SharedPreferences file; getPageUrl returns null until
 * savePageUrl stores a value.
 */
package com.ralvofen.rmpvast.internal.pageurl

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/** Persistent cache. */
internal class RmpPageUrlLocalSource(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext
            .getSharedPreferences(PAGE_URL_PREFS_NAME, Context.MODE_PRIVATE)

    fun getPageUrl(): String? = prefs.getString(PAGE_URL_PREFS_KEY, null)

    fun savePageUrl(pageUrl: String) {
        // The KTX edit block applies asynchronously by default.
        prefs.edit { putString(PAGE_URL_PREFS_KEY, pageUrl) }
    }
}
