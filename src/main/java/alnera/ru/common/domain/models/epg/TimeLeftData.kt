/*
 * Holds a remaining duration as whole hours plus minutes.
 */
package alnera.ru.common.domain.models.epg

data class TimeLeftData(
    val hours: Int,
    val minutes: Int
)
