package alnera.ru.domain.utils

import android.util.Log

/**
 * The app's debug log: a tag and a message, written through android.util.Log.
 */
object LogD {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }
}
