/*
 * Fetches the advertising ID once and keeps it in memory for later calls, using a mutex so callers
 * that arrive together do only one lookup.
 */
package com.ralvofen.kinolenta.ads

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object GaidManager {
    private var cachedGAID: String? = null
    private val lock = Mutex()

    suspend fun getGAID(context: Context): String {
        cachedGAID?.let { return it }
        lock.withLock {
            // Another caller may have filled the cache while we waited for the lock
            cachedGAID?.let { return it }

            // A missing ID or any lookup exception gives an empty string, which is cached too, so
            // the lookup is not retried.
            val gaid = try {
                val gaidInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                gaidInfo.id.orEmpty()
            } catch (_: Exception) {
                ""
            }
            cachedGAID = gaid
            return gaid
        }
    }
}
