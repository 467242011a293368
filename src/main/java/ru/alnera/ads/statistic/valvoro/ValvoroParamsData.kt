/*
 * Carries per-creative statistics fields; creativeNum defaults to the shared ValvoroParams counter
 * plus one without advancing it, so with the counter at 4 a new instance starts at 5.
 */
package ru.alnera.ads.statistic.valvoro

data class ValvoroParamsData(
    var creativeNum: Int? = ValvoroParams.creativeNum + 1,
    var adRequestNum: Int? = null,
    var adCreativeBannerId: String? = null,
    var creativeSrcUrl: String? = null,
    var creativeSrcType: String? = null,
    var vastUrl: String? = null,
    var isNoBanner: String? = null,
    var erid: String? = null,
    var isAdPod: Boolean? = null,
    var adMarkupBeginTsMsec: Long? = null
) {
    /**
     * Stores the flag as "1" or "0", or null when no value is given
     */
    fun setIsNoBanner(value: Boolean?) {
        try {
            isNoBanner = value?.let { if (it) "1" else "0" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the exact strings "true" and "false" set the flag; any other text, such as "True",
     * stores null.
     */
    fun setIsNoBanner(value: String) {
        setIsNoBanner(
            when {
                value == "true" -> true
                value == "false" -> false
                else -> null
            }
        )
    }
}
