/*
 * Holds one EPG entry in the form the rest of the app works with, with every identifier as a
 * non-null String, and offers a placeholder instance for when no real entry exists.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Program(
    val epgId: String,
    val period: Period,
    val projectId: String,
    val programId: String,
    val programIdContractor: String,
    val seasonId: String,
    val seasonIdContractor: String,
    val categories: List<Category>,
    val episodes: List<Episode>,
    val isAdvertsAllowed: Boolean
) {

    companion object {
        /**
         * Fills strings with empty values and lists with empty ones, but sets isAdvertsAllowed to
         * true, so adverts stay allowed by default.
         */
        fun emptyProgram() = Program(
            epgId = "",
            period = Period.emptyPeriod(),
            projectId = "",
            programId = "",
            programIdContractor = "",
            seasonId = "",
            seasonIdContractor = "",
            categories = emptyList(),
            episodes = emptyList(),
            isAdvertsAllowed = true
        )
    }
}
