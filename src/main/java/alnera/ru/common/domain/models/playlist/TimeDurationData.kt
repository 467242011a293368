/*
 * Holds a duration as separate integer minutes and seconds fields.
 */
package alnera.ru.common.domain.models.playlist

data class TimeDurationData(
    val minutes: Int,
    val seconds: Int
)
