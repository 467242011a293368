/*
 * Contract for TTABC ad analytics; no method has a default body, so implementations must supply
 * every one. Slot, request, received and show events take the channel name, id and time zone, each
 * nullable, plus the show type, and the show event adds block name and id. Quartile, skip, error,
 * detail and purchase events take no arguments, and activation takes only a flag.
 */
package tv.alnera.limemetrica.base

interface BastTTABCEvents {

    val platform: String

    fun sendSlotAdsTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType
    )

    fun sendRequestTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType
    )

    fun sendReceivedTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType
    )

    fun sendShowAdsTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
        blockName: String?,
        blockId: String?
    )

    fun sendCompleteQuartileTTABC()
    fun sendThirdQuartileTTABC()
    fun sendMidQuartileTTABC()
    fun sendFirstQuartileTTABC()
    fun sendSkippedTTABC()
    fun sendBackSkippedTTABC()
    fun sendErrorShowTTABC()
    fun sendBadReceivedTTABC()

    fun sendMoreDetailsTTABC()
    fun sendPurchaseTTABC()

    fun sendActivationTTABC(isActivate: Boolean)
}
