/*
 * Groups the entries of one day by pairing a DayData with its EpgData list.
 */
package alnera.ru.common.domain.models.epg

data class EpgDayTypeData(
    val day: DayData,
    val epgData: List<EpgData>
)
