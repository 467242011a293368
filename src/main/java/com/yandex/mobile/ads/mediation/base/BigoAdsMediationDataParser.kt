package com.yandex.mobile.ads.mediation.base

/**
 * Reads the Bigo Ads banner size from the mediation data: the size the server configured
 * (server extras, strings) and the size the app offers (local extras).
 */
class BigoAdsMediationDataParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {
    /**
     * A missing or non-numeric value gives null, e.g. "320" gives 320 and "320px" gives null.
     */
    fun parseServerAdWidth(): Int? = serverExtras[WIDTH]?.toIntOrNull()

    fun parseServerAdHeight(): Int? = serverExtras[HEIGHT]?.toIntOrNull()

    /**
     * Local values must already be Int; a Long or a String gives null.
     */
    fun parseLocalAdWidth(): Int? = localExtras[WIDTH] as? Int

    fun parseLocalAdHeight(): Int? = localExtras[HEIGHT] as? Int

    private companion object {
        const val WIDTH = "width"
        const val HEIGHT = "height"
    }
}
