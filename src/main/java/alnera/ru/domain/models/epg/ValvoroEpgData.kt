/*
 * Pairs an optional list of EpgData with an optional hash string.
 */
package alnera.ru.domain.models.epg

data class ValvoroEpgData(
    val epgList: ArrayList<EpgData>?,
    val hashSum: String?
)
