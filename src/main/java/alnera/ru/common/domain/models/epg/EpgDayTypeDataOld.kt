/*
 * Common type for list items, each exposing a constant ordinal that tells its kind.
 */
package alnera.ru.common.domain.models.epg

sealed interface EpgDayTypeDataOld {
    val ordinal: Int
}
