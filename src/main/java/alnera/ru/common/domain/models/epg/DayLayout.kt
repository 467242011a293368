/*
 * Wraps a DayData as an EpgDayTypeDataOld item whose ordinal is always the constant 43.
 */
package alnera.ru.common.domain.models.epg

data class DayLayout(
    val day: DayData
) : EpgDayTypeDataOld {
    override val ordinal: Int
        get() = ORDINAL

    companion object {
        /**
         * Kept in the companion so the value can be read without an instance.
         */
        const val ORDINAL = 43
    }
}
