package ru.welsavia.channelone.tv1player

import androidx.multidex.MultiDexApplication

/**
 * Subclass this, or call ValvoroSDK.init yourself, so the SDK is initialised once per process.
 */
open class ValvoroTVPlayerApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // Runs after super.onCreate so multidex setup comes first.
        ValvoroSDK.init(this)
    }
}
