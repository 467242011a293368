/*
 * Keeps, per placement id, weak references to rewarded load listeners that should receive display
 * events. The rewarded SDK listener reads `listeners` directly, and the adapter adds and removes
 * entries.
 */
package com.yandex.mobile.ads.mediation.maticoo

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class ListenerRegistry2 {
    val listeners = ConcurrentHashMap<String, MutableSet<WeakReference<RewardedLoadListener>>>()

    fun addListener(placementId: String, listener: RewardedLoadListener) {
        val set = listeners.getOrPut(placementId) { ConcurrentHashMap.newKeySet() }
        set.add(WeakReference(listener))
    }

    fun removeListener(placementId: String, listener: RewardedLoadListener) {
        // Entries are matched by equality of the referent. Once a placement's set is empty its key
        // is dropped, so lookups for that placement return null.
        listeners[placementId]?.removeIf { it.get() == listener }
        listeners[placementId]?.let {
            if (it.isEmpty()) {
                listeners.remove(placementId)
            }
        }
    }
}
