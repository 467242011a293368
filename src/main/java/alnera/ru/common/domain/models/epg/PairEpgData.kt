/*
 * Pairs a current entry with the next one, and either of them may be null.
 */
package alnera.ru.common.domain.models.epg

data class PairEpgData(
    val currentEpg: EpgData?,
    val nextEpg: EpgData?
)
