/*
 * Provider for the no-banner case: adView is always null, and data and meta are the shared
 * deferreds held by NoBannerMeta, returned as is.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import kotlinx.coroutines.Deferred
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.NoBannerMeta

object NoBannerContentProvider : AdContentProvider<Void> {
    override fun adView(): Void? {
        return null
    }

    override suspend fun getData(): Deferred<Unit> {
        return NoBannerMeta.dataPromise
    }

    override suspend fun getMeta(): Deferred<NoBannerMeta> {
        return NoBannerMeta.metaPromise
    }
}
