/*
 * A single stateless EpgDayTypeDataOld item whose ordinal, 46, differs from DayLayout's 43.
 */
package alnera.ru.common.domain.models.epg

data object DaySkeletonLayout : EpgDayTypeDataOld {
    override val ordinal: Int
        get() = ORDINAL
    const val ORDINAL = 46
}
