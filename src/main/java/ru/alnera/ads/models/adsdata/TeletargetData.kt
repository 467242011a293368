/*
 * Carries a URL together with the id and name of an ad block.
 */
package ru.alnera.ads.models.adsdata

data class TeletargetData(
    val url: String,
    val blockId: String,
    val blockName: String
)
