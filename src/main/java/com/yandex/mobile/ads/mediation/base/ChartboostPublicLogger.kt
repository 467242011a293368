/*
 * Sends each message to android.util.Log at debug level under one fixed tag.
 */
package com.yandex.mobile.ads.mediation.base

import android.util.Log

/**
 * Log of the Chartboost adapter.
 */
internal object ChartboostPublicLogger {
    private const val TAG = "Yandex Chartboost Adapter"

    fun logD(message: String) {
        Log.d(TAG, message)
    }
}
