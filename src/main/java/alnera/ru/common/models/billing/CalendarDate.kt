/*
 * Holds a calendar date as separate day, month and year strings, not numbers.
 */
package alnera.ru.common.models.billing

data class CalendarDate(
    val day: String,
    val month: String,
    val year: String,
)
