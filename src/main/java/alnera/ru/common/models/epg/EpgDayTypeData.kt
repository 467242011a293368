package alnera.ru.common.models.epg

/**
 * Holds one day's programme list together with the day it belongs to.
 */
data class EpgDayTypeData (
    val day: DayData,
    val epgData: List<EpgData>
)
