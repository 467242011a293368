/*
 * Keeps banner listeners per placement id in concurrent sets, which are created on the first add
 * and dropped once emptied, plus one volatile listener slot for the current ad source.
 */
package com.yandex.mobile.ads.mediation.maticoo

import java.util.concurrent.ConcurrentHashMap

/**
 * Banner listeners by placement id, and the one listener of the current ad source.
 */
class BannerRegistry {
    val listeners = BannerListeners()
    val adSource = BannerAdSource()
}

class BannerAdSource {
    /**
     * Volatile so a listener set on one thread is seen by callbacks on another.
     */
    @Volatile
    var listener: BannerAdListener2? = null
}

class BannerListeners {
    private val listenersByKey = ConcurrentHashMap<String, MutableSet<BannerAdListener2>>()

    fun addListener(placementId: String, listener: BannerAdListener2) {
        listenersByKey.getOrPut(placementId) { ConcurrentHashMap.newKeySet() }.add(listener)
    }

    fun removeListener(placementId: String, listener: BannerAdListener2) {
        listenersByKey[placementId]?.remove(listener)
        if (listenersByKey[placementId]?.isEmpty() == true) listenersByKey.remove(placementId)
    }

    /**
     * An unknown placement id gives an empty collection rather than null.
     */
    operator fun get(placementId: String): Collection<BannerAdListener2> = listenersByKey[placementId].orEmpty()
}
