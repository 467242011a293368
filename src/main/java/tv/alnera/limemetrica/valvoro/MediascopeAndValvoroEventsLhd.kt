/*
 * Adapts the app's analytics interface to the TechAnalytics and ValvoroTv libraries for playback
 * sessions, heartbeat, audience and Mediascope ad-creative reporting. initValvoroModule builds
 * TechAnalytics from device and config data. startSendEvents or sendRequestWithChannel then opens
 * a playback session; the setters, lifecycle hooks and playPauseEvent feed state and events into
 * it, and stopSendEvents ends the content with CONTENT_END. Ad callbacks are reduced to two
 * Mediascope signals: showAdsStat sends AD_CREATIVE_START for midrolls, while completion, skips,
 * more-details, watch errors and sendAdStopped send AD_CREATIVE_STOP. Apart from currentAdType,
 * all state lives in TechAnalytics and ValvoroTv, which are called by name rather than through an
 * instance held here.
 */
package tv.alnera.limemetrica.valvoro

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import tv.alnera.limemetrica.base.ActivePromoCodeState
import tv.alnera.limemetrica.base.AdsAvailable
import tv.alnera.limemetrica.base.AdvertBlockType
import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.AuthorizationStatus
import tv.alnera.limemetrica.base.BadSlotCause
import tv.alnera.limemetrica.base.BannerCloseReason
import tv.alnera.limemetrica.base.BannerPlace
import tv.alnera.limemetrica.base.BannerPosition
import tv.alnera.limemetrica.base.BannerScreenFormat
import tv.alnera.limemetrica.base.BannerSizeFormat
import tv.alnera.limemetrica.base.BannerType
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.Billing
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
import tv.alnera.limemetrica.base.OpenChannelPlace
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.base.Problem
import tv.alnera.limemetrica.base.QuestSource
import tv.alnera.limemetrica.base.QuestState
import tv.alnera.limemetrica.base.RateAppSourceCall
import tv.alnera.limemetrica.base.Report
import tv.alnera.limemetrica.base.ShareAppScreen
import tv.alnera.limemetrica.base.ShowEpgState
import tv.alnera.limemetrica.base.SideBarEvent
import tv.alnera.limemetrica.base.SideBarSource
import tv.alnera.limemetrica.base.Source
import tv.alnera.limemetrica.base.TabEventName
import tv.alnera.limemetrica.base.TvProgramAction
import tv.alnera.limemetrica.base.TypeOfBroadcast
import tv.alnera.limemetrica.base.VodContentOpenedSource
import tv.alnera.limemetrica.common.MetricaEnums
import tv.alnera.limemetrica.common.MetricaMethods
import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum
import tv.alnera.vitrinaevents.utils.getDeviceId
import tv.alnera.vitrinaevents.valvoroAnalytics.ValvoroTv
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.AdTypeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum

/**
 * BaseMetrica implementation that forwards player and Mediascope ad events to TechAnalytics and
 * ValvoroTv; every other reporting method is deliberately a no-op here. The version parameter is
 * accepted but never read.
 */
class MediascopeAndValvoroEventsLhd(version: String, override val isTvMode: Boolean) : BaseMetrica {
    /**
     * Computed once, from the constructor's isTvMode. The separate isTvMode argument of
     * initValvoroModule does not change it.
     */
    override val platform: String = MetricaMethods.getPlatform(isTvMode)

    /**
     * Written and read only by showAdsStat, so it holds the type of the most recent ad reported
     * there. It starts as UNKNOWN and nothing here resets it when an ad stops.
     */
    private var currentAdType: AdTypeEnum = AdTypeEnum.UNKNOWN

    /**
     * None of the other methods here check whether this build has run. They call TechAnalytics
     * directly, so the init must come first for their calls to reach a built instance.
     */
    override fun initValvoroModule(
        context: Context,
        isSubtitleMode: Boolean,
        regionIso: String?,
        hardId: String,
        userAgent: String,
        xLhdAgent: String,
        gaid: String,
        isTvMode: Boolean,
        isNeedSendValvoro: Boolean,
        isNeedSendRun: Boolean,
        isNeedSendMediaHills: Boolean,
        isTablet: Boolean,
        mediaHillsEventsUrl: String?
    ) {
        // The device id is read from the context through getDeviceId and not taken from the
        // caller, and userMinutes is always the fixed string "0". The isTvMode forwarded here is
        // this method's parameter, not the class property, so the two can differ. isNeedSendRun is
        // forwarded under the name isNeedSendRum.
        TechAnalytics.build(
            context = context,
            gaid = gaid,
            hardId = hardId,
            deviceId = getDeviceId(context),
            isoRegion = regionIso,
            rfcUserAgent = userAgent,
            xLHDAgent = xLhdAgent,
            userMinutes = "0",
            tvMode = isTvMode,
            isSubtitleMode = isSubtitleMode,
            isNeedSendRum = isNeedSendRun,
            isNeedSendValvoro = isNeedSendValvoro,
            isNeedSendMediaHills = isNeedSendMediaHills,
            isTablet = isTablet,
            mediaHillsEventsUrl = mediaHillsEventsUrl
        )
    }

    /**
     * The URL is passed through unchanged. It can be set independently of initValvoroModule.
     */
    override fun setRumEventsUrl(url: String){
        TechAnalytics.setRumEventsUrl(url)
    }

    /**
     * Pure pass-through. sendRequestWithChannel reaches TechAnalytics through this same method, so
     * any change here affects both entry points.
     */
    override fun startSendEvents(
        channelData: ChannelData,
        player: ExoPlayer?,
        trackingMap: HashMap<String, List<String>>,
        isVod: Boolean,
        bitrateList: List<Int>
    ) {
        TechAnalytics.startSendEvents(
            channelData = channelData,
            player = player,
            trackingMap = trackingMap,
            isVod = isVod,
            bitrateList = bitrateList
        )
    }

    /**
     * Ends the content by sending a CONTENT_END event instead of calling a stop method on
     * TechAnalytics, and it does not reset currentAdType.
     */
    override fun stopSendEvents() {
        TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END)
    }

    /**
     * onStopHeartBeat and onStartHeartBeat are independent pass-throughs, and no pairing or order
     * is enforced here.
     */
    override fun onStopHeartBeat() {
        TechAnalytics.onStopHeartBeat()
    }

    override fun onStartHeartBeat() {
        TechAnalytics.onStartHeartBeat()
    }

    /**
     * Only a stop hook for audience measurement exists in this class. There is no matching start
     * method here.
     */
    override fun onStopAudience() {
        TechAnalytics.onStopAudience()
    }

    /**
     * The region is set on ValvoroTv directly, not through TechAnalytics, so it affects only
     * Valvoro events. A session's own region still comes from ChannelData.userRegion.
     */
    override fun setUserRegionIso(userRegionIso: String) {
        ValvoroTv.setUserRegion(userRegionIso)
    }

    /**
     * Replaces the hardId given to TechAnalytics.build in initValvoroModule. It does not go
     * through ValvoroTv directly.
     */
    override fun updateHardId(hardId: String) {
        TechAnalytics.setHardId(hardId)
    }

    /**
     * Accepts null, which is what sendRequestWithChannel starts sessions with.
     */
    override fun setPlayer(player: ExoPlayer?) {
        TechAnalytics.setPlayer(player)
    }

    override fun setFullScreenMode(isFullScreen: Boolean) {
        TechAnalytics.setFullscreenMode(isFullScreen)
    }

    /**
     * The mapping is literal: true sends PAUSE_START and false sends PAUSE_END. For example,
     * playPauseEvent(true) produces PAUSE_START, so callers must pass the flag with that meaning.
     */
    override fun playPauseEvent(isPlaying: Boolean) {
        if (isPlaying) {
            TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_START)
        } else {
            TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_END)
        }
    }

    /**
     * Toggles VOD mode with its URL. setOnline below takes a start timestamp in the same position.
     */
    override fun setVod(isEnabled: Boolean, url: String) {
        TechAnalytics.setVOD(isEnabled, url)
    }

    override fun setOnline(isEnabled: Boolean, startTs: Long) {
        TechAnalytics.setOnline(isEnabled, startTs)
    }

    override fun setValvoroActivate(activateStatus: Boolean) {
        TechAnalytics.setValvoroActivate(activateStatus)
    }

    /**
     * The activation lambda is handed on as is and is not invoked here. Whether it is read now or
     * later is up to TechAnalytics.
     */
    override fun setMediascopeActivate(dateActivateM: Long, activateStatus: () -> Boolean) {
        TechAnalytics.setMediascopeActivate(dateActivateM, activateStatus)
    }

    /**
     * Reads the state back from TechAnalytics, so it reflects what setMediascopeActivate stored
     * there rather than anything kept in this class.
     */
    override fun isMediascopeActivated(): Boolean {
        return TechAnalytics.isMediaScopeActivate()
    }

    /**
     * One of six paths that send AD_CREATIVE_STOP; the others are sendCompleteQuartile,
     * sendMoreDetails, sendSkipped, sendBackSkipped and sendError with WatchError. None of them
     * check currentAdType.
     */
    override fun sendAdStopped() {
        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
    }

    /**
     * Overrides the isSubtitleMode given at build time. Subtitle state reaches TechAnalytics only
     * here and through initValvoroModule.
     */
    override fun setSubtitleMode(isEnabled: Boolean) {
        TechAnalytics.setSubtitleMode(isEnabled)
    }

    override fun setMuteMode(isEnabled: Boolean) {
        TechAnalytics.setMutedMode(isEnabled)
    }

    /**
     * Goes to the Valvoro-specific network error event. It takes no details of the error.
     */
    override fun eventNetworkError() {
        TechAnalytics.sendValvoroNetworkErrorEvent()
    }

    /**
     * onStart and onStop forward app lifecycle only. onStop does not send CONTENT_END; that comes
     * only from stopSendEvents.
     */
    override fun onStart() {
        TechAnalytics.onStart()
    }

    override fun onStop() {
        TechAnalytics.onStop()
    }

    /**
     * Ad request, received and bad-received callbacks send nothing. Only completion in this group
     * ends a creative.
     */
    override fun sendRequest(blockName: String?, blockId: String?, isPortrait: String?) {

    }

    override fun sendReceived(blockName: String?, blockId: String?, isPortrait: String?) {

    }

    /**
     * Completion is the only quartile that reports anything, and it sends AD_CREATIVE_STOP. The
     * first, mid and third quartiles below are empty.
     */
    override fun sendCompleteQuartile(blockName: String?, blockId: String?, isPortrait: String?) {
        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
    }

    override fun sendBadReceived(blockName: String?, blockId: String?, isPortrait: String?) {

    }

    /**
     * blockName, blockId, advertShowType and isPortrait are accepted but not put into ChannelData
     * or used to set currentAdType. Each call builds a new ChannelData and a new empty tracking
     * map.
     */
    override fun sendRequestWithChannel(
        channelName: String,
        channelId: String,
        address: String,
        isNeedSendValvoro: Boolean,
        valvoroEventsUrl: String,
        blockName: String?,
        blockId: String?,
        advertShowType: AdvertShowType,
        isPortrait: String?,
        isVod: Boolean,
        bitrateList: List<Int>,
        legacyMediascopeEventsUrl: String
    ) {
        // Ad-request callers have no player or tracking URLs at this point, so the session starts
        // with a null player and an empty tracking map. The player can be attached later via
        // setPlayer. The address argument becomes the channel's userRegion. The run event is
        // always disabled for sessions started this way, whatever was passed to initValvoroModule.
        startSendEvents(
            channelData = ChannelData(
                channelName = channelName,
                channelId = channelId,
                address = address,
                isNeedSendValvoro = isNeedSendValvoro,
                valvoroEventsUrl = valvoroEventsUrl,
                legacyMediascopeEventsUrl = legacyMediascopeEventsUrl
            ),
            player = null,
            trackingMap = hashMapOf(),
            isVod = isVod,
            bitrateList = bitrateList
        )
    }

    /**
     * Only advertShowType is used. The online flag, channel, block and orientation arguments are
     * ignored.
     */
    override fun showAdsStat(
        advertShowType: AdvertShowType,
        advertBlockType: AdvertBlockType,
        isOnline: Boolean?,
        channelName: String?,
        channelId: String?,
        blockName: String?,
        blockId: String?,
        isPortrait: String?
    ) {
        // The type is stored before the check, so it is updated even for ads that send nothing.
        // For example, a PreRoll sets PREROLL and no start event is sent.
        currentAdType = mapToAdTypeEnum(advertShowType)

        // Only midrolls produce AD_CREATIVE_START. A preroll that is later skipped therefore still
        // sends AD_CREATIVE_STOP through sendSkipped, with no start before it.
        if (currentAdType == AdTypeEnum.MIDROLL) {
            TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START)
        }
    }

    /**
     * Several show types collapse into one ad type. Mid and Mid35 both become MIDROLL, Pause and
     * ExitFullScreen both become PAUSEROLL, and any type not listed becomes UNKNOWN.
     */
    private fun mapToAdTypeEnum(advertShowType: AdvertShowType): AdTypeEnum {
        return when (advertShowType) {
            AdvertShowType.PreRoll -> AdTypeEnum.PREROLL
            AdvertShowType.Mid -> AdTypeEnum.MIDROLL
            AdvertShowType.Mid35 -> AdTypeEnum.MIDROLL
            AdvertShowType.PostRoll -> AdTypeEnum.POSTROLL
            AdvertShowType.Pause -> AdTypeEnum.PAUSEROLL
            AdvertShowType.ExitFullScreen -> AdTypeEnum.PAUSEROLL
            else -> AdTypeEnum.UNKNOWN
        }
    }

    /**
     * Opening an ad's details counts as the end of the creative for Mediascope.
     */
    override fun sendMoreDetails(blockName: String?, blockId: String?, isPortrait: String?) {
        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
    }

    override fun sendFirstQuartile(blockName: String?, blockId: String?) {

    }

    override fun sendMidQuartile(blockName: String?, blockId: String?) {

    }

    override fun sendThirdQuartile(blockName: String?, blockId: String?) {

    }

    /**
     * Forward and back skips are reported the same way, and block identifiers are ignored.
     */
    override fun sendSkipped(blockName: String?, blockId: String?) {
        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
    }

    override fun sendBackSkipped(blockName: String?, blockId: String?) {
        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
    }

    override fun sendPurchase(blockName: String?, blockId: String?) {

    }

    /**
     * Only WatchError ends the creative. Other ErrorAds values and the error text send nothing.
     */
    override fun sendError(
        blockName: String?,
        blockId: String?,
        error: String?,
        errorAds: ErrorAds
    ) {
        if (errorAds == ErrorAds.WatchError) {
            TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
        }
    }

    /**
     * Both bannerShowed overloads are empty, so banner impressions never reach TechAnalytics or
     * ValvoroTv from this class.
     */
    override fun bannerShowed(bannerType: BannerType, bannerId: String, contentId: Long?) {
    }

    override fun bannerShowed(
        bannerType: BannerType,
        bannerId: String,
        showPlace: BannerPlace,
        closeReason: BannerCloseReason,
        viewedBannerSeconds: String,
        sizeFormat: BannerSizeFormat,
        screenFormat: BannerScreenFormat,
        contentId: Long?
    ) {
    }

    override fun inputCodeError(error: String) {
    }

    /**
     * Although its name mentions Mediascope, this sends nothing. Mediascope traffic from this
     * class comes only from the ad callbacks through sendMediascopeAdEvent.
     */
    override fun sendMediascope(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?
    ) {

    }

    /**
     * Connection, billing and connect-error reports are all dropped. Network failures reach
     * Valvoro only through eventNetworkError.
     */
    override fun sendConnect(
        connect: ConnectPoint,
        isSuccess: Boolean,
        domain: String,
        domainIp: String?,
        error: String?
    ) {

    }

    override fun sendConnectBilling(
        billing: Billing,
        isSuccess: Boolean,
        error: String?
    ) {

    }

    override fun sendConnectOk(connect: ConnectPoint, domain: String) {

    }

    override fun sendConnectError(
        connect: ConnectPoint,
        domain: String,
        connectError: ConnectError,
        error: String?
    ) {

    }

    /**
     * Neither sendStartWatching overload starts anything. Playback sessions begin only through
     * startSendEvents or sendRequestWithChannel.
     */
    override fun sendStartWatching(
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
        value: MetricaEnums.Profile,
        mediascope: Boolean?,
        isDemo: Boolean
    ) {

    }

    override fun sendStartWatching(
        contentId: String,
        contentName: String,
        serviceName: String
    ) {

    }

    override fun sendTimeWatching(
        contentId: String,
        contentName: String,
        displayType: DisplayType,
        serviceName: String
    ) {

    }

    override fun sendTimeWatchingOwnMetrica(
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
        isMiniPlayer: Boolean,
        profile: MetricaEnums.Profile,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean
    ) {

    }

    /**
     * Channel switches do not restart the session here. A new channel must arrive through
     * startSendEvents or sendRequestWithChannel to change the ChannelData used.
     */
    override fun sendMoveOnChannel(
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

    }

    override fun sendMoveToContent(
        contentId: String,
        contentName: String,
        vodContentOpenedSource: VodContentOpenedSource
    ) {

    }

    override fun sendShareApp(shareAppScreen: ShareAppScreen) {

    }

    override fun reportRateApp(rateAppSource: RateAppSourceCall, rating: String) {

    }

    override fun sendFavouriteAction(
        channelName: String?,
        channelId: String?,
        favouriteAction: FavouriteAction,
        favoriteScreen: FavoriteScreen
    ) {
    }

    override fun sendTabBar(tabName: TabEventName) {

    }

    override fun sendTvProgram(tvProgramAction: TvProgramAction) {

    }

    override fun reportQuestEvent(
        questName: String,
        source: QuestSource,
        state: QuestState,
        subscription: String?,
        error: String?
    ) {

    }

    /**
     * The userRegion passed here is ignored. The Valvoro region changes only through
     * setUserRegionIso.
     */
    override fun sendProfileEvent(
        userRegion: String?,
        userTimeZone: String?,
        quality: MetricaEnums.Quality?,
        purchase: List<String>?,
        isMoscowTime: Boolean?,
        theme: MetricaEnums.MetricaTheme?,
        isSaveTraffic: Boolean?,
        isVpnActive: Boolean?,
        isAllowLocation: Boolean?,
        isAuthorized: Boolean?,
        isShowClosedChannel: Boolean?,
        isHideChannels: Boolean?,
        channelDisplay: ChannelDisplay?,
        saveVideoQuality: Boolean?,
        language: String?,
        isPushAllow: Boolean?,
        email: Boolean?,
        profile: MetricaEnums.Profile?,
        pincode: MetricaEnums.PinCode?,
        showNewDesign: Boolean?,
        loginByPINCode: MetricaEnums.LoginByPINCode?
    ) {

    }

    override fun sendProblemEvent(source: Source, problems: List<Problem>?) {

    }

    override fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource) {

    }

    /**
     * Slot reports carry an advertShowType but do not update currentAdType. Only showAdsStat does
     * that.
     */
    override fun sendSlotAds(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        isPortrait: String?
    ) {

    }

    /**
     * None of the TTABC methods touch currentAdType or TechAnalytics, so the TTABC ad flow never
     * produces Mediascope start or stop events from this class.
     */
    override fun sendSlotAdsTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType
    ) {
    }

    override fun sendReceivedTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType
    ) {
    }

    override fun sendBadReceivedTTABC() {
    }

    override fun sendRequestTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType
    ) {
    }

    override fun sendActivationTTABC(isActivate: Boolean) {
    }

    override fun sendErrorShowTTABC() {
    }

    override fun sendShowAdsTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
        blockName: String?,
        blockId: String?
    ) {
    }

    override fun sendFirstQuartileTTABC() {
    }

    override fun sendMidQuartileTTABC() {
    }

    override fun sendThirdQuartileTTABC() {
    }

    override fun sendCompleteQuartileTTABC() {
    }

    override fun sendSkippedTTABC() {
    }

    override fun sendBackSkippedTTABC() {
    }

    override fun sendPurchaseTTABC() {
    }

    override fun sendMoreDetailsTTABC() {
    }

    override fun sendSlotAdsShow(isAdsWasShown: Boolean) {
    }

    /**
     * Bad-slot causes are not reported anywhere by this class.
     */
    override fun sendSlotAdsBad(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        badSlotCause: BadSlotCause,
        isPortrait: String?
    ) {

    }

    /**
     * The banner slot methods are empty, just like bannerShowed.
     */
    override fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition) {

    }

    override fun sendSlotBannerAdsBad(
        isPortrait: Boolean,
        bannerPosition: BannerPosition,
        badSlotCause: BadSlotCause
    ) {

    }

    override fun sendSlotBannerAdsShow(isAdsWasShown: Boolean) {

    }

    override fun sendActivePartnerPromoCodeEvent(
        partnerId: String,
        packName: String,
        packId: String
    ) {

    }

    /**
     * Promo-code events, including any code value passed in, are not forwarded.
     */
    override fun sendActivatePromoCodeEvent(
        wasActivated: Boolean,
        wasActivateTry: Boolean,
        code: String?,
        authAction: MetricaEnums.PromoAuthAction?,
        isLoggedIn: Boolean,
        result: String
    ) {

    }

    override fun sendActivatePromoCodeNewEvent(
        activePromoCodeState: ActivePromoCodeState,
        isLoggedIn: Boolean,
        promoCode: String,
        packId: String?,
        packName: String?
    ) {
    }

    /**
     * Authorization results are not reported, and nothing here changes TechAnalytics state on
     * login.
     */
    override fun authorizeAfter(authorizationStatus: AuthorizationStatus) {

    }

    override fun reportThemeChange(theme: MetricaEnums.MetricaTheme) {

    }

    override fun reportCropMode(crops: Crops) {

    }

    override fun reportFontSize(fontSize: FontSize) {

    }

    override fun reportAdvancedVideoOptions(isEnabled: Boolean) {

    }

    override fun reportHighStability(isEnabled: Boolean) {

    }

    override fun reportLastChannelSound(isEnabled: Boolean) {

    }

    override fun reportChannelList(isEnabled: Boolean) {

    }

    override fun reportOtherSource(isEnabled: Boolean) {

    }

    override fun reportOpenLastChannel(isEnabled: Boolean) {

    }

    /**
     * This region report does not reach ValvoroTv. setUserRegionIso is the only path for that.
     */
    override fun reportRegion(region: String, regionCode: Int?) {

    }

    override fun reportPip() {

    }

    override fun reportSleepTimer(isEnabled: Boolean) {

    }

    /**
     * Broadcast quality reports do not change the bitrate list, which is given only when a session
     * starts.
     */
    override fun reportQualityVideo(type: TypeOfBroadcast) {

    }

    override fun reportBlock() {

    }

    /**
     * This pause report is empty. Pause events reach TechAnalytics only through playPauseEvent.
     */
    override fun reportPause() {

    }

    /**
     * Going live is not reported here. Online state is set through setOnline with its start
     * timestamp.
     */
    override fun reportGoLive() {

    }

    override fun reportSaveTraffic(isEnabled: Boolean) {

    }

    /**
     * Quality changes are not reported, so TechAnalytics keeps the bitrateList from the session
     * start.
     */
    override fun reportQualityChange(quality: MetricaEnums.Quality) {

    }

    override fun reportSaveQuality(isEnabled: Boolean) {

    }

    override fun reportSwipeBrightness() {

    }

    override fun reportSwipeBrightness(isEnabled: Boolean) {

    }

    /**
     * This settings report is separate from setSubtitleMode and does not change the subtitle state
     * held by TechAnalytics.
     */
    override fun reportSubtitles(enabled: Boolean) {

    }

    override fun reportSwipeSound() {

    }

    override fun reportTapScale() {

    }

    override fun reportSwipeSound(isEnabled: Boolean) {

    }

    override fun reportProblem(report: Report) {

    }

    override fun reportShowPaidChannels(isEnabled: Boolean) {

    }

    override fun reportShowNewDesign(isEnabled: Boolean) {

    }

    override fun reportSoundMode(isEnabled: Boolean) {

    }

    override fun reportTimeChange(isMoscow: Boolean) {

    }

    override fun reportVideoRatio(isEnabled: Boolean) {

    }

    override fun reportChromecast() {

    }

    override fun reportFavorites(enabled: Boolean) {

    }

    override fun reportUserAge(userAge: Int) {

    }

    /**
     * EPG viewing, including the channel and full-screen arguments, is not reported. Full-screen
     * state reaches TechAnalytics only through setFullScreenMode.
     */
    override fun reportEpgEvent(
        source: EpgSource,
        showEpgState: ShowEpgState,
        viewingDayEpg: List<Int>,
        channelId: Long,
        channelName: String,
        isFullScreen: Boolean
    ) {

    }

    override fun reportPlayerEpgEvent() {

    }

    override fun reportEpgNotificationEvent() {

    }

    /**
     * The playlist update result is dropped whether it succeeded or not.
     */
    override fun reportUpdatePlaylist(isSuccess: Boolean) {

    }
}
