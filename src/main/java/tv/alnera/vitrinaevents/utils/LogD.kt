package tv.alnera.vitrinaevents.utils

import android.util.Log

/**
 * The library's log, written through android.util.Log under the caller's tag.
 */
internal object LogD {
    /**
     * The one place to change or silence the library's logging.
     */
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
