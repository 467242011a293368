package ru.alnera.ads.utils

import android.util.Log

import ru.alnera.ads.models.adsdata.FullScreenBlock

/**
 * Log output of the ads layer; every line goes to logcat under its tag.
 */
internal object AdsLogger {

    /**
     * Used when a caller gives no tag, so such lines share one logcat filter.
     */
    private const val DEFAULT_TAG = "ads_standalone"

    /**
     * tag comes first and has a default, so callers that skip it must pass message by name.
     */
    fun d(tag: String = DEFAULT_TAG, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String = DEFAULT_TAG, message: String) {
        Log.e(tag, message)
    }

    fun i(tag: String = DEFAULT_TAG, message: String) {
        Log.i(tag, message)
    }

    fun w(tag: String = DEFAULT_TAG, message: String) {
        Log.w(tag, message)
    }

    fun v(tag: String = DEFAULT_TAG, message: String) {
        Log.v(tag, message)
    }

    /**
     * One line describing a block for the loader and queue logs.
     */
    fun adsDataLog(block: FullScreenBlock): String =
        "id=${block.id} sdk=${block.typeSdk} identity=${block.typeIdentity} code=${block.code} " +
                "sort=${block.sort} owner=${block.adOwner} slot=${block.slotType}"
}
