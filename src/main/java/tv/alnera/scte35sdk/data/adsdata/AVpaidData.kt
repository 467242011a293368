/*
 * Picks the VPAID page URL for a channel id, falling back to defaultPageUrl when the id has no
 * entry.
 */
package tv.alnera.scte35sdk.data.adsdata

data class AVpaidData(
    val defaultPageUrl: String = "https://cdn.example/vpaid.html",
    val channels: Map<String, String> = emptyMap()
) {
    fun getVpaidUrl(channelId: String): String {
        return channels[channelId] ?: defaultPageUrl
    }
}
