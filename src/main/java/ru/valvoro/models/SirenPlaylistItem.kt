/*
 * Holds one playlist entry with optional rolls and a stream list.
 */
package ru.valvoro.models

class SirenPlaylistItem(
    val midrolls: SirenPlaylistRoll?,
    val contentrolls: SirenPlaylistRoll?,
    streams: List<SirenStream>? = null
) {
    val streams: List<SirenStream>
    init {
        // Null streams become an empty list.
        this.streams = streams ?: emptyList()
    }
}
