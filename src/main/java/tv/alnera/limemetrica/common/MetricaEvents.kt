package tv.alnera.limemetrica.common

import com.google.android.exoplayer2.ExoPlayer
import java.util.HashMap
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
import tv.alnera.limemetrica.base.Quartile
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
import tv.alnera.limemetrica.base.SubscriptionEvent
import tv.alnera.limemetrica.base.TabEventName
import tv.alnera.limemetrica.base.TvProgramAction
import tv.alnera.limemetrica.base.TypeOfBroadcast
import tv.alnera.limemetrica.base.TypeSubscription
import tv.alnera.limemetrica.base.VodContentOpenedSource
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

// Extends BaseMetrica with the event-reporting, purchase, advert and player callbacks.
interface MetricaEvents : BaseMetrica {
    /**
     * Every member is abstract. Redeclaring inherited members with override keeps their signatures
     * and requires implementers to supply each one.
     */
    override fun sendError(blockName: String, blockId: String, error: String, errorAds: ErrorAds)
    override fun sendPurchase(blockName: String, blockId: String)
    override fun inputCodeError(error: String)
    override fun buyPurchaseError(error: PurchaseError)
    override fun onStopAudience()
    override fun buyPurchaseSuccess(purchasePlan: String,
                           purchaseId: String,
                           priceType: PriceType,
                           price: String,
                           currency: String,
                           purchasePayment: PurchasePayment,
                           purchaseEntryPoint: PurchaseEntryPoint,
                           lastBanner: LastViewedBanner)
    /**
     * isPortrait is a String in the block-level advert methods. The banner-slot and time-watching
     * methods take it as a Boolean, so values are not interchangeable between them.
     */
    override fun sendRequest(blockName: String, blockId: String, isPortrait: String)
    override fun sendReceived(blockName: String, blockId: String, isPortrait: String)
    override fun sendReceivedTTABC(channelName: String,
                          channelId: String,
                          channelTimeZone: String,
                          advertShowType: AdvertShowType)
    override fun sendRequestTTABC(channelName: String,
                         channelId: String,
                         channelTimeZone: String,
                         advertShowType: AdvertShowType)
    override fun authorizeAfter(authorizationStatus: AuthorizationStatus)
    override fun sendPurchaseTTABC()
    override fun sendErrorShowTTABC()
    override fun sendBackSkippedTTABC()
    override fun sendSkippedTTABC()
    override fun sendMoreDetailsTTABC()
    override fun onStartHeartBeat()
    override fun onStopHeartBeat()
    override fun sendFirstQuartileTTABC()
    override fun sendThirdQuartileTTABC()
    override fun sendMidQuartileTTABC()
    override fun sendCompleteQuartileTTABC()
    override fun sendSkipped(blockName: String, blockId: String)
    override fun sendMoreDetails(blockName: String, blockId: String, isPortrait: String)
    override fun setVod(isEnabled: Boolean, url: String)
    override fun sendTTABCActivated(eventsList: List<TTABCEvent>)
    override fun sendActivationTTABC(isActivate: Boolean)
    override fun sendBadReceivedTTABC()
    override fun sendBadReceived(blockName: String, blockId: String, isPortrait: String)
    override fun sendBackSkipped(blockName: String, blockId: String)
    /**
     * currentProgramTimeStart and mediascope are nullable, so callers may report a start with no
     * known program time or mediascope state.
     */
    override fun sendStartWatching(currentProgramTimeStart: Long?,
                          currentProgramTitle: String,
                          channelId: String,
                          channelName: String,
                          playerType: PlayerType,
                          foreignStream: ForeignStream,
                          isOnlySound: Boolean,
                          timeZoneUser: String,
                          channelTimeZone : String,
                          isOnline: Boolean,
                          profile: MetricaEnums.Profile,
                          mediascope: Boolean?,
                          isDemo: Boolean)
    override fun sendMediascope(channelName: String, channelId: String, channelTimeZone: String)
    override fun setUserRegionIso(userRegionIso: String)
    /**
     * Declared here rather than inherited, so only MetricaEvents implementers must provide it. It
     * takes the quartile as a Quartile value, while the fixed per-quartile methods below each name
     * their quartile.
     */
    fun sendQuartile(quartile: Quartile, blockName: String, blockId: String, isPortrait: String)
    /**
     * The TTABC counterpart of sendQuartile. It carries no block name, block id or orientation,
     * matching the parameterless per-quartile TTABC methods.
     */
    fun sendQuartileTTABC(quartile: Quartile)
    override fun sendFirstQuartile(blockName: String, blockId: String)
    override fun sendThirdQuartile(blockName: String, blockId: String)
    override fun sendMidQuartile(blockName: String, blockId: String)
    override fun sendCompleteQuartile(blockName: String, blockId: String, isPortrait: String)
    override fun subscriptionViewing(contentName: String,
                            contentId: String,
                            place: BuyPurchasePlace,
                            typeSubscription: TypeSubscription,
                            subscriptionName: String,
                            subscriptionId: String,
                            bannerName: String
    )
    override fun playPauseEvent(isPlaying: Boolean)
    override fun showAdsStat(advertShowType: AdvertShowType,
                    advertBlockType: AdvertBlockType,
                    isOnline: Boolean?,
                    channelName: String,
                    channelId: String,
                    blockName: String,
                    blockId: String,
                    isPortrait: String)
    /**
     * duration is nullable, and isOnline is non-null here. showAdsStat accepts a null isOnline.
     */
    override fun sendSlotAds(advertShowType: AdvertShowType,
                    channelName: String,
                    channelId: String,
                    channelTimeZone: String,
                    duration: Int?,
                    adsAvailable: AdsAvailable,
                    isOnline: Boolean,
                    isPortrait: String)
    override fun sendSlotAdsBad(advertShowType: AdvertShowType,
                       channelName: String,
                       channelId: String,
                       channelTimeZone: String,
                       duration: Int?,
                       adsAvailable: AdsAvailable,
                       isOnline: Boolean,
                       badSlotCause: BadSlotCause,
                       isPortrait: String)
    override fun sendSlotAdsShow(isAdsWasShown: Boolean)
    override fun sendSlotAdsTTABC(channelName: String,
                         channelId: String,
                         channelTimeZone: String,
                         advertShowType: AdvertShowType)
    override fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition)
    override fun sendSlotBannerAdsBad(isPortrait: Boolean, bannerPosition: BannerPosition, badSlotCause: BadSlotCause)
    override fun sendSlotBannerAdsShow(isAdsWasShown: Boolean)
    override fun sendShowAdsTTABC(channelName: String,
                         channelId: String,
                         channelTimeZone: String,
                         advertShowType: AdvertShowType,
                         blockName: String,
                         blockId: String)
    override fun bannerError(bannerType: BannerType,
                    bannerId: String,
                    showPlace: BannerPlace,
                    errorType: BannerErrorType,
                    contentId: Long?)

    /**
     * Overload of bannerShowed with no place, close reason, timing or format. Calls resolve by
     * argument list, so adding a parameter to either overload can make calls ambiguous.
     */
    override fun bannerShowed(bannerType: BannerType,
                     bannerId: String,
                     contentId: Long?
    )

    /**
     * viewedBannerSeconds is passed as a String, not a number. contentId may be null, as in the
     * shorter overload and bannerError.
     */
    override fun bannerShowed(bannerType: BannerType,
                     bannerId: String,
                     showPlace: BannerPlace,
                     closeReason: BannerCloseReason,
                     viewedBannerSeconds: String,
                     sizeFormat: BannerSizeFormat,
                     screenFormat: BannerScreenFormat,
                     contentId: Long?
    )

    override fun setPlayer(player: ExoPlayer)
    override fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource)
    override fun sendTabBar(tabName: TabEventName)
    override fun setOnline(isEnabled: Boolean, startTs: Long)
    /**
     * trackingMap is typed as java.util.HashMap, not as a read-only Map, so callers must pass a
     * HashMap instance.
     */
    override fun startSendEvents(channelData: ChannelData,
                        player: ExoPlayer,
                        trackingMap: HashMap<String, List<String>>,
                        isVod: Boolean,
                        bitrateList: List<Int>)
    override fun stopSendEvents()
    override fun sendFavouriteAction(
        channelName: String,
        channelId: String,
        favouriteAction: FavouriteAction,
        favoriteScreen: FavoriteScreen)

    override fun sendTvProgram(tvProgramAction: TvProgramAction)
    override fun sendMoveOnChannel(channelName: String,
                          channelId: String,
                          channelTimeZone : String,
                          currentProgramTimeStart: Long?,
                          currentProgramTitle: String,
                          openChannelPlace: OpenChannelPlace,
                          isOnline: Boolean,
                          profile: MetricaEnums.Profile,
                          playerType: PlayerType,
                          isDemo: Boolean,
                          category: String)
    override fun sendShareApp(shareAppScreen: ShareAppScreen)
    override fun sendTimeWatching(elapsedTime: Int,
                         channelId: String,
                         channelName: String,
                         playerType: PlayerType,
                         foreignStream: ForeignStream,
                         isPIP: Boolean,
                         isCastPlaying: Boolean,
                         isOnlySound: Boolean,
                         timeZoneUser: String,
                         channelTimeZone: String,
                         quality: String,
                         isPortrait: Boolean,
                         isOnline: Boolean,
                         isMiniPlayer: Boolean,
                         haveSubscriptions: Boolean,
                         mediascope: Boolean?,
                         isDemo: Boolean)
    /**
     * Overload for content identified by string id and service name. The channel overload above
     * takes elapsedTime as an Int; this one takes no duration at all.
     */
    override fun sendTimeWatching(contentId: String,
                         contentName: String,
                         displayType: DisplayType,
                         serviceName: String)
    override fun updateHardId(hardId: String)
    /**
     * Many flags are nullable Booleans, so each may be reported as unknown. quality, theme,
     * profile, pincode and loginByPINCode are non-null enums.
     */
    override fun sendProfileEvent(userRegion: String, userTimeZone: String, quality: MetricaEnums.Quality, purchase: List<String>, isMoscowTime: Boolean?, theme: MetricaEnums.MetricaTheme, isSaveTraffic: Boolean?, isVpnActive: Boolean?, isAllowLocation: Boolean?, isAuthorized: Boolean?, isShowClosedChannel: Boolean?, isHideChannels: Boolean?, channelDisplay: ChannelDisplay, saveVideoQuality: Boolean?, language: String, isPushAllow: Boolean?, email: Boolean?, profile: MetricaEnums.Profile, pincode: MetricaEnums.PinCode, showNewDesign: Boolean?, loginByPINCode: MetricaEnums.LoginByPINCode)
    override fun sendAdStopped()
    /**
     * The only member here that returns a value. Every other member is a Unit-returning report or
     * setter.
     */
    override fun isMediascopeActivated(): Boolean
    override fun sendActivePartnerPromoCodeEvent(partnerId: String, packName: String, packId: String)
    override fun buyPartnerSubs(targetAction: String, packName: String, packId: String, isPromoPrice: Boolean)
    override fun eventNetworkError()
    override fun sendTimeWatchingOwnMetrica(
        channelId: String,
        channelName: String,
        playerType: PlayerType,
        foreignStream: ForeignStream,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String,
        channelTimeZone: String,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        profile: MetricaEnums.Profile,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean)
    override fun windowAboutEndedSubs(name: String, id: String, error: String)
    override fun restoreSubError(errorMessage: String, restoreSubsPlace: RestoreSubsPlace)
    override fun restoreSubSuccess(name: String, id: String, restoreSubsPlace: RestoreSubsPlace)
    override fun sendActivatePromoCodeEvent(wasActivated: Boolean, wasActivateTry: Boolean, code: String, authAction: MetricaEnums.PromoAuthAction, isLoggedIn: Boolean, result: String)
    override fun sendActivatePromoCodeNewEvent(activePromoCodeState: ActivePromoCodeState, isLoggedIn: Boolean, promoCode: String, packId: String, packName: String)
    override fun reportChromecast()
    override fun reportQualityChange(quality: MetricaEnums.Quality)
    override fun sendConnectError(connect: ConnectPoint, domain: String, connectError: ConnectError, error: String)
    override fun sendMoveToContent(contentId: String, contentName: String, vodContentOpenedSource: VodContentOpenedSource)
    /**
     * String-id content overload of sendStartWatching. The channel overload instead takes a
     * nullable program start time and a nullable mediascope flag.
     */
    override fun sendStartWatching(contentId: String, contentName: String, serviceName: String)
    override fun sendConnect(connect: ConnectPoint, isSuccess: Boolean, domain: String, domainIp: String, error: String)
    override fun sendConnectOk(connect: ConnectPoint, domain: String)
    override fun reportShowPaidChannels(isEnabled: Boolean)
    override fun reportHighStability(isEnabled: Boolean)
    override fun reportFontSize(fontSize: FontSize)
    /**
     * regionCode is nullable, so a region may be reported by name alone.
     */
    override fun reportRegion(region: String, regionCode: Int?)
    override fun reportLastChannelSound(isEnabled: Boolean)
    override fun reportOpenLastChannel(isEnabled: Boolean)
    override fun reportUserAge(userAge: Int)
    override fun reportVideoRatio(isEnabled: Boolean)
    override fun reportUserGender(userGender: UserGender)
    override fun reportFavorites(enabled: Boolean)
    override fun reportOtherSource(isEnabled: Boolean)
    override fun reportAdvancedVideoOptions(isEnabled: Boolean)
    override fun reportChangePinCode(error: String)
    override fun reportChangePinCodeUserCancel()
    override fun reportInputPinCode(error: String)
    override fun reportRemindPinCode()
    /**
     * channelId is a Long here, while most channel methods take it as a String. viewingDayEpg is a
     * list of Int.
     */
    override fun reportEpgEvent(
        source: EpgSource,
        showEpgState: ShowEpgState,
        viewingDayEpg: List<Int>,
        channelId: Long,
        channelName: String,
        isFullScreen: Boolean)

    override fun reportPlayerEpgEvent()
    override fun reportTimeChange(isMoscow: Boolean)
    override fun setFullScreenMode(isFullScreen: Boolean)
    override fun sendConnectBilling(billing: Billing, isSuccess: Boolean, error: String)
    override fun reportUpdatePlaylist(isSuccess: Boolean)
    override fun reportThemeChange(theme: MetricaEnums.MetricaTheme)
    override fun reportBlock()
    override fun reportSaveTraffic(isEnabled: Boolean)
    override fun reportSleepTimer(isEnabled: Boolean)
    override fun reportSubtitles(enabled: Boolean)
    override fun setSubtitleMode(isEnabled: Boolean)
    override fun setMuteMode(isEnabled: Boolean)
    override fun reportQualityVideo(type: TypeOfBroadcast)
    override fun reportSwipeBrightness(isEnabled: Boolean)
    override fun reportTapScale()
    override fun reportOpenVersion()
    override fun reportProblem(report: Report)
    override fun reportQuestEvent(questName: String, source: QuestSource, state: QuestState, subscription: String, error: String)
    override fun reportSaveQuality(isEnabled: Boolean)
    override fun reportOpenDialogInfo()
    override fun reportGoLive()
    override fun reportPause()
    override fun reportRateApp(rateAppSource: RateAppSourceCall, rating: String)
    override fun reportSwipeSound(isEnabled: Boolean)
    override fun reportChannelList(isEnabled: Boolean)
    override fun reportEpgNotificationEvent()
    override fun reportSoundMode(isEnabled: Boolean)
    override fun reportPip()
    override fun sendProblemEvent(source: Source, problems: List<Problem>)
    /**
     * Parameterless overload beside reportSwipeBrightness(isEnabled). Both must be implemented.
     */
    override fun reportSwipeBrightness()
    /**
     * Parameterless overload beside reportSwipeSound(isEnabled). Both must be implemented.
     */
    override fun reportSwipeSound()
    override fun reportShowNewDesign(isEnabled: Boolean)
    override fun reportCropMode(crops: Crops)
    override fun subscriptionViewStb(place: BuyPurchaseStbPlace, isAuthorized: Boolean, subName: String, subId: String, channelName: String, channelId: String)
    override fun subscriptionSuccessResult(place: BuyPurchaseStbPlace, isAuthorized: Boolean, subName: String, subId: String, channelName: String, channelId: String)
    /**
     * isAuthorized is nullable and placed last, unlike the view and success variants, where it is
     * a non-null second argument.
     */
    override fun subscriptionFailureResult(place: BuyPurchaseStbPlace, subName: String, subId: String, error: PurchaseStbState, channelName: String, channelId: String, isAuthorized: Boolean?)
    /**
     * Declared only on this interface. Unlike subscriptionViewStb and subscriptionSuccessResult,
     * it takes the SubscriptionEvent and a PurchaseStbState, and isAuthorized is nullable.
     */
    fun subscriptionSend(place: BuyPurchaseStbPlace, subName: String, subId: String, event: SubscriptionEvent, error: PurchaseStbState, channelName: String, channelId: String, isAuthorized: Boolean?)
    override fun subscriptionDisable(subsDisableSource: SubsDisableSource, typeSubscription: TypeSubscription, subId: String, subName: String, errorMessage: String)
}
