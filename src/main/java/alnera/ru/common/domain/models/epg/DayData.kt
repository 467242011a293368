/*
 * Describes one day with its title, start and end times, a current-day flag and an integer day
 * offset.
 */
package alnera.ru.common.domain.models.epg

data class DayData(
    val dayTitle: String,
    val timeStart: Long,
    val timeEnd: Long,
    val current: Boolean,
    val dayDiff: Int,
)
