/*
 * Wraps an EpgData as an EpgDayTypeData with the fixed ordinal 44.
 */
package alnera.ru.common.models.epg

data class EpgLayout(
    val epgData: EpgData,
): EpgDayTypeData {
    override val ordinal: Int = ORDINAL

    companion object {
        const val ORDINAL = 44
    }
}
