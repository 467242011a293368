/*
 * Passes debug, info and error messages with the caller's tag on to Android's Log.
 */
package tv.alnera.limemetrica.utils

import android.util.Log

/**
 * Log output of the metrica library.
 */
object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
