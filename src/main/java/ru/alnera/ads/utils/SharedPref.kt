/*
 * Keeps a subscription flag and the last video width and bitrate in a private preferences file,
 * opened from the given context on every call. Writes use apply, so they are asynchronous. Reads
 * fall back to false, an empty string and 0 when nothing was saved.
 */
package ru.alnera.ads.utils

import android.content.Context

/**
 * The few values the ads layer keeps between runs: the subscription flag and the last video
 * format the player reported.
 */
internal object SharedPref {

    private const val PREFS_NAME = "ads_standalone_prefs"
    private const val SUBSCRIPTION = "subscription"
    private const val LAST_VIDEO_WIDTH = "last_video_width"
    private const val LAST_VIDEO_BITRATE = "last_video_bitrate"

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveSubscription(context: Context, isSubscription: Boolean) {
        prefs(context).edit().putBoolean(SUBSCRIPTION, isSubscription).apply()
    }

    fun hasSubscription(context: Context): Boolean =
        prefs(context).getBoolean(SUBSCRIPTION, false)

    fun saveLastVideoFormat(context: Context, width: String, bitrate: Int) {
        // Width and bitrate go into one editor, so a single apply writes them together.
        prefs(context).edit()
            .putString(LAST_VIDEO_WIDTH, width)
            .putInt(LAST_VIDEO_BITRATE, bitrate)
            .apply()
    }

    fun getLastVideoFormatWidth(context: Context): String =
        prefs(context).getString(LAST_VIDEO_WIDTH, "") ?: ""

    fun getLastVideoFormatBitrate(context: Context): Int =
        prefs(context).getInt(LAST_VIDEO_BITRATE, 0)
}
