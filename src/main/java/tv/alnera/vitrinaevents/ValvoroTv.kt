/*
 * Collects playback figures from an ExoPlayer and turns them into three event payloads, data,
 * msData and tnsData, which are handed to a ValvoroLiveData instance for delivery. All state lives
 * in the companion object and is shared by every caller. Builder fills device and app fields, and
 * startSendEvents binds a channel and a player. The player listeners, playPauseEvent and
 * onStart/onStop then open and close views and send first-play, end and error events, while four
 * main-looper handlers repeat heartbeats that reschedule themselves. Buffering and content figures
 * are sent as deltas against stored baselines, so each report covers only the span since the
 * previous one. Builder.build must run first, because onStart and sendMediascopeAdEvent check
 * isInitialized.
 */
package tv.alnera.vitrinaevents

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.hls.HlsManifest
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.UUID
import com.google.android.exoplayer2.analytics.PlaybackStatsListener
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.AdTypeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.TechDataValvoroTv
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediaScopeData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData.TnsData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData.TnsEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.ValvoroLiveData
import tv.alnera.vitrinaevents.utils.LogD

/**
 * Holds no instance state; every member sits in the companion object, so the whole process shares
 * one tracker and at most one bound player at a time.
 */
class ValvoroTv() {

    companion object {
        /**
         * Milliseconds to wait after the player reports ready-and-playing before checking that
         * state again and sending start events, so a ready state that flips back within 2.5 s
         * produces nothing.
         */
        private const val FIX_DELAY = 2500L
        /**
         * Preferences file name and key under which getUid stores its generated identifier;
         * changing either makes existing installs generate and save a new UUID.
         */
        private const val SHARED_PREF = "shared_pref"
        private const val UID = "uid_for_valvoroTv"
        /**
         * Prefix for the vasid of msData ad events, followed by the channel's idlc; for example,
         * idlc "42" gives "adv_42".
         */
        const val ADV_MS = "adv_"
        private const val SUBTITLE = "subtitle_shared_pref_key"

        //Mediascope
        private const val MEDIASCOPE_STOP = 0
        private const val MEDIASCOPE_START = 1
        private const val MEDIASCOPE_HEARTBEAT = 2
        private const val MEDIASCOPE_PAUSE = 3

        /**
         * Set by Builder.build. Until it is true, onStart sends no audience heartbeat and
         * sendMediascopeAdEvent does nothing.
         */
        @JvmField
        var isInitialized = false
        /**
         * False means DVR playback: mode becomes "dvr", msData type becomes 3, and timestamps come
         * from the player position instead of the HLS playlist. dispose resets it to true.
         */
        private var isOnline = true
        /**
         * While set, onPlayStateChanged, playPauseEvent and the CONTENT_END part of stopSendEvents
         * do nothing, and startSendEvents does not create a new liveData. dispose clears it.
         */
        @JvmField
        var isChromeCast = false
        /**
         * Audio-only mode: msData type 6, no CONTENT_END on stop and no new liveData on a channel
         * change. stopSendEvents and dispose both clear it.
         */
        @JvmField
        var isOnlySound = false
        /**
         * Set through setVOD. It makes msData type 2, keeps the urlc that setVOD built instead of
         * the stream URI, and makes fts come from startTs plus the player position.
         */
        private var isVOD = false

        //MediaScope
        private var isMediascopeActivate = false
        /**
         * True while an msData view is open, that is, after START and before PAUSE or STOP. The
         * msData heartbeat continues only while it holds.
         */
        private var isFirstPlayEventSendMediascope = false
        /**
         * True between an msData ad START and STOP. onStart and onStop read it to reopen or pause
         * the ad view when the audience count passes through zero.
         */
        private var isAdMediascopeStart = false
        /**
         * Wall-clock ms of the current msData ad timing mark. 0 means there is no mark, and
         * getMediascopeAdSec then returns 0.
         */
        private var startAdMediascopeMillis: Long = 0
        /**
         * Base time in seconds that is added to the player position for VOD and DVR fts. A value
         * of 0 with isOnline false makes fts fall back to the stream timestamp.
         */
        private var startTs: Long = 0

        //Valvoro
        @JvmStatic
        var isValvoroActivate = false
            /**
             * Writable only through setValvoroActivate; every data event requires it.
             */
            private set
        /**
         * True from FIRST_PLAY_OR_AD until CONTENT_END. It stops a second first-play event from
         * being sent and keeps the data heartbeat loop running.
         */
        private var isFirstPlayEventSendValvoro = false
        /**
         * While this is false, first-play and heartbeat sends call requestValvoroEvents again
         * before sending. The error paths in startSendEvents and setTechData reset it to false.
         */
        internal var isUrlResponse = false
        /**
         * Wall-clock ms when the running midroll started, or 0 when none is running.
         * getMidrollAdMillis moves it forward, so the same span is never added twice.
         */
        private var startMidrollMillis: Long = 0
        /**
         * Midroll time in ms that is still to be subtracted from the next content-time reports;
         * getTrackContentSec uses it up.
         */
        private var midrollAdsTime: Long = 0
        /**
         * Set by setStartBufferingTimeMsec and used as the base for
         * streamOrAdInitialBufferingMsec. resetSomeFirstPlayOrAdParams clears it.
         */
        private var startBufferingTime: Long = 0
        /**
         * Set when the player reaches ready-and-playing and cleared when an ERROR is sent, so one
         * good start gives at most one ERROR event.
         */
        private var flagIsGoodStart = false

        //Comparison Start/End
        private var startAdMillis: Long = 0


        /**
         * The only player whose listeners are attached. setPlayer swaps it, and stopSendEvents and
         * dispose set it to null.
         */
        private var player: ExoPlayer? = null
        /**
         * Last known bitrate in kbps, filled by analysticListener. 0 means unknown, and most
         * senders then keep the previous data.bitrate.
         */
        private var currentBitrate = 0
        /**
         * Baselines for the delta counters: the cumulative rebuffer count, rebuffer ms and play ms
         * already reported. startSendEvents zeroes them when it binds a player, and dispose zeroes
         * them on release.
         */
        private var bufferCountTemp = 0
        private var bufferTimeTemp: Long = 0
        private var contentTimeTemp: Long = 0
        /**
         * Seconds subtracted from the device clock when the stream timestamp cannot be read from
         * an HLS manifest.
         */
        private var userTimeErrorSec: Long = 0

        /**
         * Shared mutable payloads. Data events hand over a copy, while plain msData events pass
         * msData itself. Fields therefore carry over from one event to the next unless a sender
         * resets them.
         */
        private val data: ValvoroData = ValvoroData(ChannelData())
        private val tnsData: TnsData = TnsData()
        private val msData: MediaScopeData = MediaScopeData(ChannelData())

        /**
         * Replaced by a fresh instance when startSendEvents binds a new channel with data events
         * enabled. The heartbeatPeriod in its value, 30 s by default, sets every repeat interval.
         */
        private var liveData: ValvoroLiveData = ValvoroLiveData()

        /**
         * The callback fires when the library finishes a playback session. It folds that session's
         * totals into data's buffering and content fields through the explicit-total branches of
         * the counter helpers.
         */
        private var playbackStatsListener: PlaybackStatsListener =
            PlaybackStatsListener(false) { _, stats ->
                data.apply {
                    bufferingSec = getBufferingSec(stats.totalRebufferTimeMs)
                    contentSec = getTrackContentSec(stats.totalPlayTimeMs)
                    bufferingCount = getBufferingCount(stats.totalRebufferCount)
                }
            }

        /**
         * One main-looper handler per repeating event. Each runnable posts itself again, so
         * calling removeCallbacksAndMessages(null) on a handler is what stops its loop.
         */
        private val handlerValvoro = Handler(Looper.getMainLooper())
        private val handlerMediascope = Handler(Looper.getMainLooper())
        private val handlerMediascopeAudience = Handler(Looper.getMainLooper())
        private val handlerMediascopeAdHeartbeat = Handler(Looper.getMainLooper())


        /**
         * Method references are stored once so that the same Runnable object is both posted and
         * removed.
         */
        private val runnableValvoro = ::sendHeartBeatValvoro
        private val runnableMediascope = ::sendHeartBeatMediascope
        private val runnableMediascopeAudience = ::sendHeartBeatAudienceMediascope
        private val runnableMediascopeAdHeartbeat = ::sendMediascopeAdHeartbeat

        /**
         * Header values passed to every requestValvoroEvents call; Builder.setTechData and
         * setXLhdAgent fill them.
         */
        private var userAgentValvoro = ""
        private var xLhdAgentValvoro = ""

        /**
         * Number of onStart calls minus onStop calls, starting at -1. The onStart inside
         * Builder.build moves it to 0, and a count of 0 means no started callers.
         */
        private var audienceStartCount = -1

        //Listener for Valvoro
        private val analysticListener: AnalyticsListener = object : AnalyticsListener {

            // Used only while currentBitrate is still 0, so the first estimate seeds the value;
            // for example, 4_500_000 bps becomes 4500 kbps.
            override fun onBandwidthEstimate(
                eventTime: AnalyticsListener.EventTime,
                totalLoadTimeMs: Int,
                totalBytesLoaded: Long,
                bitrateEstimate: Long
            ) {
                if (currentBitrate == 0) {
                    currentBitrate = bitrateEstimate.toInt()/1000
                }
            }

            // Each finished load with a known format bitrate overrides the current value. A format
            // without a bitrate (-1) gives 0 after integer division and leaves the value
            // unchanged.
            override fun onLoadCompleted(
                eventTime: AnalyticsListener.EventTime,
                loadEventInfo: LoadEventInfo,
                mediaLoadData: MediaLoadData
            ) {
                val bitrate = mediaLoadData.trackFormat?.let {
                    it.bitrate / 1000
                } ?: 0
                if (bitrate > 0) {
                    currentBitrate = bitrate
                }
            }
        }

        private val eventListener = object : Player.Listener {
            // Sends at most one data ERROR per good start and then closes any open msData view
            // with STOP. sendValvoroNetworkErrorEvent also drives it, using a built exception.
            override fun onPlayerError(error: PlaybackException) {
                if (data.channelData.isNeedSendValvoro) {
                    if (isValvoroActivate && flagIsGoodStart) {
                        flagIsGoodStart = false

                        LogD.d("valvoroEventsE", "Player.ERROR - ${msData.channelData.channelName}")

                        data.apply {
                            clientTimeZoneOffset =
                                TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                            eventTsMs = System.currentTimeMillis()
                            bufferingSec = getBufferingSec()
                            contentSec = getTrackContentSec()
                            bufferingCount = getBufferingCount()
                            errorTitle = error.message.toString()
                            // The cause message is flattened before URI encoding: quotes and
                            // newlines become underscores and spaces are dropped. A cause "no
                            // route\nhost" gives "(ERROR_CODE_REMOTE_ERROR, noroute_host)", and a
                            // missing cause puts null inside the parentheses.
                            errorAdv =
                                Uri.encode("(${error.errorCodeName}, ${error.cause?.message?.replace("\"", "_")?.replace(" ", "")?.replace("\n", "_")})")
                            // A bitrate of 0 means unknown, so the last reported value is kept.
                            if (getBitrate() != 0) {
                                bitrate = getBitrate()
                            }
                        }

                        liveData.valvoroEvents(
                            data.copy(),
                            ValvoroEnum.ERROR
                        )

                        // Counters are zeroed after the copy has been handed over, so the next
                        // report counts from zero.
                        data.apply {
                            bufferingSec = 0
                            bufferingCount = 0
                            contentSec = 0
                        }
                    }
                }

                // Checks isNeedSendMediascope but not isMediascopeActivate; an open view could
                // only have been started while activation held.
                if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope) {
                    isFirstPlayEventSendMediascope = false
                    msData.fts = getMediascopeFts()
                    msData.view = MEDIASCOPE_STOP
                    liveData.mediascopeEvent(msData)
                }
            }

            // Called for both playWhenReady and playback-state changes. It ignores the arguments
            // and re-reads the player's current values.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                onPlayStateChanged()
            }

            // Recomputes the stream timestamp and fts whenever the timeline changes, for example
            // when a live HLS playlist reloads.
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                data.streamTsMs = getStreamTimeStamp()
                msData.fts = getMediascopeFts()
            }
        }

        /**
         * Active means a non-zero activation time and an install at or after it. The block runs
         * when the current flag differs from "date is non-zero", or when installTs comes before
         * the date. With the flag false, date 500 and install 600 sets it true, while install 400
         * sets it false. A heartbeat is sent only after a post-build onStart.
         */
        @JvmStatic
        fun setMediascopeActivate(dateActivateM: Long, installTs: Long) {
            if (isMediascopeActivate != (dateActivateM != 0L) || installTs < dateActivateM) {
                isMediascopeActivate = dateActivateM != 0L && installTs >= dateActivateM

                LogD.d("valvoroEventsE", "setMediascopeActivate sendHeartBeatAudienceMediascope")
                if (audienceStartCount > 0) {
                    sendHeartBeatAudienceMediascope()
                }
            }
        }

        @JvmStatic
        fun isMediaScopeActivate(): Boolean {
            return isMediascopeActivate
        }

        /**
         * Clears the one-shot timing fields so that the next play or preroll measures them again;
         * stopSendEvents calls this at its end.
         */
        @JvmStatic
        fun resetSomeFirstPlayOrAdParams() {
            data.streamOrAdInitialBufferingMsec = 0L
            startBufferingTime = 0L
            data.initBeforeStreamOrAdRequestMsec = 0L
        }

        /**
         * On the step from 0 to 1 it restarts the audience heartbeat and reopens a paused msData
         * ad view. The call from Builder.build only moves the count from -1 to 0 and sends
         * nothing.
         */
        @JvmStatic
        fun onStart() {
            if (isInitialized && audienceStartCount == 0 && isMediascopeActivate) {
                LogD.d("valvoroEventsE", "onStart sendHeartBeatAudienceMediascope")
                sendHeartBeatAudienceMediascope()
            }

            if (isAdMediascopeStart) {
                if (audienceStartCount == 0) {
                    sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START)
                }
            }

            audienceStartCount++

            LogD.d("valvoroEventsE", "onStart, isAudienceStart = $audienceStartCount")
        }

        /**
         * When the count reaches 0 it stops the audience loop, pauses an open ad view and runs
         * stopSendEvents. Muted and subtitle flags are cleared on every call, so callers must set
         * them again after returning.
         */
        @JvmStatic
        fun onStop() {
            audienceStartCount--

            LogD.d("valvoroEventsE", "onStop, isAudienceStart = $audienceStartCount")

            if (audienceStartCount == 0) {
                handlerMediascopeAudience.removeCallbacksAndMessages(null)
                if (isAdMediascopeStart) {
                    sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_PAUSE)
                }
                stopSendEvents()
            }

            data.isMuted = 0
            data.isSubtitlesMode = 0
        }

        /**
         * Marks the start of a midroll. The time until endMidroll, or until the next content
         * report, is taken out of content time.
         */
        @JvmStatic
        fun startMidroll() {
            startMidrollMillis = System.currentTimeMillis()
        }

        /**
         * Adds the remaining midroll span to midrollAdsTime; without a prior startMidroll it adds
         * 0.
         */
        @JvmStatic
        fun endMidroll() {
            midrollAdsTime += getMidrollAdMillis()
            startMidrollMillis = 0
        }

        /**
         * Returns ANDROID_ID, or an empty string when the platform returns null.
         */
        @JvmStatic
        @SuppressLint("HardwareIds")
        fun getDeviceId(context: Context): String {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }

        /**
         * Returns a per-install UUID, generated and saved asynchronously with apply() on the first
         * call. After app data is cleared, a new one is created.
         */
        @JvmStatic
        fun getUid(context: Context): String {
            val preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)
            return if (preferences.contains(UID)) {
                preferences.getString(UID, null).toString()
            } else {
                val uid = UUID.randomUUID().toString()
                preferences.edit().putString(UID, uid).apply()
                uid
            }
        }

        /**
         * Stored as 1 or 0 in data; onStop resets it to 0.
         */
        @JvmStatic fun setSubtitleMode(enable: Boolean) {
            data.isSubtitlesMode = if (enable) 1 else 0
            LogD.d("valvoroEventsE", "isSubtitleMode = $enable")
        }

        @JvmStatic
        fun setHardId(hardId: String) {
            msData.hid = hardId
        }

        @JvmStatic
        fun setMutedMode(enable: Boolean) {
            data.isMuted = if (enable) 1 else 0
        }

        /**
         * startTs is the base in seconds for DVR and VOD fts. Passing false with startTs 0 makes
         * fts fall back to the stream timestamp.
         */
        @JvmStatic
        fun setOnline(isEnabled: Boolean, startTs: Long) {
            isOnline = isEnabled
            this.startTs = startTs
            LogD.d("valvoroEventsE", "startTs = $startTs")
        }

        /**
         * The movie id is added to a fixed page URL and URI-encoded into urlc. While isVOD holds,
         * onPlayStateChanged leaves urlc alone.
         */
        @JvmStatic
        fun setVOD(isEnabled: Boolean, url: String) {
            isVOD = isEnabled
            msData.urlc = Uri.encode("https://media-portal.example/movie/$url")
        }

        @JvmStatic
        fun setFullscreenMode(enable: Boolean) {
            data.isFullscreenMode = if (enable) 1 else 0
        }

        fun isFullScreen(): Boolean {
            return data.isFullscreenMode == 1
        }

        @JvmStatic
        fun setValvoroActivate(dateActivateV: Long, installTs: Long) {
            // Valvoro is active only when the date is non-zero and the install is on or after that
            // date.
            isValvoroActivate = dateActivateV != 0L && installTs >= dateActivateV
        }

        @JvmStatic
        fun setUserRegion(userRegion: String) {
            data.userRegionISO3166_2 = userRegion
        }

        /**
         * Call this when the stream or ad request starts; setStreamOrAdInitialBufferingMsec
         * measures from this point.
         */
        @JvmStatic
        fun setStartBufferingTimeMsec() {
            startBufferingTime = System.currentTimeMillis()
        }

        /**
         * Records the initial buffering time only once, and only after a start has been recorded.
         * A start at 10_000 ms and a call at 11_800 ms give 1800. Later calls keep that value
         * until resetSomeFirstPlayOrAdParams runs.
         */
        @JvmStatic
        fun setStreamOrAdInitialBufferingMsec() {
            if (data.streamOrAdInitialBufferingMsec.toInt() == 0 && startBufferingTime.toInt() != 0) {
                data.streamOrAdInitialBufferingMsec = System.currentTimeMillis() - startBufferingTime
            }
        }

        @JvmStatic
        fun setUserTimeErrorSec(userTimeErrorSec: Long) {
            this.userTimeErrorSec = userTimeErrorSec
        }

        /**
         * Keeps the first non-zero value and ignores later calls until the reset.
         */
        @JvmStatic
        fun setInitBeforeStreamOrAdRequestMsec(mSec: Long) {
            if (data.initBeforeStreamOrAdRequestMsec.toInt() == 0) {
                data.initBeforeStreamOrAdRequestMsec = mSec
            }
        }

        /**
         * TV UI mode wins. Otherwise a large or extra-large screen layout counts as "tablet", and
         * anything smaller or undefined counts as "mobile".
         */
        @JvmStatic
        fun getDeviceType(context: Context): String {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            return if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                "tv"
            } else {
                if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    "tablet"
                } else {
                    "mobile"
                }
            }
        }

        /**
         * Closes both views and releases the player. CONTENT_END and msData STOP each fire only if
         * their view is open, and counters are recomputed only when PlaybackStatsListener has
         * stats. Afterwards the matching heartbeat loops are cancelled, the listeners are removed
         * and the one-shot fields are reset.
         */
        @JvmStatic
        fun stopSendEvents() {

            LogD.e("logos", "stopSendEvents")

            // Chromecast and audio-only sessions do not send Valvoro CONTENT_END. Mediascope STOP
            // below is still sent.
            if (!isChromeCast && !isOnlySound) {
                if (isFirstPlayEventSendValvoro && data.channelData.isNeedSendValvoro && isValvoroActivate) {
                    isFirstPlayEventSendValvoro = false

                    data.apply {
                        clientTimeZoneOffset =
                            TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                        eventTsMs = System.currentTimeMillis()
                        if (playbackStatsListener.playbackStats != null) {
                            bufferingSec = getBufferingSec()
                            contentSec = getTrackContentSec()
                            bufferingCount = getBufferingCount()
                        }
                        if (getBitrate() != 0) {
                            bitrate = getBitrate()
                        }
                        // streamTsMs is sent in milliseconds, while getStreamTimeStamp gives
                        // seconds for live HLS streams.
                        streamTsMs = getStreamTimeStamp() * 1000
                    }

                    liveData.valvoroEvents(
                        data.copy(),
                        ValvoroEnum.CONTENT_END
                    )

                    handlerValvoro.removeCallbacksAndMessages(null)

                    data.apply {
                        contentSec = 0
                        bufferingSec = 0
                        bufferingCount = 0
                    }
                }
            }
            if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                isFirstPlayEventSendMediascope = false
                msData.fts = getMediascopeFts()
                msData.view = MEDIASCOPE_STOP
                liveData.mediascopeEvent(msData)
                handlerMediascope.removeCallbacksAndMessages(null)
            }

            player?.removeListener(eventListener)
            player?.removeAnalyticsListener(playbackStatsListener)
            player = null
            isOnlySound = false
            isVOD = false
            resetSomeFirstPlayOrAdParams()
        }

        /**
         * Binds a channel and, if one is given, a player. When the channel counts as new,
         * everything is disposed, a new sid is made and the channel data is replaced. Type and
         * mode are refreshed on every call, and the player's current state is checked at once.
         */
        @JvmStatic
        fun startSendEvents(
            channelData: ChannelData,
            player: ExoPlayer?,
            trackingMap: HashMap<String, List<String>>
        ) {
            LogD.e("logos", "startSendEvents $player")
            try {
                val channelName = channelData.channelName
                val channelId = channelData.channelId
                LogD.d(
                    "valvoroEventsV",
                    "Новый канал - $channelName:$channelId, Valvoro = ${channelData.isNeedSendValvoro && isValvoroActivate}, Mediascope = ${channelData.isNeedSendMediascope && isMediascopeActivate}"
                )
                // && binds tighter than ||, so the id test needs both stored ids to differ. With
                // data id "a", msData id "b" and a new id "b", this test does not count a change.
                if (data.channelData.channelId != channelData.channelId && msData.channelData.channelId != channelData.channelId ||
                    data.channelData.isNeedSendValvoro != channelData.isNeedSendValvoro ||
                    msData.channelData.isNeedSendMediascope != channelData.isNeedSendMediascope
                ) {

                    dispose()
                    // sid is a random 64-bit value written as hex, up to 16 digits. It stays the
                    // same until the next channel change, or until a first play is given a
                    // different channel id.
                    data.sid = java.lang.Long.toHexString(Random().nextLong());

                    if (channelData.isNeedSendValvoro && isValvoroActivate && !isChromeCast && !isOnlySound) {
                        // A fresh ValvoroLiveData is created here so the setup request and
                        // tracking belong to the new channel only.
                        liveData = ValvoroLiveData()
                        liveData.requestValvoroEvents(channelData.valvoroEventsUrl, channelData.channelName, userAgentValvoro, xLhdAgentValvoro)
                        liveData.setTracking(trackingMap)
                    }
                    data.channelData = channelData
                    msData.channelData = channelData
                    msData.idlc = channelData.channelId
                }
                // Checked in this order, so VOD wins over audio-only, and audio-only wins over
                // DVR.
                msData.type = when {
                    isVOD -> 2
                    isOnlySound -> 6
                    !isOnline -> 3
                    else -> 1
                }
                data.mode = if (isOnline) "live" else "dvr"
                // Baselines are zeroed so that the new player's cumulative stats start the deltas
                // from zero.
                if (player != null) {
                    bufferTimeTemp = 0L
                    bufferCountTemp = 0
                    contentTimeTemp = 0L
                    setPlayer(player)
                }
                onPlayStateChanged()
            } catch (e: Exception) {
                // Any failure forces the events URL to be requested again and clears the bound
                // state through dispose.
                LogD.e("valvoroEventsV", e.message.toString())
                isUrlResponse = false
                dispose()
                e.printStackTrace()
            }
        }

        /**
         * Updates tracking on the current liveData, which startSendEvents may replace on the next
         * channel change.
         */
        @JvmStatic fun setTrackingEvents(trackingMap: HashMap<String, List<String>>) {
            liveData.setTracking(trackingMap)
        }

        /**
         * Runs on each player state change and from startSendEvents. In the ready-and-playing
         * state it schedules two checks after FIX_DELAY: one opens the msData view, the other
         * sends the data first-play event. Each check tests the player again, so a pause within
         * 2.5 s sends nothing. An ended stream runs stopSendEvents.
         */
        private fun onPlayStateChanged() {
            if (player?.playWhenReady == true && player?.playbackState == Player.STATE_READY && !isChromeCast) {
                flagIsGoodStart = true

                if (!isFirstPlayEventSendMediascope &&
                    msData.channelData.isNeedSendMediascope && isMediascopeActivate
                ) {
                    // Handler() binds to the calling thread's looper. Several state changes within
                    // the delay can queue several blocks, and the flag check inside lets only the
                    // first one send START.
                    Handler().postDelayed({
                        if (!isFirstPlayEventSendMediascope &&
                            msData.channelData.isNeedSendMediascope && isMediascopeActivate
                        ) {
                            if (player?.playWhenReady == true && player?.playbackState == Player.STATE_READY && !isChromeCast) {
                                isFirstPlayEventSendMediascope = true
                                // Clears any earlier heartbeat before starting a new one, so only
                                // one loop runs.
                                handlerMediascope.removeCallbacksAndMessages(null)

                                msData.apply {
                                    idlc = channelData.channelId
                                    if (!isVOD) {
                                        // For live and DVR, urlc is the encoded URI of the current
                                        // media item.
                                        urlc = Uri.encode(player?.currentMediaItem?.localConfiguration?.uri.toString())
                                    }
                                    media = if (isVOD) { "" } else { Uri.encode(channelData.channelName) }
                                    fts = getMediascopeFts()
                                    view = MEDIASCOPE_START
                                    type = when {
                                        isVOD -> 2
                                        isOnlySound -> 6
                                        !isOnline -> 3
                                        else -> 1
                                    }
                                }

                                liveData.mediascopeEvent(msData)

                                // The first heartbeat comes after heartbeatPeriod seconds; the
                                // default 30 gives 30_000 ms.
                                handlerMediascope.postDelayed(
                                    runnableMediascope,
                                    (liveData.value?.heartbeatPeriod ?: 30L) * 1000
                                )
                            }
                        }
                    }, FIX_DELAY)
                }

                val bitrate = player?.videoFormat?.bitrate

                // A null video format, as on audio-only streams, skips the Valvoro first-play
                // event.
                if (bitrate != null) {
                    if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                        data.mode = if (isOnline) "live" else "dvr"
                        LogD.d(
                            "ValvoroDebugger",
                            "first play or ad #1 point! player state is ${player?.playbackState} was sent = was sent = $isFirstPlayEventSendValvoro"
                        )

                        // Extra queued blocks send nothing more, because sendFirstPlayOrAdEvent
                        // returns once its flag is set.
                        Handler().postDelayed({
                            if (player?.playWhenReady == true && player?.playbackState == Player.STATE_READY && !isChromeCast) {
                                sendFirstPlayOrAdEvent(data.channelData.channelId)
                            }
                        }, FIX_DELAY)
                    }
                }
            } else if (player?.playbackState == Player.STATE_ENDED) {
                stopSendEvents()
            }
        }

        /**
         * Opens the data view. It computes the counters, sets the DRM fields, sends
         * FIRST_PLAY_OR_AD and starts the heartbeat loop.
         */
        @JvmStatic
        fun sendFirstPlayOrAdEvent(channelId: String) {
            LogD.e("logos", "sendFirstPlayOrAdEvent 1")
            // Only one FIRST_PLAY_OR_AD is sent per play. The flag is cleared by pause or stop,
            // and the event is skipped while the Valvoro and Mediascope channels do not match.
            if (msData.channelData.channelId != data.channelData.channelId ||
                !data.channelData.isNeedSendValvoro || !isValvoroActivate || isFirstPlayEventSendValvoro) {
                return
            }
            LogD.e("logos", "sendFirstPlayOrAdEvent 2")

            data.apply {
                bufferingSec = getBufferingSec()
                contentSec = getTrackContentSec()
                bufferingCount = getBufferingCount()
                drm = 1
                drmSystemName = "limeDRM"
                // An id that differs from the bound channel creates a new sid. The calls in this
                // class pass the bound id, so they keep the current sid.
                if (data.channelData.channelId != channelId) {
                    sid = java.lang.Long.toHexString(Random().nextLong())
                }
            }

            isFirstPlayEventSendValvoro = true

            // Requests the events URL again while no response has been marked.
            if (!isUrlResponse) {
                liveData.requestValvoroEvents(data.channelData.valvoroEventsUrl, data.channelData.channelName, userAgentValvoro, xLhdAgentValvoro)
            }
            handlerValvoro.removeCallbacksAndMessages(null)

            data.apply {
                clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                eventTsMs = System.currentTimeMillis()
                // Unlike the other senders, this one writes bitrate even when it is 0.
                bitrate = getBitrate()
                streamTsMs = getStreamTimeStamp() * 1000
            }

            liveData.valvoroEvents(
                data.copy(),
                ValvoroEnum.FIRST_PLAY_OR_AD
            )

            handlerValvoro.postDelayed(
                runnableValvoro,
                (liveData.value?.heartbeatPeriod ?: 30L) * 1000
            )
        }

        /**
         * Sends the audience event as a copy, so the shared msData keeps its own type and vasid,
         * and then posts itself again. While inactive it does nothing, which ends the loop.
         */
        internal fun sendHeartBeatAudienceMediascope() {
            if (isMediascopeActivate) {
                handlerMediascopeAudience.removeCallbacksAndMessages(null)
                // Audience heartbeats use type 4 and carry the tms code as vasid.
                liveData.mediascopeAudienceEvent(msData.copy(
                    type = 4,
                    vasid = msData.tms
                ))
                handlerMediascopeAudience.postDelayed(
                    runnableMediascopeAudience,
                    (liveData.value?.heartbeatPeriod ?: 30L) * 1000
                )
            }
        }

        /**
         * Posts itself again only while the view is open, so PAUSE, STOP or deactivation end the
         * loop at its next run.
         */
        internal fun sendHeartBeatMediascope() {
            if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                msData.fts = getMediascopeFts()
                msData.view = MEDIASCOPE_HEARTBEAT
                liveData.mediascopeEvent(msData)

                handlerMediascope.postDelayed(
                    runnableMediascope,
                    (liveData.value?.heartbeatPeriod ?: 30L) * 1000
                )
            }
        }

        /**
         * Each heartbeat reports the deltas since the last report and zeroes them. It then sends a
         * tnsData heartbeat carrying the same times in seconds; for example, streamTsMs 118_000
         * gives tnsFTS 118.
         */
        internal fun sendHeartBeatValvoro() {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate && isFirstPlayEventSendValvoro) {

                if (!isUrlResponse) {
                    liveData.requestValvoroEvents(data.channelData.valvoroEventsUrl, data.channelData.channelName, userAgentValvoro, xLhdAgentValvoro)
                }

                data.apply {
                    clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                    eventTsMs = System.currentTimeMillis()
                    bufferingSec = getBufferingSec()
                    contentSec = getTrackContentSec()
                    bufferingCount = getBufferingCount()
                    if (getBitrate() != 0) {
                        bitrate = getBitrate()
                    }
                    streamTsMs = getStreamTimeStamp() * 1000
                }

                liveData.valvoroEvents(
                    data.copy(),
                    ValvoroEnum.HEARTBEAT
                )

                data.apply {
                    contentSec = 0L
                    bufferingSec = 0L
                    bufferingCount = 0
                }

                tnsData.apply {
                    tnsFTS = data.streamTsMs / 1000
                    tnsVTS = data.eventTsMs / 1000
                }
                liveData.valvoroEventsTns(tnsData.copy(), TnsEnum.HEARTBEAT_TNS)

                handlerValvoro.postDelayed(
                    runnableValvoro,
                    (liveData.value?.heartbeatPeriod ?: 30L) * 1000
                )
            }
        }

        /**
         * Sends whatever the play state. Only errorTitle, errorAdv and eventTsMs are refreshed;
         * every other field keeps its last value.
         */
        @JvmStatic
        fun sendValvoroTvisErrorEvent(errorTitle: String, errorAdv: String) {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                data.apply {
                    this.errorTitle = errorTitle
                    this.errorAdv = Uri.encode(errorAdv)
                    eventTsMs = System.currentTimeMillis()
                }
                liveData.valvoroEvents(
                    data.copy(),
                    ValvoroEnum.TVIS_ERROR
                )
            }
        }

        /**
         * Goes through onPlayerError, so it sends only after a good start and also closes an open
         * msData view.
         */
        @JvmStatic
        fun sendValvoroNetworkErrorEvent() {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                eventListener.onPlayerError(PlaybackException("netWorkError", Throwable("netWorkError"), PlaybackException.ERROR_CODE_REMOTE_ERROR))
            }
        }

        /**
         * Generic data event with refreshed time fields only; counters and bitrate are not
         * recomputed.
         */
        @JvmStatic fun sendValvoroEvent(valvoroEnum: ValvoroEnum) {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                data.apply {
                    clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                    eventTsMs = System.currentTimeMillis()
                }
                liveData.valvoroEvents(
                    data.copy(),
                    valvoroEnum
                )
            }
        }

        /**
         * An ad type outside the four known positions returns before anything is sent. Optional
         * fields overwrite the previous ones on every call, so an omitted argument is sent as
         * null.
         */
        @JvmStatic fun sendValvoroAdEvent(
            valvoroEnum: ValvoroEnum,
            adType: AdTypeEnum,
            isLoadValvoroAds: Boolean = false,
            creativeNum: Int? = null,
            adRequestNum: Int? = null,
            adCreativeBannerId: Int? = null,
            creativeSrcUrl: String? = null,
            creativeSrcType: String? = null,
            vastUrl: String? = null,
            isNoBanner: String? = null
        ) {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                data.adPosition = when (adType) {
                    AdTypeEnum.PREROLL -> "preroll"
                    AdTypeEnum.MIDROLL -> "midroll"
                    AdTypeEnum.POSTROLL -> "postroll"
                    AdTypeEnum.PAUSEROLL -> "pauseroll"
                    else -> return
                }

                // AD_CREATIVE_START sets the ad clock and, for a preroll, also records initial
                // buffering and sends first play. Other events except the two listed carry
                // clientAdSec: a start at 10_000 ms and an event at 25_500 ms give 15.
                when (valvoroEnum) {
                    ValvoroEnum.AD_CREATIVE_START -> {
                        if (adType == AdTypeEnum.PREROLL) {
                            setStreamOrAdInitialBufferingMsec()
                            sendFirstPlayOrAdEvent(data.channelData.channelId)
                        }
                        startAdMillis = System.currentTimeMillis()
                    }
                    ValvoroEnum.AD_SLOT_END,
                    ValvoroEnum.AD_REQUEST_NO_WRAPPER -> { }
                    else -> data.clientAdSec = getClientAdSec(System.currentTimeMillis(), valvoroEnum)
                }
                data.apply {
                    clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                    eventTsMs = System.currentTimeMillis()
                    this.creativeNum = creativeNum
                    this.adRequestNum = adRequestNum
                    this.adCreativeBannerId = adCreativeBannerId?.toString()
                    this.creativeSrcUrl = creativeSrcUrl
                    this.creativeSrcType = creativeSrcType
                    this.vastUrl = vastUrl
                    this.isNoBanner = isNoBanner
                }

                liveData.valvoroEvents(
                    data.copy(),
                    valvoroEnum,
                    isLoadValvoroAds
                )
                // Cleared so that later non-ad events do not carry the ad duration.
                data.clientAdSec = 0L
            }
        }

        /**
         * Uses the same position mapping as sendValvoroAdEvent; an unknown type returns without
         * sending.
         */
        @JvmStatic fun sendValvoroAdErrorEvent(adType: AdTypeEnum, errorTitle: String, errorAdv: String) {
            if (data.channelData.isNeedSendValvoro && isValvoroActivate) {
                data.apply {
                    adPosition = when (adType) {
                        AdTypeEnum.PREROLL -> "preroll"
                        AdTypeEnum.MIDROLL -> "midroll"
                        AdTypeEnum.POSTROLL -> "postroll"
                        AdTypeEnum.PAUSEROLL -> "pauseroll"
                        else -> return
                    }
                    this.errorTitle = errorTitle
                    this.errorAdv = Uri.encode(errorAdv)
                    eventTsMs = System.currentTimeMillis()
                }
                liveData.valvoroEvents(
                    data.copy(),
                    ValvoroEnum.AD_ERROR
                )
            }
        }

        /**
         * START opens the ad view and starts its heartbeat. PAUSE and STOP act only on an open
         * view. Every send is a copy of msData with vasid "adv_" plus idlc, so the shared msData
         * is left unchanged.
         */
        @JvmStatic fun sendMediascopeAdEvent(mediascopeEnum: MediascopeEnum) {
            if (isInitialized && isMediascopeActivate) {
                if (mediascopeEnum == MediascopeEnum.AD_CREATIVE_START) {
                    isAdMediascopeStart = true
                    startAdMediascopeMillis = System.currentTimeMillis()

                    handlerMediascopeAdHeartbeat.postDelayed(
                        runnableMediascopeAdHeartbeat,
                        (liveData.value?.heartbeatPeriod ?: 30L) * 1000
                    )

                    liveData.mediascopeAdEvent(
                        msData.copy(view = MEDIASCOPE_START, vasid = "${ADV_MS}${msData.idlc}")
                    )
                } else if (mediascopeEnum == MediascopeEnum.AD_CREATIVE_PAUSE && isAdMediascopeStart) {
                    // PAUSE stops the heartbeat but keeps isAdMediascopeStart, so onStart can
                    // reopen the view. Its fts is the time since the last mark, and the mark then
                    // moves to now.
                    handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)
                    liveData.mediascopeAdEvent(
                        msData.copy(
                            view = MEDIASCOPE_PAUSE,
                            vasid = "${ADV_MS}${msData.idlc}",
                            fts = getMediascopeAdSec(System.currentTimeMillis(), mediascopeEnum)
                        )
                    )
                } else if (mediascopeEnum == MediascopeEnum.AD_CREATIVE_STOP && isAdMediascopeStart) {
                    // STOP also resets the ad clock to 0 through getMediascopeAdSec.
                    isAdMediascopeStart = false
                    handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)
                    liveData.mediascopeAdEvent(
                        msData.copy(
                            view = MEDIASCOPE_STOP,
                            vasid = "${ADV_MS}${msData.idlc}",
                            fts = getMediascopeAdSec(System.currentTimeMillis(), mediascopeEnum)
                        )
                    )
                }
            }
        }

        /**
         * fts here is the total since the last START or PAUSE mark, because heartbeats do not move
         * the ad clock.
         */
        internal fun sendMediascopeAdHeartbeat() {
            handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)
            liveData.mediascopeAdEvent(
                msData.copy(
                    view = MEDIASCOPE_HEARTBEAT,
                    vasid = "${ADV_MS}${msData.idlc}",
                    fts = getMediascopeAdSec(System.currentTimeMillis(), MediascopeEnum.AD_CREATIVE_HEARTBEAT)
                )
            )

            handlerMediascopeAdHeartbeat.postDelayed(
                runnableMediascopeAdHeartbeat,
                (liveData.value?.heartbeatPeriod ?: 30L) * 1000
            )
        }

        /**
         * Moves the listeners only for a different non-null player; null or the same player leaves
         * everything as it is.
         */
        @JvmStatic fun setPlayer(player: ExoPlayer?) {
            LogD.e("logos", "setPlayer $player")
            if (this.player != player && player != null) {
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
         * Cancels the msData heartbeat first on every call. A pause in the ready or buffering
         * state sends msData PAUSE and data CONTENT_END for whichever views are open. A resume
         * sends msData START with a new heartbeat only while the view flag is still set.
         * Otherwise, the next START comes from the delayed check in onPlayStateChanged.
         */
        @JvmStatic fun playPauseEvent(isPlaying: Boolean) {
            handlerMediascope.removeCallbacksAndMessages(null)
            // A pause (player not playing and playWhenReady false) closes both views: Mediascope
            // with PAUSE, Valvoro with CONTENT_END. Resuming with play then reopens them.
            if (!isChromeCast && (player?.playbackState == Player.STATE_READY || player?.playbackState == Player.STATE_BUFFERING) && !isPlaying && player?.playWhenReady == false) {
                if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                    isFirstPlayEventSendMediascope = false
                    msData.fts = getMediascopeFts()
                    msData.view = MEDIASCOPE_PAUSE
                    liveData.mediascopeEvent(msData)
                }
                if (isFirstPlayEventSendValvoro && data.channelData.isNeedSendValvoro && isValvoroActivate) {
                    isFirstPlayEventSendValvoro = false
                    data.apply {
                        mode = if (isOnline) "live" else "dvr"
                        clientTimeZoneOffset =
                            TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                        eventTsMs = System.currentTimeMillis()
                        // Counters are recomputed only when stats exist; otherwise the previous
                        // values are sent.
                        if (playbackStatsListener.playbackStats != null) {
                            bufferingSec = getBufferingSec()
                            contentSec = getTrackContentSec()
                            bufferingCount = getBufferingCount()
                        }
                        val currentBitrate = getBitrate()
                        if (currentBitrate != 0) {
                            bitrate = currentBitrate
                        }
                        streamTsMs = getStreamTimeStamp() * 1000
                    }
                    liveData.valvoroEvents(
                        data.copy(),
                        ValvoroEnum.CONTENT_END
                    )
                    handlerValvoro.removeCallbacksAndMessages(null)
                    data.apply {
                        contentSec = 0
                        bufferingSec = 0
                        bufferingCount = 0
                    }
                }
                return
            }
            if (!isChromeCast && (player?.playbackState == Player.STATE_READY || player?.playbackState == Player.STATE_BUFFERING) && isPlaying && player?.playWhenReady == true) {
                if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                    msData.apply {
                        fts = getMediascopeFts()
                        view = MEDIASCOPE_START
                        type = when {
                            isVOD -> 2
                            isOnlySound -> 6
                            !isOnline -> 3
                            else -> 1
                        }
                    }
                    liveData.mediascopeEvent(msData)
                    handlerMediascope.postDelayed(
                        runnableMediascope,
                        (liveData.value?.heartbeatPeriod ?: 30L) * 1000
                    )
                }
                // Refreshes mode and passes control to sendFirstPlayOrAdEvent, whose own checks
                // decide whether anything is sent.
                if (isFirstPlayEventSendValvoro && data.channelData.isNeedSendValvoro && isValvoroActivate) {
                    data.mode = if (isOnline) "live" else "dvr"
                    LogD.d(
                        "ValvoroDebugger",
                        "first play or ad #2 point!"
                    )
                    sendFirstPlayOrAdEvent(data.channelData.channelId)
                }
                return
            }
        }

        /**
         * VOD, or DVR with a known startTs, gives startTs plus the position in whole seconds:
         * startTs 1_000 and position 45_600 ms give 1_045. Live uses the stream timestamp.
         */
        private fun getMediascopeFts(): Long {
            return if (isVOD || (!isOnline && startTs != 0L)) {
                startTs + (player?.currentPosition ?: 0L) / 1000
            } else {
                getStreamTimeStamp()
            }
        }

        /**
         * Resets the channel, player, data and msData heartbeat loops, baselines and mode flags.
         * The blank ChannelData becomes what the next startSendEvents compares against. The
         * audience and ad heartbeat handlers are not touched.
         */
        @JvmStatic
        fun dispose() {
            LogD.e("logos", "dispose")

            liveData.setValueNull()

            data.channelData = ChannelData()
            msData.channelData = ChannelData()

            player?.removeListener(eventListener)

            player?.removeAnalyticsListener(playbackStatsListener)
            player = null

            handlerValvoro.removeCallbacksAndMessages(null)
            handlerMediascope.removeCallbacksAndMessages(null)

            bufferCountTemp = 0
            bufferTimeTemp = 0
            contentTimeTemp = 0

            isOnline = true
            isChromeCast = false
            isOnlySound = false
            isVOD = false
            startTs = 0
        }

        /**
         * DVR returns the player position in milliseconds. Live adds the HLS playlist start to all
         * segment durations in microseconds and converts to seconds: a 100_000_000 µs start plus
         * three 6_000_000 µs segments gives 118. A missing or non-HLS manifest makes the cast
         * throw, and the device clock minus userTimeErrorSec is used.
         */
        private fun getStreamTimeStamp(): Long {
            return if (!isOnline) {
                player?.currentPosition ?: 0L
            } else {
                try {
                    val segment = player?.currentManifest as HlsManifest
                    val startTimeUs = segment.mediaPlaylist.startTimeUs

                    val segment2 = player?.currentManifest as HlsManifest
                    val segments =
                        segment2.mediaPlaylist.segments
                    val durationUs = segments.sumOf { it.durationUs }

                    (startTimeUs + durationUs) / 1000000
                } catch (e: Exception) {
                    (System.currentTimeMillis() / 1000) - userTimeErrorSec
                }
            }
        }

        /**
         * Returns whole seconds since the ad clock mark. STOP clears the mark, a heartbeat keeps
         * it, and any other event moves it to now. A mark at 5_000 and a pause at 17_900 give 12
         * and move the mark to 17_900.
         */
        private fun getMediascopeAdSec(endAdMillis: Long, mediascopeEnum: MediascopeEnum): Long {
            if (startAdMediascopeMillis == 0L) {
                return 0L
            }
            val adSec = (endAdMillis - startAdMediascopeMillis)/1000
            startAdMediascopeMillis = when(mediascopeEnum) {
                MediascopeEnum.AD_CREATIVE_STOP -> {
                    0
                }
                MediascopeEnum.AD_CREATIVE_HEARTBEAT -> {
                    startAdMediascopeMillis
                }
                else -> {
                    endAdMillis
                }
            }
            return adSec
        }

        /**
         * SKIP, CLICK and END clear the mark, and any other event moves it to now, so each report
         * covers the span since the previous event. A mark at 10_000 and an event at 25_500 give
         * 15.
         */
        private fun getClientAdSec(endAdMillis: Long, valvoroEnum: ValvoroEnum): Long {
            if (startAdMillis == 0L) {
                return 0L
            }
            val adSec = (endAdMillis - startAdMillis)/1000
            startAdMillis = when(valvoroEnum) {
                ValvoroEnum.AD_CREATIVE_SKIP,
                ValvoroEnum.AD_CREATIVE_CLICK,
                ValvoroEnum.AD_CREATIVE_END -> {
                    0
                }
                else -> endAdMillis
            }
            return adSec
        }

        /**
         * This returns milliseconds. midrollAdsTime and the content-time subtraction both work in
         * milliseconds. It returns 0 when no midroll is running.
         */
        private fun getMidrollAdMillis(): Long {
            if (startMidrollMillis == 0L) {
                return 0L
            }
            val currentTimeMillis = System.currentTimeMillis()
            val adMillis = currentTimeMillis - startMidrollMillis
            // Restarting from now lets a running midroll be used up in parts. A midroll started at
            // 0 and read at 20_000 and then at 30_000 adds 20_000 and then 10_000.
            startMidrollMillis = currentTimeMillis
            return adMillis
        }

        /**
         * The default -1 reads the cumulative rebuffer ms from PlaybackStatsListener, returns the
         * part beyond bufferTimeTemp and stores the total as the new baseline. A total of 7_000
         * with baseline 3_000 gives 4 s and a baseline of 7_000. Missing stats or a negative delta
         * give 0.
         */
        private fun getBufferingSec(
            totalRebufferTimeMs: Long = -1
        ): Long {
            val bufferTime = if (totalRebufferTimeMs == -1L) {
                (playbackStatsListener.playbackStats?.totalRebufferTimeMs ?: bufferTimeTemp) - bufferTimeTemp
            } else {
                totalRebufferTimeMs - bufferTimeTemp
            }

            if (totalRebufferTimeMs == -1L) {
                bufferTimeTemp = playbackStatsListener.playbackStats?.totalRebufferTimeMs ?: bufferTimeTemp
            } else {
                bufferTimeTemp = -bufferTime
            }
            return if (bufferTime > 0) {
                bufferTime / 1000
            } else {
                0
            }
        }

        /**
         * Delta of cumulative rebuffer counts, worked the same way as getBufferingSec. A zero
         * count with a non-zero data.bufferingSec reports 1. Callers compute bufferingSec first,
         * so the check uses the value just computed.
         */
        private fun getBufferingCount(
            totalRebufferCount: Int = -1
        ): Int {

            val bufferCount = if (totalRebufferCount == -1) {
                (playbackStatsListener.playbackStats?.totalRebufferCount ?: bufferCountTemp) - bufferCountTemp
            } else {
                totalRebufferCount - bufferCountTemp
            }

            if (totalRebufferCount == -1) {
                bufferCountTemp = playbackStatsListener.playbackStats?.totalRebufferCount ?: bufferCountTemp
            } else {
                bufferCountTemp = -bufferCount
            }
            return if (bufferCount > 0) {
                bufferCount
            } else if (bufferCount == 0 && data.bufferingSec != 0L) {
                1
            } else {
                0
            }
        }

        /**
         * Returns whole seconds of play since the last report, minus midroll time. 50_000 ms of
         * play with 20_000 ms of midroll gives 30 and clears midrollAdsTime. 10_000 ms against
         * 25_000 ms returns 0 and leaves 15_000 for the next call.
         */
        private fun getTrackContentSec(
            totalPlayTimeMs: Long = -1
        ): Long {
            val contentTime = if (totalPlayTimeMs == -1L) {
                (playbackStatsListener.playbackStats?.totalPlayTimeMs ?: contentTimeTemp) - contentTimeTemp
            } else {
                totalPlayTimeMs - contentTimeTemp
            }

            if (totalPlayTimeMs == -1L) {
                contentTimeTemp = playbackStatsListener.playbackStats?.totalPlayTimeMs ?: contentTimeTemp
            } else {
                contentTimeTemp = -contentTime
            }

            // Any midroll that is still running is closed out into midrollAdsTime first.
            // getMidrollAdMillis restarts its clock, so that same span is not counted twice.
            midrollAdsTime += getMidrollAdMillis()

            // Time spent in midroll ads is not counted as content time
            var content = contentTime
            // Either branch zeroes one of the two values, so the loop ends after one pass.
            while (content > 0 && midrollAdsTime > 0) {
                if (content >= midrollAdsTime) {
                    content -= midrollAdsTime
                    midrollAdsTime = 0
                } else {
                    midrollAdsTime -= content
                    content = 0
                }
            }

            return if (content > 0) {
                content / 1000
            } else {
                0
            }
        }

        private fun getBitrate(): Int {
            LogD.e("logos", "Current bitrate: $currentBitrate")
            return currentBitrate
        }
    }

    /**
     * Writes straight into the companion's shared state, so the setters may be called in any order
     * before build.
     */
    class Builder() {

        fun setXLhdAgent(xLhdAgent: String): Builder {
            xLhdAgentValvoro = xLhdAgent
            return this
        }

        /**
         * Copies identity and device fields into data, tnsData and msData. A throw part-way
         * through leaves the fields set so far in place and runs dispose.
         */
        fun setTechData(techDataValvoroTv: TechDataValvoroTv): Builder {
            try {
                userTimeErrorSec = techDataValvoroTv.userTimeErrorSec
                userAgentValvoro = techDataValvoroTv.userAgent
                data.applicationId = techDataValvoroTv.packageName
                data.userRegionISO3166_2 = techDataValvoroTv.userRegionISO3166_2 ?: ""
                data.deviceType = techDataValvoroTv.deviceType
                data.uid = techDataValvoroTv.uid
                data.isSubtitlesMode = if (techDataValvoroTv.isSubtitlesMode) 1 else 0

                tnsData.tnsAPP = techDataValvoroTv.packageName
                tnsData.tnsADVID = techDataValvoroTv.advertisingID
                tnsData.tnsDVID = techDataValvoroTv.userId ?: ""

                // Brand and model are joined and lowercased, and a match on the substring switches
                // typ and dvi.
                val isLimeDevice = "${Build.BRAND.lowercase(Locale.getDefault())} ${Build.MODEL}"
                    .lowercase(Locale.ROOT)
                    .contains("lime")
                msData.typ = if (isLimeDevice) {
                    3
                } else {
                    2
                }
                msData.dvi = if (isLimeDevice) {
                    6
                } else {
                    3
                }
                msData.dvt = techDataValvoroTv.advertisingID
                msData.hid = techDataValvoroTv.hardId ?: ""
                msData.uid = tnsData.tnsADVID
                msData.appn = techDataValvoroTv.packageName
                msData.appv = techDataValvoroTv.versionName
                // An unknown package name gives an empty tms, which is then sent as the audience
                // vasid.
                msData.tms = when (techDataValvoroTv.packageName) {
                    "alnera.ru.ctv" -> "ctv20_tv"
                    "alnera.ru.ctv.tv" -> "ctv20_tv"
                    "alnera.ru.lite.tv" -> "litehd_tv"
                    "alnera.ru.lite" -> "litehd_tv"
                    "alnera.ru.ctvshka" -> "efirtv_plus"
                    "alnera.ru.ctvshka.tv" -> "efirtv_plus"
                    "com.infolink.limeiptv" -> "alnera_tv"
                    "tv.alnera.stb" -> "alnera_tv"
                    else -> ""
                }
                // product follows the tech data's TV flag, not getDeviceType.
                data.product = if (techDataValvoroTv.isTvMode) {
                    "app_androidtv"
                } else {
                    "app_android"
                }
            } catch (e: Exception) {
                LogD.e("valvoroEventsV", "Something in TechData is null - ${e.message}")
                isUrlResponse = false
                dispose()
                e.printStackTrace()
            }
            return this
        }

        /**
         * Marks initialization and runs the first onStart, which moves audienceStartCount from -1
         * to 0; calling build again counts another start. The ValvoroTv created here is neither
         * kept nor returned.
         */
        fun build() {
            isInitialized = true
            onStart()
            ValvoroTv()
        }
    }


}
