/*
 * Groups a list of Restriction records with the current timestamp, plus a sentinel for the "no
 * data" state.
 */
package ru.welsavia.channelone.tv1player.player.model

data class RestrictionData(
    val restrictions: List<Restriction>,
    val currentTimestamp: Long
) {
    companion object {
        const val ILLEGAL_TIMESTAMP = -1L

        fun createEmptyRestrictionData(): RestrictionData =
            RestrictionData(
                restrictions = emptyList(),
                currentTimestamp = ILLEGAL_TIMESTAMP
            )
    }

    /**
     * True only when both conditions hold. An empty list paired with a real timestamp, such as 0,
     * still counts as non-empty.
     */
    val isEmptyRestriction: Boolean
        get() = restrictions.isEmpty() && currentTimestamp == ILLEGAL_TIMESTAMP
}
