package alnera.ru.common.models.epg

/**
 * One row of the day-grouped EPG list (a DayLayout header or an EpgLayout programme); ordinal tells
 * the variants apart, each with its own value.
 */
sealed interface EpgDayTypeData {
    val ordinal: Int
}
