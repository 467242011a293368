/*
 * A single process-wide ExoPlayer wrapper for live and archive streams. initPlayer chooses one of
 * three data paths: Teleport when resolveTeleportSettings allows it, the DRM factory, or plain
 * OkHttp. It then builds a player with LimexPlayerLoadControl and a DASH (DRM) or HLS media
 * source, and prepares the item paused. After that, trySetPlayWhenReady, the live-edge runnable
 * and seekToPosition drive playback, sharing the isSeeking flag that playback-state changes and
 * timed runnables clear. The TeleportApi is cached by TeleportApiConfig and reused across streams
 * while the key and DRM flag stay the same. A BehindLiveWindowException on a Teleport stream is
 * passed to TeleportFallbackHelper.
 */
package alnera.ru.ctv.ui.player.core

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportConfiguration
import java.io.IOException
import java.time.Instant
import kotlin.text.Regex
import alnera.ru.common.data.utils.Utils
import alnera.ru.common.domain.utils.getDomainIp
import alnera.ru.common.domain.utils.getHost
import alnera.ru.ctv.VideoPlayer.Players.DataSourceFactory
import alnera.ru.domain.models.config.TeleportData
import alnera.ru.domain.utils.LogD
import okhttp3.OkHttpClient
import tv.alnera.limemetrica.LimeMetrica
import tv.alnera.limemetrica.base.ConnectPoint

private const val LOADER_DEBUG_TAG = "PlayerLoaderDebug"

class LimexPlayer private constructor(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val tvMode: Boolean
) : AbstractPlayer, Player.Listener {

    /**
     * Replaced by each initPlayer call that builds a new player, and null before the first call
     * and after release.
     */
    private var exoPlayer: ExoPlayer? = null
    private var listener: Player.Listener? = null
    /**
     * A new load control is created per player. onTimelineChanged sets its back buffer from the
     * HLS target duration.
     */
    private var limexPlayerLoadControl: LimexPlayerLoadControl? = null

    /**
     * Kept across initPlayer calls until obtainTeleportApi needs a different key or DRM flag.
     */
    private var teleportApi: TeleportApi? = null

    private var currentTeleportConfig: TeleportApiConfig? = null
    /**
     * True only while the current stream was set up through Teleport. It gates buffering() and the
     * behind-live-window fallback, and release clears it.
     */
    private var teleportActiveForCurrentStream: Boolean = false

    /**
     * Compared in initPlayer to skip rebuilding for the same url. It is empty before the first
     * call.
     */
    private var currentUrl = ""

    /**
     * Keeps the path from "/streaming/" to the end. For example, "/a/b/streaming/ch1/index.m3u8"
     * becomes "/streaming/ch1/index.m3u8". The URL cleaner uses it for non-DRM streams only.
     */
    private val regexTeleport = "(/streaming/.+)".toRegex()

    private var lastTeleportData: TeleportData? = null
    private var currentChannelId: String = ""
    private val teleportFallback = TeleportFallbackHelper(context, tvMode)

    /**
     * Set before programmatic seeks. It is cleared when the state leaves BUFFERING, by the reset
     * runnable, or by release. While it is set, the live-edge check skips its jump.
     */
    override var isSeeking: Boolean = false
        private set

    /**
     * Clears isSeeking if no non-buffering state arrives within SEEKING_RESET_TIMEOUT_MS after
     * seekToPosition.
     */
    private val seekingResetHandler = Handler(Looper.getMainLooper())
    private val seekingResetRunnable = Runnable { isSeeking = false }

    private fun playbackStateName(state: Int): String = when (state) {
        Player.STATE_IDLE -> "IDLE"
        Player.STATE_BUFFERING -> "BUFFERING"
        Player.STATE_READY -> "READY"
        Player.STATE_ENDED -> "ENDED"
        else -> "UNKNOWN($state)"
    }

    /**
     * Logs load, track, state and error events without changing playback. release removes it.
     */
    private val loadDebugAnalyticsListener = object : AnalyticsListener {
        override fun onLoadStarted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "onLoadStarted dataType=${mediaLoadData.dataType} trackType=${mediaLoadData.trackType} uri=${loadEventInfo.uri} format=${mediaLoadData.trackFormat}"
            )
        }

        override fun onLoadCompleted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "onLoadCompleted dataType=${mediaLoadData.dataType} uri=${loadEventInfo.uri} bytesLoaded=${loadEventInfo.bytesLoaded} loadDurationMs=${loadEventInfo.loadDurationMs}"
            )
        }

        override fun onLoadCanceled(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "onLoadCanceled dataType=${mediaLoadData.dataType} uri=${loadEventInfo.uri}"
            )
        }

        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            LogD.e(
                tag = LOADER_DEBUG_TAG,
                message = "onLoadError dataType=${mediaLoadData.dataType} uri=${loadEventInfo.uri} wasCanceled=$wasCanceled error=${error::class.java.simpleName}: ${error.message}"
            )
        }

        override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "onIsLoadingChanged isLoading=$isLoading"
            )
        }

        override fun onDownstreamFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            mediaLoadData: MediaLoadData
        ) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "onDownstreamFormatChanged trackType=${mediaLoadData.trackType} format=${mediaLoadData.trackFormat}"
            )
        }

        override fun onTracksChanged(
            eventTime: AnalyticsListener.EventTime,
            tracks: Tracks
        ) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "onTracksChanged groupsCount=${tracks.groups.size} selectedGroups=${tracks.groups.count { it.isSelected }} types=${tracks.groups.map { group -> group.type to group.isSelected }}"
            )
        }

        override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "AnalyticsListener onPlaybackStateChanged state=${playbackStateName(state)}"
            )
        }

        override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
            LogD.e(
                tag = LOADER_DEBUG_TAG,
                message = "AnalyticsListener onPlayerError errorCode=${error.errorCode} cause=${error.cause?.javaClass?.simpleName}: ${error.cause?.message}"
            )
        }
    }
    /**
     * Holds the delayed stop posted after a pause by click. A later play or release clears it.
     */
    private val playerStopHandler = Handler(Looper.getMainLooper())
    private val liveEdgeRefreshHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every LIVE_EDGE_REFRESH_INTERVAL_MS regardless of what it finds, so only
     * removeCallbacks ends the loop. When a live item is paused and READY and no seek is running,
     * it jumps to the default position once the player has drifted more than one interval past the
     * target offset.
     */
    private val liveEdgeRefreshRunnable = object : Runnable {
        override fun run() {
            exoPlayer?.let { player ->
                if (!player.playWhenReady && player.playbackState == Player.STATE_READY && player.isCurrentMediaItemLive && !isSeeking) {
                    val offsetMs = player.currentLiveOffset
                    val targetOffsetMs = resolvedTargetLiveOffsetMs(player)
                    // The threshold is the target offset plus one interval. For example, a 15,000
                    // ms target gives 16,000 ms, so a paused stream 16,500 ms behind live is moved
                    // to the default position. With no target offset the threshold is 1,000 ms.
                    val offsetThreshold = (targetOffsetMs ?: 0L) + LIVE_EDGE_REFRESH_INTERVAL_MS
                    LogD.e(
                        "OnPlayerStateChanged",
                        "offsetMs: ${offsetMs}ms behind live, threshold: ${offsetThreshold}ms, targetOffsetMs=$targetOffsetMs, LIVE_EDGE_REFRESH_INTERVAL_MS=$LIVE_EDGE_REFRESH_INTERVAL_MS"
                    )
                    if (offsetMs > offsetThreshold) {
                        // Set before seeking so the next run does not seek again while this seek
                        // buffers. onPlaybackStateChanged clears it.
                        isSeeking = true
                        player.seekToDefaultPosition()
                    }
                }
            }
            liveEdgeRefreshHandler.postDelayed(this, LIVE_EDGE_REFRESH_INTERVAL_MS)
        }
    }

    /**
     * ExoPlayer.Builder uses a DefaultTrackSelector when none is set, which is why this cast holds
     * for players built here. The result is null when there is no player.
     */
    override fun getExoPlayerTrackSelector(): DefaultTrackSelector? = exoPlayer?.trackSelector as DefaultTrackSelector?

    override fun initPlayer(
        context: Context,
        url: String,
        channelId: String,
        isDrm: Boolean,
        keyServer: String,
        teleportData: TeleportData,
        fragmentDurationSeconds: Any?,
        isArchive: Boolean
    ) {
        LogD.d(
            tag = LOADER_DEBUG_TAG,
            message = "initPlayer() called url=$url isDrm=$isDrm isArchive=$isArchive fragmentDurationSeconds=$fragmentDurationSeconds teleportEnabled=${teleportData.teleportEnabled} currentUrl==url:${currentUrl == url} playerIsNull:${exoPlayer == null}"
        )

        // Calling again with the same url while a player exists does nothing, so repeated calls
        // for one stream keep the running player.
        if (currentUrl == url && exoPlayer != null) {
            return
        }

        // The fallback helper hears of a channel change before the new url is stored.
        // Re-initialising the same url after release does not count as a change.
        if (currentUrl != url) {
            teleportFallback.onChannelChanged()
        }

        currentUrl = url
        currentChannelId = channelId
        lastTeleportData = teleportData

        // Any earlier player is released before the new one is built, so only one ExoPlayer
        // instance is held.
        exoPlayer?.release()

        // Accepts a number or a numeric string. For example, 6, 6.0 and " 6 " all give 6. Anything
        // else gives null, which selects the key fallback in resolveTeleportSettings.
        val parsedFragmentDurationSeconds = parseFragmentDurationSeconds(fragmentDurationSeconds)
        val teleportSettings = resolveTeleportSettings(
            teleportData = teleportData,
            fragmentDurationSeconds = parsedFragmentDurationSeconds,
            context = context,
            isArchive = isArchive
        )
        // Recorded before the data source is chosen, so that buffering() and onPlayerError know
        // this stream goes through Teleport.
        teleportActiveForCurrentStream = teleportSettings != null

        // The live-start offset applies only on the Teleport path. Other streams keep the player's
        // default HLS start position.
        val liveStartSegmentsFromPlaylistEnd = if (teleportSettings != null) {
            resolveLiveStartSegmentsFromPlaylistEnd(teleportData)
        } else {
            null
        }

        // Teleport takes priority over DRM. A DRM stream with Teleport settings still goes through
        // the Teleport factory.
        val dataSourceFactory = if (teleportSettings != null) {
            LogD.d(
                tag = TeleportFallbackHelper.LOG_TAG,
                message = "Инициализация плеера с Teleport, fragment_duration_seconds=$fragmentDurationSeconds, downloadOnly=${teleportSettings.downloadOnly}, liveStartSegmentsFromPlaylistEnd=$liveStartSegmentsFromPlaylistEnd (api=${teleportData.liveStartSegmentsFromPlaylistEnd})"
            )
            getTeleportDataSourceFactory(isDrm, teleportSettings.apiKey, teleportSettings.downloadOnly)
        } else if (isDrm) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "DataSourceFactory: DRM branch (DataSourceFactory.getDRM), Teleport НЕ используется"
            )
            DataSourceFactory.getDRM(context)
        } else {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "DataSourceFactory: plain OkHttp branch, Teleport НЕ используется"
            )
            DataSourceFactory.getOkHttpDataSourceFactory(context, okHttpClient)
        }

        limexPlayerLoadControl = LimexPlayerLoadControl()
        // The fragment-based target offset is used only for DRM streams. On HLS Teleport streams
        // the start is shifted by liveStartSegmentsFromPlaylistEnd instead. For example, a DRM
        // stream with 6-second fragments gets a 24,000 ms target offset.
        val liveTargetOffsetMsOverride = teleportSettings?.targetOffsetMs?.takeIf { isDrm }
        // Decoder fallback lets ExoPlayer try another decoder if the first one fails to
        // initialise. Extension renderers are enabled alongside the platform renderers.
        exoPlayer = ExoPlayer.Builder(context)
            .setLoadControl(limexPlayerLoadControl!!)
            .setRenderersFactory(
                DefaultRenderersFactory(context)
                    .setEnableDecoderFallback(true)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            )
            .setMediaSourceFactory(
                getMediaSource(
                    isDrm = isDrm,
                    dataSourceFactory = dataSourceFactory,
                    liveStartSegmentsFromPlaylistEnd = liveStartSegmentsFromPlaylistEnd
                )
            )
            .build().apply {
                // The external listener passed to addListener is attached only to the player that
                // existed at that time. It has to be added again after each new player is built
                // here.
                addListener(this@LimexPlayer)
                addAnalyticsListener(loadDebugAnalyticsListener)
                // DRM streams are DASH. The item gets the MPD MIME type and a license URI from
                // keyServer with multi-session enabled, and that URI is forced even when the
                // manifest names another.
                val mediaItem = if (isDrm) {
                    MediaItem.Builder()
                        .setUri(Uri.parse(url))
                        .setMimeType(MimeTypes.APPLICATION_MPD)
                        .setDrmUuid(C.CLEARKEY_UUID)
                        .setDrmConfiguration(
                            MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                .setLicenseUri(keyServer)
                                .setMultiSession(true)
                                .setForceDefaultLicenseUri(true)
                                .build()
                        )
                        .apply {
                            liveTargetOffsetMsOverride?.let { offsetMs ->
                                setLiveConfiguration(
                                    MediaItem.LiveConfiguration.Builder()
                                        .setTargetOffsetMs(offsetMs)
                                        .build()
                                )
                            }
                        }
                        .build()
                } else {
                    // Non-DRM items carry only the URL and are handled by the HLS media source
                    // factory set above.
                    MediaItem.Builder()
                        .setUri(url)
                        .apply {
                            liveTargetOffsetMsOverride?.let { offsetMs ->
                                setLiveConfiguration(
                                    MediaItem.LiveConfiguration.Builder()
                                        .setTargetOffsetMs(offsetMs)
                                        .build()
                                )
                            }
                        }
                        .build()
                }
                setMediaItem(mediaItem)
                // The player is prepared paused, so playback starts only when
                // trySetPlayWhenReady(true) is called.
                playWhenReady = false
                LogD.d(
                    tag = LOADER_DEBUG_TAG,
                    message = "[{${hashCode()}}] MediaItem set, uri=${mediaItem.localConfiguration?.uri} mimeType=${mediaItem.localConfiguration?.mimeType}, calling prepare() now"
                )
                prepare()
                LogD.d(tag = "LimexPlayer", message = "[{${hashCode()}}] playWhenReady = true, then prepare()")
                // The stream connect event is sent from the callback after the host's IP is
                // resolved, not inline.
                val host = url.getHost()
                host.getDomainIp { ip ->
                    LimeMetrica.ConnectEvents.sendConnect(ConnectPoint.Stream, true, host, ip, null)
                }
            }
    }

    /**
     * Returns null for the non-Teleport path. Archive streams and streams with Teleport off never
     * use Teleport, and without a WebView the fallback helper is told and Teleport is skipped.
     * With a fragment duration, the key stored under that duration is used together with its
     * target offset. Without one, the key under "3" is tried, then "6", then any non-blank key.
     * Last, the fallback helper may still disable Teleport for this channel.
     */
    private fun resolveTeleportSettings(
        teleportData: TeleportData,
        fragmentDurationSeconds: Int?,
        context: Context,
        isArchive: Boolean
    ): TeleportSettings? {
        if (isArchive || !teleportData.teleportEnabled) {
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "resolveTeleportSettings -> null: isArchive=$isArchive, teleportEnabled=${teleportData.teleportEnabled}, isWebViewAvailable=${Utils.isWebViewAvailable(context)}"
            )
            return null
        }

        // Reads currentUrl, so initPlayer must store the new url before calling this.
        val host = currentUrl.getHost()

        if (!Utils.isWebViewAvailable(context)) {
            teleportFallback.onNoWebView(teleportData, host)
            return null
        }

        val baseSettings = if (fragmentDurationSeconds == null) {
            // For example, keys {"6": "k6", "10": "k10"} give "k6", while keys {"10": ""} give
            // null and Teleport is not used.
            val fallbackKey = listOf("3", "6")
                .mapNotNull { candidate -> teleportData.keys[candidate]?.takeIf { it.isNotBlank() } }
                .firstOrNull()
                ?: teleportData.keys.values.firstOrNull { it.isNotBlank() }
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "resolveTeleportSettings: fallback (fragmentDurationSeconds=null), keys=${teleportData.keys.keys} fallbackKeyFound=${fallbackKey != null}"
            )
            fallbackKey?.let { TeleportSettings(apiKey = it) }
        } else {
            // A missing or blank key gives null. For example, duration 4 with keys only for "3"
            // and "6" turns Teleport off, while duration 3 gives key "3" and a 15,000 ms target
            // offset.
            val apiKey = teleportData.keys[fragmentDurationSeconds.toString()].orEmpty()
            val targetOffsetMs = TARGET_OFFSET_BY_FRAGMENT_DURATION_MS[fragmentDurationSeconds]
            LogD.d(
                tag = LOADER_DEBUG_TAG,
                message = "resolveTeleportSettings: fragmentDurationSeconds=$fragmentDurationSeconds keys=${teleportData.keys.keys} keyFound=${apiKey.isNotBlank()} targetOffsetMs=$targetOffsetMs"
            )
            apiKey.takeIf { it.isNotBlank() }
                ?.let { TeleportSettings(apiKey = it, targetOffsetMs = targetOffsetMs) }
        } ?: return null

        // Only a key found above reaches this check, and the helper's mode can still turn it off.
        return when (teleportFallback.resolveInitMode(teleportData, currentChannelId, host)) {
            TeleportFallbackHelper.Mode.NORMAL -> baseSettings
            TeleportFallbackHelper.Mode.DISABLED -> null
        }
    }

    /**
     * targetOffsetMs stays null unless the fragment duration is a key of
     * TARGET_OFFSET_BY_FRAGMENT_DURATION_MS.
     */
    private data class TeleportSettings(
        val apiKey: String,
        val targetOffsetMs: Long? = null,
        val downloadOnly: Boolean = false
    )

    /**
     * DRM streams get a DASH factory that loads both chunks and manifests through
     * dataSourceFactory. All other streams get the HLS factory.
     */
    private fun getMediaSource(
        isDrm: Boolean,
        dataSourceFactory: DataSource.Factory,
        liveStartSegmentsFromPlaylistEnd: Int?
    ): MediaSource.Factory {
        LogD.d(
            tag = LOADER_DEBUG_TAG,
            message = "getMediaSource: isDrm=$isDrm -> ${if (isDrm) "DashMediaSource" else "HlsMediaSource"}, useCustomHlsParser=false, liveStartSegmentsFromPlaylistEnd=$liveStartSegmentsFromPlaylistEnd"
        )
        return if (isDrm) {
            DashMediaSource.Factory(
                DefaultDashChunkSource.Factory(dataSourceFactory),
                dataSourceFactory
            )
                .setManifestParser(DashManifestParser())
        } else {
            getHlsMediaSource(dataSourceFactory, liveStartSegmentsFromPlaylistEnd)
        }
    }

    override fun getExoPlayer() = exoPlayer

    /**
     * The work is posted to the main thread, so the effect comes after this method returns. Play
     * cancels a pending delayed stop and the live-edge loop, restarts an idle or ended player,
     * then plays. Pause has three modes. shouldStop stops at once. byClick pauses now and stops
     * after 30 s unless play comes first. Otherwise the player pauses but stays prepared, and the
     * live-edge loop starts.
     */
    override fun trySetPlayWhenReady(play: Boolean, shouldStop: Boolean, byClick: Boolean) {
        Handler(Looper.getMainLooper()).post {
            exoPlayer?.let { player ->
                LogD.d(tag = "LimexPlayer", message = "[{${player.hashCode()}}] trySetPlayWhenReady=$play shouldStop=$shouldStop byClick=$byClick")
                if (play) {
                    playerStopHandler.removeCallbacksAndMessages(null)
                    liveEdgeRefreshHandler.removeCallbacks(liveEdgeRefreshRunnable)
                    LogD.d(tag = LOADER_DEBUG_TAG, message = "trySetPlayWhenReady(play=true): current playbackState=${playbackStateName(player.playbackState)}")
                    when (player.playbackState) {
                        Player.STATE_IDLE -> {
                            LogD.d(tag = LOADER_DEBUG_TAG, message = "trySetPlayWhenReady: STATE_IDLE -> calling prepare()")
                            // STATE_IDLE follows stop(), either from shouldStop or from the
                            // delayed stop, so the media must be prepared again before playing.
                            player.prepare()
                        }
                        Player.STATE_ENDED -> {
                            LogD.d(tag = LOADER_DEBUG_TAG, message = "trySetPlayWhenReady: STATE_ENDED -> seekToDefaultPosition()")
                            // An ended item restarts from its default position, which for a live
                            // item is the live edge.
                            player.seekToDefaultPosition()
                        }
                        Player.STATE_READY, Player.STATE_BUFFERING -> {
                            LogD.d(tag = LOADER_DEBUG_TAG, message = "trySetPlayWhenReady: READY/BUFFERING -> no-op, no prepare()")
                        }
                    }
                    player.playWhenReady = true
                } else {
                    if (shouldStop) {
                        liveEdgeRefreshHandler.removeCallbacks(liveEdgeRefreshRunnable)
                        player.stop()
                    } else {
                        if (byClick) {
                            // A play or release within 30 s removes this stop, because both clear
                            // playerStopHandler.
                            playerStopHandler.postDelayed({
                                LogD.d("ctv_auto_pause", "*!* stop player *!*")
                                liveEdgeRefreshHandler.removeCallbacks(liveEdgeRefreshRunnable)
                                player.stop()
                            }, 30 * 1000L)
                        } else {
                            liveEdgeRefreshHandler.removeCallbacks(liveEdgeRefreshRunnable)
                            // The runnable is removed before being reposted so only one loop runs.
                            // prepare() does nothing on a player that is already prepared, and
                            // prepares again one left in STATE_IDLE.
                            liveEdgeRefreshHandler.postDelayed(liveEdgeRefreshRunnable, LIVE_EDGE_REFRESH_INTERVAL_MS)
                            player.prepare()
                        }
                    }
                    player.playWhenReady = false
                }
            }
        }
    }

    /**
     * Keeps only the latest listener, for removal in release, and attaches it to the current
     * player if there is one.
     */
    override fun addListener(listener: Player.Listener) {
        this.listener = listener
        exoPlayer?.addListener(listener)
    }

    /**
     * For HLS, every timeline update sets the load control's back buffer to the media playlist's
     * target duration. For example, a 6 s target keeps 6,000,000 µs of played media. DASH
     * manifests leave the back buffer unchanged.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        (exoPlayer?.currentManifest as? HlsManifest)?.mediaPlaylist?.let {
            limexPlayerLoadControl?.setBackBufferDurationUs(it.targetDurationUs)
        }
    }

    /**
     * Any state other than BUFFERING ends a seek: the flag is cleared and the pending timeout is
     * dropped.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {

        if (playbackState != Player.STATE_BUFFERING) {
            isSeeking = false
            seekingResetHandler.removeCallbacks(seekingResetRunnable)
        }
    }

    /**
     * Only falling behind the live window, on a Teleport stream with error fallback enabled, is
     * reported to the fallback helper. Other errors are not handled here.
     */
    override fun onPlayerError(error: PlaybackException) {
        val teleportData = lastTeleportData
        if (error.cause is BehindLiveWindowException &&
            teleportActiveForCurrentStream &&
            teleportData != null &&
            teleportData.errorFallbackEnabled
        ) {
            teleportFallback.onBehindLiveWindow(teleportData, currentChannelId, currentUrl.getHost())
        }
    }

    override fun getPlayWhenReady(): Boolean = exoPlayer?.playWhenReady ?: false

    /**
     * Returns 0 when there is no player.
     */
    override fun getExoPlayerRendererType(index: Int): Int = exoPlayer?.getRendererType(index) ?: 0

    /**
     * The live-edge loop, the seek timeout and any pending delayed stop are cancelled first so
     * none of them fires on a released player. currentUrl is kept, but exoPlayer becomes null, so
     * a later initPlayer with the same url still rebuilds the player.
     */
    override fun release() {
        liveEdgeRefreshHandler.removeCallbacks(liveEdgeRefreshRunnable)
        seekingResetHandler.removeCallbacks(seekingResetRunnable)
        isSeeking = false
        playerStopHandler.removeCallbacksAndMessages(null)
        exoPlayer?.let {
            LogD.d(tag = "LimexPlayer", message = "[{${it.hashCode()}}] release!")
            it.playWhenReady = false
            it.stop()
            it.removeAnalyticsListener(loadDebugAnalyticsListener)
            it.release()
            listener?.let { externalListener -> it.removeListener(externalListener) }
            listener = null
        }
        exoPlayer = null
        teleportActiveForCurrentStream = false
    }

    /**
     * Sends a buffering notice to Teleport only when this stream uses it and an api instance
     * exists. Otherwise it does nothing.
     */
    override fun buffering() {
        if (teleportActiveForCurrentStream) {
            teleportApi?.let {
                it.buffering()
                LogD.d(TeleportFallbackHelper.LOG_TAG, "Требуемый телепортом вызов teleportApi?.buffering()")
            }
        }
    }

    /**
     * Converts an absolute program time into a position inside the current window, and seeks only
     * if the result falls inside that window. For example, with windowStartTimeMs 1,000,000,
     * programTimeMs 1,030,000 gives a target of 30,000 ms, which seeks in a 60,000 ms window. A
     * program time of 1,070,000 (target 70,000) or 990,000 (target -10,000) is skipped. When the
     * window duration is unknown, any non-negative target is accepted.
     */
    override fun seekToPosition(programTimeMs: Long) {
        val player = exoPlayer ?: return
        val timeline = player.currentTimeline
        if (timeline.isEmpty) return
        val periodIndex = player.currentMediaItemIndex
        val window = timeline.getWindow(periodIndex, Timeline.Window())

        if (window.windowStartTimeMs == C.TIME_UNSET) {
            LogD.d(tag = "midroll_resume", message = "нет windowStartTimeMs, seek пропущен")
            return
        }

        val targetMs = programTimeMs - window.windowStartTimeMs
        val currentMs = player.currentPosition
        val diffMs = targetMs - currentMs

        val windowDuration = window.durationMs
        val inRange = targetMs >= 0 && (windowDuration == C.TIME_UNSET || targetMs <= windowDuration)

        LogD.d(
            tag = "midroll_resume",
            message = buildString {
                append("programTimeMs=$programTimeMs")
                append(", windowStartTimeMs=${window.windowStartTimeMs}")
                append(", target=$targetMs")
                append(", current=$currentMs")
                append(", разница (target - current)=${diffMs}")
                append(", windowDuration=$windowDuration")
                append(", inWindow=$inRange")
            }
        )

        if (inRange) {
            // isSeeking blocks the live-edge jump during this seek. The timeout clears it after 1
            // s even if no state change arrives.
            isSeeking = true
            seekingResetHandler.removeCallbacks(seekingResetRunnable)
            seekingResetHandler.postDelayed(seekingResetRunnable, SEEKING_RESET_TIMEOUT_MS)
            player.seekTo(targetMs)
        }
    }

    /**
     * With an offset, the default parser is wrapped so that live media playlists start that many
     * segments before the end. With null, the default parser is used unchanged.
     */
    private fun getHlsMediaSource(
        dataSourceFactory: DataSource.Factory,
        liveStartSegmentsFromPlaylistEnd: Int?
    ): HlsMediaSource.Factory {
        var playlistParserFactory: HlsPlaylistParserFactory = getHlsPlaylistParserFactory()
        if (liveStartSegmentsFromPlaylistEnd != null) {
            playlistParserFactory = LiveEdgeHlsPlaylistParserFactory(
                delegate = playlistParserFactory,
                segmentsFromEnd = liveStartSegmentsFromPlaylistEnd
            )
        }

        return HlsMediaSource.Factory(dataSourceFactory)
            .setPlaylistParserFactory(playlistParserFactory)
    }

    private fun getHlsPlaylistParserFactory(): HlsPlaylistParserFactory {
        return DefaultHlsPlaylistParserFactory()
    }

    /**
     * Uses the API value when it is positive, otherwise 3. For example, null, 0 and -2 give 3, and
     * 5 gives 5.
     */
    private fun resolveLiveStartSegmentsFromPlaylistEnd(teleportData: TeleportData): Int {
        return teleportData.liveStartSegmentsFromPlaylistEnd
            ?.takeIf { it > 0 }
            ?: DEFAULT_LIVE_START_SEGMENTS_FROM_PLAYLIST_END
    }

    private fun parseFragmentDurationSeconds(fragmentDurationSeconds: Any?): Int? {
        return when (fragmentDurationSeconds) {
            is Number -> fragmentDurationSeconds.toInt()
            is String -> fragmentDurationSeconds.trim().toIntOrNull()
            else -> null
        }
    }

    /**
     * Every data source from the returned factory shares one TeleportApi for this key and DRM
     * flag.
     */
    private fun getTeleportDataSourceFactory(
        isDrm: Boolean,
        apiKey: String,
        downloadOnly: Boolean
    ): DataSource.Factory {
        val api = obtainTeleportApi(isDrm, apiKey)
        return LimeDataSourceFactory(api, context)
    }

    /**
     * Reuses the cached api when the key and DRM flag both match, compared by data-class equality.
     * Otherwise the old api is released and a new one built, so at most one TeleportApi is held.
     */
    private fun obtainTeleportApi(isDrm: Boolean, apiKey: String): TeleportApi {
        val desiredConfig = TeleportApiConfig(
            apiKey = apiKey,
            isDrm = isDrm
        )

        teleportApi?.let { existingApi ->
            if (currentTeleportConfig == desiredConfig) {
                LogD.d(LOADER_DEBUG_TAG, "TeleportApi reused: ${existingApi.hashCode()} ($desiredConfig)")
                return existingApi
            }
        }

        releaseTeleportApi()

        return createTeleportApi(isDrm, apiKey).also { newTeleportApi ->
            teleportApi = newTeleportApi
            currentTeleportConfig = desiredConfig
            LogD.d(LOADER_DEBUG_TAG, "TeleportApi created: ${newTeleportApi.hashCode()} ($desiredConfig)")
        }
    }

    private fun createTeleportApi(isDrm: Boolean, apiKey: String): TeleportApi {
        // The platform value is "atv" in TV mode and "android" otherwise, appended to the base
        // script URL.
        val teleportScriptUrl = "$TELEPORT_SCRIPT_BASE_URL${if (tvMode) "atv" else "android"}"
        LogD.d(
            tag = LOADER_DEBUG_TAG,
            message = "getTeleportDataSourceFactory: apiKey=*** isDrm=$isDrm scriptUrl=$teleportScriptUrl"
        )

        return TeleportConfiguration.Builder(apiKey)
            .setBufferSizeGetter {
                // Teleport reads the buffered duration of whichever player is current at call
                // time, and gets -1 when there is none.
                exoPlayer?.totalBufferedDuration ?: -1L
            }
            .setScriptUrl(teleportScriptUrl)
            .setUrlCleaner { url ->
                val path = url.path ?: ""
                // DRM paths are used whole. Other paths are cut to start at "/streaming/", or kept
                // whole when that part is missing.
                val cleaned = if (isDrm) path else regexTeleport.find(path)?.value ?: path
                LogD.d(LOADER_DEBUG_TAG, "Teleport urlCleaner: ${url} -> ${cleaned}")
                cleaned
            }
            .setTimeslotParser { url ->
                try {
                    val path = url.path ?: ""
                    // Reads six numeric folders after a "tracks…" path segment as
                    // year/month/day/hour/minute/second in UTC and returns epoch seconds, floored
                    // at 0. Paths without this pattern, an impossible date such as month 13, or
                    // any other exception give 0.
                    val groupValues = Regex("tracks\\S+/(\\d{4})/(\\d{2})/(\\d{2})/(\\d{2})/(\\d{2})/(\\d{2})-.+$")
                        .find(path)
                        ?.groupValues
                    val year = groupValues?.getOrNull(1)
                    val month = groupValues?.getOrNull(2)
                    val day = groupValues?.getOrNull(3)
                    val hour = groupValues?.getOrNull(4)
                    val minute = groupValues?.getOrNull(5)
                    val second = groupValues?.getOrNull(6)
                    if (year == null || month == null || day == null || hour == null || minute == null || second == null) {
                        0L
                    } else {
                        Instant.parse("$year-$month-${day}T$hour:$minute:$second.000Z").epochSecond.coerceAtLeast(0L)
                    }
                } catch (e: Exception) {
                    0L
                }
            }
            .setSegmentTypeGetter { url ->
                val path = url.path ?: ""
                val type = when {
                    // The checks run in order, so a path matching both patterns counts as video.
                    path.contains("tracks-v") -> SegmentType.VIDEO
                    path.contains("tracks-a") -> SegmentType.AUDIO
                    else -> SegmentType.UNKNOWN
                }
                LogD.d(LOADER_DEBUG_TAG, "Teleport segmentTypeGetter: ${url} -> $type")
                type
            }
            .setQualityGetter { url ->
                val path = url.path ?: ""
                val quality = when {
                    // Quality follows the number after "tracks-v", from 1 (240p) up to 5 (1080p).
                    // Any other path is UNKNOWN.
                    path.contains("tracks-v1") -> SegmentQuality.Q240P
                    path.contains("tracks-v2") -> SegmentQuality.Q360P
                    path.contains("tracks-v3") -> SegmentQuality.Q480P
                    path.contains("tracks-v4") -> SegmentQuality.Q720P
                    path.contains("tracks-v5") -> SegmentQuality.Q1080P
                    else -> SegmentQuality.UNKNOWN
                }
                LogD.d(LOADER_DEBUG_TAG, "Teleport qualityGetter: ${url} -> $quality")
                quality
            }
            .setSegmentStatListener { stat ->
                LogD.d("teleport", stat.request.url.toString() + stat.toString())
            }
            .setTeleportConfiguredListener {
                applyPendingPeeringMode()
            }
            .setManifestAcceptor { url ->
                val path = url.path ?: ""
                // Only paths ending in index.m3u8 or index.mpd are treated as manifests.
                val accepted = path.endsWith("index.m3u8") || path.endsWith("index.mpd")
                LogD.d(LOADER_DEBUG_TAG, "Teleport manifestAcceptor: ${url} -> accepted=$accepted")
                accepted
            }
            .setSegmentAcceptor { url ->
                val path = url.path ?: ""
                // Media segments are .m4v or .ts files. The init.m4v initialisation segment is
                // excluded.
                val accepted = !path.endsWith("init.m4v") && (path.endsWith(".m4v") || path.endsWith(".ts"))
                LogD.d(LOADER_DEBUG_TAG, "Teleport segmentAcceptor: ${url} -> accepted=$accepted")
                accepted
            }
            .build()
            .let { configuration ->
                TeleportApi(context, configuration)
            }
    }

    private fun applyPendingPeeringMode() {
        // Intentionally empty.
    }

    /**
     * Returns null when the timeline is empty, when the window has no live configuration, or when
     * the offset is C.TIME_UNSET. The live-edge runnable then uses 0 as the target.
     */
    private fun resolvedTargetLiveOffsetMs(player: Player): Long? {
        val timeline = player.currentTimeline
        if (timeline.isEmpty) {
            return null
        }

        val window = timeline.getWindow(player.currentMediaItemIndex, Timeline.Window())
        return window.liveConfiguration
            ?.targetOffsetMs
            ?.takeIf { offsetMs -> offsetMs != C.TIME_UNSET }
    }

    /**
     * The config is cleared along with the api so that the next obtainTeleportApi cannot match a
     * released instance.
     */
    private fun releaseTeleportApi() {
        teleportApi?.release()
        teleportApi = null
        currentTeleportConfig = null
    }

    companion object {
        private const val DEFAULT_LIVE_START_SEGMENTS_FROM_PLAYLIST_END = 3
        /**
         * Serves both as the live-edge check period and as the drift allowed beyond the target
         * offset.
         */
        private const val LIVE_EDGE_REFRESH_INTERVAL_MS = 1000L
        /**
         * How long isSeeking may stay set after seekToPosition if no state change arrives.
         */
        private const val SEEKING_RESET_TIMEOUT_MS = 1000L
        private const val TELEPORT_SCRIPT_BASE_URL =
            "https://cdn.teleport.media/stable/teleport.for.android.js?client=YOUR_CLIENT_ID&appId=YOUR_APP_ID&platform="
        private const val TELEPORT_TEST_KEY = "YOUR_TELEPORT_TEST_KEY"
        /**
         * Target live offsets keyed by fragment duration in seconds. initPlayer applies them to
         * DRM streams only.
         */
        private val TARGET_OFFSET_BY_FRAGMENT_DURATION_MS = mapOf(
            3 to 15_000L,
            6 to 24_000L
        )
        /**
         * Process-wide instance. getInstance keeps the first call's application context, client
         * and tvMode, and ignores the arguments of later calls.
         */
        private var player: LimexPlayer? = null

        @JvmStatic
        fun getInstance(
            context: Context,
            okHttpClient: OkHttpClient,
            tvMode: Boolean
        ): LimexPlayer = player ?: LimexPlayer(
            context = context.applicationContext,
            okHttpClient = okHttpClient,
            tvMode = tvMode
        ).also { player = it }
    }
}
