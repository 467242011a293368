/*
 * Pairs a programme title with a description that may be null.
 */
package alnera.ru.domain.models.epg

data class EpgDummy(
    val title: String,
    val description: String?
)
