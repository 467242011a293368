/*
 * Carries only a title and an optional description, with no timing or ids.
 */
package alnera.ru.ctv.Download.Domain.models.epg

data class EpgDummy(
    val title: String,
    val description: String?
)
