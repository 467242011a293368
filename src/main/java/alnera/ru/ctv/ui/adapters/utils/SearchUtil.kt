/*
 * Matches channels by ruName substring, ignoring case, after trimming the query. A null query, or
 * one that trims to empty, returns every channel.
 */
package alnera.ru.ctv.ui.adapters.utils

import alnera.ru.domain.models.playlist.ChannelData

class SearchUtil(channels: List<ChannelData>) {
    var channels: List<ChannelData> = channels

    fun filter(query: String?): List<ChannelData> {
        query?.let {
            val lowerCaseQuery = query.lowercase().trim()
            return channels.filter { channel ->
                channel.ruName.contains(lowerCaseQuery, ignoreCase = true)
            }
        }
        return channels
    }
}
