/*
 * Pairs whole hours and minutes, with no range checks on either.
 */
package alnera.ru.common.models.epg

data class TimeLeftData(
    val hours: Int,
    val minutes: Int
)
