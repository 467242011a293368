/*
 * Programme begin and end as Long; emptyPeriod's zeros mean a timestamp was missing.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Period(
    val startTime: Long,
    val engTime: Long
) {
    companion object {
        fun emptyPeriod(): Period {
            return Period(0, 0)
        }
    }
}
