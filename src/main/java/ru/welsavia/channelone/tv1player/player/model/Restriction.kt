/*
 * Describes one broadcast restriction: a begin and end timestamp, allowed and forbidden country
 * and geo lists, and a broadcasting flag. The companion can build a placeholder record.
 */
package ru.welsavia.channelone.tv1player.player.model

import kotlin.jvm.JvmStatic

data class Restriction(
    val beginTs: Long = 0L,
    val endTs: Long = 0L,
    val allowedCountries: List<String>,
    val allowedGeo: List<String>,
    val forbiddenCountries: List<String>,
    val forbiddenGeo: List<String>,
    val broadcastingAllowed: Boolean = false
) {
    companion object {
        @JvmStatic
        fun createEmptyRestrictionList(): Restriction =
            Restriction(
                beginTs = 0,
                endTs = 0,
                allowedCountries = mutableListOf(),
                allowedGeo = mutableListOf(),
                forbiddenCountries = mutableListOf(),
                forbiddenGeo = mutableListOf(),
                broadcastingAllowed = false
            )
    }
}
