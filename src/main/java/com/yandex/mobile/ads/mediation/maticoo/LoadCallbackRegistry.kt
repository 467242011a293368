/*
 * Holds weak references to load callbacks per key and delivers one load result to them.
 * notifyLoaded or notifyFailed snapshots the live callbacks under a lock, drops the key, then
 * calls the callbacks outside the lock. A callback therefore hears at most one result per
 * registration and must be added again before the next load.
 */
package com.yandex.mobile.ads.mediation.maticoo

import java.lang.ref.WeakReference
import java.util.Collections

class LoadCallbackRegistry {
    private val listenersByKey = HashMap<String, MutableSet<WeakReference<AdLoadCallback>>>()
    private val errorFactory = ErrorFactory()

    fun addListener(key: String, listener: AdLoadCallback) {
        synchronized(lock) {
            listenersByKey.getOrPut(key) {
                Collections.synchronizedSet(HashSet())
            }.add(WeakReference(listener))
        }
    }

    fun removeListener(key: String, listener: AdLoadCallback) {
        synchronized(lock) {
            listenersByKey[key]?.let { listeners ->
                val iterator = listeners.iterator()
                while (iterator.hasNext()) {
                    val weakRef = iterator.next()
                    val listenerRef = weakRef.get()
                    // Cleared references are pruned here too, so dead entries don't pile up under
                    // a key that is never notified.
                    if (listenerRef == null || listenerRef == listener) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    fun notifyLoaded(key: String) {
        val listenersToNotify = mutableListOf<AdLoadCallback>()

        synchronized(lock) {
            listenersByKey[key]?.let { listeners ->
                listeners.toList().forEach { weakRef ->
                    weakRef.get()?.let { listenersToNotify.add(it) }
                }
                // Removing the key means a second result for the same key finds no one. For
                // example, calling notifyLoaded("p") twice runs onLoadSuccess only the first time.
                listenersByKey.remove(key)
            }
        }

        // Callbacks run outside the lock, so a callback can add or remove listeners without
        // waiting on it.
        listenersToNotify.forEach { it.onLoadSuccess(key) }
    }

    fun notifyFailed(key: String, errorCode: Int, message: String?) {
        val listenersToNotify = mutableListOf<AdLoadCallback>()

        synchronized(lock) {
            listenersByKey[key]?.let { listeners ->
                listeners.toList().forEach { weakRef ->
                    weakRef.get()?.let { listenersToNotify.add(it) }
                }
                listenersByKey.remove(key)
            }
        }
        val error = errorFactory.createError(errorCode, message)
        listenersToNotify.forEach { it.onLoadFailed(key, error) }
    }

    companion object {
        /**
         * The lock lives in the companion object, so all registry instances serialize on the same
         * monitor.
         */
        private val lock = Any()
    }
}
