/*
 * Turns ExoPlayer callbacks into RUM events (first play, heartbeat, content end, error) and sends
 * them through RumAnalyticsReporter, all sharing one RumData. initRum and the setters fill in
 * fixed fields, and setRumEventsUrl supplies the heartbeat period. startSendEvents attaches the
 * listeners to a player and opens a new session when the channel changes. Between sends, the
 * listener callbacks add watched seconds, buffering seconds and buffering counts into RumData.
 * Each send runs updateParamsBeforeEvent, then the reporter, then cleanParamsAfterEvent, which
 * zeroes the counters and restarts timing from the player's current state.
 */
package tv.alnera.vitrinaevents.rumAnalytics

import android.net.Uri
import android.os.CountDownTimer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.hls.HlsManifest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tv.alnera.vitrinaevents.rumAnalytics.data.ParamModeEnum
import tv.alnera.vitrinaevents.rumAnalytics.data.RumData
import tv.alnera.vitrinaevents.rumAnalytics.data.RumEventsEnum
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.utils.createSid
import tv.alnera.vitrinaevents.utils.getClientTimeZoneOffset
import tv.alnera.vitrinaevents.utils.getEventTimeStamp
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

private const val RUM_ANALYTICS = "rum_analytics"

class RumAnalytics {

    /**
     * Becomes true only when the reporter's callback has delivered the heartbeat period.
     */
    private var isInitialized = false
    private var tvMode = false
    /**
     * True from a sent first-play event until content end; eventContentEnd does nothing while it
     * is false.
     */
    private var isFirstPlayEventSend = false
    /**
     * Set when a new channel starts; STATE_READY sends first play only while this is true.
     */
    private var isStartEventSend = false
    /**
     * Zero means startHeartbeatTimer starts nothing.
     */
    private var heartbeatPeriodMsec = 0L
    /**
     * Wall-clock start of the current playing interval; 0 means no interval is open, so
     * updateContentSec adds nothing.
     */
    private var playStartTimeMls = 0L

    /**
     * Set by setStartPlayerBufferingTimeMsec; the first STATE_READY afterwards turns it into the
     * initial buffering duration.
     */
    private var startPlayerBufferingTime = 0L

    /**
     * Written in STATE_IDLE when playWhenReady is set; STATE_READY only checks it for non-zero.
     */
    private var pauseStartTimeMls = 0L
    /**
     * Start of the current buffering interval; 0 means none is open.
     */
    private var bufferingStartTimeMls = 0L
    private var heartbeatTimer: CountDownTimer? = null

    private val rumAnalyticsReporter = RumAnalyticsReporter()
    private val rumData = RumData()

    private var player: ExoPlayer? = null

    fun isInitialized(): Boolean = isInitialized

    fun initRum(
        tvMode: Boolean,
        deviceType: String,
        uid: String,
        applicationId: String,
        userRegionISO3166_2: String?,
        product: String
    ) {
        this.tvMode = tvMode
        rumData.deviceType = deviceType
        rumData.uid = uid
        rumData.applicationId = applicationId
        userRegionISO3166_2?.let { rumData.userRegionISO3166_2 = it }
        rumData.product = product
    }

    /**
     * The duration from the reporter's callback is used as the heartbeat period in milliseconds
     * and unlocks isInitialized.
     */
    fun setRumEventsUrl(rumEventsUrl: String) {
        rumAnalyticsReporter.requestRumEvents(rumEventsUrl) { duration ->
            heartbeatPeriodMsec = duration.toLong()
            isInitialized = true
        }
    }

    /**
     * A different channelId starts a new session with a fresh sid. First play is sent at once
     * unless one is already outstanding. For the same channel, first play is sent only if this
     * same player is already READY and none has been sent yet.
     */
    fun startSendEvents(channelData: ChannelData, player: ExoPlayer) {
        LogD.d(RUM_ANALYTICS, "startSendEvents player = ${player.hashCode()}")
        setPlayer(player)
        if (channelData.channelId != rumData.channelData.channelId) {
            isStartEventSend = true
            rumData.channelData = channelData
            rumData.sid = createSid()
            if (!isFirstPlayEventSend) eventFirstPlay()
        } else {
            if (player == this.player && player.playbackState == Player.STATE_READY && !isFirstPlayEventSend) {
                eventFirstPlay()
            }
        }
    }

    /**
     * The host is recorded before sending so that isTsHostChanged compares against what was just
     * reported. The timer is restarted so the next heartbeat comes one full period after this
     * event. The init and initial-buffering times are cleared so they are reported once per first
     * play.
     */
    fun eventFirstPlay() {
        updateParamsBeforeEvent()
        updateTsHost()
        isFirstPlayEventSend = true
        rumAnalyticsReporter.replaceParamsAndSendEvent(RumEventsEnum.FIRST_PLAY_OR_AD, rumData)
        stopHeartbeatTimer()
        startHeartbeatTimer()
        cleanParamsAfterEvent()
        resetPlayerInitAndBufferingTime()
    }

    internal fun eventHeartbeat() {
        LogD.d(RUM_ANALYTICS, "eventHeartbeat")
        updateParamsBeforeEvent()
        updateTsHost()
        rumAnalyticsReporter.replaceParamsAndSendEvent(RumEventsEnum.HEARTBEAT, rumData)
        cleanParamsAfterEvent()
    }

    /**
     * With period P, the timer fires once after P ms; its onFinish sends a heartbeat and calls
     * this again, so heartbeats repeat every P ms until stopHeartbeatTimer cancels the current
     * timer.
     */
    internal fun startHeartbeatTimer() {
        if (heartbeatPeriodMsec != 0L) {
            CoroutineScope(Dispatchers.Main).launch {
                heartbeatTimer = RumAnalyticsHeartbeatTimer(this@RumAnalytics, heartbeatPeriodMsec, heartbeatPeriodMsec).start()
            }
        }
    }

    private fun stopHeartbeatTimer() {
        heartbeatTimer?.cancel()
    }

    /**
     * Clearing isStartEventSend stops STATE_READY from sending first play again until
     * startSendEvents opens a session.
     */
    fun eventContentEnd() {
        if (isFirstPlayEventSend) {
            isStartEventSend = false
            LogD.d(RUM_ANALYTICS, "eventContentEnd")
            updateParamsBeforeEvent()
            isFirstPlayEventSend = false
            rumAnalyticsReporter.replaceParamsAndSendEvent(RumEventsEnum.CONTENT_END, rumData)
            cleanParamsAfterEvent()
            stopHeartbeatTimer()
        }
    }

    private fun eventError() {
        LogD.d(RUM_ANALYTICS, "eventError ${rumData.errorTitle}")
        updateParamsBeforeEvent()
        rumAnalyticsReporter.replaceParamsAndSendEvent(RumEventsEnum.ERROR, rumData)
        cleanParamsAfterEvent()
    }

    private val eventListener = object : Player.Listener {
        // Each transition closes or opens the playing and buffering intervals that
        // updateContentSec and updateBufferingSec turn into seconds.
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_IDLE -> {
                    if (playStartTimeMls != 0L) {
                        updateContentSec()
                        playStartTimeMls = 0
                    }
                    player?.let { player ->
                        if (player.playWhenReady) pauseStartTimeMls = System.currentTimeMillis()
                    }
                }

                Player.STATE_BUFFERING -> {
                    // Every entry into buffering counts once and ends any open playing interval.
                    rumData.bufferingCount++
                    bufferingStartTimeMls = System.currentTimeMillis()
                    if (playStartTimeMls != 0L) {
                        updateContentSec()
                        playStartTimeMls = 0L
                    }
                }

                Player.STATE_READY -> {
                    // Reaching READY closes the buffering interval and, once per first play,
                    // records the time since setStartPlayerBufferingTimeMsec.
                    setStreamOrAdInitialBufferingMsec()
                    updateBufferingSec()
                    player?.let { player ->
                        if (player.playWhenReady && player!!.videoFormat?.bitrate != null) {
                            playStartTimeMls = System.currentTimeMillis()
                            // First play is resent within a session when the HLS segment host
                            // differs from the last reported tsHost.
                            if (isStartEventSend && (!isFirstPlayEventSend || isTsHostChanged())) {
                                LogD.d(RUM_ANALYTICS, "check need first play: isFirstPlayEventSend = $isFirstPlayEventSend; isTsHostChanged = ${isTsHostChanged()}")
                                eventFirstPlay()
                            }
                        }
                    }
                    // Paused at READY after an earlier idle, so any open playing interval is
                    // closed.
                    if (player?.playWhenReady != true && pauseStartTimeMls != 0L) {
                        updateContentSec()
                        playStartTimeMls = 0L
                    }
                }

                Player.STATE_ENDED -> {
                    if (playStartTimeMls != 0L) {
                        updateContentSec()
                        playStartTimeMls = 0L
                    }
                }
            }
        }

        // Play opens a playing interval even before READY; pause folds the elapsed whole seconds
        // into contentSec.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            if (playWhenReady) {
                playStartTimeMls = System.currentTimeMillis()
            } else {
                updateContentSec()
                playStartTimeMls = 0L
            }
        }

        // Quotes, whitespace and newlines in the cause message become underscores. The result is
        // wrapped as "(code, message)" and URI-encoded, so a cause "Response code 404" gives
        // "(ERROR_CODE_IO_BAD_HTTP_STATUS, Response_code_404)" before encoding. An error equal to
        // the last errorAdv is not sent again, and cleanParamsAfterEvent leaves errorAdv as it is.
        override fun onPlayerError(error: PlaybackException) {
            val errorCodeName: String = error.errorCodeName
            var errorMessage = error.cause?.message?.replace("[\"\\s\n]".toRegex(), "_") ?: ""
            errorMessage = Uri.encode("($errorCodeName, $errorMessage)")
            if (rumData.errorAdv != errorMessage) {
                rumData.errorTitle = error.message.toString()
                rumData.errorAdv = errorMessage
                eventError()
            }
        }
    }

    /**
     * Bitrate is kept in kbits/s: the bandwidth estimate fills it only while it is still 0, for
     * example 2500000 gives 2500. A completed load with a positive track bitrate overwrites it.
     */
    private val bitrateGetter = object : AnalyticsListener {
        override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
            if (rumData.bitrate == 0) {
                rumData.bitrate = bitrateEstimate.toInt() / 1000
            }
        }

        override fun onLoadCompleted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            val bitrate = mediaLoadData.trackFormat?.bitrate?.div(1000) ?: 0
            if (bitrate > 0) {
                rumData.bitrate = bitrate
            }
        }
    }

    fun releasePlayer() {
        player?.removeListener(eventListener)
        player?.removeAnalyticsListener(bitrateGetter)
        player = null
    }

    /**
     * After swapping listeners, the current state is replayed so that a player that is already
     * playing or buffering starts its intervals.
     */
    private fun setPlayer(player: ExoPlayer) {
        if (this.player != player) {
            this.player?.removeListener(eventListener)
            this.player?.removeAnalyticsListener(bitrateGetter)
            this.player = player
            player.addListener(eventListener)
            this.player?.addAnalyticsListener(bitrateGetter)
            eventListener.onPlaybackStateChanged(this.player!!.playbackState)
        }
    }

    /**
     * Open playing and buffering time is added before the send. updateBufferingSec zeroes the
     * buffering start, and cleanParamsAfterEvent reopens it if the player is still buffering.
     */
    private fun updateParamsBeforeEvent() {
        rumData.eventTs = getEventTimeStamp()
        rumData.clientTimeZoneOffset = getClientTimeZoneOffset()
        getStreamTimeStamp()
        updateContentSec()
        updateBufferingSec()
    }

    /**
     * Intervals restart at the current time so that the next event counts only the time after this
     * one.
     */
    private fun cleanParamsAfterEvent() {
        rumData.bufferingCount = 0
        rumData.bufferingSec = 0L
        rumData.contentSec = 0L
        rumData.pauseSec = 0L
        playStartTimeMls = if (player?.playbackState == Player.STATE_READY && player?.playWhenReady == true) System.currentTimeMillis() else 0
        bufferingStartTimeMls = if (player?.playbackState == Player.STATE_BUFFERING) System.currentTimeMillis() else 0
    }

    /**
     * Elapsed time is truncated to whole seconds, so 2900 ms adds 2. playStartTimeMls is left in
     * place; callers reset it.
     */
    private fun updateContentSec() {
        val playerReady: Long = if (playStartTimeMls != 0L) {
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - playStartTimeMls)
        } else 0L
        rumData.contentSec += playerReady
    }

    private fun updateBufferingSec() {
        val playerBuffering: Long = if (bufferingStartTimeMls != 0L) {
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - bufferingStartTimeMls)
        } else 0L
        rumData.bufferingSec += playerBuffering
        bufferingStartTimeMls = 0L
    }

    fun setMode(mode: ParamModeEnum) {
        rumData.mode = mode
    }

    /**
     * Only the first non-zero value is kept until resetPlayerInitAndBufferingTime runs after first
     * play.
     */
    fun setInitBeforeStreamOrAdRequestMsec(mSec: Long) {
        if (rumData.initBeforeStreamOrAdRequestMsec.toInt() == 0)
            rumData.initBeforeStreamOrAdRequestMsec = mSec
    }

    fun setStartPlayerBufferingTimeMsec() {
        startPlayerBufferingTime = System.currentTimeMillis()
    }

    fun setMonitoringPackageName(packageName: String) {
        rumData.applicationId = packageName
    }

    private fun setStreamOrAdInitialBufferingMsec() {
        if (rumData.streamOrAdInitialBufferingMsec.toInt() == 0 && startPlayerBufferingTime.toInt() != 0)
            rumData.streamOrAdInitialBufferingMsec = System.currentTimeMillis() - startPlayerBufferingTime
    }

    private fun resetPlayerInitAndBufferingTime() {
        rumData.streamOrAdInitialBufferingMsec = 0L
        startPlayerBufferingTime = 0L
        rumData.initBeforeStreamOrAdRequestMsec = 0L
    }

    /**
     * For an HLS manifest, the result is the playlist start in seconds plus the position in
     * seconds: startTimeUs 5000000 and position 30500 ms give 5 + 30 = 35. A non-HLS or missing
     * manifest fails the cast, and the catch stores the current epoch seconds.
     */
    private fun getStreamTimeStamp() {
        if (rumData.mode == ParamModeEnum.MODE_LIVE)
            rumData.streamTs = player?.currentPosition ?: 0L
        try {
            val manifest = (player?.currentManifest as HlsManifest)
            val startTimeUs = manifest.mediaPlaylist.startTimeUs
            val startTimeSec = startTimeUs / 1000000
            rumData.streamTs = startTimeSec + (player!!.currentPosition / 1000)
        } catch (e: Exception) {
            rumData.streamTs = System.currentTimeMillis() / 1000
        }
    }

    /**
     * Only an HLS manifest updates tsHost, taken from the host of the media playlist base URI;
     * otherwise the old value stays.
     */
    private fun updateTsHost() {
        player?.let { player ->
            val manifest = player.currentManifest
            if (manifest is HlsManifest) {
                val baseUri = manifest.mediaPlaylist.baseUri
                val uri = Uri.parse(baseUri)
                // A Uri built from the host alone is rendered as "//host"
                rumData.tsHost = Uri.Builder().authority(uri.host).build().toString().removePrefix("//")
            }
        }
    }

    /**
     * With no player or a non-HLS manifest, this reports no change.
     */
    private fun isTsHostChanged(): Boolean {
        player?.let { player ->
            val manifest = player.currentManifest
            if (manifest is HlsManifest) {
                val baseUri = manifest.mediaPlaylist.baseUri
                val uri = Uri.parse(baseUri)
                val host = Uri.Builder().authority(uri.host).build().toString().removePrefix("//")
                if (rumData.tsHost != host) return true
            }
        }
        return false
    }

    fun setCurrentEpgId(id: Long) {
        rumData.epgId = id.toString()
    }
    /**
     * Boolean switches are stored in RumData as 1 or 0.
     */
    fun setMutedMode(enable: Boolean) {
        rumData.isMuted = if (enable) 1 else 0
    }

    fun setFullscreenMode(enable: Boolean) {
        rumData.isFullscreenMode = if (enable) 1 else 0
    }

    fun setSubtitleMode(enable: Boolean) {
        rumData.isSubtitlesMode = if (enable) 1 else 0
    }
}
