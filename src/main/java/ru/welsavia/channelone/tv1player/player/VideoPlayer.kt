/*
 * Wraps an ExoPlayer instance to play one video source at a time from a URL, loading it as DASH,
 * HLS or progressive media, with optional DRM for DASH. prepareVideo must run first. It builds the
 * track selector, bandwidth meter, load control and player, registers the internal listener, then
 * prepares the source. That listener turns ExoPlayer's buffering, ready, ended, timeline, size and
 * error events into the class's own State value and into calls on the PlayerCallbacks object and
 * the single-purpose listeners, each of which falls back to an Empty no-op. Quality and subtitle
 * choices are kept in fields and applied through DefaultTrackSelector parameters, and a one-second
 * coroutine timer pushes time updates while playing.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.entities.ErrorPlayer
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.entities.TrackIndex
import ru.welsavia.channelone.tv1player.mappers.toQuality
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import com.google.android.exoplayer2.util.EventLogger
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.TimeUtils

/**
 * Every listener field holds a non-null object. The setters map null to the matching Empty object
 * and release resets all of them, so callbacks are invoked without null checks.
 */
class VideoPlayer(private val mExternalUserAgent: String) : VideoPlayerView,
    VideoPlayerCallbacks {

    companion object {
        private val TAG = VideoPlayer::class.java.simpleName
    }

    /**
     * The lifecycle methods that would move to PREPARING, PREPARED, STARTED or PAUSED leave ADVERT
     * and RESTRICTION untouched. Those two states persist until one of these happens: setState is
     * called directly, an error or the behind-live restart occurs, playback ends, stop or release
     * runs, or prepareVideo builds a new player, which resets the state to NULL.
     */
    enum class State {
        NULL,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYBACK_COMPLETED,
        ERROR,
        ADVERT,
        RESTRICTION
    }

    /**
     * Created in prepareVideo together with the player. The quality, subtitle and bandwidth
     * methods read it, so calling them before the first prepareVideo throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trackSelector: DefaultTrackSelector
    private lateinit var eventLogger: EventLogger
    /**
     * Kept so the behind-live restart can set the same source again without rebuilding it.
     */
    private lateinit var currentMediaSource: MediaSource

    /**
     * True from prepareVideo or the behind-live restart until the first STATE_READY. While it is
     * set, buffering is not reported, and the next READY runs the prepared-path notifications.
     */
    private var isPreparing = false
    /**
     * Reported buffering flag. It becomes true on STATE_BUFFERING outside preparation and goes
     * back to false on any later state change that does not meet that condition. Each flip
     * notifies the buffering listener.
     */
    private var isBuffering = false
    /**
     * Guards startTimer and stopTimer so at most one timer coroutine is launched, and cancel
     * happens once per start.
     */
    private var isTimerStarted = false

    /**
     * Last error that was not recovered, set in processError and kept across stop and release.
     */
    private var lastError: ErrorPlayer? = null
    private var mExoPlayer: SimpleExoPlayer? = null

    private var mSimpleExoPlayerView: PlayerView? = null
    private var mTimer: Job? = null

    /**
     * Replaced on every prepareVideo call, before any data source or DRM factory is built, since
     * those factories pass it as their transfer listener.
     */
    private lateinit var BANDWIDTH_METER: DefaultBandwidthMeter
    /**
     * An error raised while the state is ADVERT is parked here instead of being handled; start
     * processes it once and clears it.
     */
    private var errorWhenAdvert: ExoPlaybackException? = null

    /**
     * Requested quality, or null for adaptive selection. It survives release and is applied to the
     * selector only through setQuality.
     */
    private var selectedQuality: Quality? = null

    /**
     * Subtitle to restore once tracks are known. setUpSubtitles re-enables it after each
     * preparation if it is still offered.
     */
    private var selectedSubtitle: Subtitle? = null
    private var mVideoPlayerListener: PlayerCallbacks = PlayerCallbacks.Empty
    private var mOnMetadataChangeListener: OnMetadataChangeListener =
        OnMetadataChangeListener.Empty
    private var mOnStateChangedListener: OnStateChangedListener = OnStateChangedListener.Empty
    private var mOnVolumeChangedListener: OnVolumeChangedListener = OnVolumeChangedListener.Empty
    private var mOnBufferingChangedListener: OnBufferingChangedListener =
        OnBufferingChangedListener.Empty
    private var mOnFetchAvailableQualitiesListener: OnFetchAvailableQualitiesListener =
        OnFetchAvailableQualitiesListener.Empty
    private var mOnSubtitlesAvailableListener: OnSubtitlesAvailableListener =
        OnSubtitlesAvailableListener.Empty
    /**
     * Second subtitles-toggle listener, set only through setInternalOnSubtitlesChangedListener and
     * notified right after mOnSubtitlesChangeListener.
     */
    private var internalOnSubtitlesChangedListener: OnSubtitlesChangeListener =
        OnSubtitlesChangeListener.Empty
    private var mOnSubtitlesChangeListener: OnSubtitlesChangeListener =
        OnSubtitlesChangeListener.Empty
    private var mOnDurationChangeListener: OnDurationChangeListener =
        OnDurationChangeListener.Empty
    private var mOnErrorListener: OnErrorListener = OnErrorListener.Empty
    private var mOnQualityChangeListener: OnQualityChangeListener = OnQualityChangeListener.Empty
    private var mOnSeekingListener: OnSeekingListener = OnSeekingListener.Empty
    private var mOnNextListener: OnSkipNextListener = OnSkipNextListener.Empty
    private var mOnPreviousListener: OnSkipPreviousListener = OnSkipPreviousListener.Empty
    private var mVideoResolutionChangedListener: OnVideoResolutionChangedListener =
        OnVideoResolutionChangedListener.Empty
    private var mOnTimeUpdateListener: OnTimeUpdateListener = OnTimeUpdateListener.Empty
    private var mCurrentState: State = State.NULL
    /**
     * Cursor for selectNextSubtitle. It is refilled with all available captions after preparation,
     * and each poll removes the subtitle just handed out.
     */
    private val subtitlesQueue: Queue<Subtitle> = LinkedList()
    /**
     * Makes the first preparation with mapped tracks switch every text renderer off.
     * disableSubtitlesOnInit clears it, and release leaves it false.
     */
    private var isFirstInit = true

    /**
     * Wraps the HTTP factory below in DefaultDataSourceFactory so non-HTTP URIs can also be read.
     * It requires ValvoroSDK.instance to be set; the !! throws otherwise.
     */
    private fun buildDataSourceFactory(
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter
    ): DataSource.Factory {
        return DefaultDataSourceFactory(
            ValvoroSDK.instance!!,
            bandwidthMeter,
            buildHttpDataSourceFactory(userAgent, bandwidthMeter)
        )
    }

    /**
     * Builds the license callback, copies key request headers from a flat key-value array, and
     * wires a framework MediaDrm for the scheme UUID into a DefaultDrmSessionManager.
     * FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the device lacks the
     * scheme.
     */
    @Throws(UnsupportedDrmException::class)
    private fun buildDrmSessionManagerV18(
        uuid: UUID,
        licenseUrl: String?,
        keyRequestPropertiesArray: Array<String>?,
        userAgent: String
    ): DrmSessionManager {
        val drmCallback =
            HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(userAgent, true))
        // Pairs are read two at a time, and a trailing unpaired entry is ignored. For example,
        // ["A", "1", "B"] has size 3, so only i = 0 passes i < 2 and only A=1 is set.
        if (keyRequestPropertiesArray != null) {
            var i = 0
            while (i < keyRequestPropertiesArray.size - 1) {
                drmCallback.setKeyRequestProperty(
                    keyRequestPropertiesArray[i],
                    keyRequestPropertiesArray[i + 1]
                )
                i += 2
            }
        }

        val mediaDrm = FrameworkMediaDrm.newInstance(uuid)
        val mediaDrmProvider = ExoMediaDrm.AppManagedProvider(mediaDrm)
        return DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(
            uuid,
            mediaDrmProvider
        ).build(drmCallback)
    }

    private fun buildHttpDataSourceFactory(
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter
    ): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)
            .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
            .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
            .setAllowCrossProtocolRedirects(true)
    }

    /**
     * Used only for DRM license requests. With true it reports to BANDWIDTH_METER, which
     * prepareVideo must already have assigned. Unlike the factory above, cross-protocol redirects
     * are left at the library default.
     */
    private fun buildHttpDataSourceFactory(
        userAgent: String, useBandwidthMeter: Boolean
    ): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(if (useBandwidthMeter) BANDWIDTH_METER else null)
    }

    /**
     * Picks the loader from the content type: DASH with optional DRM, HLS, or progressive for
     * anything inferred as TYPE_OTHER. drmSessionManager is attached only on the DASH path, so HLS
     * and progressive sources ignore it.
     */
    private fun buildMediaSource(
        userAgent: String, uri: Uri, overrideExtension: String?,
        drmSessionManager: DrmSessionManager?
    ): MediaSource {

        // A non-empty overrideExtension takes precedence over the URI, so a URL without a
        // recognizable suffix can still be typed. For example, "mpd" becomes ".mpd" and is
        // inferred as DASH.
        val type =
            if (TextUtils.isEmpty(overrideExtension))
                Util.inferContentType(uri)
            else
                Util.inferContentType(".${overrideExtension}")
        val dataSourceFactory =
            buildDataSourceFactory(userAgent, BANDWIDTH_METER)
        val mediaItem = MediaItem.fromUri(uri)

        return when (type) {
            C.TYPE_DASH -> {
                val dashMediaSource =
                    DashMediaSource.Factory(
                        DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory
                    )
                if (drmSessionManager != null) {
                    dashMediaSource.setDrmSessionManagerProvider { drmSessionManager }
                }
                dashMediaSource.createMediaSource(mediaItem)
            }
            C.TYPE_HLS -> {
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem)
            }
            C.TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem)
            }
            else -> {
                // Any other inferred type, such as SmoothStreaming, ends here. The exception
                // propagates out of prepareVideo before the player is prepared.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    /**
     * Applies selectedQuality to the selector. A selection that is among the current qualities
     * gets a manual override. One that is no longer offered is dropped through setQuality(null),
     * which notifies the quality listener with null and calls back into this method to take the
     * adaptive branch.
     */
    private fun changeContentQuality() {
        if (selectedQuality != null) {
            getAvailableQualities().forEach {
                if (selectedQuality?.equals(it) == true) {
                    setManualQuality()
                    return
                }
            }
            setQuality(null)
        } else {
            setAutoQuality()
        }
    }

    /**
     * Runs once per instance, from setUpSubtitles. It disables every text renderer that has tracks
     * and, when such a renderer exists, clears selectedSubtitle. When no mapped track info exists
     * yet, it returns before isFirstInit is cleared, so the next preparation tries again.
     */
    private fun disableSubtitlesOnInit() {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return
        for (i in 0 until mappedTrackInfo.rendererCount) {
            val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
            if (!trackGroupArray.isEmpty) {
                // Only text renderers are disabled.
                if (mExoPlayer?.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    val parameters =
                        trackSelector.buildUponParameters()
                            .setRendererDisabled(i, true)
                            .clearSelectionOverrides(i)
                    trackSelector.setParameters(parameters.build())
                    selectedSubtitle = null
                }
            }
        }
        isFirstInit = false
    }

    /**
     * Adaptive selection with every library default threshold and the system clock. It drives
     * track switching whenever no manual override is set.
     */
    private fun getAdaptiveTrackSelector(): AdaptiveTrackSelection.Factory {
        return AdaptiveTrackSelection.Factory(
            AdaptiveTrackSelection.DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS,
            AdaptiveTrackSelection.DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS,
            AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
            AdaptiveTrackSelection.DEFAULT_BANDWIDTH_FRACTION,
            AdaptiveTrackSelection.DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE,
            Clock.DEFAULT
        )
    }

    /**
     * Returns null, meaning no DRM, on API levels below KITKAT.
     */
    private fun getDrmSessionManager(
        drmInfo: DrmInfo,
        userAgent: String
    ): DrmSessionManager? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null
        }
        var drmSessionManager: DrmSessionManager? = null
        val drmLicenseUrl = drmInfo.drmLicenseUrl
        val drmKeyRequestProperties =
            drmInfo.drmKeyRequestProperties
        try {
            drmSessionManager = buildDrmSessionManagerV18(
                drmInfo.drmSchemeUuid,
                drmLicenseUrl,
                drmKeyRequestProperties,
                userAgent
            )
        } catch (e: UnsupportedDrmException) {
            // An unsupported scheme is logged and null is returned, so preparation carries on
            // without a session manager.
            Loggi.e("UnsupportedDrmException: ", e)
        }
        return drmSessionManager
    }

    /**
     * Middle-band choice for getTrackIndex: the first track, in list order, with a bitrate above
     * 600L.kbs (614400) and at most 1200L.kbs (1228800). If no track falls in that band, the first
     * track (the lowest after sorting) is used; an empty list gives null.
     */
    private fun getNormalQualityFromList(indexList: List<TrackIndex>): TrackIndex? {
        indexList.forEach {
            if (it.bitrate > 600L.kbs && it.bitrate <= 1200L.kbs) {
                return it
            }
        }

        return indexList.firstOrNull()
    }

    /**
     * Returns the track groups of the first renderer whose type matches, or an empty
     * TrackGroupArray when there is none or the player is null, so callers iterating it simply
     * find nothing.
     */
    private fun getTrackGroupArray(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        type: Int
    ): TrackGroupArray {
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (mExoPlayer?.getRendererType(rendererIndex) == type) {
                return mappedTrackInfo.getTrackGroups(rendererIndex)
            }
        }
        return TrackGroupArray()
    }

    /**
     * Maps selectedQuality onto a track of the first video group by bitrate band. Take tracks of
     * 500000, 900000 and 2000000. A selection at or below 614400 picks 500000, and one above
     * 1228800 picks 2000000. Anything in between, or no selection, picks 900000, the only track in
     * the middle band.
     */
    private fun getTrackIndex(rendererTrackGroups: TrackGroupArray?): TrackIndex? {
        val indexList = mutableListOf<TrackIndex>()

        // Only group 0 is examined, so tracks in further video groups are never chosen here.
        val videoTrackGroup = rendererTrackGroups!![0]
        val length = videoTrackGroup.length

        for (trackIndex in 0 until length) {
            val format = videoTrackGroup.getFormat(trackIndex)
            indexList.add(
                TrackIndex(
                    groupIndex = 0,
                    trackIndex = trackIndex,
                    bitrate = format.bitrate.toLong()
                )
            )
        }
        // Sorted ascending by bitrateKbs, so firstOrNull gives the lowest track and lastOrNull the
        // highest.
        indexList.sortWith { track1, track2 ->
            track1.bitrateKbs - track2.bitrateKbs
        }

        val quality = selectedQuality
        if (quality != null) {
            if (quality.bitrate <= 600L.kbs) {
                return indexList.firstOrNull()
            } else if (quality.bitrate > 1200L.kbs) {
                return indexList.lastOrNull()
            }
        }
        // No quality selected or the selected one is in the middle range
        return getNormalQualityFromList(indexList)
    }

    /**
     * Three cases. No properties gives the library defaults, and invalid properties give a fixed
     * short buffer. Valid properties are used as given, with time thresholds taking priority over
     * the byte-size target.
     */
    private fun initLoadControl(loadControlsProperties: LoadControlsProperties): DefaultLoadControl {
        return if (loadControlsProperties.hasNoProperties()) {
            val loadControl = DefaultLoadControl()
            Loggi.w(TAG, "Create DEFAULT load control settings")
            loadControl
        } else if (!loadControlsProperties.isValid()) {
            // Fixed fallback: minimum 4000 ms, maximum 5000 ms, 1500 ms before first playback and
            // 3000 ms after a rebuffer.
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    4000, 5000,
                    1500, 3000
                )
                .build()
            Loggi.w(TAG, "Create MINIMUM buffering time load control settings")
            loadControl
        } else {
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    loadControlsProperties.minBufferMs,
                    loadControlsProperties.maxBufferMs,
                    loadControlsProperties.bufferForPlaybackMs,
                    loadControlsProperties.bufferForPlaybackAfterRebufferMs
                )
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()
            Loggi.w(TAG, "Create CUSTOM buffering time load control settings: $loadControlsProperties")
            loadControl
        }
    }

    /**
     * Multiplies by 1024, so 600L.kbs is 614400 and 1200L.kbs is 1228800.
     */
    private val Long.kbs
        get() = this * 1024

    /**
     * True only for a source-type ExoPlaybackException whose cause chain, starting at
     * sourceException, contains a BehindLiveWindowException at any depth. The type is checked
     * first because the library only allows sourceException to be read for TYPE_SOURCE.
     */
    private fun isBehindLiveWindow(e: Exception): Boolean {
        if (e !is ExoPlaybackException) {
            return false
        }
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false
        }

        var cause: Throwable? = e.sourceException
        while (cause != null) {
            if (cause is BehindLiveWindowException) {
                return true
            }
            cause = cause.cause
        }
        return false
    }

    /**
     * Splits errors into two paths. The recoverable live-window case restarts the source. Any
     * other error stops the timer, enters ERROR, and is reported to both the PlayerCallbacks
     * object and the error listener.
     */
    private fun processError(error: ExoPlaybackException) {
        if (isBehindLiveWindow(error)) {
            startAfterBehindLiveException()
        } else {
            stopTimer()
            setState(State.ERROR)
            mVideoPlayerListener.onError(error)
            // lastError keeps the error type and the cause's message, or an empty string when
            // there is no cause or message.
            val errorCause = error.cause?.message.orEmpty()
            lastError = ErrorPlayer(error.type, errorCause)
            mOnErrorListener.onError(lastError!!)
        }
    }

    /**
     * Clearing every override hands all renderers back to adaptive selection, including any text
     * renderer. Renderers disabled earlier stay disabled.
     */
    private fun setAutoQuality() {
        val parametersBuilder = trackSelector
            .buildUponParameters()
            .clearSelectionOverrides()
        trackSelector.setParameters(parametersBuilder)
    }

    /**
     * Does nothing until tracks are mapped. It also does nothing when getTrackIndex finds no track
     * or the index fails its found checks. selectedQuality itself is left as set.
     */
    private fun setManualQuality() {
        val currentMappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return

        val rendererTrackGroups = getTrackGroupArray(currentMappedTrackInfo, C.TRACK_TYPE_VIDEO)
        val trackIndex = getTrackIndex(rendererTrackGroups)

        if (trackIndex != null) {
            if (trackIndex.isGroupFound() && trackIndex.isTrackFound()) {
                Loggi.e(TAG, "Switched to=${trackIndex.bitrateKbs}")

                // The override names the chosen group and track, and is applied together with the
                // video track groups through fresh selector parameters.
                val selectionOverride = DefaultTrackSelector.SelectionOverride(
                    trackIndex.groupIndex,
                    trackIndex.trackIndex
                )

                val parametersBuilder = trackSelector
                    .buildUponParameters()
                    .setSelectionOverride(
                        trackIndex.groupIndex,
                        rendererTrackGroups,
                        selectionOverride
                    )

                trackSelector.setParameters(parametersBuilder)
            }
        }
    }

    /**
     * Called on the first READY after each preparation. It refills the cycling queue with the
     * offered captions, then tries to restore selectedSubtitle by polling the queue until an equal
     * entry appears. Those polls also move selectNextSubtitle's position past the restored
     * subtitle, and a subtitle that is no longer offered empties the queue.
     */
    private fun setUpSubtitles(availableCaptions: List<Subtitle>) {
        if(isFirstInit) disableSubtitlesOnInit()
        subtitlesQueue.clear()
        subtitlesQueue.addAll(availableCaptions)
        // On the first preparation, disableSubtitlesOnInit has just cleared selectedSubtitle
        // whenever a text renderer exists, so nothing is restored then.
        val subtitle = selectedSubtitle ?: return
        if (availableCaptions.isEmpty()) {
            return
        }
        while (subtitlesQueue.isNotEmpty()) {
            if (subtitle == subtitlesQueue.poll()) {
                enableSubtitles(subtitle)
                return
            }
        }
    }

    /**
     * Recovery after falling behind a live window. The timer stops and the state goes to PREPARING
     * even in ADVERT or RESTRICTION. The stored source is set again with its position reset and
     * then prepared, so the next READY repeats the prepared notifications.
     */
    private fun startAfterBehindLiveException() {
        stopTimer()
        isPreparing = true

        setState(State.PREPARING)
        mVideoPlayerListener.onPreparing()

        mExoPlayer?.seekTo(-1L)
        mExoPlayer?.setMediaSource(currentMediaSource, true)
        mExoPlayer?.prepare()
    }

    /**
     * Disables only the first text renderer that has tracks. It notifies both subtitle-toggle
     * listeners, passes null to the PlayerCallbacks object and forgets the selection. Returns
     * false when tracks are not mapped or no such renderer exists.
     */
    override fun disableSubtitles(): Boolean {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return false
        for (i in 0 until mappedTrackInfo.rendererCount) {
            val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
            if (!trackGroupArray.isEmpty) {
                if (mExoPlayer?.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    val parameters =
                        trackSelector.buildUponParameters()
                            .setRendererDisabled(i, true)
                            .clearSelectionOverrides(i)
                    trackSelector.setParameters(parameters.build())
                    mOnSubtitlesChangeListener.onSubtitlesChange(false)
                    internalOnSubtitlesChangedListener.onSubtitlesChange(false)
                    mVideoPlayerListener.onSubtitlesChanged(null)
                    selectedSubtitle = null
                    return true
                }
            }
        }
        return false
    }

    /**
     * Turns the first text renderer with tracks back on and sets the subtitle's label as the
     * preferred text language. Overrides are cleared so the language preference decides. Returns
     * false for null or invalid input, unmapped tracks, or no text renderer.
     */
    override fun enableSubtitles(subtitles: Subtitle?): Boolean {
        if (subtitles == null || !subtitles.isValid()) {
            return false
        }
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return false
        for (i in 0 until mappedTrackInfo.rendererCount) {
            val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
            // True for a text renderer that has tracks, whatever its current enabled state.
            val isTextRendererWithTracks = if (trackGroupArray.length != 0) {
                mExoPlayer?.getRendererType(i) == C.TRACK_TYPE_TEXT
            } else {
                false
            }
            if (isTextRendererWithTracks) {
                val parameters =
                    trackSelector.buildUponParameters()
                        .setRendererDisabled(i, false)
                        .setPreferredTextLanguage(subtitles.label)
                        .clearSelectionOverrides(i)
                trackSelector.setParameters(parameters.build())
                mOnSubtitlesChangeListener.onSubtitlesChange(true)
                internalOnSubtitlesChangedListener.onSubtitlesChange(true)
                mVideoPlayerListener.onSubtitlesChanged(subtitles)
                selectedSubtitle = subtitles
                return true
            }
        }
        return false
    }

    /**
     * Flattens every track of every video group into Quality values, in group then track order,
     * logging each. The list is empty before tracks are mapped. setQuality checks requests against
     * this list.
     */
    override fun getAvailableQualities(): List<Quality> {
        val qualities = mutableListOf<Quality>()

        trackSelector.currentMappedTrackInfo?.let {
            val rendererTrackGroups = getTrackGroupArray(it, C.TRACK_TYPE_VIDEO)
            val groupCount = rendererTrackGroups.length
            for (groupIndex in 0 until groupCount) {
                val trackGroup = rendererTrackGroups[groupIndex]
                val trackCount = trackGroup.length
                for (trackIndex in 0 until trackCount) {
                    val format = trackGroup.getFormat(trackIndex)
                    qualities.add(format.toQuality())
                    Loggi.d(TAG, "Quality [$trackIndex]" + Format.toLogString(format))
                }
            }
        }
        return qualities
    }

    /**
     * The list is empty before tracks are mapped. The cycling queue and the prepared-path
     * notifications draw their entries from it.
     */
    override fun getAvailableSubtitles(): List<Subtitle> {
        val result = mutableListOf<Subtitle>()

        trackSelector.currentMappedTrackInfo?.let {
            val rendererTrackGroups = getTrackGroupArray(it, C.TRACK_TYPE_TEXT)
            val groupCount = rendererTrackGroups.length
            for (groupIndex in 0 until groupCount) {
                val trackGroup = rendererTrackGroups[groupIndex]
                val trackCount = trackGroup.length
                for (trackIndex in 0 until trackCount) {
                    val format = trackGroup.getFormat(trackIndex)
                    // The log string of the format serves as the subtitle's track and
                    // format.language as its label. Invalid ones are logged and dropped.
                    val subs = Subtitle(
                        Format.toLogString(format),
                        format.language
                    )
                    if (subs.isValid()) {
                        result.add(subs)
                    } else {
                        Loggi.w(TAG, "Caption $subs is not valid")
                    }
                }
            }
        }
        return result
    }

    /**
     * Reports the selector's configured maximum video bitrate, not a measured value.
     */
    override fun getBandwidth(): Long {
        return trackSelector.parameters.maxVideoBitrate.toLong()
    }

    /**
     * Returns -1 when there is no player or no current video format.
     */
    override fun getBitrate(): Int {
        return mExoPlayer?.videoFormat?.bitrate ?: -1
    }

    override fun getBufferedPosition(): Long {
        return mExoPlayer?.bufferedPosition ?: C.POSITION_UNSET.toLong()
    }

    override fun getBufferingSate(): Boolean {
        return isBuffering
    }

    /**
     * A missing player gives 0, and any exception from the player is logged and also turned into
     * 0.
     */
    override fun getCurrentPosition(): Long {
        return try {
            mExoPlayer?.currentPosition ?: 0
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
            0
        }
    }

    override fun getCurrentState(): State {
        return mCurrentState
    }

    override fun getCurrentWindowIndex(): Int {
        return try {
            mExoPlayer?.currentWindowIndex ?: 0
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
            0
        }
    }

    override fun getDuration(): Long {
        return mExoPlayer?.duration ?: C.LENGTH_UNSET.toLong()
    }

    override fun getLastError(): ErrorPlayer? {
        return lastError
    }

    override fun getQuality(): Quality? {
        return selectedQuality
    }

    /**
     * Only a volume of exactly 1f counts as ENABLED. Any other level, and a missing player, read
     * as MUTED.
     */
    override fun getVolumeState(): VolumeState {
        return when {
            mExoPlayer == null -> {
                VolumeState.MUTED
            }
            mExoPlayer!!.volume == 1f -> VolumeState.ENABLED
            else -> VolumeState.MUTED
        }
    }

    fun isBufferingActive(): Boolean {
        return isBuffering
    }

    override fun next() {
        mOnNextListener.onNext()
    }

    override fun onVideoResolutionChangedListener(listener: OnVideoResolutionChangedListener?) {
        mVideoResolutionChangedListener = listener ?: OnVideoResolutionChangedListener.Empty
    }

    /**
     * The timer stops before playback is paused. PAUSED is entered unless the state is ADVERT or
     * RESTRICTION, but onPause is sent in every case.
     */
    override fun pause() {
        try {
            stopTimer()
            mExoPlayer?.playWhenReady = false
            mExoPlayer?.playbackState
            if (currentState != State.ADVERT && currentState != State.RESTRICTION) {
                setState(State.PAUSED)
            }
            mVideoPlayerListener.onPause()
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * Must run before the other playback methods. A player is built only when none exists or
     * needNewPlayerInstance is set. Otherwise the existing player, selector and listener are
     * reused, and only the new source is built and prepared.
     */
    override fun prepareVideo(
        context: Context,
        isVideoResuming: Boolean,
        needNewPlayerInstance: Boolean,
        sourceInfo: SourceInfo,
        drmInfo: DrmInfo?,
        loadControlsProperties: LoadControlsProperties
    ) {
        BANDWIDTH_METER = DefaultBandwidthMeter.Builder(context).build()
        // An empty external user agent falls back to one built from the app name.
        val userAgent = if (mExternalUserAgent.isEmpty()) {
            Util.getUserAgent(
                context,
                context.getString(R.string.app_name)
            )
        } else {
            mExternalUserAgent
        }

        // The previous instance is released before a new selector and player replace it.
        if (mExoPlayer == null || needNewPlayerInstance) {
            mExoPlayer?.release()
            val adaptiveTrackSelector = getAdaptiveTrackSelector()
            trackSelector = DefaultTrackSelector(context, adaptiveTrackSelector)
            eventLogger = EventLogger(trackSelector)
            val renderersFactory =
                DefaultRenderersFactory(context).setExtensionRendererMode(
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
                )
            val loadControl = initLoadControl(loadControlsProperties)
            mExoPlayer = SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(BANDWIDTH_METER)
                .build()
            // setState skips equal states, so the listener hears NULL only if another state was
            // current. An ADVERT or RESTRICTION state is cleared here.
            setState(State.NULL)
            mExoPlayer?.addListener(object : Player.Listener {
                override fun onPlayerError(playbackError: PlaybackException) {
                    // Errors arriving while the state is ADVERT are held for start instead of
                    // being processed.
                    val error = playbackError as ExoPlaybackException
                    if (currentState == State.ADVERT) {
                        errorWhenAdvert = error
                    } else {
                        processError(error)
                    }
                }

                // Runs on every playWhenReady or playback state change. The three blocks below are
                // independent, and more than one can apply to the same call.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Buffering during preparation is not reported. For example, BUFFERING while
                    // preparing leaves the flag false. BUFFERING after READY sets it, and the next
                    // READY clears it.
                    if (playbackState == Player.STATE_BUFFERING && !isPreparing) {
                        isBuffering = true
                        mOnBufferingChangedListener.onBufferingChanged(isBuffering)
                    } else if (isBuffering) {
                        isBuffering = false
                        mOnBufferingChangedListener.onBufferingChanged(isBuffering)
                    }
                    // Only the first READY after a prepare runs this block. Clearing the flag
                    // first means later READY events, after seeks or rebuffering, skip it.
                    // Duration, qualities and subtitles are published here because tracks are
                    // mapped by now.
                    if (isPreparing && playbackState == Player.STATE_READY) {
                        isPreparing = false
                        if (mCurrentState != State.ADVERT && mCurrentState != State.RESTRICTION) {
                            setState(State.PREPARED)
                        }
                        mVideoPlayerListener.onPrepared()
                        mOnDurationChangeListener.onDurationChange(duration)
                        mOnFetchAvailableQualitiesListener.onFetchAvailableQualities(
                            getAvailableQualities()
                        )
                        val availableCaptions = getAvailableSubtitles()
                        mOnSubtitlesAvailableListener.onSubtitlesAvailable(availableCaptions)
                        mVideoPlayerListener.onSubtitlesReceived(availableCaptions.isNotEmpty())
                        // Runs after the availability callbacks, so listeners learn the offered
                        // captions before the saved subtitle is restored or subtitles are switched
                        // off on first use.
                        setUpSubtitles(availableCaptions)
                    }
                    // Completion stops the timer and sends one final time update before the
                    // callback.
                    if (playbackState == Player.STATE_ENDED) {
                        setState(State.PLAYBACK_COMPLETED)
                        stopTimer()
                        sendTimeInfoToVideoPanel()
                        mVideoPlayerListener.onPlaybackComplete()
                    }
                }

                override fun onTimelineChanged(
                    timeline: Timeline,
                    reason: Int
                ) {
                    val manifest = mExoPlayer?.currentManifest
                    // Only manifest-based sources report time. The value is the player position
                    // plus the window start time, both in ms. For example, a window starting at
                    // 1000000 with position 5000 gives 1005000. Nothing is reported while the
                    // window start time is unset.
                    if (manifest is DashManifest || manifest is HlsManifest) {
                        val window = timeline.getWindow(currentWindowIndex, Timeline.Window())
                        val windowOffsetInFirstPeriodUs = window.windowStartTimeMs
                        if (windowOffsetInFirstPeriodUs != C.TIME_UNSET) {
                            val videoTimeMs = currentPosition + windowOffsetInFirstPeriodUs
                            mOnMetadataChangeListener.onMetadataChanged(videoTimeMs)
                            mVideoPlayerListener.onTimeLineChanged(videoTimeMs)
                        }
                    }
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    mVideoResolutionChangedListener.onVideoResolutionChanged(
                        videoSize.width,
                        videoSize.height
                    )
                }
            })
            // The EventLogger built over the selector receives the player's analytics events.
            mExoPlayer?.addAnalyticsListener(eventLogger)
            mExoPlayer?.playWhenReady = false
            // The view is attached only here, when a player is built, so setDisplay must be called
            // before prepareVideo creates the player. Embedded font sizes are ignored, and
            // captions are drawn at a fixed 16 sp.
            mSimpleExoPlayerView?.player = mExoPlayer
            mSimpleExoPlayerView?.subtitleView?.setApplyEmbeddedFontSizes(false)
            mSimpleExoPlayerView?.subtitleView?.setFixedTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                16f
            )
        }
        val uri = Uri.parse(sourceInfo.videoUrl)
        val extension =
            StringUtils.convertVideoTypeToExtension(sourceInfo.videoType)
        // DRM is built only when drmInfo is given, and buildMediaSource attaches it only for DASH.
        val drmSessionManager =
            if (drmInfo != null) getDrmSessionManager(drmInfo, userAgent) else null

        val mediaSource =
            buildMediaSource(
                userAgent,
                uri,
                extension,
                drmSessionManager
            )
        // Source events reach the logger through the player's analytics listener.
        currentMediaSource = mediaSource
        // Set before setMediaSource so the buffering that follows is not reported and the first
        // READY triggers the prepared notifications.
        isPreparing = true

        // PREPARING is entered unless an advert or restriction state is active; onPreparing is
        // sent either way.
        if (currentState != State.ADVERT &&
            mCurrentState != State.RESTRICTION
        ) {
            setState(State.PREPARING)
        }
        mVideoPlayerListener.onPreparing()
        // setMediaSource replaces any previous source on a reused player. playWhenReady keeps its
        // current value, so a newly built player stays paused until start.
        mExoPlayer?.setMediaSource(currentMediaSource)
        mExoPlayer?.prepare()
    }

    override fun previous() {
        mOnPreviousListener.onPrevious()
    }

    /**
     * Stops and frees the player, then moves to NULL while the state listener is still attached.
     * After that it drops the player and resets every listener to Empty. selectedQuality,
     * selectedSubtitle, lastError and the cleared isFirstInit survive, so a later prepareVideo
     * builds a new player but keeps those choices.
     */
    override fun release() {
        stopTimer()
        mExoPlayer?.stop()
        mExoPlayer?.release()
        setState(State.NULL)
        mExoPlayer = null
        mVideoPlayerListener = PlayerCallbacks.Empty
        mOnMetadataChangeListener = OnMetadataChangeListener.Empty
        mOnStateChangedListener = OnStateChangedListener.Empty
        mOnVolumeChangedListener = OnVolumeChangedListener.Empty
        mOnBufferingChangedListener = OnBufferingChangedListener.Empty
        mOnFetchAvailableQualitiesListener = OnFetchAvailableQualitiesListener.Empty
        mOnSubtitlesAvailableListener = OnSubtitlesAvailableListener.Empty
        internalOnSubtitlesChangedListener = OnSubtitlesChangeListener.Empty
        mOnSubtitlesChangeListener = OnSubtitlesChangeListener.Empty
        mOnDurationChangeListener = OnDurationChangeListener.Empty
        mOnErrorListener = OnErrorListener.Empty
        mOnQualityChangeListener = OnQualityChangeListener.Empty
        mOnSeekingListener = OnSeekingListener.Empty
        mOnNextListener = OnSkipNextListener.Empty
        mOnPreviousListener = OnSkipPreviousListener.Empty
        mVideoResolutionChangedListener = OnVideoResolutionChangedListener.Empty
        mOnTimeUpdateListener = OnTimeUpdateListener.Empty
    }

    /**
     * Seeking is announced with onSeeking(true); this class never sends false. Paused playback
     * reports onPause and any other state reports onStarted, then a time update follows
     * immediately.
     */
    override fun seekTo(position: Long) {
        try {
            mExoPlayer?.seekTo(position)
            mOnSeekingListener.onSeeking(true)
            if (currentState == State.PAUSED) {
                mVideoPlayerListener.onPause()
            } else {
                mVideoPlayerListener.onStarted()
            }
            sendTimeInfoToVideoPanel()
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * Same flow as the position-only seek, but it targets a window index as well as a position.
     */
    override fun seekTo(position: PlaybackPosition) {
        try {
            mExoPlayer?.seekTo(position.windowIndex, position.positionMs)
            mOnSeekingListener.onSeeking(true)
            if (currentState == State.PAUSED) {
                mVideoPlayerListener.onPause()
            } else {
                mVideoPlayerListener.onStarted()
            }
            sendTimeInfoToVideoPanel()
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * Cycles through the captions and then an off state. With captions A and B and nothing
     * restored, successive calls give A, then B, then refill the queue and disable subtitles, then
     * A again.
     */
    fun selectNextSubtitle() {
        val next = subtitlesQueue.poll()
        if (next != null) {
            enableSubtitles(next)
        } else {
            subtitlesQueue.addAll(getAvailableSubtitles())
            disableSubtitles()
        }
    }

    /**
     * Duration and position are read inside the main-thread coroutine, not at call time, and are
     * passed to updateTimeInfo as Int.
     */
    override fun sendTimeInfoToVideoPanel() {
        val player = mExoPlayer ?: return
        GlobalScope.launch(Dispatchers.Main) {
            mVideoPlayerListener.updateTimeInfo(
                player.duration.toInt(),
                player.currentPosition.toInt()
            )
        }
    }

    override fun setCallbacksListener(listener: PlayerCallbacks?) {
        mVideoPlayerListener = listener ?: PlayerCallbacks.Empty
    }

    override fun setDisplay(holder: PlayerView?) {
        mSimpleExoPlayerView = holder
    }

    fun setInternalOnSubtitlesChangedListener(internalOnSubtitlesChangedListener: OnSubtitlesChangeListener?) {
        this.internalOnSubtitlesChangedListener =
            internalOnSubtitlesChangedListener ?: OnSubtitlesChangeListener.Empty
    }

    override fun setOnBufferingChangedListener(listener: OnBufferingChangedListener?) {
        mOnBufferingChangedListener = listener ?: OnBufferingChangedListener.Empty
    }

    override fun setOnCaptionsChangeListener(listener: OnSubtitlesChangeListener?) {
        mOnSubtitlesChangeListener = listener ?: OnSubtitlesChangeListener.Empty
    }

    override fun setOnDurationChangeListener(listener: OnDurationChangeListener?) {
        mOnDurationChangeListener = listener ?: OnDurationChangeListener.Empty
    }

    override fun setOnErrorListener(listener: OnErrorListener?) {
        mOnErrorListener = listener ?: OnErrorListener.Empty
    }

    /**
     * A listener set after preparation receives the current qualities immediately when the state
     * is PREPARED or STARTED.
     */
    override fun setOnFetchAvailableQualitiesListener(listener: OnFetchAvailableQualitiesListener?) {
        mOnFetchAvailableQualitiesListener = listener ?: OnFetchAvailableQualitiesListener.Empty
        if (currentState == State.PREPARED || currentState == State.STARTED) {
            mOnFetchAvailableQualitiesListener.onFetchAvailableQualities(getAvailableQualities())
        }
    }

    override fun setOnMetadataChangeListener(listener: OnMetadataChangeListener?) {
        mOnMetadataChangeListener = listener ?: OnMetadataChangeListener.Empty
    }

    override fun setOnQualityChangeListener(listener: OnQualityChangeListener?) {
        mOnQualityChangeListener = listener ?: OnQualityChangeListener.Empty
    }

    override fun setOnSeekingListener(listener: OnSeekingListener?) {
        mOnSeekingListener = listener ?: OnSeekingListener.Empty
    }

    override fun setOnSkipNextListener(listener: OnSkipNextListener?) {
        mOnNextListener = listener ?: OnSkipNextListener.Empty
    }

    override fun setOnSkipPreviousListener(listener: OnSkipPreviousListener?) {
        mOnPreviousListener = listener ?: OnSkipPreviousListener.Empty
    }

    override fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        mOnStateChangedListener = listener ?: OnStateChangedListener.Empty
    }

    override fun setOnSubtitlesAvailableListener(listener: OnSubtitlesAvailableListener?) {
        mOnSubtitlesAvailableListener = listener ?: OnSubtitlesAvailableListener.Empty
    }

    override fun setOnTimeUpdateListener(listener: OnTimeUpdateListener?) {
        mOnTimeUpdateListener = listener ?: OnTimeUpdateListener.Empty
    }

    override fun setOnVolumeChangedListener(listener: OnVolumeChangedListener?) {
        mOnVolumeChangedListener = listener ?: OnVolumeChangedListener.Empty
    }

    fun setPlayerRepeatable(repeatableMode: Int) {
        mExoPlayer?.repeatMode = repeatableMode
    }

    /**
     * A null quality, or one present in getAvailableQualities, is stored and returns true.
     * Anything else resets the selection to null, that is adaptive, and returns false. Both paths
     * notify the quality listener before the selector is changed.
     */
    override fun setQuality(quality: Quality?): Boolean {
        if (quality == null || getAvailableQualities().contains(quality)) {
            selectedQuality = quality
            mOnQualityChangeListener.onQualityChange(selectedQuality)
            changeContentQuality()
            return true
        } else {
            selectedQuality = null
            mOnQualityChangeListener.onQualityChange(selectedQuality)
            changeContentQuality()
            return false
        }
    }

    /**
     * Equal states are ignored, so the listener hears only actual changes.
     */
    override fun setState(state: State) {
        if (mCurrentState == state) {
            return
        }
        mCurrentState = state
        mOnStateChangedListener.onStateChanged(mCurrentState)
    }

    /**
     * Volume is either full or silent, and both callbacks receive enabled as given.
     */
    override fun setVolumeEnabled(enabled: Boolean) {
        try {
            mExoPlayer?.volume = if (enabled) 1f else 0f
            mVideoPlayerListener.onMute(enabled)
            mOnVolumeChangedListener.onVolumeChanged(enabled)
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * A parked advert error takes priority: it is processed and cleared, and playback is not
     * started. Otherwise play is requested and STARTED is entered unless the state is ADVERT or
     * RESTRICTION. The timer then starts, and onResume or onStarted is chosen by whether the state
     * was PAUSED beforehand.
     */
    override fun start() {
        try {
            val advertError = errorWhenAdvert
            if (advertError != null) {
                processError(advertError)
                errorWhenAdvert = null
                return
            }
            mExoPlayer?.playWhenReady = true
            mExoPlayer?.playbackState
            // Read before setState, which would otherwise overwrite PAUSED with STARTED.
            val isResuming = currentState == State.PAUSED
            if (currentState != State.ADVERT &&
                currentState != State.RESTRICTION
            ) {
                setState(State.STARTED)
            }
            startTimer()
            if (isResuming) {
                mVideoPlayerListener.onResume()
            } else {
                mVideoPlayerListener.onStarted()
            }
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * The coroutine runs on GlobalScope's default dispatcher, so onTimeUpdate is called off the
     * main thread; sendTimeInfoToVideoPanel switches to Main itself. It repeats every 1000 ms
     * until stopTimer cancels it.
     */
    override fun startTimer() {
        if (!isTimerStarted) {
            isTimerStarted = true
            mTimer = GlobalScope.launch {
                while (isActive) {
                    sendTimeInfoToVideoPanel()
                    mOnTimeUpdateListener.onTimeUpdate(TimeUtils.getUTCdatetimeAsDate())
                    delay(1000)
                }
            }
        }
    }

    /**
     * Stops loading and playback but keeps the player, so prepareVideo can reuse it.
     */
    override fun stop() {
        try {
            stopTimer()
            mExoPlayer?.stop()
            setState(State.STOPPED)
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * Cancellation takes effect at the coroutine's next suspension, so the tick in progress may
     * still finish.
     */
    override fun stopTimer() {
        if (isTimerStarted) {
            isTimerStarted = false
            mTimer?.cancel()
        }
    }

    enum class ErrorCode {
        ADVERT,
        MAIN_VIDEO,
        NETWORK,
        LIVE_STREAM,
        REMOTE_CONFIG
    }

    /**
     * Receives each distinct State change made through setState.
     */
    interface OnStateChangedListener {
        fun onStateChanged(state: State?)

        object Empty : OnStateChangedListener {
            override fun onStateChanged(state: State?) {}
        }
    }

    /**
     * timestamp is the window start time plus the current position, in ms. It is sent from
     * onTimelineChanged for DASH and HLS sources only.
     */
    interface OnMetadataChangeListener {
        fun onMetadataChanged(timestamp: Long)

        object Empty : OnMetadataChangeListener {
            override fun onMetadataChanged(timestamp: Long) {}
        }
    }

    interface OnVolumeChangedListener {
        fun onVolumeChanged(enabled: Boolean)

        object Empty : OnVolumeChangedListener {
            override fun onVolumeChanged(enabled: Boolean) {}
        }
    }

    /**
     * started is true when buffering begins outside preparation and false when it ends.
     */
    interface OnBufferingChangedListener {
        fun onBufferingChanged(started: Boolean)

        object Empty : OnBufferingChangedListener {
            override fun onBufferingChanged(started: Boolean) {}
        }
    }

    /**
     * Called once per timer tick, about every second and off the main thread, with the value from
     * TimeUtils.getUTCdatetimeAsDate.
     */
    interface OnTimeUpdateListener {
        fun onTimeUpdate(date: Date?)

        object Empty : OnTimeUpdateListener {
            override fun onTimeUpdate(date: Date?) {}
        }
    }

    interface OnDurationChangeListener {
        fun onDurationChange(duration: Long)

        object Empty : OnDurationChangeListener {
            override fun onDurationChange(duration: Long) {}
        }
    }

    /**
     * This class only ever passes true, from both seekTo overloads.
     */
    interface OnSeekingListener {
        fun onSeeking(seeking: Boolean)

        object Empty : OnSeekingListener {
            override fun onSeeking(seeking: Boolean) {}
        }
    }

    /**
     * processError always passes the ErrorPlayer it has just stored in lastError.
     */
    interface OnErrorListener {
        fun onError(errorPlayer: ErrorPlayer?)

        object Empty : OnErrorListener {
            override fun onError(errorPlayer: ErrorPlayer?) {}
        }
    }

    interface OnQualityChangeListener {
        fun onQualityChange(quality: Quality?)

        object Empty : OnQualityChangeListener {
            override fun onQualityChange(quality: Quality?) {}
        }
    }

    /**
     * Fired on the first READY after each preparation, and when a listener is set while the state
     * is PREPARED or STARTED.
     */
    interface OnFetchAvailableQualitiesListener {
        fun onFetchAvailableQualities(qualities: List<Quality?>?)

        object Empty : OnFetchAvailableQualitiesListener {
            override fun onFetchAvailableQualities(qualities: List<Quality?>?) {}
        }
    }

    /**
     * enabled mirrors the outcome of enableSubtitles and disableSubtitles calls that reach a text
     * renderer.
     */
    interface OnSubtitlesChangeListener {
        fun onSubtitlesChange(enabled: Boolean)

        object Empty : OnSubtitlesChangeListener {
            override fun onSubtitlesChange(enabled: Boolean) {}
        }
    }

    interface OnSubtitlesAvailableListener {
        fun onSubtitlesAvailable(subtitles: List<Subtitle>)

        object Empty : OnSubtitlesAvailableListener {
            override fun onSubtitlesAvailable(subtitles: List<Subtitle>) {}
        }
    }

    interface OnSkipNextListener {
        fun onNext()

        object Empty : OnSkipNextListener {
            override fun onNext() {}
        }
    }

    interface OnSkipPreviousListener {
        fun onPrevious()

        object Empty : OnSkipPreviousListener {
            override fun onPrevious() {}
        }
    }

    interface OnVideoResolutionChangedListener {
        fun onVideoResolutionChanged(width: Int, height: Int)

        object Empty : OnVideoResolutionChangedListener {
            override fun onVideoResolutionChanged(width: Int, height: Int) {}
        }
    }
}
