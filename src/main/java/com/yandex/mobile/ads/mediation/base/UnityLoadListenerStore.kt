/*
 * Groups load listeners by placement id, and every access holds the instance lock.
 */
package com.yandex.mobile.ads.mediation.base

/**
 * Load listeners by placement id.
 */
internal class UnityLoadListenerStore<T> {

    private val listeners = mutableMapOf<String, MutableList<T>>()

    @Synchronized
    fun add(placementId: String, listener: T) {
        listeners.getOrPut(placementId) { mutableListOf() }.add(listener)
    }

    @Synchronized
    fun remove(placementId: String, listener: T) {
        listeners[placementId]?.remove(listener)
        // A list that becomes empty is dropped, so no empty key stays behind.
        if (listeners[placementId].isNullOrEmpty()) listeners.remove(placementId)
    }

    /**
     * Detaches all listeners of one placement at once; an unknown id gives an empty list.
     */
    @Synchronized
    fun removeAll(placementId: String): List<T> = listeners.remove(placementId).orEmpty()
}
