package alnera.ru.common.data.repositories.epg

import android.util.Log

/**
 * Debug log of the EPG repository, under one tag.
 */
object EpgLogger {
    private const val TAG = "EpgLogger"

    fun logD(message: String) {
        // Debug level only, under the tag "EpgLogger".
        Log.d(TAG, message)
    }

    /**
     * Logs which channel's valvoro EPG answered a read for which channel.
     */
    fun getValvoroEpg(epgChannelId: Long, channelId: Long) {
        // The two ids may differ; both are only logged.
        Log.d(TAG, "valvoro epg of channel $epgChannelId for channel $channelId")
    }
}
