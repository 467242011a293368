/*
 * Broadcasts analytics and playback-measurement calls from one process-wide registry to every
 * registered BaseMetrica backend. Backends are added once through addMetrica and kept in a private
 * set in registration order. Each method of the nested groups loops over that set and forwards its
 * arguments, either unchanged or with small changes such as null replacement, fixed values or a
 * built ChannelData. A few paths reach fewer backends: reportEventOwnMetrica and
 * sendTimeWatchingOwnMetrica reach only OwnMetricaLhd, and isMediascopeActivated asks only the
 * first MediascopeAndValvoroEventsLhd. Nothing is buffered, so calls made before any backend is
 * added, or after clearMetrics, reach nobody.
 */
package tv.alnera.limemetrica

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import kotlin.jvm.JvmStatic
import alnera.ru.common.domain.models.enums.UserGender
import alnera.ru.common.domain.models.mute.TTABCEvent
import tv.alnera.limemetrica.base.ActivePromoCodeState
import tv.alnera.limemetrica.base.AdsAvailable
import tv.alnera.limemetrica.base.AdvertBlockType
import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.AuthorizationStatus
import tv.alnera.limemetrica.base.BadSlotCause
import tv.alnera.limemetrica.base.BannerCloseReason
import tv.alnera.limemetrica.base.BannerErrorType
import tv.alnera.limemetrica.base.BannerPlace
import tv.alnera.limemetrica.base.BannerPosition
import tv.alnera.limemetrica.base.BannerScreenFormat
import tv.alnera.limemetrica.base.BannerSizeFormat
import tv.alnera.limemetrica.base.BannerType
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.Billing
import tv.alnera.limemetrica.base.BuyPurchasePlace
import tv.alnera.limemetrica.base.BuyPurchaseStbPlace
import tv.alnera.limemetrica.base.ChannelDisplay
import tv.alnera.limemetrica.base.ConnectError
import tv.alnera.limemetrica.base.ConnectPoint
import tv.alnera.limemetrica.base.Crops
import tv.alnera.limemetrica.base.DisplayType
import tv.alnera.limemetrica.base.EpgSource
import tv.alnera.limemetrica.base.ErrorAds
import tv.alnera.limemetrica.base.FavoriteScreen
import tv.alnera.limemetrica.base.FavouriteAction
import tv.alnera.limemetrica.base.FontSize
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.LastViewedBanner
import tv.alnera.limemetrica.base.OpenChannelPlace
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.base.PriceType
import tv.alnera.limemetrica.base.Problem
import tv.alnera.limemetrica.base.PurchaseEntryPoint
import tv.alnera.limemetrica.base.PurchaseError
import tv.alnera.limemetrica.base.PurchasePayment
import tv.alnera.limemetrica.base.PurchaseStbState
import tv.alnera.limemetrica.base.QuestSource
import tv.alnera.limemetrica.base.QuestState
import tv.alnera.limemetrica.base.RateAppSourceCall
import tv.alnera.limemetrica.base.Report
import tv.alnera.limemetrica.base.RestoreSubsPlace
import tv.alnera.limemetrica.base.ShareAppScreen
import tv.alnera.limemetrica.base.ShowEpgState
import tv.alnera.limemetrica.base.SideBarEvent
import tv.alnera.limemetrica.base.SideBarSource
import tv.alnera.limemetrica.base.Source
import tv.alnera.limemetrica.base.SubsDisableSource
import tv.alnera.limemetrica.base.TabEventName
import tv.alnera.limemetrica.base.TvProgramAction
import tv.alnera.limemetrica.base.TypeOfBroadcast
import tv.alnera.limemetrica.base.TypeSubscription
import tv.alnera.limemetrica.base.VodContentOpenedSource
import tv.alnera.limemetrica.common.MetricaEnums
import tv.alnera.limemetrica.ownMetrica.OwnMetricaLhd
import tv.alnera.limemetrica.valvoro.MediascopeAndValvoroEventsLhd
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

/**
 * As a Kotlin object it has a single instance and one metrics set per class loader. Every nested
 * object and the PurchaseEvents companion read that same set, so registering a backend once makes
 * it receive every grouped event.
 */
object LimeMetrica {
    /**
     * mutableSetOf returns a LinkedHashSet, so iteration follows registration order. All
     * forwarders, and the first-match search in isMediascopeActivated, depend on that order. The
     * set also ignores a second add of an object equal to one already present.
     */
    private val metrics: MutableSet<BaseMetrica> = mutableSetOf()

    @JvmStatic
    fun addMetrica(baseMetrica: BaseMetrica) {
        // Only one metrica of each class is kept
        if (metrics.filterIsInstance(baseMetrica.javaClass).isEmpty()) {
            // A backend added here receives only calls made after this point. Nothing sent earlier
            // is replayed to it.
            metrics.add(baseMetrica)
        }
    }

    /**
     * The parameter types say keys cannot be null, but a map passed from Java can still hold a
     * null key, and the safe call drops such an entry. A null attributes map becomes an empty map,
     * and the event is still sent to every backend. Example: attributes null gives
     * reportEvent(eventName, {}) on each backend.
     */
    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any?>?) {
        // Entries without a key are dropped, null values are sent as "null"
        val mapAttributes = attributes?.mapNotNull { (key, value) ->
            key?.let { it to (value ?: "null") }
        }?.toMap() ?: emptyMap()

        // If one backend throws, forEach stops there, and backends added after it miss the event.
        // This holds for every broadcast loop in this object.
        metrics.forEach {
            it.reportEvent(eventName, mapAttributes)
        }
    }

    @JvmStatic
    fun reportEventOwnMetrica(eventName: String, attributes: Map<String, Any?>?) {
        // The cleanup is the same as in reportEvent, so a given input map yields the same
        // attributes on both paths. Example: {"a" to 1, "b" to null} becomes {"a" to 1, "b" to
        // "null"}.
        val mapAttributes = attributes?.mapNotNull { (key, value) ->
            key?.let { it to (value ?: "null") }
        }?.toMap() ?: emptyMap()

        // filterIsInstance first builds a list of only the OwnMetricaLhd entries, subclasses
        // included, and then iterates it. If none is registered, the event is dropped silently.
        metrics.filterIsInstance<OwnMetricaLhd>().forEach {
            it.reportEvent(eventName, mapAttributes)
        }
    }

    /**
     * internal keeps this within the module. After clearing, every forwarder does nothing until
     * addMetrica is called again, and addMetrica then accepts each class anew.
     */
    @JvmStatic
    internal fun clearMetrics() {
        metrics.clear()
    }

    object ActivatePromoCode {
        fun sendEvent(
            wasActivated: Boolean,
            wasActivateTry: Boolean,
            code: String?,
            authAction: MetricaEnums.PromoAuthAction?,
            isLoggedIn: Boolean,
            result: String,
        ) {
            metrics.forEach {
                it.sendActivatePromoCodeEvent(
                    wasActivated = wasActivated,
                    wasActivateTry = wasActivateTry,
                    code = code,
                    authAction = authAction,
                    isLoggedIn = isLoggedIn,
                    result = result,
                )
            }
        }

        /**
         * promoCode is non-null here, whereas code in sendEvent may be null. packId and packName
         * may be null and are passed on as received.
         */
        fun sendNewEvent(
            activePromoCodeState: ActivePromoCodeState,
            isLoggedIn: Boolean,
            promoCode: String,
            packId: String?,
            packName: String?
        ) {
            metrics.forEach {
                it.sendActivatePromoCodeNewEvent(
                    activePromoCodeState = activePromoCodeState,
                    isLoggedIn = isLoggedIn,
                    promoCode = promoCode,
                    packId = packId,
                    packName = packName,
                )
            }
        }
    }

    object ActivePartnerPromoCode {
        /**
         * The arguments are forwarded by position, so the order partnerId, packName, packId must
         * stay in line with sendActivePartnerPromoCodeEvent.
         */
        fun sendEvent(partnerId: String, packName: String, packId: String) {
            metrics.forEach {
                it.sendActivePartnerPromoCodeEvent(partnerId, packName, packId)
            }
        }
    }

    object AdvertisingEvents {
        @JvmStatic
        fun sendRequest(blockName: String?, blockId: String?, isPortrait: String? = null) {
            // Only the block identifiers and orientation go out here. No channel data is attached,
            // unlike sendRequestWithChannel.
            metrics.forEach { it.sendRequest(blockName, blockId, isPortrait) }
        }

        /**
         * Sends the request together with the channel, address, endpoint flags and bitrate list.
         * isPortrait has a default but comes before the required bitrateList. So a Kotlin caller
         * that skips isPortrait must pass bitrateList, and anything after it, by name.
         */
        @JvmStatic
        fun sendRequestWithChannel(
            channelName: String,
            channelId: String,
            address: String,
            isNeedSendValvoro: Boolean,
            valvoroEventsUrl: String,
            blockName: String?,
            blockId: String?,
            advertShowType: AdvertShowType,
            isPortrait: String? = null,
            bitrateList: List<Int>,
            legacyMediascopeEventsUrl: String = ""
        ) {
            metrics.forEach {
                // Named arguments bind each value by name, so the mapping does not depend on the
                // order of parameters in BaseMetrica.sendRequestWithChannel.
                it.sendRequestWithChannel(
                    channelName = channelName,
                    channelId = channelId,
                    address = address,
                    isNeedSendValvoro = isNeedSendValvoro,
                    valvoroEventsUrl = valvoroEventsUrl,
                    blockName = blockName,
                    blockId = blockId,
                    advertShowType = advertShowType,
                    isPortrait = isPortrait,
                    bitrateList = bitrateList,
                    legacyMediascopeEventsUrl = legacyMediascopeEventsUrl,
                )
            }
        }

        @JvmStatic
        fun sendReceived(blockName: String?, blockId: String?, isPortrait: String? = null) {
            // sendReceived and sendBadReceived take the same arguments. The caller's choice alone
            // decides which backend method runs, because nothing here inspects the block.
            metrics.forEach { it.sendReceived(blockName, blockId, isPortrait) }
        }

        @JvmStatic
        fun sendBadReceived(blockName: String?, blockId: String?, isPortrait: String? = null) {
            metrics.forEach { it.sendBadReceived(blockName, blockId, isPortrait) }
        }

        @JvmStatic
        fun sendMoreDetails(blockName: String?, blockId: String?, isPortrait: String? = null) {
            metrics.forEach { it.sendMoreDetails(blockName, blockId, isPortrait) }
        }

        /**
         * The purchase, quartile and skip forwarders take no isPortrait. Among the block events,
         * only sendRequest, sendReceived, sendBadReceived, sendMoreDetails and
         * sendCompleteQuartile can carry orientation.
         */
        @JvmStatic
        fun sendPurchase(blockName: String?, blockId: String?) {
            metrics.forEach { it.sendPurchase(blockName, blockId) }
        }

        /**
         * Progress is reported in four separate calls: first, mid, third and complete. This object
         * keeps no playback position or state, so the caller decides when each step is due.
         * Nothing prevents sending them twice or out of order.
         */
        @JvmStatic
        fun sendFirstQuartile(blockName: String?, blockId: String?) {
            metrics.forEach { it.sendFirstQuartile(blockName, blockId) }
        }

        @JvmStatic
        fun sendMidQuartile(blockName: String?, blockId: String?) {
            metrics.forEach { it.sendMidQuartile(blockName, blockId) }
        }

        @JvmStatic
        fun sendThirdQuartile(blockName: String?, blockId: String?) {
            metrics.forEach { it.sendThirdQuartile(blockName, blockId) }
        }

        @JvmStatic
        fun sendCompleteQuartile(blockName: String?, blockId: String?, isPortrait: String? = null) {
            metrics.forEach { it.sendCompleteQuartile(blockName, blockId, isPortrait) }
        }

        @JvmStatic
        fun sendSkipped(blockName: String?, blockId: String?) {
            // sendSkipped and sendBackSkipped pass the same two identifiers, but to separate
            // backend methods.
            metrics.forEach { it.sendSkipped(blockName, blockId) }
        }

        @JvmStatic
        fun sendBackSkipped(blockName: String?, blockId: String?) {
            metrics.forEach { it.sendBackSkipped(blockName, blockId) }
        }

        @JvmStatic
        fun sendError(blockName: String?, blockId: String?, error: String?, errorAds: ErrorAds) {
            // error is free text and may be null, while errorAds is a required enum. Both go
            // positionally to every backend.
            metrics.forEach { it.sendError(blockName, blockId, error, errorAds) }
        }

        @JvmStatic
        fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition) {
            // Banner slot events carry orientation as a Boolean, unlike the String isPortrait of
            // the block events above.
            metrics.forEach { it.sendSlotBannerAds(isPortrait, bannerPosition) }
        }

        @JvmStatic
        fun sendSlotBannerAdsBad(isPortrait: Boolean, bannerPosition: BannerPosition, badSlotCause: BadSlotCause) {
            metrics.forEach { it.sendSlotBannerAdsBad(isPortrait, bannerPosition, badSlotCause) }
        }

        @JvmStatic
        fun sendSlotBannerAdsShow(isAdsWasShown: Boolean) {
            // sendSlotBannerAdsShow and sendSlotAdsShow each pass a single flag, but to different
            // backend methods.
            metrics.forEach { it.sendSlotBannerAdsShow(isAdsWasShown) }
        }

        @JvmStatic
        fun sendSlotAdsShow(isAdsWasShown: Boolean) {
            metrics.forEach { it.sendSlotAdsShow(isAdsWasShown) }
        }

        /**
         * channelTimeZone and duration may be null and are forwarded as given. duration is an Int,
         * and no unit conversion happens here.
         */
        @JvmStatic
        fun sendSlotAds(
            advertShowType: AdvertShowType,
            channelName: String?,
            channelId: String?,
            channelTimeZone: String?,
            duration: Int?,
            adsAvailable: AdsAvailable,
            isOnline: Boolean,
            isPortrait: String? = null
        ) {
            metrics.forEach { it.sendSlotAds(
                advertShowType = advertShowType,
                channelName = channelName,
                channelId = channelId,
                channelTimeZone = channelTimeZone,
                duration = duration,
                adsAvailable = adsAvailable,
                isOnline = isOnline,
                isPortrait = isPortrait,
            ) }
        }

        /**
         * Takes the same values as sendSlotAds plus a BadSlotCause. The trailing isPortrait
         * defaults to null only for Kotlin callers, since Java sees the full signature.
         */
        @JvmStatic
        fun sendSlotAdsBad(
            advertShowType: AdvertShowType,
            channelName: String?,
            channelId: String?,
            channelTimeZone: String?,
            duration: Int?,
            adsAvailable: AdsAvailable,
            isOnline: Boolean,
            badSlotCause: BadSlotCause,
            isPortrait: String? = null
        ) {
            metrics.forEach { it.sendSlotAdsBad(
                advertShowType = advertShowType,
                channelName = channelName,
                channelId = channelId,
                channelTimeZone = channelTimeZone,
                duration = duration,
                adsAvailable = adsAvailable,
                isOnline = isOnline,
                badSlotCause = badSlotCause,
                isPortrait = isPortrait
            ) }
        }

        /**
         * isOnline is nullable here, whereas the slot events take a non-null isOnline. A null
         * value is passed on unchanged.
         */
        @JvmStatic
        fun showAdsStat(
            advertShowType: AdvertShowType,
            advertBlockType: AdvertBlockType,
            isOnline: Boolean?,
            channelName: String?,
            channelId: String?,
            blockName: String?,
            blockId: String?,
            isPortrait: String? = null,
        ) {
            metrics.forEach { it.showAdsStat(
                advertShowType = advertShowType,
                advertBlockType = advertBlockType,
                isOnline = isOnline,
                channelName = channelName,
                channelId = channelId,
                blockName = blockName,
                blockId = blockId,
                isPortrait = isPortrait
            ) }
        }
    }

    /**
     * Channel and viewing events. Each one forwards by name to the BaseMetrica method of the same
     * name, except sendActionWithFavourite, which calls sendFavouriteAction.
     */
    object ApplicationEvents {
        /**
         * The profile travels under the parameter name value. currentProgramTimeStart is a
         * nullable Long and is passed without any conversion.
         */
        @JvmStatic
        fun sendMoveOnChannel(
            channelName: String?,
            channelId: String?,
            channelTimeZone: String?,
            currentProgramTimeStart: Long?,
            currentProgramTitle: String?,
            openChannelPlace: OpenChannelPlace,
            isOnline: Boolean,
            value: MetricaEnums.Profile,
            playerType: PlayerType,
            isDemo: Boolean,
            category: String?
        ) {
            metrics.forEach {
                it.sendMoveOnChannel(
                    channelName = channelName,
                    channelId = channelId,
                    channelTimeZone = channelTimeZone,
                    currentProgramTimeStart = currentProgramTimeStart,
                    currentProgramTitle = currentProgramTitle,
                    openChannelPlace = openChannelPlace,
                    isOnline = isOnline,
                    value = value,
                    playerType = playerType,
                    isDemo = isDemo,
                    category = category
                )
            }
        }

        /**
         * Both the user's and the channel's time zone are forwarded, each possibly null.
         * mediascope is a nullable Boolean and is passed as is.
         */
        @JvmStatic
        fun sendStartWatching(
            currentProgramTimeStart: Long?,
            currentProgramTitle: String?,
            channelId: String?,
            channelName: String?,
            playerType: PlayerType,
            foreignStream: ForeignStream?,
            isOnlySound: Boolean,
            timeZoneUser: String?,
            channelTimeZone: String?,
            isOnline: Boolean,
            profile: MetricaEnums.Profile,
            mediascope: Boolean?,
            isDemo: Boolean
        ) {
            metrics.forEach {
                it.sendStartWatching(
                    currentProgramTimeStart = currentProgramTimeStart,
                    currentProgramTitle = currentProgramTitle,
                    channelId = channelId,
                    channelName = channelName,
                    playerType = playerType,
                    foreignStream = foreignStream,
                    isOnlySound = isOnlySound,
                    timeZoneUser = timeZoneUser,
                    channelTimeZone = channelTimeZone,
                    isOnline = isOnline,
                    profile = profile,
                    mediascope = mediascope,
                    isDemo = isDemo
                )
            }
        }

        @JvmStatic
        fun setCurrentEpgId(id: Long?) {
            metrics.forEach {
                it.setCurrentEpgId(id)
            }
        }

        /**
         * Unlike sendTimeWatching, this carries profile, has no elapsedTime, and reaches only
         * OwnMetricaLhd backends. Other backends never see it. isMiniPlayer defaults to false, so
         * Kotlin callers that omit it send false.
         */
        @JvmStatic
        fun sendTimeWatchingOwnMetrica(
            channelId: String?,
            channelName: String?,
            playerType: PlayerType,
            foreignStream: ForeignStream?,
            isPIP: Boolean,
            isCastPlaying: Boolean,
            isOnlySound: Boolean,
            timeZoneUser: String?,
            channelTimeZone: String?,
            quality: String,
            isPortrait: Boolean,
            isOnline: Boolean,
            isMiniPlayer: Boolean = false,
            profile: MetricaEnums.Profile,
            haveSubscriptions: Boolean,
            mediascope: Boolean?,
            isDemo: Boolean
        ) {
            metrics.filterIsInstance<OwnMetricaLhd>().forEach {
                it.sendTimeWatchingOwnMetrica(
                    channelId = channelId,
                    channelName = channelName,
                    playerType = playerType,
                    foreignStream = foreignStream,
                    isPIP = isPIP,
                    isCastPlaying = isCastPlaying,
                    isOnlySound = isOnlySound,
                    timeZoneUser = timeZoneUser,
                    channelTimeZone = channelTimeZone,
                    quality = quality,
                    isPortrait = isPortrait,
                    isOnline = isOnline,
                    isMiniPlayer = isMiniPlayer,
                    profile = profile,
                    haveSubscriptions = haveSubscriptions,
                    mediascope = mediascope,
                    isDemo = isDemo
                )
            }
        }

        /**
         * Goes to every backend, OwnMetricaLhd included. So an OwnMetricaLhd backend receives both
         * this call and sendTimeWatchingOwnMetrica when a caller uses both. elapsedTime is an Int
         * and is forwarded without conversion.
         */
        @JvmStatic
        fun sendTimeWatching(
            elapsedTime: Int,
            channelId: String?,
            channelName: String?,
            playerType: PlayerType,
            foreignStream: ForeignStream?,
            isPIP: Boolean,
            isCastPlaying: Boolean,
            isOnlySound: Boolean,
            timeZoneUser: String?,
            channelTimeZone: String?,
            quality: String,
            isPortrait: Boolean,
            isOnline: Boolean,
            isMiniPlayer: Boolean = false,
            haveSubscriptions: Boolean,
            mediascope: Boolean?,
            isDemo: Boolean
        ) {
            metrics.forEach {
                it.sendTimeWatching(
                    elapsedTime = elapsedTime,
                    channelId = channelId,
                    channelName = channelName,
                    playerType = playerType,
                    foreignStream = foreignStream,
                    isPIP = isPIP,
                    isCastPlaying = isCastPlaying,
                    isOnlySound = isOnlySound,
                    timeZoneUser = timeZoneUser,
                    channelTimeZone = channelTimeZone,
                    quality = quality,
                    isPortrait = isPortrait,
                    isOnline = isOnline,
                    isMiniPlayer = isMiniPlayer,
                    haveSubscriptions = haveSubscriptions,
                    mediascope = mediascope,
                    isDemo = isDemo
                )
            }
        }

        @JvmStatic
        fun sendActionWithFavourite(
            channelName: String?,
            channelId: String?,
            favouriteAction: FavouriteAction,
            favoriteScreen: FavoriteScreen,
        ) {
            metrics.forEach {
                it.sendFavouriteAction(channelName, channelId, favouriteAction, favoriteScreen)
            }
        }

        @JvmStatic
        fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource) {
            metrics.forEach {
                it.sendSideBarEvent(sideBarEvent, sideBarSource)
            }
        }

        @JvmStatic
        fun sendShareApp(shareAppScreen: ShareAppScreen){
            metrics.forEach {
                it.sendShareApp(shareAppScreen)
            }
        }

        @JvmStatic
        fun sendTvProgram(tvProgramAction: TvProgramAction){
            metrics.forEach {
                it.sendTvProgram(tvProgramAction)
            }
        }
    }

    object Authorization {
        fun authorizationInApp(authorizationStatus: AuthorizationStatus) {
            metrics.forEach { it.authorizeAfter(authorizationStatus) }
        }

        fun inputCodeError(error: String) {
            metrics.forEach { it.inputCodeError(error) }
        }
    }

    /**
     * The overloads let Java callers, who cannot leave out Kotlin default arguments, pick a form
     * without contentId. Every overload ends in one of the two methods that actually loop over
     * metrics.
     */
    object BannerEvents {
        /**
         * The short form sends only type, id and optional contentId. No place, close reason or
         * format data goes out.
         */
        fun bannerShowed(bannerType: BannerType, bannerId: String, contentId: Long? = null) {
            metrics.forEach { it.bannerShowed(bannerType, bannerId, contentId) }
        }

        /**
         * viewedBannerSeconds is a String, so any formatting or rounding of the duration is left
         * to the caller.
         */
        fun bannerShowed(
            bannerType: BannerType,
            bannerId: String,
            showPlace: BannerPlace,
            closeReason: BannerCloseReason,
            viewedBannerSeconds: String,
            sizeFormat: BannerSizeFormat,
            screenFormat: BannerScreenFormat,
            contentId: Long? = null
        ) {
            metrics.forEach { it.bannerShowed(
                bannerType = bannerType,
                bannerId = bannerId,
                showPlace = showPlace,
                closeReason = closeReason,
                viewedBannerSeconds = viewedBannerSeconds,
                sizeFormat = sizeFormat,
                screenFormat = screenFormat,
                contentId = contentId
            ) }
        }

        fun bannerShowed(
            bannerType: BannerType,
            bannerId: String,
            showPlace: BannerPlace,
            closeReason: BannerCloseReason,
            viewedBannerSeconds: String,
            sizeFormat: BannerSizeFormat,
            screenFormat: BannerScreenFormat,
        ) {
            // The null contentId must be passed explicitly. If this call had seven arguments,
            // Kotlin would prefer this overload over the one needing a default, so it would call
            // itself without end.
            bannerShowed(bannerType, bannerId, showPlace, closeReason, viewedBannerSeconds, sizeFormat, screenFormat, null)
        }

        fun bannerShowed(
            bannerType: BannerType,
            bannerId: String,
        ) {
            // Three arguments with a null literal select the first overload, because the
            // seven-argument form needs a non-null BannerPlace third. Calling with two arguments
            // would resolve back to this function.
            bannerShowed(bannerType, bannerId, null)
        }

        fun bannerError(bannerType: BannerType, bannerId: String, showPlace: BannerPlace, errorType: BannerErrorType, contentId: Long? = null) {
            metrics.forEach { it.bannerError(bannerType, bannerId, showPlace, errorType, contentId) }
        }

        fun bannerError(bannerType: BannerType, bannerId: String, showPlace: BannerPlace, errorType: BannerErrorType) {
            // As with bannerShowed, the explicit null steers resolution to the five-parameter
            // overload instead of back to this one.
            bannerError(bannerType, bannerId, showPlace, errorType, null)
        }
    }

    /**
     * Connection outcome events. sendConnect carries success and an optional error in one call.
     * sendConnectOk and sendConnectError split the outcome into two calls, and ConnectError
     * classifies the failure.
     */
    object ConnectEvents {
        @JvmStatic
        fun sendConnectBilling(billing: Billing, isSuccess: Boolean, error: String?) {
            metrics.forEach {
                it.sendConnectBilling(billing, isSuccess, error)
            }
        }

        @JvmStatic
        fun sendConnect(connect: ConnectPoint, isSuccess: Boolean, domain: String, domainIp: String?, error: String?) {
            metrics.forEach {
                it.sendConnect(connect, isSuccess, domain, domainIp, error)
            }
        }

        @JvmStatic
        fun sendConnectOk(connect: ConnectPoint, domain: String) {
            metrics.forEach {
                it.sendConnectOk(connect, domain)
            }
        }

        @JvmStatic
        fun sendConnectError(connect: ConnectPoint, domain: String, connectError: ConnectError, error: String?) {
            metrics.forEach {
                it.sendConnectError(connect, domain, connectError, error)
            }
        }
    }

    object EpgEvents {
        @JvmStatic
        fun reportEpg(
            source: EpgSource,
            showEpgState: ShowEpgState,
            viewingDayEpg: List<Int>,
            channelId: Long,
            channelName: String,
            isFullScreen: Boolean,
        ) {
            metrics.forEach {
                it.reportEpgEvent(
                    source = source,
                    showEpgState = showEpgState,
                    viewingDayEpg = viewingDayEpg,
                    channelId = channelId,
                    channelName = channelName,
                    isFullScreen = isFullScreen,
                )
            }
        }
    }

    object KidsPinCode {
        fun reportInputPinCode(error: String?) {
            metrics.forEach { it.reportInputPinCode(error) }
        }

        fun reportRemindPinCode() {
            metrics.forEach { it.reportRemindPinCode() }
        }

        fun reportChangePinCode(error: String?) {
            metrics.forEach { it.reportChangePinCode(error) }
        }

        fun reportChangePinCodeUserCancel() {
            metrics.forEach { it.reportChangePinCodeUserCancel() }
        }
    }

    /**
     * Drives the measurement backends through lifecycle calls (onStart and onStop, heartbeats,
     * starting and stopping event sending), player and mode state, and activation flags.
     * LimeMetrica keeps none of this state. Each call is only a broadcast, so nothing here pairs
     * starts with stops or rejects repeated calls.
     */
    object MediascopeEvents {
        @JvmStatic
        fun sendMediascope(channelName: String?, channelId: String?, channelTimeZone: String?) {
            metrics.forEach {
                it.sendMediascope(channelName, channelId, channelTimeZone)
            }
        }

        @JvmStatic
        fun onStart() {
            metrics.forEach {
                it.onStart()
            }
        }

        @JvmStatic
        fun onStop() {
            metrics.forEach {
                it.onStop()
            }
        }

        /**
         * Initialization goes to every registered backend, not only MediascopeAndValvoroEventsLhd.
         * mediaHillsEventsUrl and regionIso may be null.
         */
        fun initValvoroModule(
            context: Context,
            regionIso: String?,
            hardId: String,
            userAgent: String,
            xLhdAgent: String,
            gaid: String,
            isTvMode: Boolean,
            isNeedSendValvoro: Boolean,
            isNeedSendRum: Boolean,
            isNeedSendMediaHills: Boolean,
            isTablet: Boolean,
            mediaHillsEventsUrl: String?
        ) {
            // A fixed false is inserted as the second argument to initValvoroModule, and callers
            // cannot change it through this method. The remaining arguments keep their order.
            metrics.forEach { it.initValvoroModule(context, false, regionIso, hardId, userAgent, xLhdAgent, gaid, isTvMode, isNeedSendValvoro, isNeedSendRum, isNeedSendMediaHills, isTablet, mediaHillsEventsUrl) }
        }

        fun setRumEventsUrl(url: String){
            metrics.forEach {
                it.setRumEventsUrl(url)
            }
        }

        fun updateHardId(hardId: String){
            metrics.forEach {
                it.updateHardId(hardId)
            }
        }

        /**
         * valvoroEventsUrl may be null here, but it is replaced before it reaches ChannelData.
         * player may be null and is forwarded as given.
         */
        fun startSendEvents(
            channelName: String,
            channelId: String,
            address: String,
            isNeedSendValvoro: Boolean,
            valvoroEventsUrl: String?,
            player: ExoPlayer?,
            trackingMap: HashMap<String, List<String>>,
            isVod: Boolean,
            isOnline: Boolean,
            bitrateList: List<Int>,
            legacyMediascopeEventsUrl: String = ""
        ) {
            metrics.forEach {
                // A new ChannelData is built inside the loop, so each backend gets its own
                // instance. player, trackingMap and bitrateList are the same references for all of
                // them. isNeedSendMediascope is always true, a null valvoroEventsUrl becomes an
                // empty string, and isOnline is stored as isOnlineActive.
                it.startSendEvents(
                    ChannelData(
                        channelName = channelName,
                        channelId = channelId,
                        address = address,
                        isNeedSendValvoro = isNeedSendValvoro,
                        isNeedSendMediascope = true,
                        valvoroEventsUrl = valvoroEventsUrl ?: "",
                        isOnlineActive = isOnline,
                        legacyMediascopeEventsUrl = legacyMediascopeEventsUrl
                    ), player, trackingMap, isVod, bitrateList)
            }
        }

        /**
         * Heartbeat stop and start are forwarded independently. No flag here records whether a
         * heartbeat is running, so a stop is forwarded even without an earlier start.
         */
        fun onStopHeartBeat(){
            metrics.forEach {
                it.onStopHeartBeat()
            }
        }

        fun onStartHeartBeat(){
            metrics.forEach {
                it.onStartHeartBeat()
            }
        }

        fun stopSendEvents() {
            // Forwarded even if startSendEvents was never called, since this object keeps no
            // record of it.
            metrics.forEach {
                it.stopSendEvents()
            }
        }

        fun setUserRegionIso(userRegionIso: String) {
            metrics.forEach {
                it.setUserRegionIso(userRegionIso)
            }
        }

        fun setPlayer(player: ExoPlayer?) {
            // A null player is forwarded unchanged to every backend.
            metrics.forEach {
                it.setPlayer(player)
            }
        }

        fun setFullScreenMode(isFullScreen: Boolean) {
            metrics.forEach {
                it.setFullScreenMode(isFullScreen)
            }
        }

        @JvmStatic
        fun playPauseEvent(isPlaying: Boolean){
            metrics.forEach {
                it.playPauseEvent(isPlaying)
            }
        }

        fun setVod(isEnabled: Boolean, url: String) {
            metrics.forEach {
                it.setVod(isEnabled, url)
            }
        }

        /**
         * startTs is a Long passed without conversion, and its unit is set by the receiving
         * backend.
         */
        fun setOnline(isEnabled: Boolean, startTs: Long) {
            metrics.forEach {
                it.setOnline(isEnabled, startTs)
            }
        }

        fun setValvoroActivate(activateStatus: Boolean) {
            metrics.forEach {
                it.setValvoroActivate(activateStatus)
            }
        }

        /**
         * activateStatus is a function, not a value. It is passed to every backend without being
         * run here, so each backend reads the status at the moment it calls the function.
         */
        fun setMediascopeActivate(dateActivateM: Long, activateStatus: () -> Boolean) {
            metrics.forEach {
                it.setMediascopeActivate(dateActivateM, activateStatus)
            }
        }

        /**
         * Only the first registered MediascopeAndValvoroEventsLhd is asked. The return inside the
         * inline forEach exits this function directly, and other metrics are not consulted.
         */
        fun isMediascopeActivated(): Boolean {
            // Registration order decides which backend answers, because the set is a
            // LinkedHashSet. So "first" means the earliest added MediascopeAndValvoroEventsLhd,
            // subclasses included.
            metrics.forEach {
                if (it is MediascopeAndValvoroEventsLhd) {
                    return it.isMediascopeActivated()
                }
            }
            // This is reached when no MediascopeAndValvoroEventsLhd is registered, so "not
            // activated" is also the answer when nothing has been added.
            return false
        }

        fun sendAdStopped(){
            metrics.forEach {
                it.sendAdStopped()
            }
        }

        fun setSubtitleMode(isEnabled: Boolean) {
            metrics.forEach {
                it.setSubtitleMode(isEnabled)
            }
        }

        fun setMuteMode(isEnabled: Boolean) {
            metrics.forEach {
                it.setMuteMode(isEnabled)
            }
        }

        fun eventNetworkError() {
            metrics.forEach {
                it.eventNetworkError()
            }
        }

        fun sendTTABCActivated(eventsList: List<TTABCEvent>) {
            // eventsList is passed by reference, so every backend sees the same list object.
            metrics.forEach {
                it.sendTTABCActivated(eventsList)
            }
        }
    }

    /**
     * Player UI actions. reportEpgEvent forwards to reportPlayerEpgEvent, which is not the method
     * EpgEvents.reportEpg uses. The no-argument reportSwipeSound and reportSwipeBrightness here
     * call different backend methods from the flag-taking SettingsEvents versions.
     */
    object PlayerEvents {
        @JvmStatic
        fun reportEpgEvent() {
            metrics.forEach { it.reportPlayerEpgEvent() }
        }

        @JvmStatic
        fun reportEpgNotificationEvent() {
            metrics.forEach { it.reportEpgNotificationEvent() }
        }

        @JvmStatic
        fun reportSoundMode(isEnabled: Boolean) {
            metrics.forEach { it.reportSoundMode(isEnabled) }
        }

        @JvmStatic
        fun reportCropMode(crops: Crops) {
            metrics.forEach { it.reportCropMode(crops) }
        }

        @JvmStatic
        fun reportQualityVideo(type: TypeOfBroadcast) {
            metrics.forEach { it.reportQualityVideo(type) }
        }

        @JvmStatic
        fun reportProblem(report: Report) {
            // The Report value is forwarded unchanged, and no filtering happens here.
            metrics.forEach { it.reportProblem(report) }
        }

        @JvmStatic
        fun reportBlock() {
            metrics.forEach { it.reportBlock() }
        }

        @JvmStatic
        fun reportPip() {
            metrics.forEach { it.reportPip() }
        }

        @JvmStatic
        fun reportChromecast() {
            metrics.forEach { it.reportChromecast() }
        }

        @JvmStatic
        fun reportSwipeSound() {
            metrics.forEach { it.reportSwipeSound() }
        }

        @JvmStatic
        fun reportSwipeBrightness() {
            metrics.forEach { it.reportSwipeBrightness() }
        }

        @JvmStatic
        fun reportTapScale() {
            metrics.forEach { it.reportTapScale() }
        }

        @JvmStatic
        fun reportPause() {
            metrics.forEach { it.reportPause() }
        }

        @JvmStatic
        fun reportSubtitles(enabled: Boolean) {
            metrics.forEach { it.reportSubtitles(enabled) }
        }

        @JvmStatic
        fun reportGoLive() {
            metrics.forEach { it.reportGoLive() }
        }

        @JvmStatic
        fun reportFavorites(enabled: Boolean) {
            metrics.forEach { it.reportFavorites(enabled) }
        }
    }

    object ProblemEvents {
        /**
         * problems defaults to null, so a Kotlin caller can report a source without a list. The
         * null reaches every backend as is.
         */
        @JvmStatic
        fun sendProblemEvent(source: Source, problems: List<Problem>? = null) {
            metrics.forEach { it.sendProblemEvent(source, problems) }
        }
    }

    /**
     * Three profile variants share BaseMetrica.sendProfileEvent, and each fills a different subset
     * of its named parameters.
     */
    object ProfileEvents {
        @JvmStatic
        fun sendProfileEventLime(
            userRegion: String?,
            userTimeZone: String?,
            quality: MetricaEnums.Quality,
            purchase: List<String>?,
            isMoscowTime: Boolean,
            theme: MetricaEnums.MetricaTheme,
            isSaveTraffic: Boolean,
            isVpnActive: Boolean,
            isAllowLocation: Boolean,
            isAuthorized: Boolean? = null,
            isShowClosedChannel: Boolean? = null,
            saveVideoQuality: Boolean,
            language: String,
            isPushAllow: Boolean,
            email: Boolean?,
            profile: MetricaEnums.Profile,
            pincode: MetricaEnums.PinCode?,
            loginByPINCode : MetricaEnums.LoginByPINCode?,
            showNewDesign: Boolean,
            isHideChannels: Boolean?
        ) {
            metrics.forEach {
                // Every parameter of sendProfileEventLime is forwarded by name, plus
                // channelDisplay fixed to null.
                it.sendProfileEvent(
                    userRegion = userRegion,
                    userTimeZone = userTimeZone,
                    quality = quality,
                    purchase = purchase,
                    isMoscowTime = isMoscowTime,
                    theme = theme,
                    isSaveTraffic = isSaveTraffic,
                    isVpnActive = isVpnActive,
                    isAllowLocation = isAllowLocation,
                    isAuthorized = isAuthorized,
                    isShowClosedChannel = isShowClosedChannel,
                    isHideChannels = isHideChannels,
                    channelDisplay = null,
                    saveVideoQuality = saveVideoQuality,
                    language = language,
                    isPushAllow = isPushAllow,
                    email = email,
                    profile = profile,
                    pincode = pincode,
                    showNewDesign = showNewDesign,
                    loginByPINCode = loginByPINCode
                )
            }
        }

        @JvmStatic
        fun sendProfileEventCtv(
            userRegion: String,
            userTimeZone: String?,
            quality: MetricaEnums.Quality,
            purchase: List<String>?,
            isMoscowTime: Boolean,
            theme: MetricaEnums.MetricaTheme,
            isSaveTraffic: Boolean,
            isVpnActive: Boolean,
            isAllowLocation: Boolean,
            isHideChannels: Boolean? = null,
            channelDisplay: ChannelDisplay? = null,
            saveVideoQuality: Boolean,
            language: String,
            isPushAllow: Boolean,
        ) {
            metrics.forEach {
                it.sendProfileEvent(
                    userRegion = userRegion,
                    userTimeZone = userTimeZone,
                    quality = quality,
                    purchase = purchase,
                    isMoscowTime = isMoscowTime,
                    theme = theme,
                    isSaveTraffic = isSaveTraffic,
                    isVpnActive = isVpnActive,
                    isAllowLocation = isAllowLocation,
                    isAuthorized = null,
                    isShowClosedChannel = null,
                    isHideChannels = isHideChannels,
                    channelDisplay = channelDisplay,
                    saveVideoQuality = saveVideoQuality,
                    language = language,
                    isPushAllow = isPushAllow,
                    email = null
                )
            }
        }

        @JvmStatic
        fun sendProfileEventPix(
            purchase: List<String>?,
            userTimeZone: String?,
            isPushAllow: Boolean,
            isVpnActive: Boolean,
            isAuthorized: Boolean
        ) {
            metrics.forEach {
                it.sendProfileEvent(
                    purchase = purchase,
                    userTimeZone = userTimeZone,
                    isVpnActive = isVpnActive,
                    isAuthorized = isAuthorized,
                    isPushAllow = isPushAllow
                )
            }
        }
    }

    class PurchaseEvents {
        companion object {
            @JvmStatic
            fun buyPurchaseSuccess(
                purchasePlan: String,
                purchaseId: String,
                priceType: PriceType,
                price: String,
                currency: String,
                purchasePayment: PurchasePayment,
                purchaseEntryPoint: PurchaseEntryPoint,
                lastBanner: LastViewedBanner? = null
            ) {
                metrics.forEach {
                    it.buyPurchaseSuccess(
                        purchasePlan = purchasePlan,
                        purchaseId = purchaseId,
                        priceType = priceType,
                        price = price,
                        currency = currency,
                        purchasePayment = purchasePayment,
                        purchaseEntryPoint = purchaseEntryPoint,
                        lastBanner = lastBanner
                    )
                }
            }

            @JvmStatic
            fun buyPartnerSubs(targetAction: String, packName: String, packId: String, isPromoPrice: Boolean) {
                metrics.forEach {
                    it.buyPartnerSubs(targetAction, packName, packId, isPromoPrice)
                }
            }

            @JvmStatic
            fun buyPurchaseError(error: PurchaseError) {
                metrics.forEach {
                    it.buyPurchaseError(error)
                }
            }

            fun restoreSubSuccess(name: String, id: String, restoreSubsPlace: RestoreSubsPlace) {
                metrics.forEach {
                    it.restoreSubSuccess(name, id, restoreSubsPlace)
                }
            }

            fun restoreSubError(error: String, restoreSubsPlace: RestoreSubsPlace) {
                metrics.forEach {
                    it.restoreSubError(error, restoreSubsPlace)
                }
            }

            /**
             * Forwards to subscriptionDisable, whose name differs from this method. subId, subName
             * and error may each be null.
             */
            fun disableSub(
                subsDisableSource: SubsDisableSource,
                typeSubscription: TypeSubscription,
                subId: String?,
                subName: String?,
                error: String?
            ) {
                metrics.forEach {
                    it.subscriptionDisable(subsDisableSource, typeSubscription, subId, subName, error)
                }
            }

            @JvmStatic
            fun subscriptionViewStb(
                place: BuyPurchaseStbPlace,
                isAuthorized: Boolean,
                subName: String?,
                subId: String?,
                channelName: String? = null,
                channelId: String? = null
            ) {
                metrics.forEach {
                    it.subscriptionViewStb(place, isAuthorized, subName, subId, channelName, channelId)
                }
            }

            @JvmStatic
            fun subscriptionViewing(
                contentName: String?,
                contentId: String?,
                place: BuyPurchasePlace,
                typeSubscription: TypeSubscription,
                subscriptionName: String,
                subscriptionId: String,
                bannerName: String?
            ) {
                metrics.forEach {
                    it.subscriptionViewing(
                        contentName = contentName,
                        contentId = contentId,
                        place = place,
                        typeSubscription = typeSubscription,
                        subscriptionName = subscriptionName,
                        subscriptionId = subscriptionId,
                        bannerName = bannerName
                    )
                }
            }

            @JvmStatic
            fun subscriptionSuccessResult(
                place: BuyPurchaseStbPlace,
                isAuthorized: Boolean,
                subName: String?,
                subId: String?,
                channelName: String? = null,
                channelId: String? = null
            ) {
                metrics.forEach {
                    it.subscriptionSuccessResult(place, isAuthorized, subName, subId, channelName, channelId)
                }
            }

            @JvmStatic
            fun subscriptionFailureResult(
                place: BuyPurchaseStbPlace,
                subName: String?,
                subId: String?,
                error: PurchaseStbState? = null,
                channelName: String? = null,
                channelId: String? = null,
                isAuthorized: Boolean? = null
            ) {
                metrics.forEach {
                    it.subscriptionFailureResult(place, subName, subId, error, channelName, channelId, isAuthorized)
                }
            }

            @JvmStatic
            fun windowAboutEndedSubs(name: String, id: String, error: String?) {
                metrics.forEach {
                    it.windowAboutEndedSubs(name, id, error)
                }
            }
        }
    }

    object QuestEvents {
        /**
         * Forwards to reportQuestEvent. subscription and error may be null and are passed on
         * unchanged.
         */
        fun event(questName: String, source: QuestSource, state: QuestState, subscription: String?, error: String?) {
            metrics.forEach { it.reportQuestEvent(questName, source, state, subscription, error) }
        }
    }

    object RateAppEvents {
        fun reportRateApp(rateSource: RateAppSourceCall, rating: String) {
            metrics.forEach { it.reportRateApp(rateSource, rating) }
        }
    }

    /**
     * Settings changes. Most forwarders pass one flag or value to the backend method of the same
     * name.
     */
    object SettingsEvents {
        @JvmStatic
        fun reportRegion(region: String, regionCode: Int?) {
            metrics.forEach { it.reportRegion(region, regionCode) }
        }

        @JvmStatic
        fun reportSwipeSound(isEnabled: Boolean) {
            metrics.forEach { it.reportSwipeSound(isEnabled) }
        }

        @JvmStatic
        fun reportSwipeBrightness(isEnabled: Boolean) {
            metrics.forEach { it.reportSwipeBrightness(isEnabled) }
        }

        @JvmStatic
        fun reportSaveQuality(isEnabled: Boolean) {
            metrics.forEach { it.reportSaveQuality(isEnabled) }
        }

        @JvmStatic
        fun reportOpenLastChannel(isEnabled: Boolean) {
            metrics.forEach { it.reportOpenLastChannel(isEnabled) }
        }

        @JvmStatic
        fun reportLastChannelSound(isEnabled: Boolean) {
            metrics.forEach { it.reportLastChannelSound(isEnabled) }
        }

        @JvmStatic
        fun reportSaveTraffic(isEnabled: Boolean) {
            metrics.forEach { it.reportSaveTraffic(isEnabled) }
        }

        @JvmStatic
        fun reportSleepTimer(isEnabled: Boolean) {
            metrics.forEach { it.reportSleepTimer(isEnabled) }
        }

        @JvmStatic
        fun reportQualityChange(quality: MetricaEnums.Quality) {
            metrics.forEach { it.reportQualityChange(quality) }
        }

        @JvmStatic
        fun reportHighStability(isEnabled: Boolean) {
            metrics.forEach { it.reportHighStability(isEnabled) }
        }

        @JvmStatic
        fun reportTimeChange(isMoscow: Boolean) {
            // isMoscow and the theme below are bound by named argument rather than by position.
            metrics.forEach { it.reportTimeChange(isMoscow = isMoscow) }
        }

        @JvmStatic
        fun reportThemeChange(theme: MetricaEnums.MetricaTheme) {
            metrics.forEach { it.reportThemeChange(theme = theme) }
        }

        @JvmStatic
        fun reportUpdatePlaylist(isSuccess: Boolean) {
            metrics.forEach { it.reportUpdatePlaylist(isSuccess) }
        }

        @JvmStatic
        fun reportFontSize(fontSize: FontSize) {
            metrics.forEach { it.reportFontSize(fontSize) }
        }

        @JvmStatic
        fun reportChannelList(isEnabled: Boolean) {
            metrics.forEach { it.reportChannelList(isEnabled) }
        }

        @JvmStatic
        fun reportOtherSource(isEnabled: Boolean) {
            metrics.forEach { it.reportOtherSource(isEnabled) }
        }

        @JvmStatic
        fun reportVideoRatio(isEnabled: Boolean) {
            metrics.forEach { it.reportVideoRatio(isEnabled) }
        }

        @JvmStatic
        fun reportAdvancedVideoOptions(isEnabled: Boolean) {
            metrics.forEach { it.reportAdvancedVideoOptions(isEnabled) }
        }

        @JvmStatic
        fun reportShowPaidChannels(isEnabled: Boolean) {
            metrics.forEach { it.reportShowPaidChannels(isEnabled) }
        }

        fun reportShowNewDesign(isEnabled: Boolean) {
            metrics.forEach { it.reportShowNewDesign(isEnabled) }
        }

        /**
         * userAge is forwarded without range checks, so any Int, zero or negative, reaches the
         * backends.
         */
        fun reportUserAge(userAge: Int) {
            metrics.forEach { it.reportUserAge(userAge = userAge) }
        }

        fun reportUserGender(userGender: UserGender) {
            metrics.forEach { it.reportUserGender(userGender = userGender) }
        }

        fun reportOpenVersion() {
            metrics.forEach { it.reportOpenVersion() }
        }

        @JvmStatic
        fun reportOpenDialogInfo(){
            metrics.forEach { it.reportOpenDialogInfo() }
        }
    }

    /**
     * Ad events for TTABC. The request, received, show and slot events carry the channel and
     * AdvertShowType, while the other events take no arguments at all.
     */
    object TTABCEvents {
        @JvmStatic
        fun sendActivationTTABC(isActivate: Boolean) {
            metrics.forEach {
                it.sendActivationTTABC(isActivate)
            }
        }

        @JvmStatic
        fun sendRequestTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
            metrics.forEach {
                it.sendRequestTTABC(channelName, channelId, channelTimeZone, advertShowType)
            }
        }

        @JvmStatic
        fun sendReceivedTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
            metrics.forEach {
                it.sendReceivedTTABC(channelName, channelId, channelTimeZone, advertShowType)
            }
        }

        @JvmStatic
        fun sendBadReceivedTTABC() {
            metrics.forEach {
                it.sendBadReceivedTTABC()
            }
        }

        @JvmStatic
        fun sendShowAdsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType, blockName: String?, blockId: String?) {
            metrics.forEach {
                it.sendShowAdsTTABC(channelName, channelId, channelTimeZone, advertShowType, blockName, blockId)
            }
        }

        @JvmStatic
        fun sendSlotAdsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
            metrics.forEach {
                it.sendSlotAdsTTABC(channelName, channelId, channelTimeZone, advertShowType)
            }
        }

        @JvmStatic
        fun sendMoreDetailsTTABC() {
            metrics.forEach {
                it.sendMoreDetailsTTABC()
            }
        }

        @JvmStatic
        fun sendPurchaseTTABC() {
            metrics.forEach {
                it.sendPurchaseTTABC()
            }
        }

        @JvmStatic
        fun sendFirstQuartileTTABC() {
            metrics.forEach {
                it.sendFirstQuartileTTABC()
            }
        }

        @JvmStatic
        fun sendMidQuartileTTABC() {
            metrics.forEach {
                it.sendMidQuartileTTABC()
            }
        }

        @JvmStatic
        fun sendThirdQuartileTTABC() {
            metrics.forEach {
                it.sendThirdQuartileTTABC()
            }
        }

        @JvmStatic
        fun sendCompleteQuartileTTABC() {
            metrics.forEach {
                it.sendCompleteQuartileTTABC()
            }
        }

        @JvmStatic
        fun sendSkippedTTABC() {
            metrics.forEach {
                it.sendSkippedTTABC()
            }
        }

        @JvmStatic
        fun sendBackSkippedTTABC() {
            metrics.forEach {
                it.sendBackSkippedTTABC()
            }
        }

        @JvmStatic
        fun sendErrorShowTTABC() {
            metrics.forEach {
                it.sendErrorShowTTABC()
            }
        }
    }

    object TabBar {
        fun sendTabBar(tabName: TabEventName){
            metrics.forEach {
                it.sendTabBar(tabName = tabName)
            }
        }
    }

    /**
     * These forwarders reuse the backend method names sendStartWatching and sendTimeWatching with
     * three or four content arguments. That selects different overloads from the channel viewing
     * events in ApplicationEvents.
     */
    object VodEvents {
        fun moveToContent(contentId: String, contentName: String, vodContentOpenedSource: VodContentOpenedSource) {
            metrics.forEach { it.sendMoveToContent(contentId, contentName, vodContentOpenedSource) }
        }

        fun startWatching(contentId: String, contentName: String, serviceName: String) {
            metrics.forEach { it.sendStartWatching(contentId, contentName, serviceName) }
        }

        fun timeWatching(contentId: String, contentName: String, displayType: DisplayType, serviceName: String) {
            // displayType is the only argument that is not a String, and all four go positionally
            // to sendTimeWatching.
            metrics.forEach { it.sendTimeWatching(contentId, contentName, displayType, serviceName) }
        }
    }
}
