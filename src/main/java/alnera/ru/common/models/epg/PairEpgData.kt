/*
 * Pairs a channel's current programme with the next one; either may be null.
 */
package alnera.ru.common.models.epg

data class PairEpgData(
    val currentEpg: EpgData?,
    val nextEpg: EpgData?
)
