/*
 * Holds global settings with defaults: enabled on, empty links, ads flag off.
 */
package tv.alnera.scte35sdk.data.adsdata

data class ABeatGlobalData(
    val enabled: Boolean = true,
    val link: String = "",
    val linkSound: String = "",
    val adsAfterValvoro: Boolean = false,
)
