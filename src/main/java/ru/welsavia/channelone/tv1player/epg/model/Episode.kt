/*
 * Non-null episode model; emptyEpisode is what EpgMapper returns for a null episode.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Episode(
    val id: String,
    val num: String
) {
    companion object {
        fun emptyEpisode(): Episode {
            return Episode("", "")
        }
    }
}
