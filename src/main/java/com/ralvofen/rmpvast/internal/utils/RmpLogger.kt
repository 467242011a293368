/*
 * Sends debug and error messages to the Android log under one fixed tag, but only while isEnabled
 * is true, and it starts false.
 */
package com.ralvofen.rmpvast.internal.utils

import android.util.Log

object RmpLogger {
    private const val TAG = "rmp_vast"
    var isEnabled: Boolean = false

    fun d(message: String) {
        if (!isEnabled) return
        Log.d(TAG, message)
    }

    fun e(message: String, throwable: Throwable? = null) {
        if (!isEnabled) return
        Log.e(TAG, message, throwable)
    }
}
