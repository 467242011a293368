/*
 * Holds callbacks that need an AppLovin SDK configuration until one arrives; emitQueue runs each
 * queued callback in insertion order, then empties the queue, all under one lock.
 */
package ru.alnera.ads.ad

import com.applovin.sdk.AppLovinSdkConfiguration

object InitializeQueue {

    val queueList = arrayListOf<((AppLovinSdkConfiguration) -> Unit)>()

    fun addToQueue(item: (AppLovinSdkConfiguration) -> Unit) {
        synchronized(queueList) {
            queueList.add(item)
        }
    }

    fun emitQueue(configuration: AppLovinSdkConfiguration) {
        synchronized(queueList) {
            queueList.forEach {
                it(configuration)
            }
            queueList.clear()
        }
    }

    var isInitializing = false
}
