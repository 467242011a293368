/*
 * Holds a date as separate day, month and year strings.
 */
package alnera.ru.common.domain.models.billing

data class CalendarDate(
    val day: String,
    val month: String,
    val year: String,
)
