package tv.alnera.banners.domain.utils

import android.util.Log

/**
 * Private to this file, so other files cannot reuse this tag.
 */
private const val LOG_TAG = "banners_logger"

/**
 * The library's log: every line goes under LOG_TAG, prefixed with the caller's own tag.
 */
object Logger {
    fun d(tag: String, message: String) {
        Log.d(LOG_TAG, "[$tag] $message")
    }

    fun e(tag: String, message: String) {
        Log.e(LOG_TAG, "[$tag] $message")
    }
}

object LogTags {
    const val API_REQUESTS = "API_REQUESTS"
}
