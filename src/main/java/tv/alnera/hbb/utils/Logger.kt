/*
 * Writes the hbb library's debug log under one fixed tag.
 */
package tv.alnera.hbb.utils

import android.util.Log

object Logger {
    private const val TAG = "Hbb"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
