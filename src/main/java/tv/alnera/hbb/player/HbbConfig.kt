/*
 * Serializable holder of two strings and two flags, each with a default.
 */
package tv.alnera.hbb.player

import java.io.Serializable

data class HbbConfig (
    val adTitle: String = "",
    val disableAdsTitle: String = "",
    val isNeedShowButtonDisableAds: Boolean = false,
    val isTvis: Boolean = false
) : Serializable
