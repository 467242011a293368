/*
 * Immutable day entry with a title, a Long start/end range, a current flag and a day offset.
 */
package alnera.ru.common.models.epg

data class DayData(
    val dayTitle: String,
    val timeStart: Long,
    val timeEnd: Long,
    val current: Boolean,
    val dayDiff: Int
)
