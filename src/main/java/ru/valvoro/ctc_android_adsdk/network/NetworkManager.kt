/*
 * Declares the networking contract: an asynchronous fetch that returns the body text, and a
 * fire-and-forget request to a Uri.
 */
package ru.valvoro.ctc_android_adsdk.network

import android.net.Uri
import kotlinx.coroutines.Deferred

interface NetworkManager {
    suspend fun getData(urlStr: String, forceHttps: Boolean): Deferred<String>
    fun touch(uri: Uri, forceHttps: Boolean)
}
