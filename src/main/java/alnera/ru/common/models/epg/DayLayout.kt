/*
 * Wraps one DayData as an EpgDayTypeData with the fixed ordinal 43.
 */
package alnera.ru.common.models.epg

data class DayLayout(
    val day: DayData,
): EpgDayTypeData {
    /**
     * Declared in the body, so data-class equals and toString ignore it.
     */
    override val ordinal: Int = ORDINAL

    companion object {
        const val ORDINAL = 43
    }
}
