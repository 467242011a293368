/*
 * Filters the full channel map by name, keeping the last result in actualChannels.
 */
package alnera.ru.ctv.Adapters.Utils

import alnera.ru.domain.collections.IndexedMap
import alnera.ru.domain.models.playlist.ChannelData

class SearchUtil(var channels: IndexedMap<String, ChannelData>) {
    var actualChannels = channels

    fun filter(query: String?): IndexedMap<String, ChannelData>{
        actualChannels = query?.let {
            if (it.lowercase().trim().isNotEmpty()) {
                // The match ignores case and outer spaces, so "News " matches "BBC news" while the
                // original order is kept.
                channels.filterTo(IndexedMap<String, ChannelData>()) { it.value.ruName.lowercase().trim().contains(query.lowercase().trim()) }
            } else {
                // A null or blank query returns the unfiltered map itself, not a copy.
                channels
            }
        } ?: run { channels }
        return actualChannels
    }
}
