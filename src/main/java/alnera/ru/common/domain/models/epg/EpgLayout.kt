/*
 * Wraps a single EpgData as a list item whose ordinal is always 44.
 */
package alnera.ru.common.domain.models.epg

data class EpgLayout(
    val epgData: EpgData,
): EpgDayTypeDataOld {
    override val ordinal = ORDINAL

    companion object {
        const val ORDINAL = 44
    }
}
