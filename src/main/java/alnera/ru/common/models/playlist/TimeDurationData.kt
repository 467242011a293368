/*
 * Holds a duration as separate minutes and seconds fields.
 */
package alnera.ru.common.models.playlist

data class TimeDurationData (
    val minutes: Int,
    val seconds: Int
)
