/*
 * Turns player, ad and API events into tracking requests. Each event method builds a fresh
 * MustacheContainer stamped with an event name and the current time, and adds event-specific
 * fields such as ad position, error details and timers. It then expands every URL in the matching
 * list of trackingInfo.events through the shared mustacheResolver and hands each result to
 * ValvoroTrackingNetworkClient. The set methods write session values into that one resolver, so
 * they shape every URL built afterwards. measureAdLoadingTime stores a duration in adTimer, which
 * creativeStart later reports.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheContainer
import ru.welsavia.channelone.tv1player.tracker.internal.model.StreamType
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingInfo
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.ValvoroTrackingHolder

@Suppress("TooManyFunctions")
internal class ValvoroStatisticTracker(val trackingInfo: TrackingInfo) : ValvoroStatiscticCallbacks {

	/**
	 * Shared by every event: values given through the set methods stay in this resolver and apply
	 * to all later URLs until overwritten.
	 */
	private var mustacheResolver: TrackingMustacheResolver = TrackingMustacheResolver()
	/**
	 * Timers are read with currentPlayerTimersAndClear, so each event that calls setTimers also
	 * resets the counts. Events that skip it, such as creativeRequest and heartbeatTns, leave the
	 * accumulated time for the next event.
	 */
	private val timeCountsResolver = TimeCountsResolver()
	/**
	 * Holds the last measured ad loading time. creativeStart reads it without resetting it, so
	 * several creatives report the same value until the next measurement.
	 */
	private val adTimer = AdTimer()

	/**
	 * A new container per event keeps fields from one event out of the next. refreshTime stamps
	 * the moment the event is built, not the moment it is sent.
	 */
	private fun createEventMustacheContainer(eventName: String): MustacheContainer {
		return MustacheContainer()
			.apply {
				setEventName(eventName)
				refreshTime()
			}
	}

	private fun sendTrackingUrlToService(url: String, eventName: String) {
		// One holder per expanded URL, carrying the event name with it.
		val valvoroTrackingHolder = ValvoroTrackingHolder(eventName, url)
		ValvoroTrackingNetworkClient.trackEvent(valvoroTrackingHolder)
	}

	// Каждый URL заполняется значениями из контейнера и отправляется отдельно
	private fun trackEvent(urls: List<String>, mustacheContainer: MustacheContainer) {
		urls.forEach { url ->
			sendTrackingUrlToService(mustacheResolver.createValidUrl(mustacheContainer, url), mustacheContainer.eventName)
		}
	}

	override fun adSlotEnd(type: AdType) {
		val adBlockEndContainer = createEventMustacheContainer("client_ad_block_end")
		adBlockEndContainer.setAdPosition(type)
		// Draining the timers here means the next event reports only the time counted after this
		// one.
		adBlockEndContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.adBlockEndTrackingUrls, adBlockEndContainer)
	}

	override fun advertClick(type: AdType) {
		val advertClickContainer = createEventMustacheContainer("advert_click")
		advertClickContainer.setAdPosition(type)
		advertClickContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.advertClickTrackingUrls, advertClickContainer)
	}

	override fun blackoutStart() {
		val blackoutStartContainer = createEventMustacheContainer("client_blackout_start")
		blackoutStartContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.blackoutStartTrackingUrls, blackoutStartContainer)
	}

	override fun creativeEnd(type: AdType) {
		val creativeEndContainer = createEventMustacheContainer("client_creative_end")
		creativeEndContainer.setAdPosition(type)
		creativeEndContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.creativeEndTrackingUrls, creativeEndContainer)
	}

	override fun creativeError(type: AdType?, error: Throwable) {
		// type may be null here. The same Throwable feeds both the title and the extra error data,
		// with no code.
		val creativeErrorContainer = createEventMustacheContainer("adserror")
		creativeErrorContainer.setErrorTitle(error)
		creativeErrorContainer.setErrorAdv(error, code = null)
		creativeErrorContainer.setAdPosition(type)
		creativeErrorContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.adsErrorTrackingUrls, creativeErrorContainer)
	}

	override fun creativeRequest(type: AdType) {
		// Sets no timers, so the counts keep growing until the next event that drains them.
		val creativeRequestContainer = createEventMustacheContainer("ad_request_no_wrapper")
		creativeRequestContainer.setAdPosition(type)

		trackEvent(trackingInfo.events.adRequestNoWrapperTrackingUrls, creativeRequestContainer)
	}

	override fun creativeSkip(type: AdType) {
		val adBlockSkipContainer = createEventMustacheContainer("client_ad_block_skip")
		adBlockSkipContainer.setAdPosition(type)
		adBlockSkipContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.adBlockSkipTrackingUrls, adBlockSkipContainer)
	}

	override fun creativeStart(type: AdType) {
		val creativeStartContainer = createEventMustacheContainer("client_creative_start")
		creativeStartContainer.setAdPosition(type)
		// Comes from the latest measureAdLoadingTime call, or 0 if none has finished yet.
		creativeStartContainer.setAdLoadingTime(adTimer.adParseTime)
		creativeStartContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.startCreativeTrackingUrls, creativeStartContainer)
	}

	override fun firstPlayOrAd() {
		val firstPlayOrAdContainer = createEventMustacheContainer("first_play_or_ad")
		firstPlayOrAdContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.firstPlayOrAdUrls, firstPlayOrAdContainer)
	}

	/**
	 * Returns the same timer resolver under its TrackerTimerStateChanger interface, so callers can
	 * drive timer state that later events drain.
	 */
	fun getTrackerTimerStateChanger(): TrackerTimerStateChanger? {
		return timeCountsResolver
	}

	override fun heartbeat() {
		val heartbeatContainer = createEventMustacheContainer("heartbeat")
		heartbeatContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.heartbeatTrackingUrls, heartbeatContainer)
	}

	override fun heartbeatTns() {
		val heartbeatTnsContainer = createEventMustacheContainer("heartbeat_tns")

		trackEvent(trackingInfo.events.heartbeatTnsTrackingUrls, heartbeatTnsContainer)
	}

	override fun mainContentEnd() {
		val contentEndContainer = createEventMustacheContainer("content_end")
		contentEndContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.contentEndTrackingUrls, contentEndContainer)
	}

	override fun mainContentError(errorTittle: String?, error: Throwable?, errorCode: String?, errorCodeType: ErrorCodeType?) {
		val errorContainer = createEventMustacheContainer("error")
		errorContainer.setErrorTitle(errorTittle)
		errorContainer.setErrorAdv(error, errorCode)
		// When errorCodeType is null, the safe call gives null, and toString() on it yields the
		// text "null".
		errorContainer.setErrorCode(errorCodeType?.errorCode.toString())
		errorContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.errorTrackingUrls, errorContainer)
	}

	override fun mainContentPauseEnd() {
		val pauseEndContainer = createEventMustacheContainer("pause_end")
		pauseEndContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.pauseEndTrackingUrls, pauseEndContainer)
	}

	/**
	 * Получить время загрузки и парсинга рекламы
	 * @see AdTimer
	 * @param payload лямбда с данными, время парсинга которых необходимо получить
	 */
	suspend fun measureAdLoadingTime(payload: suspend () -> Unit) {
		// Wall-clock start. The elapsed time covers any suspension inside payload, not just CPU
		// work.
		val startTime = System.currentTimeMillis()

		payload()

		// For example, a start at 1000 and an end at 1350 store 350. If payload throws, this line
		// is skipped and the previous value stays.
		adTimer.adParseTime = System.currentTimeMillis() - startTime
	}

	override fun onApiParseResponseError(apiUrl: String, e: Throwable?) {
		// Both API error methods share this event name and URL list. Only the error id and title
		// tell them apart.
		val apiParseResponseErrorContainer = createEventMustacheContainer("apierror")
		// The API2PE code serves as both the error id and the code passed with the extra error
		// data.
		val errorCode = ErrorCodeType.API2PE.errorCode.toString()
		apiParseResponseErrorContainer.setErrorId(errorCode)
		apiParseResponseErrorContainer.setErrorTitle("Response data parse error")
		// Extra error data is added only when an exception exists. The id, title and URL are sent
		// either way.
		if (e != null) {
			apiParseResponseErrorContainer.setErrorAdv(e, errorCode)
		}
		apiParseResponseErrorContainer.setApiUrl(apiUrl)
		apiParseResponseErrorContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.apiErrorUrls, apiParseResponseErrorContainer)
	}

	override fun onApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?) {
		val apiRequestHttpErrorCodeContainer = createEventMustacheContainer("apierror")
		val errorCode = ErrorCodeType.API2RE.errorCode.toString()
		apiRequestHttpErrorCodeContainer.setErrorId(errorCode)
		// The HTTP status goes into the title, so 503 gives "Http response has error 503".
		apiRequestHttpErrorCodeContainer.setErrorTitle("Http response has error $httpErrorCode")
		if (e != null) {
			apiRequestHttpErrorCodeContainer.setErrorAdv(e, errorCode)
		}
		apiRequestHttpErrorCodeContainer.setApiUrl(apiUrl)
		apiRequestHttpErrorCodeContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.apiErrorUrls, apiRequestHttpErrorCodeContainer)
	}

	override fun playerInitComplete() {
		val playerInitCompleteContainer = createEventMustacheContainer("init_end")
		playerInitCompleteContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)

		trackEvent(trackingInfo.events.initCompleteTrackingUrls, playerInitCompleteContainer)
	}

	override fun releaseTracker() {
		// Only the timers are released. The resolver values and adTimer keep their state.
		timeCountsResolver.release()
	}

	fun replaceDataFromOrbit(orbitTrackingData: OrbitTrackingData) {
		// trackEvent reads trackingInfo.events on every call, so whatever replaceData changes
		// applies from the next event on.
		trackingInfo.replaceData(orbitTrackingData)
	}

	fun setActualTimestamp(timestamp: Long) {
		// Zero or negative timestamps are ignored and the previous value is kept. Integer division
		// by 1000 truncates, so 12345678 becomes "12345".
		if (timestamp > 0) {
			mustacheResolver.setTimestampMustache((timestamp / 1000).toString())
		}
	}

	fun setBlackoutFlag(flag: StreamType) {
		mustacheResolver.setWasBlackoutedMustache(flag)
	}

	fun setCdnDomain(cdnDomain: String) {
		mustacheResolver.setCdnDomain(cdnDomain)
	}

	fun setEpgProvider(epgProvider: EpgProvider) {
		// Assigned straight onto the resolver property, unlike the other set methods, which call
		// resolver setters.
		mustacheResolver.epgProvider = epgProvider
	}

	fun setOnPipMode(isOnPipMode: Boolean) {
		mustacheResolver.setPipAttribute(isOnPipMode)
	}

	fun setSdkConfigUrl(sdkConfigUrl: String) {
		mustacheResolver.setSdkConfigUrl(sdkConfigUrl)
	}

	fun setStreamFormat(streamFormat: String) {
		mustacheResolver.setStreamFormat(streamFormat)
	}

	fun setStreamPath(path: String) {
		mustacheResolver.setStreamPath(path)
	}

	fun setSubtitlesEnabled(isSubtitlesEnabled: Boolean) {
		mustacheResolver.setSubtitlesAtribute(isSubtitlesEnabled)
	}

	override fun streamFail(cause: Throwable) {
		val streamFailContainer = createEventMustacheContainer("stream_fail")
		streamFailContainer.setTimers(timeCountsResolver.currentPlayerTimersAndClear)
		// As in creativeError, the cause fills both the title and the extra error data, with no
		// code.
		streamFailContainer.setErrorTitle(cause)
		streamFailContainer.setErrorAdv(cause, code = null)

		trackEvent(trackingInfo.events.streamFailUrls, streamFailContainer)
	}

	/**
	 * Starts at 0 and is only overwritten when measureAdLoadingTime finishes without throwing.
	 */
	data class AdTimer(var adParseTime: Long = 0)
}
