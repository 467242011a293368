/*
 * Writes the VAST library's debug log under one fixed tag.
 */
package tv.alnera.lime_vast.utils

import android.util.Log

object Logger {
    private const val TAG = "LimeVast"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
