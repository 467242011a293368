/*
 * Immutable restriction endpoint settings with a derived validity flag.
 */
package ru.welsavia.channelone.tv1player.api.model

data class RestrictionsApiInfo(
    val restrictionsApiUrl: String,
    val restrictionsApiUrls: List<String>,
    val restrictionsReplacementUrl: String,
    val restrictionsRefreshPeriod: Long
) {

    /**
     * Needs a non-empty single URL or a non-empty list; the replacement URL and refresh period
     * aren't checked.
     */
    val isValid: Boolean
        get() = restrictionsApiUrl.isNotEmpty() || restrictionsApiUrls.isNotEmpty()
}
