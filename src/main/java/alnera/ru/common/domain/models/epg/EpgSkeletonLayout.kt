/*
 * Singleton placeholder item with ordinal 45 that carries no entry data.
 */
package alnera.ru.common.domain.models.epg

data object EpgSkeletonLayout: EpgDayTypeDataOld {
    override val ordinal = ORDINAL

    const val ORDINAL = 45
}
