/*
 * Immutable day-schedule snapshot; currentEpgIndex defaults to -1 when no index is given.
 */
package alnera.ru.domain.models.epg

data class DailyEpg(
    val state: EpgState,
    val epgList: List<EpgData>?,
    val currentEpg: EpgData?,
    val currentEpgIndex: Int = -1,
    val userMinutes: Int,
) : EpgFlow()
