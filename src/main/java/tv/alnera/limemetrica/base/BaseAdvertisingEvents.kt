/*
 * Contract for reporting the ad lifecycle: slot outcomes, request and receipt, quartile progress,
 * skips, purchases, detail views and errors. Most methods identify the ad by a nullable block name
 * and id, while the slot methods describe the channel or banner position instead. isPortrait is a
 * nullable String almost everywhere but a Boolean in sendSlotBannerAds and sendSlotBannerAdsBad.
 * Only sendRequestWithChannel has a default body, which does nothing, so implementers may leave it
 * out; every other member must be implemented.
 */
package tv.alnera.limemetrica.base

interface BaseAdvertisingEvents {
    fun sendSkipped(blockName: String?, blockId: String?)
    fun sendBackSkipped(blockName: String?, blockId: String?)
    fun sendFirstQuartile(blockName: String?, blockId: String?)
    fun sendMidQuartile(blockName: String?, blockId: String?)
    fun sendThirdQuartile(blockName: String?, blockId: String?)
    fun sendCompleteQuartile(
        blockName: String?,
        blockId: String?,
        isPortrait: String?
    )

    fun sendRequest(
        blockName: String?, blockId: String?, isPortrait: String?
    )

    fun sendReceived(
        blockName: String?, blockId: String?, isPortrait: String?
    )

    fun sendBadReceived(
        blockName: String?, blockId: String?, isPortrait: String?
    )

    fun sendPurchase(blockName: String?, blockId: String?)

    fun sendError(blockName: String?,
    blockId: String?, error: String?, errorAds: ErrorAds
    )

    fun sendMoreDetails(
        blockName: String?, blockId: String?, isPortrait: String?
    )

    fun sendSlotAds(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        isPortrait: String?
    )

    fun sendSlotAdsShow(isAdsWasShown: Boolean)

    /**
     * Same parameters as sendSlotAds plus the badSlotCause describing why the slot counts as bad.
     */
    fun sendSlotAdsBad(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        badSlotCause: BadSlotCause,
        isPortrait: String?
    )

    fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition)
    fun sendSlotBannerAdsShow(isAdsWasShown: Boolean)
    /**
     * Banner counterpart of sendSlotAdsBad: position and cause only, with a Boolean orientation.
     */
    fun sendSlotBannerAdsBad(
        isPortrait: Boolean,
        bannerPosition: BannerPosition,
        badSlotCause: BadSlotCause
    )

    fun showAdsStat(
        advertShowType: AdvertShowType,
        advertBlockType: AdvertBlockType,
        isOnline: Boolean?,
        channelName: String?,
        channelId: String?,
        blockName: String?,
        blockId: String?,
        isPortrait: String?
    )

    /**
     * Read-only property with no default, so every implementer must provide it.
     */
    val isTvMode: Boolean

    /**
     * The default body does nothing. isVod defaults to false, but bitrateList after it has no
     * default, so a caller that wants to skip isVod must pass bitrateList by name.
     */
    fun sendRequestWithChannel(
        channelName: String,
        channelId: String,
        address: String,
        isNeedSendValvoro: Boolean,
        valvoroEventsUrl: String,
        blockName: String?,
        blockId: String?,
        advertShowType: AdvertShowType,
        isPortrait: String?,
        isVod: Boolean = false,
        bitrateList: List<Int>,
        legacyMediascopeEventsUrl: String = ""
    ) = Unit
}
