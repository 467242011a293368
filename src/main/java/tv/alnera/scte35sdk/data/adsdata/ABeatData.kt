/*
 * Holds settings: an enabled flag, two links, two delays, text and an ads flag.
 */
package tv.alnera.scte35sdk.data.adsdata

data class ABeatData(
    val enabled: Boolean,
    val link: String,
    val linkSound: String,
    val delay: String,
    val delayOld: String,
    val text: String,
    val adsAfterValvoro: Boolean,
)
