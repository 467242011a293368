/*
 * Tracks one ExoPlayer playback at a time and reports it to two event streams through a
 * ValvoroLiveData instance. Valvoro gets first-play, heartbeat, pause, content-end, ad and error
 * events, plus a TNS heartbeat. Mediascope gets view start, heartbeat, pause and stop events, plus
 * ad and audience heartbeats. All state lives in the companion object, so there is one tracker per
 * process. A host fills it through Builder.setTechData and build, turns each stream on with
 * setValvoroActivate and setMediascopeActivate, then calls startSendEvents per channel. Player
 * callbacks then detect the first play after a 2.5 s recheck, and heartbeats repost themselves on
 * main-looper handlers. Buffering, content and ad seconds are deltas against running baselines
 * that each read advances, so the order of those reads matters.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.PlaybackStatsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import java.util.TimeZone
import kotlin.random.Random
import kotlin.time.Duration.Companion.milliseconds
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.utils.createSid
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.AdTypeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.BitratesData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.TechDataValvoroTv
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediaScopeData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData.TnsData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData.TnsEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum

/**
 * Prefix for the vasid of Mediascope ad events; the channel id held in msData.idlc follows it.
 */
internal const val ADV_MS = "adv_"
/**
 * Values written to msData.view. The view codes are stop 0, start 1, heartbeat 2 and pause 3.
 */
private const val MEDIASCOPE_STOP = 0
private const val MEDIASCOPE_START = 1
private const val MEDIASCOPE_HEARTBEAT = 2
private const val MEDIASCOPE_PAUSE = 3

/**
 * Instances hold nothing. Every field and the whole public API sit in the companion object below.
 */
class ValvoroTv {

    /**
     * Each setter writes straight into the shared companion state, so a value takes effect as soon
     * as it is set, not at build.
     */
    class Builder {

        /**
         * Stored and passed with userAgentValvoro to every requestValvoroEvents call made from
         * then on.
         */
        fun setXLhdAgent(xLhdAgent: String): Builder {
            xLhdAgentValvoro = xLhdAgent
            return this
        }

        /**
         * Copies the tech data into the Valvoro, TNS and Mediascope templates and sets the time
         * correction used by every event timestamp.
         */
        fun setTechData(techDataValvoroTv: TechDataValvoroTv): Builder {
            try {
                // Event timestamps are later shifted back by this many seconds. For example, 3
                // subtracts 3000 ms.
                userTimeErrorSec = techDataValvoroTv.userTimeErrorSec
                userAgentValvoro = techDataValvoroTv.userAgent
                setMonitoringPackageName(techDataValvoroTv.packageName)

                // A null region becomes an empty string, as do userId and hardId below.
                data.userRegionISO3166_2 = techDataValvoroTv.userRegionISO3166_2.orEmpty()
                data.deviceType = techDataValvoroTv.deviceType
                data.uid = techDataValvoroTv.uid
                data.isSubtitlesMode = if (techDataValvoroTv.isSubtitlesMode) 1 else 0

                // The advertising id feeds three fields: tnsADVID, msData.dvt and, through
                // tnsData, msData.uid.
                tnsData.tnsADVID = techDataValvoroTv.advertisingID
                tnsData.tnsDVID = techDataValvoroTv.userId.orEmpty()

                // Both Mediascope device codes are picked only by isTvMode.
                msData.typ = if (techDataValvoroTv.isTvMode) 3 else 2
                msData.dvi = if (techDataValvoroTv.isTvMode) 6 else 3
                msData.dvt = techDataValvoroTv.advertisingID
                msData.hid = techDataValvoroTv.hardId.orEmpty()
                msData.uid = tnsData.tnsADVID
                msData.appv = techDataValvoroTv.versionName

                // Same strings that getProduct in Utils returns for the same flag.
                data.product = if (techDataValvoroTv.isTvMode) "app_androidtv" else "app_android"
            } catch (e: Exception) {
                // On any exception the tracker is disposed, which clears channel data so no stream
                // sends until startSendEvents succeeds.
                LogD.e("valvoroEventsV", "Something in TechData is null - ${e.message}")
                isUrlResponse = false
                dispose()
                e.printStackTrace()
            }

            return this
        }

        /**
         * isInitialized is set before onStart because onStart starts the audience heartbeat only
         * when it is true.
         */
        fun build() {
            isInitialized = true
            onStart()

            ValvoroTv()
        }
    }

    companion object {

        /**
         * Listeners are attached only through setPlayer. releasePlayer and onStop clear this
         * reference, while stopSendEvents and dispose only detach the listeners.
         */
        private var player: ExoPlayer? = null
        /**
         * Read by onStart, onStartAudience and sendMediascopeAdEvent; only build sets it.
         */
        var isInitialized = false
            private set
        /**
         * Gate for every Valvoro send. setValvoroActivate is its only writer.
         */
        private var isValvoroActivate = false
        /**
         * True while an audience heartbeat chain is scheduled. startAudienceIfNeeded checks it so
         * a second chain is not started.
         */
        private var isMediascopeHandlerStart = false
        /**
         * Set on a Valvoro pause and cleared on resume. While it is set, Valvoro heartbeats keep
         * running and each one moves pauseStartTimeStamp forward.
         */
        private var isPauseStarted: Boolean = false
        private var pauseStartTimeStamp: Long = 0L
        /**
         * Wall-clock ms when initial buffering began, set by setStartBufferingTimeMsec. 0 means
         * not set.
         */
        private var startBufferingTime: Long = 0L
        /**
         * False in DVR mode. playPauseEvent does nothing then, and delayed first-play events are
         * not sent.
         */
        private var isOnline: Boolean = true
        private var isChromeCast: Boolean = false
        private var isOnlySound: Boolean = false
        private var isVOD: Boolean = false
        internal var isUrlResponse = false
        /**
         * True after a Valvoro first-play event until content end, pause or a stop clears it.
         * Heartbeats run while this or isPauseStarted is set.
         */
        private var isFirstPlayEventSendValvoro = false
        /**
         * True after a Mediascope start view until a stop or pause view is sent. It also gates
         * Mediascope heartbeats.
         */
        private var isFirstPlayEventSendMediascope = false
        /**
         * True between a Mediascope ad creative start and stop. onStart and onStop use it to
         * resume or pause the ad view.
         */
        private var isAdMediascopeStart = false
        /**
         * Set when playback reaches READY with playWhenReady. onPlayerError sends a Valvoro error
         * only while it is set and clears it, so there is one error per good start.
         */
        private var flagIsGoodStart = false
        /**
         * Start time given to setOnline. getMediascopeFts adds player position seconds to it for
         * VOD and DVR.
         */
        private var startTs: Long = 0L
        /**
         * Baselines for the running totals. Each getter returns the growth since the last read and
         * moves its baseline forward.
         */
        private var bufferTimeTemp: Long = 0L
        private var bufferCountTemp: Int = 0
        private var contentTimeTemp: Long = 0L
        /**
         * Start of the current ad interval in ms. 0 means no interval is open and getClientAdSec
         * returns 0.
         */
        private var startAdMillis: Long = 0L
        /**
         * Leftover milliseconds below one second from the last ad interval, carried into the next
         * so whole seconds are not lost.
         */
        private var remainderOfAdTimeMls: Long = 0L
        /**
         * Start of the current Mediascope ad view; cleared by the creative stop.
         */
        private var startAdMediascopeMillis: Long = 0L
        /**
         * Midroll milliseconds not yet taken out of content time. getTrackContentSec subtracts it
         * and keeps any rest for later reads.
         */
        private var midrollAdsTime: Long = 0L
        private var startMidrollMillis: Long = 0L
        /**
         * Mediascope counts as active only when this is non-zero and activateStatus returns true.
         */
        private var dateActivateM: Long = 0L
        private var activateStatus: (() -> Boolean)? = null
        fun isMediaScopeActivate(): Boolean = isMediascopeActivate()
        private fun isMediascopeActivate(): Boolean {
            return if (dateActivateM == 0L) false
            else activateStatus?.invoke() ?: false
        }
        /**
         * Last known bitrate in kbps. The first bandwidth estimate seeds it, and each completed
         * load with a known bitrate replaces it.
         */
        private var currentBitrate: Int = 0
        private var userTimeErrorSec: Long = 0

        /**
         * Delay in ms before the state is checked again and start events are sent, so that a brief
         * READY state does not trigger them.
         */
        private const val FIX_DELAY = 2500L
        /**
         * Chosen at random per startSendEvents call. When true, 720p loads under a 720 cap report
         * bitrates.fullHd instead of their own bitrate.
         */
        private var qualityReplace: Boolean = false
        private var bitrates: BitratesData = BitratesData()

        /**
         * Mutable templates. Valvoro and TNS sends receive copy() snapshots, but mediascopeEvent
         * receives msData itself, so later changes to msData act on the object it was given.
         */
        private val data: ValvoroData = ValvoroData(ChannelData())
        private val tnsData: TnsData = TnsData()
        private val msData: MediaScopeData = MediaScopeData(ChannelData())
        /**
         * Replaced by a new instance whenever startSendEvents resets the session with Valvoro
         * enabled.
         */
        private var liveData = ValvoroLiveData()

        /**
         * History is not kept. The library calls this lambda with a finished session's totals,
         * which go through the explicit-argument path of the three getters.
         */
        private var playbackStatsListener = PlaybackStatsListener(false) { _, playbackStats ->
            data.bufferingSec = getBufferingSec(playbackStats.totalRebufferTimeMs)
            data.contentSec = getTrackContentSec(playbackStats.totalPlayTimeMs)
            data.bufferingCount = getBufferingCount(playbackStats.totalRebufferCount)
        }

        /**
         * All four handlers post to the main looper, so heartbeat bodies run on the main thread.
         */
        private val handlerValvoro: Handler = Handler(Looper.getMainLooper())
        private val handlerMediascope: Handler = Handler(Looper.getMainLooper())
        private val handlerMediascopeAudience: Handler = Handler(Looper.getMainLooper())
        private val handlerMediascopeAdHeartbeat: Handler = Handler(Looper.getMainLooper())

        /**
         * Each function reference is built once, so every postDelayed reuses the same Runnable.
         */
        private val runnableValvoro = ::sendHeartBeatValvoro
        private val runnableMediascope = ::sendHeartBeatMediascope
        private val runnableMediascopeAudience = ::sendHeartBeatAudienceMediascope
        private val runnableMediascopeAdHeartbeat = ::sendMediascopeAdHeartbeat

        private var userAgentValvoro: String = ""
        private var xLhdAgentValvoro: String = ""

        /**
         * Remembered so that each new ValvoroLiveData made in startSendEvents gets it before its
         * first request.
         */
        private var rumEventsRequestUrl: String = ""

        /**
         * While true, startSendEvents skips the Valvoro setup, onPlayStateChanged sends no start
         * events, and pause events need the player in READY or BUFFERING.
         */
        fun setChromeCast(value: Boolean) {
            isChromeCast = value
        }

        fun setIsOnlySound(value: Boolean) {
            isOnlySound = value
        }

        /**
         * With startAdMillis cleared, the next ad event gets clientAdSec 0 until a new creative
         * start reopens the interval.
         */
        fun closeMidroll() {
            startAdMillis = 0L
        }

        /**
         * Starts or continues tracking a channel. It resets the session only on the channel or
         * flag changes described below. It then attaches the player if one is given and checks the
         * play state at once, so a player that is already playing gets its start events.
         */
        fun startSendEvents(channelData: ChannelData, player: ExoPlayer?, trackingMap: HashMap<String, List<String>>, bitrateList: List<Int> = listOf(), qualityReplaceProbability: Float = 0.5f) {
            // The probability is clamped to 0..1. With an empty bitrate list qualityReplace is
            // always false.
            qualityReplace = bitrateList.isNotEmpty() && Random.nextFloat() < qualityReplaceProbability.coerceIn(0f, 1f)
            // One entry of the list becomes the full-HD value. An empty list keeps the previous
            // value.
            bitrateList.randomOrNull()?.let {
                bitrates = BitratesData(it)
            }
            LogD.e("logos", "startSendEvents $player bitrateList: $bitrateList qualityReplace: $qualityReplace fullHd: ${bitrates.fullHd}")
            try {

                LogD.d("valvoroEventsV", "Новый канал - ${channelData.channelName}:${channelData.channelId}, Valvoro = ${channelData.isNeedSendValvoro && isValvoroActivate}, Mediascope = ${channelData.isNeedSendMediascope && isMediascopeActivate()}")

                // The session is reset only when the channel id differs in both the Valvoro and
                // the Mediascope copy, or when any send or online flag changes. Re-sending the
                // same channel keeps the running session.
                if ((data.channelData.channelId != channelData.channelId && msData.channelData.channelId != channelData.channelId) ||
                    data.channelData.isOnlineActive != channelData.isOnlineActive ||
                    msData.channelData.isOnlineActive != channelData.isOnlineActive ||
                    data.channelData.isNeedSendValvoro != channelData.isNeedSendValvoro ||
                    msData.channelData.isNeedSendMediascope != channelData.isNeedSendMediascope) {

                    // Old listeners, handlers and channel data are cleared before the new session
                    // is built on them.
                    dispose()
                    // Each reset gets a new random session id, as a hex string of a random long.
                    data.sid = createSid()

                    if (channelData.isNeedSendValvoro && isValvoroActivate && !isChromeCast && !isOnlySound) {
                        // A new live-data object takes the request URL, then the event list
                        // request, then the tracking map, in that order.
                        liveData = ValvoroLiveData()

                        liveData.setRumEventsRequestUrl(rumEventsRequestUrl)

                        liveData.requestValvoroEvents(channelData.valvoroEventsUrl, channelData.channelName, userAgentValvoro, xLhdAgentValvoro)
                        liveData.setTracking(trackingMap)
                    }

                    // Both templates point to the same channel, which sendFirstPlayOrAdEvent later
                    // checks by comparing their ids.
                    data.channelData = channelData
                    msData.channelData = channelData

                    msData.idlc = channelData.channelId

                    isOnline = channelData.isOnlineActive

                    // The checks run in a fixed order: VOD first, then sound-only, then not
                    // online; 1 is used when none of them applies.
                    msData.type = if (isVOD) 2 else if (isOnlySound) 6 else if (!isOnline) 3 else 1
                    data.mode = if (isOnline) "live" else "dvr"


                    // The baselines are reset only when a player is given, so stats from a new
                    // player start from zero.
                    if (player != null) {
                        bufferTimeTemp = 0L
                        bufferCountTemp = 0
                        contentTimeTemp = 0L
                    }
                }

                // Attached even when the session was not reset, so a new player for the same
                // channel gets the listeners.
                if (player != null) {
                    setPlayer(player)
                }
                onPlayStateChanged()

            } catch (e: Exception) {
                LogD.e("valvoroEventsV", "${e.message}")
                isUrlResponse = false
                dispose()
                e.printStackTrace()
            }
        }

        /**
         * Closes the current view. Valvoro gets CONTENT_END with the final deltas and its
         * heartbeat stops; Mediascope gets a stop view. Listeners are detached but the player
         * reference is kept, so setPlayer is needed to track again.
         */
        fun stopSendEvents() {
            LogD.e("logos", "stopSendEvents")
            // CONTENT_END goes out only if a first-play event was sent, and never for ChromeCast
            // or sound-only playback.
            if (!isChromeCast &&
                !isOnlySound &&
                isFirstPlayEventSendValvoro &&
                data.channelData.isNeedSendValvoro && isValvoroActivate) {

                // The flag is cleared first, so a heartbeat that is already queued finds it false
                // and does not post again.
                isFirstPlayEventSendValvoro = false

                data.clientTimeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                data.eventTsMs = getEventTimeStampMs()

                // Without a current stats session the deltas stay as they were last set.
                if (playbackStatsListener.playbackStats != null) {
                    data.bufferingSec = getBufferingSec()
                    data.contentSec = getTrackContentSec()
                    data.bufferingCount = getBufferingCount()
                }

                if (currentBitrate != 0) {
                    data.bitrate = currentBitrate
                }

                data.streamTsMs = getStreamTimeStampMs()
                // A copy is sent so that the zeroing below does not change the queued event.
                liveData.valvoroEvents(data.copy(), ValvoroEnum.CONTENT_END)

                handlerValvoro.removeCallbacksAndMessages(null)

                // Zeroed so these values are not sent again by the next event.
                data.contentSec = 0
                data.bufferingSec = 0
                data.bufferingCount = 0
            }

            if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate()) {
                isFirstPlayEventSendMediascope = false

                msData.fts = getMediascopeFts()
                msData.view = MEDIASCOPE_STOP

                liveData.mediascopeEvent(msData)

                handlerMediascope.removeCallbacksAndMessages(null)
            }

            // Listeners come off before the flags are reset, so no callback starts a new view
            // halfway through.
            player?.removeListener(eventListener)
            player?.removeAnalyticsListener(playbackStatsListener)

            isOnlySound = false
            isVOD = false

            // Initial buffering and pre-request times are cleared so the next first-play measures
            // them again.
            resetSomeFirstPlayOrAdParams()
        }

        /**
         * Ends tracking without sending any closing event. Only the Valvoro and Mediascope content
         * handlers are cleared; the audience and ad heartbeat handlers keep running.
         */
        fun dispose() {
            LogD.e("logos", "dispose")
            // Live-data values are dropped, so heartbeats fall back to the 30000 ms default until
            // new data arrives.
            liveData.setValueNull()

            // A default ChannelData has both send flags false and id -1, so every send gate fails
            // until the next startSendEvents.
            data.channelData = ChannelData()
            msData.channelData = ChannelData()

            player?.removeListener(eventListener)
            player?.removeAnalyticsListener(playbackStatsListener)

            handlerValvoro.removeCallbacksAndMessages(null)
            handlerMediascope.removeCallbacksAndMessages(null)

            bufferTimeTemp = 0L
            bufferCountTemp = 0
            contentTimeTemp = 0L

            isOnline = true
            isChromeCast = false
            isOnlySound = false
            isVOD = false

            // Clearing startTs makes getMediascopeFts use the stream timestamp until setOnline
            // sets a new start time.
            startTs = 0L
        }


        /**
         * Only the first value is kept. Later calls are ignored until resetSomeFirstPlayOrAdParams
         * sets it back to 0.
         */
        fun setInitBeforeStreamOrAdRequestMsec(mSec:Long) {
            if (data.initBeforeStreamOrAdRequestMsec.toInt() == 0) {
                data.initBeforeStreamOrAdRequestMsec = mSec
            }
        }

        /**
         * Handles play and pause for live playback only; in DVR mode it does nothing. ChromeCast
         * events count only while the player is READY or BUFFERING.
         */
        fun playPauseEvent(isPlaying: Boolean) {
            if (isOnline) {
                // ChromeCast events are ignored unless the player is READY or BUFFERING.
                if (isChromeCast && player?.playbackState != Player.STATE_READY && player?.playbackState != Player.STATE_BUFFERING) return
                if (!isPlaying) {
                    // Pausing stops the Mediascope heartbeat and sends view 3 (pause). For
                    // Valvoro it closes the content with CONTENT_END before PAUSE_START.
                    handlerMediascope.removeCallbacksAndMessages(null)

                    // The pause view is sent once, because the start flag is cleared with it.
                    if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate()) {
                        isFirstPlayEventSendMediascope = false

                        msData.fts = getMediascopeFts()
                        msData.view = MEDIASCOPE_PAUSE

                        liveData.mediascopeEvent(msData)
                    }

                    if (isFirstPlayEventSendValvoro && data.channelData.isNeedSendValvoro && isValvoroActivate) {
                        // Pause is recorded only when a Valvoro view was open, so a resume without
                        // this flag sends no Valvoro or Mediascope events.
                        isPauseStarted = true
                        pauseStartTimeStamp = System.currentTimeMillis()

                        isFirstPlayEventSendValvoro = false

                        data.mode = if (isOnline) "live" else "dvr"


                        data.clientTimeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                        data.eventTsMs = getEventTimeStampMs()

                        if (playbackStatsListener.playbackStats != null) {
                            data.bufferingSec = getBufferingSec()
                            data.contentSec = getTrackContentSec()
                            data.bufferingCount = getBufferingCount()
                        }

                        if (currentBitrate != 0) {
                            data.bitrate = currentBitrate
                        }

                        data.streamTsMs = getStreamTimeStampMs()
                        // Both events carry the same snapshot: content is closed first, then the
                        // pause begins.
                        liveData.valvoroEvents(data.copy(), ValvoroEnum.CONTENT_END)
                        liveData.valvoroEvents(data.copy(), ValvoroEnum.PAUSE_START)

                        // Zeroed after both sends so that PAUSE_END and later events do not count
                        // the pre-pause interval again.
                        data.contentSec = 0
                        data.bufferingSec = 0
                        data.bufferingCount = 0
                    }
                } else {
                    // Resume events fire only after a pause that was recorded. pauseSec is
                    // measured from the pause start, which each Valvoro heartbeat during the pause
                    // moves forward.
                    if (isPauseStarted) {

                        // Needs isFirstPlayEventSendMediascope still set, which the pause branch
                        // above clears when it sends a pause view.
                        if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate()) {
                            msData.fts = getMediascopeFts()
                            msData.type = if (isVOD) 2 else if (isOnlySound) 6 else if (!isOnline) 3 else 1
                            msData.view = MEDIASCOPE_START

                            liveData.mediascopeEvent(msData)

                            handlerMediascope.postDelayed(runnableMediascope, liveData.value?.heartbeatPeriod?.times(1000) ?: 30000)
                        }

                        if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                            isPauseStarted = false

                            // Example: a pause starting at 100000 ms with resume at 145500 ms
                            // gives 45 s. Integer division drops the part below one second.
                            data.pauseSec = ((System.currentTimeMillis() - pauseStartTimeStamp) / 1000).toInt()
                            pauseStartTimeStamp = 0L

                            data.mode = if (isOnline) "live" else "dvr"


                            data.clientTimeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                            data.eventTsMs = getEventTimeStampMs()

                            liveData.valvoroEvents(data.copy(), ValvoroEnum.PAUSE_END)

                            // Pause heartbeats stop here. The next heartbeat chain starts from
                            // sendFirstPlayOrAdEvent.
                            handlerValvoro.removeCallbacksAndMessages(null)
                        }
                    }
                }
            }
        }

        /**
         * Returns the Mediascope fts in seconds. For VOD, or for DVR with a known start, it is
         * startTs plus the player position in seconds; otherwise it is the stream timestamp in
         * seconds.
         */
        private fun getMediascopeFts(): Long {
            return when {
                // The condition reads isVOD || (!isOnline && startTs != 0). So VOD uses startTs
                // even when it is 0. Example: startTs 1000 and position 42500 ms give 1042.
                isVOD || !isOnline && startTs != 0L -> startTs + (player?.currentPosition?.milliseconds?.inWholeSeconds ?: 0L)
                else -> getStreamTimeStampMs().milliseconds.inWholeSeconds
            }
        }

        /**
         * Detaches all three listeners and forgets the player. It sends no event, and later
         * timestamps fall back to wall-clock time.
         */
        fun releasePlayer() {
            player?.removeListener(eventListener)
            player?.removeAnalyticsListener(playbackStatsListener)
            player?.removeAnalyticsListener(analysticListener)
            player = null
        }


        /**
         * Moves all three listeners from the old player to the new one. A null argument changes
         * nothing.
         */
        fun setPlayer(player: ExoPlayer?) {
            LogD.e("logos", "setPlayer new=${System.identityHashCode(player)} old=${System.identityHashCode(this.player)}")
            if (player != null) {

                // The old player is detached first, so its callbacks stop before the new one's
                // begin.
                this.player?.removeListener(eventListener)
                this.player?.removeAnalyticsListener(playbackStatsListener)
                this.player?.removeAnalyticsListener(analysticListener)

                this.player = player

                this.player?.addListener(eventListener)
                this.player?.addAnalyticsListener(playbackStatsListener)
                this.player?.addAnalyticsListener(analysticListener)
            }
        }


        /**
         * Sends any Valvoro event with the current template, refreshed time fields and DRM marked
         * on, when Valvoro is enabled for the channel.
         */
        fun sendValvoroEvent(valvoroEnum: ValvoroEnum){
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {

                data.clientTimeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                data.eventTsMs = getEventTimeStampMs()
                data.drm = 1
                data.drmSystemName = "limeDRM"

                liveData.valvoroEvents(data.copy(), valvoroEnum)
            }
        }

        /**
         * Reports a network failure through the player error path. It is therefore limited to one
         * report per good start and also closes an open Mediascope view.
         */
        fun sendValvoroNetworkErrorEvent(){
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {

                // The exception carries a fixed error code and the message netWorkError, which
                // become the event's errorAdv and errorTitle.
                eventListener.onPlayerError(PlaybackException("netWorkError",Throwable("netWorkError"),1001))

            }
        }

        /**
         * Sends an ad event only for the channel now tracked. The channelId argument must equal
         * data.channelData.channelId as a string, or the event is logged and dropped.
         */
        fun sendValvoroAdEvent(
            valvoroEnum: ValvoroEnum,
            channelId: Int,
            adType: AdTypeEnum? = null,
            creativeNum: Int? = null,
            adRequestNum: Int? = null,
            adCreativeBannerId: String? = null,
            creativeSrcUrl: String? = null,
            creativeSrcType: String? = null,
            vastUrl: String? = null,
            isNoBanner: String? = null,
            causeTitle: String? = null,
            cause: String? = null,
            socDemUrl: String? = null,
            socDemResult: String? = null,
            adTrackingUrl: String? = null,
            adTrackingFailedHttpStatus: Int? = null,
            erid: String? = null,
            isAdPod: Boolean? = null,
            adMarkupBeginTsMsec: Long? = null
        ) {

            if (data.channelData.isNeedSendValvoro && isValvoroActivate && data.channelData.channelId == channelId.toString()) {

                // A null or UNKNOWN adType leaves the adPosition of the previous ad event.
                when (adType) {
                    AdTypeEnum.PREROLL -> data.adPosition = "preroll"
                    AdTypeEnum.POSTROLL -> data.adPosition = "postroll"
                    AdTypeEnum.MIDROLL -> data.adPosition = "midroll"
                    AdTypeEnum.PAUSEROLL -> data.adPosition = "pauseroll"
                    else -> {}
                }

                // A preroll creative start also counts as the first play and opens an ad interval.
                // Slot end and no-wrapper events carry no ad time. Every other event takes the
                // seconds since the last interval mark.
                when (valvoroEnum) {
                    ValvoroEnum.AD_CREATIVE_START -> {
                        if (adType == AdTypeEnum.PREROLL) {
                            // Initial buffering is recorded before sendFirstPlayOrAdEvent, so the
                            // first-play snapshot carries it.
                            setStreamOrAdInitialBufferingMsec()
                            sendFirstPlayOrAdEvent(data.channelData.channelId)
                        }
                        startAdMillis = System.currentTimeMillis()
                    }
                    ValvoroEnum.AD_SLOT_END,
                    ValvoroEnum.AD_REQUEST_NO_WRAPPER -> ""
                    else -> data.clientAdSec = getClientAdSec(System.currentTimeMillis(), valvoroEnum)
                }

                data.clientTimeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                data.eventTsMs = getEventTimeStampMs()

                // Every optional field is overwritten on each call, so a null argument clears the
                // value left by an earlier event.
                data.creativeNum = creativeNum
                data.adRequestNum = adRequestNum
                data.adCreativeBannerId = adCreativeBannerId
                data.creativeSrcUrl = creativeSrcUrl
                data.creativeSrcType = creativeSrcType
                data.vastUrl = vastUrl
                data.isNoBanner = isNoBanner
                data.socDemUrl = socDemUrl
                data.socDemResult = socDemResult
                // Only scheme, host and path of the tracking URL are kept.
                data.adTrackingUrl = cleanTrackingUrl(adTrackingUrl)
                data.adTrackingFailedHttpStatus = adTrackingFailedHttpStatus
                data.erid = erid
                // Null and false both give 0.
                data.isAdPod = if (isAdPod == true) 1 else 0
                data.adMarkupBeginTsMsec = adMarkupBeginTsMsec

                // The error texts change only when given, so an error title or cause stays on
                // later events until replaced.
                if (cause != null) {
                    data.errorAdv = cause
                }
                if (causeTitle != null) {
                    data.errorTitle = causeTitle
                }

                liveData.valvoroEvents(data.copy(), valvoroEnum)

                // Cleared after the copy is taken so that later non-ad events send 0.
                data.clientAdSec = 0
            } else {
                if (data.channelData.channelId != channelId.toString()) LogD.e("valvoroEventsV", "Отмена ивента витрины: ${valvoroEnum.name}, ${data.channelData.channelId} != $channelId")
            }
        }

        /**
         * Opens a midroll interval. getMidrollAdMillis later takes the time since this mark away
         * from content time.
         */
        fun startMidroll() {
            startMidrollMillis = System.currentTimeMillis()
        }
        /**
         * Adds the time still open to the total and closes the interval.
         */
        fun endMidroll() {
            midrollAdsTime += getMidrollAdMillis()

            startMidrollMillis = 0L
        }

        /**
         * Sends AD_ERROR for a known ad type. UNKNOWN returns without sending.
         * clientTimeZoneOffset is not refreshed, so the value from the last event that set it is
         * reused.
         */
        fun sendValvoroAdErrorEvent(adType: AdTypeEnum, errorTitle: String, errorAdv: String) {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                data.adPosition =
                    when (adType) {
                        AdTypeEnum.PREROLL -> "preroll"
                        AdTypeEnum.POSTROLL -> "postroll"
                        AdTypeEnum.MIDROLL -> "midroll"
                        AdTypeEnum.PAUSEROLL -> "pauseroll"
                        else -> return
                    }
                data.errorTitle = errorTitle
                data.errorAdv = errorAdv

                data.eventTsMs = getEventTimeStampMs()
                liveData.valvoroEvents(data.copy(), ValvoroEnum.AD_ERROR)
            }
        }

        /**
         * The error texts stay in the template and appear on later events until something
         * overwrites them.
         */
        fun sendValvoroTvisErrorEvent(errorTitle: String, errorAdv: String) {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                data.errorTitle = errorTitle
                data.errorAdv = errorAdv

                data.eventTsMs = getEventTimeStampMs()
                liveData.valvoroEvents(data.copy(), ValvoroEnum.TVIS_ERROR)
            }
        }

        fun setSubtitleMode(enable: Boolean) {
            data.isSubtitlesMode = if (enable) 1 else 0
            LogD.d("valvoroEventsE","isSubtitleMode = $enable")

        }

        fun setFullscreenMode(enable: Boolean) {
            data.isFullscreenMode = if (enable) 1 else 0
        }

        fun setMutedMode(enable: Boolean) {
            data.isMuted = if (enable) 1 else 0
        }

        /**
         * Shifts every later event timestamp back by this many seconds.
         */
        fun setUserTimeErrorSec(userTimeErrorSec: Long) {
            this.userTimeErrorSec = userTimeErrorSec
        }

        /**
         * Writes the package name to the Valvoro and TNS templates. For Mediascope, two package
         * names are replaced by others in appn, and a fixed table maps package names to a tms
         * code; any other name gives an empty code.
         */
        fun setMonitoringPackageName(packageName: String) {
            data.applicationId = packageName
            tnsData.tnsAPP = packageName
            msData.appn = if (packageName == "alnera.ru.lite") "alnera.ru.ctv"
                          else if (packageName == "alnera.ru.lite.tv") "alnera.ru.ctv.tv"
                          else packageName

            msData.tms = when (packageName) {
                "alnera.ru.ctv" -> "ctv20_tv"
                "alnera.ru.ctvshka" -> "efirtv_plus"
                "alnera.ru.ctv.tv" -> "ctv20_tv"
                "alnera.ru.ctvshka.tv" -> "efirtv_plus"
                "alnera.ru.lite" -> "ctv20_tv"
                "alnera.ru.lite.tv" -> "ctv20_tv"
                "com.andevapps.ontv" -> "efirtv_plus"
                "com.andevapps.ontv.tv" -> "efirtv_plus"
                "com.infolink.limeiptv" -> "alnera_tv"
                "com.infolink.limeiptv.tv" -> "alnera_tv"
                else -> ""
            }
        }

        /**
         * Sends a Mediascope heartbeat view and schedules the next one. The chain ends as soon as
         * a view is closed or Mediascope is turned off.
         */
        private fun sendHeartBeatMediascope() {
            if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate()) {
                msData.fts = getMediascopeFts()
                msData.view = MEDIASCOPE_HEARTBEAT

                liveData.mediascopeEvent(msData)

                // The period is heartbeatPeriod seconds times 1000. For example, 20 gives 20000
                // ms; with no live data it is 30000 ms.
                handlerMediascope.postDelayed(runnableMediascope, liveData.value?.heartbeatPeriod?.times(1000) ?: 30000)
            }
        }

        /**
         * Runs while a view is open or a pause is recorded. Each run sends the deltas since the
         * last event, then a TNS heartbeat, then schedules itself.
         */
        private fun sendHeartBeatValvoro() {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate && (isFirstPlayEventSendValvoro || isPauseStarted)) {

                // If the event list request has no response yet, it is retried on every heartbeat.
                if (!isUrlResponse) liveData.requestValvoroEvents(data.channelData.valvoroEventsUrl, data.channelData.channelName, userAgentValvoro, xLhdAgentValvoro)

                // During a pause the pause start moves to each heartbeat, so PAUSE_END counts only
                // the time after the last one.
                if (isPauseStarted) pauseStartTimeStamp = System.currentTimeMillis()


                data.clientTimeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                data.eventTsMs = getEventTimeStampMs()
                // bufferingSec must be computed before bufferingCount, which reports 1 when
                // seconds grew but the count did not.
                data.bufferingSec = getBufferingSec()
                data.contentSec = getTrackContentSec()
                data.bufferingCount = getBufferingCount()

                if (currentBitrate != 0) {
                    data.bitrate = currentBitrate
                }

                data.streamTsMs = getStreamTimeStampMs()
                liveData.valvoroEvents(data.copy(), ValvoroEnum.HEARTBEAT)


                // Zeroed after the copy so that a close or pause event does not send these deltas
                // again.
                data.contentSec = 0
                data.bufferingSec = 0
                data.bufferingCount = 0


                // TNS receives the stream and event times in whole seconds from the template just
                // sent.
                tnsData.tnsFTS = data.streamTsMs.milliseconds.inWholeSeconds
                tnsData.tnsVTS = data.eventTsMs.milliseconds.inWholeSeconds

                liveData.valvoroEventsTns(tnsData.copy(), TnsEnum.HEARTBEAT_TNS)

                handlerValvoro.postDelayed(runnableValvoro, liveData.value?.heartbeatPeriod?.times(1000) ?: 30000)
            }
        }

        /**
         * Decides whether playback has really started. If so, it schedules the Mediascope and
         * Valvoro start events, each of which checks the state again after FIX_DELAY. If the
         * player has ended, it closes the session.
         */
        private fun onPlayStateChanged() {
            LogD.d("logos","onPlayStateChanged - ${player?.playbackState}")
            // A good start needs playWhenReady and the READY state, and ChromeCast playback never
            // counts.
            if (player?.playWhenReady == true && player?.playbackState == Player.STATE_READY && !isChromeCast) {
                flagIsGoodStart = true

                if (!isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate()){
                    // Each state change can post one of these delayed checks. The conditions are
                    // tested again inside, so only the first check that passes sends the start
                    // view.
                    Handler(Looper.getMainLooper()).postDelayed( {
                        if (!isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate()) {
                            if (player?.playWhenReady == true && player?.playbackState == Player.STATE_READY && !isChromeCast) {

                                isFirstPlayEventSendMediascope = true

                                // Any heartbeat from an earlier view is cancelled before a new
                                // chain starts.
                                handlerMediascope.removeCallbacksAndMessages(null)
                                msData.idlc = msData.channelData.channelId

                                // For VOD the URL set by setVOD is kept; otherwise the media item
                                // URI is used.
                                if (!isVOD) msData.urlc = player?.currentMediaItem?.localConfiguration?.uri.toString()
                                msData.media = if (isVOD) "" else msData.channelData.channelName
                                msData.fts = getMediascopeFts()
                                msData.view = MEDIASCOPE_START
                                msData.type = if (isVOD) 2 else if (isOnlySound) 6 else if (!isOnline) 3 else 1


                                liveData.mediascopeEvent(msData)

                                handlerMediascope.postDelayed(runnableMediascope, liveData.value?.heartbeatPeriod?.times(1000) ?: 30000)
                            }
                        }
                    }, FIX_DELAY)
                }

                // This part runs only when the player reports a video format.
                val bitrate = player?.videoFormat?.bitrate
                if (bitrate != null && data.channelData.isNeedSendValvoro && isValvoroActivate) {
                    data.mode = if (isOnline) "live" else "dvr"

                    LogD.d("ValvoroDebugger", "first play or ad #1 point! player state is ${player?.playbackState} was sent = was sent = $isFirstPlayEventSendValvoro")

                    Handler(Looper.getMainLooper()).postDelayed( {

                        // The Valvoro first play is sent only when online. DVR playback does not
                        // open a Valvoro view from here.
                        if (player?.playWhenReady == true && player?.playbackState == Player.STATE_READY && !isChromeCast && isOnline) {
                            sendFirstPlayOrAdEvent(data.channelData.channelId)
                        }
                    }, FIX_DELAY)
                }
            } else if (player?.playbackState == Player.STATE_ENDED) {
                // A stream that reaches its end is closed as if stopSendEvents had been called.
                stopSendEvents()
            }
        }

        /**
         * Forwards state changes to onPlayStateChanged. It also reports errors to both streams and
         * refreshes the timestamps when the timeline changes.
         */
        private val eventListener = object : Player.Listener {

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                LogD.e("valvoroEventsE", "onPlayerStateChanged state=${playbackState} playWhenReady=$playWhenReady player=${System.identityHashCode(player)}")
                onPlayStateChanged()
            }

            override fun onPlayerError(error: PlaybackException) {
                // Only one Valvoro error is sent per good start. Buffering is sent as 0 and the
                // content delta up to the failure is included.
                if (data.channelData.isNeedSendValvoro && isValvoroActivate && flagIsGoodStart) {
                    flagIsGoodStart = false
                    LogD.d("valvoroEventsE", "Player.ERROR - ${msData.channelData.channelName}")

                    data.clientTimeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                    data.eventTsMs = getEventTimeStampMs()

                    data.bufferingSec = 0
                    data.contentSec = getTrackContentSec()
                    data.bufferingCount = 0

                    data.errorTitle = error.message.toString()
                    // The cause is cleaned for the payload. For example, the message Read "x"
                    // failed becomes Read_x_failed: quotes turn into underscores, spaces are
                    // removed, and line breaks turn into underscores.
                    data.errorAdv = "(${error.errorCodeName}, ${error.cause?.message?.replace("\"", "_")?.replace(" ", "")?.replace("\n", "_")})"

                    if (currentBitrate != 0) {
                        data.bitrate = currentBitrate
                    }

                    liveData.valvoroEvents(data.copy(), ValvoroEnum.ERROR)

                    // Zeroed after the send so that no later event repeats these values.
                    data.bufferingSec = 0
                    data.bufferingCount = 0
                    data.contentSec = 0
                }

                // Any open Mediascope view is closed with a stop view. Unlike the other senders
                // this does not check isMediascopeActivate.
                if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope) {
                    isFirstPlayEventSendMediascope = false

                    msData.fts = getMediascopeFts()
                    msData.view = MEDIASCOPE_STOP

                    liveData.mediascopeEvent(msData)
                }
            }


            // A new timeline, for example a live playlist update, refreshes both timestamp fields
            // ahead of the next event.
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                data.streamTsMs = getStreamTimeStampMs()
                msData.fts = getMediascopeFts()
            }
        }

        /**
         * Keeps currentBitrate up to date from network estimates and completed media loads.
         */
        private val analysticListener = object : AnalyticsListener {
            override fun onBandwidthEstimate(
                eventTime: AnalyticsListener.EventTime,
                totalLoadTimeMs: Int,
                totalBytesLoaded: Long,
                bitrateEstimate: Long
            ) {
                // The estimate only seeds an empty value. Example: 4500000 bit/s gives 4500 kbps.
                if (currentBitrate == 0) {
                    currentBitrate = bitrateEstimate.toInt() / 1000
                }
            }

            override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
                // A result of 0, meaning the bitrate is unknown, leaves the current value in
                // place.
                val bitrate = calculateObsBitrate(player, mediaLoadData)
                if (bitrate > 0) {
                    currentBitrate = bitrate
                }
            }
        }

        /**
         * Returns the bitrate of a completed load in kbps, or 0 if unknown. A 1080-line load, or a
         * 720-line load under a 720 cap when qualityReplace is set, returns bitrates.fullHd
         * instead.
         */
        private fun calculateObsBitrate(player: ExoPlayer?, mediaLoadData: MediaLoadData): Int {
            val bitrate = (mediaLoadData.trackFormat?.bitrate ?: 0) / 1000

            if (bitrate <= 0) return 0

            // Without a player the track selector cannot be read, so the raw kbps is returned.
            if (player == null) return bitrate

            val height = mediaLoadData.trackFormat?.height ?: -1

            if (height > 0) {

                // Only a DefaultTrackSelector exposes maxVideoHeight. With any other selector the
                // raw value is returned.
                val selector = player.trackSelector as? DefaultTrackSelector

                if (selector != null) {
                    val maxHeight = selector.parameters.maxVideoHeight

                    // Examples: height 1080 always gives fullHd. Height 720 with maxHeight 720
                    // gives fullHd only if qualityReplace is set. Height 720 with a higher cap
                    // returns the raw bitrate.
                    val is720 =
                        (
                                maxHeight == 720 &&
                                        height == 720
                                ) || height == 1080

                    if (is720 && (qualityReplace || height == 1080)) {
                        return bitrates.fullHd
                    }
                }
            }

            return bitrate
        }

        /**
         * Opens the Valvoro view once per start. It sends FIRST_PLAY_OR_AD with the deltas
         * gathered so far and starts the heartbeat chain.
         */
        private fun sendFirstPlayOrAdEvent(channelId: String) {

            LogD.e("logos","sendFirstPlayOrAdEvent 1")

            // Both templates must hold the same channel and no view may be open, which stops
            // repeat sends from the delayed state checks.
            if (msData.channelData.channelId == data.channelData.channelId && data.channelData.isNeedSendValvoro && isValvoroActivate && !isFirstPlayEventSendValvoro) {

                LogD.e("logos","sendFirstPlayOrAdEvent 2")

                data.bufferingSec = getBufferingSec()
                data.contentSec = getTrackContentSec()
                data.bufferingCount = getBufferingCount()
                data.drm = 1
                data.drmSystemName = "limeDRM"

                if (data.channelData.channelId != channelId) {
                    data.sid = java.lang.Long.toHexString(java.util.Random().nextLong())
                }

                // The flag is set before anything is sent, so a second delayed check that runs
                // later does not send another first play.
                isFirstPlayEventSendValvoro = true

                if (!isUrlResponse) liveData.requestValvoroEvents(data.channelData.valvoroEventsUrl, data.channelData.channelName, userAgentValvoro, xLhdAgentValvoro)

                // Clears any old chain so that only one Valvoro heartbeat runs.
                handlerValvoro.removeCallbacksAndMessages(null)

                data.clientTimeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                data.eventTsMs = getEventTimeStampMs()
                // Unlike other events, the bitrate is set even when it is 0.
                data.bitrate = currentBitrate
                data.streamTsMs = getStreamTimeStampMs()

                liveData.valvoroEvents(data.copy(), ValvoroEnum.FIRST_PLAY_OR_AD)

                handlerValvoro.postDelayed(runnableValvoro, liveData.value?.heartbeatPeriod?.times(1000) ?: 30000)
            }
        }

        /**
         * Clears the one-shot first-play timings so the next start measures them again.
         */
        private fun resetSomeFirstPlayOrAdParams() {
            data.streamOrAdInitialBufferingMsec = 0L
            startBufferingTime = 0L
            data.initBeforeStreamOrAdRequestMsec = 0L
        }

        fun setStartBufferingTimeMsec() {
            startBufferingTime = System.currentTimeMillis()
        }
        /**
         * Records initial buffering once. Example: a start of 1000 and a call at 3400 store 2400
         * ms. Later calls are ignored until the reset, and nothing is recorded if no start time
         * was set.
         */
        fun setStreamOrAdInitialBufferingMsec(){
            if (data.streamOrAdInitialBufferingMsec.toInt() == 0 && startBufferingTime.toInt() != 0) {
                data.streamOrAdInitialBufferingMsec = System.currentTimeMillis() - startBufferingTime
            }
        }

        fun setTrackingEvents(trackingMap: HashMap<String, List<String>>) {
            liveData.setTracking(trackingMap)
        }

        fun setUserRegion(userRegion: String) {
            data.userRegionISO3166_2 = userRegion
        }

        /**
         * With no argument it reads the current rebuffer total (falling back to the baseline),
         * returns the growth since the last read in whole seconds, and makes that total the new
         * baseline. Example: baseline 4000 and total 9500 return 5, with 9500 as the new baseline.
         */
        private fun getBufferingSec(totalRebufferTimeMs: Long = -1): Long {
            var rebufferTime = if (totalRebufferTimeMs == -1L) playbackStatsListener.playbackStats?.totalRebufferTimeMs ?: bufferTimeTemp else totalRebufferTimeMs
            rebufferTime -= bufferTimeTemp
            bufferTimeTemp = if (totalRebufferTimeMs == -1L) rebufferTime + bufferTimeTemp else -rebufferTime
            return if (rebufferTime > 0) rebufferTime / 1000 else 0
        }
        private fun getBufferingCount(totalRebufferCount: Int = -1): Int {
            var rebufferCount = if (totalRebufferCount == -1) playbackStatsListener.playbackStats?.totalRebufferCount?: bufferCountTemp else totalRebufferCount
            rebufferCount -= bufferCountTemp
            bufferCountTemp = if (totalRebufferCount == -1) rebufferCount + bufferCountTemp else -rebufferCount
            // Reports 1 when the count did not grow but buffering seconds did. Callers therefore
            // set data.bufferingSec first.
            return if (rebufferCount > 0) rebufferCount else if (rebufferCount == 0 && data.bufferingSec != 0L) 1 else 0
        }
        /**
         * Returns the content seconds played since the last read, minus midroll ad time, capped at
         * heartbeatPeriod when live data is present. Like the other getters, it moves its baseline
         * forward on the no-argument path.
         */
        private fun getTrackContentSec(totalPlayTimeMs: Long = -1): Long {
            var contentTime = if (totalPlayTimeMs == -1L) playbackStatsListener.playbackStats?.totalPlayTimeMs ?: contentTimeTemp else totalPlayTimeMs
            contentTime -= contentTimeTemp
            contentTimeTemp = if (totalPlayTimeMs == -1L) contentTime + contentTimeTemp else -contentTime

            // An open midroll is added up to now. getMidrollAdMillis moves its mark forward, so
            // the same time is not counted twice.
            midrollAdsTime += getMidrollAdMillis()

            // Example: 40000 ms of play with 12000 ms of ads gives 28000 ms. With 50000 ms of ads
            // instead, the result is 0 and 10000 ms carry over to the next read.
            if (contentTime > 0 && midrollAdsTime > 0) {
                if (contentTime >= midrollAdsTime) {
                    contentTime -= midrollAdsTime
                    midrollAdsTime = 0
                } else {
                    midrollAdsTime -= contentTime
                    contentTime = 0
                }
            }

            return if (contentTime > 0) {
                // With heartbeatPeriod 30, a 45 s delta is reported as 30.
                if (liveData.value != null && contentTime / 1000 > liveData.value!!.heartbeatPeriod) liveData.value!!.heartbeatPeriod else contentTime / 1000
            } else 0
        }

        /**
         * Returns the ms since the midroll mark and moves the mark to now. It returns 0 when no
         * midroll is open.
         */
        private fun getMidrollAdMillis(): Long {
            if (startMidrollMillis == 0L) return 0

            return System.currentTimeMillis().let {
                val result = it - startMidrollMillis
                startMidrollMillis = it
                result
            }
        }

        /**
         * Returns the whole seconds of ad time since the last mark and carries the leftover ms.
         * Click, skip and creative end close the interval; any other event starts a new one at
         * endAdMillis.
         */
        private fun getClientAdSec(endAdMillis: Long, valvoroEnum: ValvoroEnum): Long {
            if (startAdMillis == 0L) return 0L

            // Example: a start at 1000 and an end at 3700 return 2 and carry 700. A next interval
            // of 1600 ms returns (700+1600)/1000 = 2 and carries 300.
            val result = (remainderOfAdTimeMls + endAdMillis - startAdMillis) / 1000L

            remainderOfAdTimeMls = (remainderOfAdTimeMls + endAdMillis - startAdMillis) % 1000L

            startAdMillis = when(valvoroEnum) {
                ValvoroEnum.AD_CREATIVE_CLICK,
                ValvoroEnum.AD_CREATIVE_SKIP,
                ValvoroEnum.AD_CREATIVE_END -> 0L
                else -> endAdMillis
            }

            return result
        }

        /**
         * Returns the seconds since the Mediascope ad start. A heartbeat keeps the start, so its
         * value grows from creative start; a stop clears it; any other event restarts it.
         */
        private fun getMediascopeAdSec(endAdMillis: Long, mediascopeEnum: MediascopeEnum): Long {
            if (startAdMediascopeMillis == 0L) return 0L

            val result = (endAdMillis - startAdMediascopeMillis) / 1000L

            startAdMediascopeMillis = when(mediascopeEnum) {
                MediascopeEnum.AD_CREATIVE_STOP -> 0L
                MediascopeEnum.AD_CREATIVE_HEARTBEAT -> startAdMediascopeMillis
                else -> endAdMillis
            }

            return result
        }

        /**
         * Returns the stream position in ms: the HLS playlist start, converted from microseconds,
         * plus the player position. Any exception, such as no player or a manifest that is not
         * HLS, gives the corrected wall-clock time.
         */
        private fun getStreamTimeStampMs(): Long {
            return try {
                val playlistStartTimeMS = ((player?.currentManifest as HlsManifest).mediaPlaylist.startTimeUs) / 1000
                val playerCurrentTime = player!!.currentPosition
                playlistStartTimeMS + playerCurrentTime
            } catch (e: Exception) { System.currentTimeMillis() - userTimeErrorSec * 1000 }
        }

        /**
         * Example: with userTimeErrorSec 3 the result is 3000 ms earlier than the system clock.
         */
        private fun getEventTimeStampMs(): Long {
            return System.currentTimeMillis() - userTimeErrorSec * 1000
        }

        /**
         * Starts the audience heartbeat when initialized and Mediascope is active. It also resumes
         * an ad view that onStop paused.
         */
        fun onStart() {
            if (isInitialized && isMediascopeActivate()) {
                LogD.d("valvoroEventsE", "onStart startAudienceIfNotStarted")
                startAudienceIfNeeded()
            }

            if (isAdMediascopeStart) sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START)
        }

        /**
         * Pauses an open Mediascope ad view and closes the content view. It then drops the player
         * and channel and clears the muted and subtitle modes.
         */
        fun onStop() {
            if (isAdMediascopeStart) sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_PAUSE)

            stopSendEvents()
            // Only the reference is cleared. stopSendEvents has already detached the listeners.
            player = null

            data.channelData = ChannelData()
            data.isMuted = 0
            data.isSubtitlesMode = 0
        }

        /**
         * Stops the Valvoro heartbeat chain without changing any flags. onStartHeartBeat restarts
         * it only during a pause.
         */
        fun onStopHeartBeat() {
            LogD.i("valvoroEventsV", "Выполнился stop heartbeat")
            handlerValvoro.removeCallbacksAndMessages(null)
        }

        fun onStartHeartBeat() {
            if (isValvoroActivate && isPauseStarted) {
                LogD.i("valvoroEventsV", "Выполнился start heartbeat")
                handlerValvoro.postDelayed(runnableValvoro, liveData.value?.heartbeatPeriod?.times(1000) ?: 30000)
            }
        }

        /**
         * Clears the flag along with the handler, so the next start can begin a new chain.
         */
        fun onStopAudience() {
            LogD.i("valvoroEventsM", "Выполнился stop audience")
            handlerMediascopeAudience.removeCallbacksAndMessages(null)
            isMediascopeHandlerStart = false
        }

        fun onStartAudience() {
            LogD.d(
                "valvoroEventsM",
                "onStartAudience, module inited: $isInitialized && mediascop activated: ${isMediascopeActivate()}"
            )
            if (isInitialized && isMediascopeActivate()) {
                startAudienceIfNeeded()
            }
        }

        /**
         * Does nothing while an audience chain is running.
         */
        fun startAudienceIfNeeded() {
            LogD.d(
                "valvoroEventsM",
                "startAudienceIfNotStarted, isMediascopeHandlerStart $isMediascopeHandlerStart"
            )
            if (isMediascopeHandlerStart) return
            sendHeartBeatAudienceMediascope()
        }

        /**
         * Sends an audience heartbeat and schedules the next one. When Mediascope is off it only
         * clears the flag and does not repost, so the chain ends.
         */
        private fun sendHeartBeatAudienceMediascope() {
            if (!isMediascopeActivate()) {
                isMediascopeHandlerStart = false
                return
            }
            // Pending runs are cleared first so that a direct call does not leave two chains.
            handlerMediascopeAudience.removeCallbacksAndMessages(null)

            // The audience event is a copy with type 4 and the tms code as vasid. msData itself is
            // not changed.
            liveData.mediascopeAudienceEvent(msData.copy(type = 4, vasid = msData.tms))

            handlerMediascopeAudience.postDelayed(
                runnableMediascopeAudience,
                liveData.value?.heartbeatPeriod?.times(1000) ?: 30000
            )
            isMediascopeHandlerStart = true
        }

        /**
         * Sends an ad heartbeat with the seconds since the ad start and schedules the next one
         * until the creative stops or pauses.
         */
        private fun sendMediascopeAdHeartbeat() {
            handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)

            val duration = getMediascopeAdSec(System.currentTimeMillis(), MediascopeEnum.AD_CREATIVE_HEARTBEAT)

            liveData.mediascopeAdEvent(
                msData.copy(fts = duration, view = MEDIASCOPE_HEARTBEAT, vasid = "${ADV_MS}${msData.idlc}")
            )
            handlerMediascopeAdHeartbeat.postDelayed(runnableMediascopeAdHeartbeat, liveData.value?.heartbeatPeriod?.times(1000) ?: 30000)
        }

        /**
         * Marks the content as VOD and sets msData.urlc from the given URL. The VOD flag is read
         * by the next type and fts computation.
         */
        fun setVOD(isEnabled: Boolean, url: String) {
            isVOD = isEnabled
            msData.urlc = "https://media.example/movie/" + url
        }

        /**
         * Moves between DVR and live. Going from DVR back to live closes the Mediascope view with
         * a stop computed from the old state; the next good start opens a new one.
         */
        fun setOnline(isEnabled: Boolean, startTs: Long) {
            if (!isOnline && isEnabled && isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope) {
                isFirstPlayEventSendMediascope = false

                msData.fts = getMediascopeFts()
                msData.view = MEDIASCOPE_STOP

                liveData.mediascopeEvent(msData)
            }

            isOnline = isEnabled

            // The new start time is stored before fts is computed, so fts and type follow the new
            // mode.
            this.startTs = startTs

            msData.fts = getMediascopeFts()
            msData.type = if (isVOD) 2 else if (isOnlySound) 6 else if (!isOnline) 3 else 1

            LogD.d("valvoroEventsE", "startTs = $startTs")
        }

        /**
         * Drives the Mediascope ad view: start, pause and stop. It does nothing before build or
         * while Mediascope is off. Each event is a copy of msData with its own view, fts and
         * vasid.
         */
        fun sendMediascopeAdEvent(mediascopeEnum: MediascopeEnum) {
            if (!isInitialized || !isMediascopeActivate()) {
                return
            }

            when (mediascopeEnum) {
                MediascopeEnum.AD_CREATIVE_START -> {
                    isAdMediascopeStart = true
                    startAdMediascopeMillis = System.currentTimeMillis()

                    // The first ad heartbeat is scheduled one period after the start view.
                    handlerMediascopeAdHeartbeat.postDelayed(runnableMediascopeAdHeartbeat, liveData.value?.heartbeatPeriod?.times(1000) ?: 30000)

                    liveData.mediascopeAdEvent(
                        msData.copy(view = MEDIASCOPE_START, fts = 0, vasid = "${ADV_MS}${msData.idlc}")
                    )
                }
                MediascopeEnum.AD_CREATIVE_PAUSE -> {
                    // A pause needs an open ad view. It stops the heartbeat and restarts the ad
                    // interval, but keeps the view open.
                    if (isAdMediascopeStart) {
                        handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)

                        val duration = getMediascopeAdSec(System.currentTimeMillis(), mediascopeEnum)

                        liveData.mediascopeAdEvent(
                            msData.copy(fts = duration, view = MEDIASCOPE_PAUSE, vasid = "${ADV_MS}${msData.idlc}")
                        )
                    }
                }
                MediascopeEnum.AD_CREATIVE_STOP -> {
                    // The flag is cleared first, so onStart does not restart a closed ad.
                    if (isAdMediascopeStart) {
                        isAdMediascopeStart = false
                        handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)

                        val duration = getMediascopeAdSec(System.currentTimeMillis(), mediascopeEnum)

                        liveData.mediascopeAdEvent(
                            msData.copy(fts = duration, vasid = "${ADV_MS}${msData.idlc}", view = MEDIASCOPE_STOP)
                        )
                    }
                }
                else -> {}
            }
        }


        fun setHardId(hardId: String) {
            msData.hid = hardId
        }

        /**
         * Turning this off does not stop running heartbeats directly; each one ends when its gate
         * fails on the next run.
         */
        fun setValvoroActivate(activateStatus: Boolean) {
            isValvoroActivate = activateStatus
        }

        /**
         * The activation state is compared before and after the update. On any change an audience
         * heartbeat runs: it starts the chain when Mediascope becomes active, or marks it stopped
         * when Mediascope goes off.
         */
        fun setMediascopeActivate(dateActivateM: Long, activateStatus: () -> Boolean) {
            val isActive = isMediascopeActivate()

            this.dateActivateM = dateActivateM
            this.activateStatus = activateStatus
            if (isMediascopeActivate() != isActive) {
                LogD.d("valvoroEventsE", "setMediascopeActivate sendHeartBeatAudienceMediascope")
                sendHeartBeatAudienceMediascope()
            }
        }

        val currentChannelId: String
            get() = data.channelData.channelId

        /**
         * The current live data gets the URL only on the first call. Later values are stored and
         * applied to the next live data made by startSendEvents.
         */
        fun setRumEventsRequestUrl(requestUrl: String) {
            if(rumEventsRequestUrl.isEmpty()) {
                liveData.setRumEventsRequestUrl(requestUrl)
            }

            rumEventsRequestUrl = requestUrl
        }

        val uid: String
            get() = data.uid

        val applicationId: String
            get() = data.applicationId

        // Keeps only scheme, authority and path of the tracking URL
        fun cleanTrackingUrl(url: String?): String? {
            // Query and fragment are dropped. Any exception during parsing or building returns the
            // input unchanged.
            return try {
                val uri = Uri.parse(url)
                Uri.Builder().scheme(uri.scheme).encodedAuthority(uri.authority).encodedPath(uri.path).build().toString()
            } catch (e: Exception) {
                url
            }
        }
    }
}
