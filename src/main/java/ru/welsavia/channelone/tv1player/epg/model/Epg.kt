package ru.welsavia.channelone.tv1player.epg.model

/**
 * The programme guide of a channel; timestamp is "now" of the server when it was fetched, in
 * seconds.
 */
data class Epg(
    val timestamp: Long,
    val programs: List<Program>
) {
    companion object {
        /**
         * Each call builds a new Epg, but data-class equals makes two empty ones equal.
         */
        fun emptyEpg() = Epg(0, emptyList())
    }
}
