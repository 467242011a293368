/*
 * Tracks load listeners per key by weak reference, so registering a listener does not keep it
 * alive.
 */
package com.yandex.mobile.ads.mediation.maticoo

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class ListenerRegistry {
    val listenersByKey = ConcurrentHashMap<String, MutableSet<WeakReference<InterstitialLoadListener>>>()

    fun addListener(key: String, listener: InterstitialLoadListener) {
        val listeners = listenersByKey.getOrPut(key) { ConcurrentHashMap.newKeySet() }
        listeners.add(WeakReference(listener))
    }

    fun removeListener(key: String, listener: InterstitialLoadListener) {
        val listeners = listenersByKey[key]
        // Entries are matched by the referenced object, and a key whose set becomes empty is
        // dropped from the map.
        listeners?.removeIf { it.get() == listener }
        if (listenersByKey[key]?.isEmpty() == true) {
            listenersByKey.remove(key)
        }
    }
}
