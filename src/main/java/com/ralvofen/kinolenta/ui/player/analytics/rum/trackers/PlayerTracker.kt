/*
 * Turns ExoPlayer playback, loading and byte-transfer signals into RUM events for one playback
 * session at a time. startSession or onAutoResumeAfterBackground creates a session id and resets
 * the helper counters. attachToPlayer registers listener objects that are handed this tracker. The
 * public handle and report methods update shared state, such as the session id, CDN label, preload
 * flag and counters, and then call an emit helper. Every emit path ends in reportEvent, which
 * snapshots the session fields on the calling thread and builds the event on an IO coroutine for
 * RUMEventListener. onPlaybackSessionEnd clears the id, so start triggers do nothing until a new
 * session begins.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.ralvofen.kinolenta.analytics.rum.EventBuilder
import com.ralvofen.kinolenta.analytics.rum.types.Event
import com.ralvofen.kinolenta.analytics.rum.types.EventCommonData
import com.ralvofen.kinolenta.analytics.rum.types.PlaybackEndReason
import com.ralvofen.kinolenta.ui.player.PlayerVariant
import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.ByteTransferListener
import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.ExoPlayerListener
import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.LoadEventListener
import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.RUMEventListener
import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.TransferListenerRouter
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import javax.net.ssl.SSLException
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * RUM-трекер плеера. Принимает сигналы от коллбэков ExoPlayer и
 * TransferListener, обновляет счётчики сессии и отправляет собранные
 * [Event] в [RUMEventListener].
 */
class PlayerTracker(
    private val rumEventBuilder: EventBuilder,
    private val listener: RUMEventListener,
) {

    /**
     * Coroutine scope for IO-bound event building.
     * Uses SupervisorJob so that a failure in one event doesn't cancel others.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * An empty string means no active session. onActivePlaybackStart, onPlaybackSessionEnd and
     * emitStartTrigger return early on it, and handleLoadStarted passes null to the segment
     * registry instead.
     */
    private var playbackSessionId: String = ""
    /**
     * Content and episode ids stay empty until startSession sets them. onAutoResumeAfterBackground
     * needs both to be non-empty and reuses them for the resumed session.
     */
    private var contentId: String = ""
    private var episodeId: String = ""
    // Метка CDN (edge / gcore / unknown), определяемая по хосту в [startSession]
    // и при каждой загрузке ([updateCdnFromHost]); null до первого определения.
    private var cdn: String? = null
    /**
     * When true, emitStartTrigger, reportPlaybackError, emitManifestError and
     * emitSegmentDownloadError return without sending anything. Other events, such as buffering,
     * quality and segment start/end, are still sent.
     */
    private var isPreload: Boolean = false

    // FirstFrameRendered уже отправлен в текущей сессии.
    private var firstFrameRendered = false

    // Время отправки PlayAutostart; ноль — старт в текущей сессии ещё не отправлен.
    private var startTriggerMs: Long = 0L

    // Помощники состояния; сбрасываются при каждой новой сессии.
    private val playbackTime = PlaybackTimeCounter()
    private val buffering = BufferingTimeCounter()
    /**
     * Pairs each segment start with its end or error by URI string and track type through
     * registerStart and consumeEnd, and supplies the request id and index for segment events.
     */
    private val segmentRegistry = SegmentRegistry()

    // Состояние запроса видео: id запроса, задержка первого байта и
    // однократный отчёт об ошибке манифеста.
    private val videoRequest = VideoRequestState()

    // Состояние качества; QualityChanged отправляется только при реальной смене.
    private val quality = QualityState()

    // Текущий вариант плеера, назначаемый [startSession]. Привязывается к
    // каждому QualityChanged.
    private var currentPlayerVariant: PlayerVariant = PlayerVariant.Unknown

    /**
     * Начинает новую сессию воспроизведения: новый playbackSessionId,
     * контекст контента и сброс счётчиков.
     *
     * @param isPreload Сессия фоновой предзагрузки: старт и ошибки не отправляются.
     */
    fun startSession(
        playerVariant: PlayerVariant,
        contentId: String,
        episodeId: String,
        cdn: String,
        isPreload: Boolean = false,
        currentTime: Long
    ) {
        // Each session gets a fresh random UUID, so events from earlier sessions can be told apart
        // even when the content and episode are the same.
        playbackSessionId = UUID.randomUUID().toString()
        this.contentId = contentId
        this.episodeId = episodeId
        this.cdn = getHostName(Uri.parse(cdn).host)
        this.isPreload = isPreload
        // Clearing these two flags lets PlayAutostart and FirstFrameRendered fire again in the new
        // session.
        startTriggerMs = 0L
        firstFrameRendered = false
        currentPlayerVariant = playerVariant

        // Сброс счётчиков сессии.
        playbackTime.reset()
        buffering.reset()
        segmentRegistry.reset()
        videoRequest.reset()
        quality.reset()
    }

    /** Сопоставляет хост с меткой CDN. */
    private fun getHostName(cdn: String?): String {
        // The match is exact on the whole host, so a subdomain such as "a.edge-host.example" or a
        // null host falls to "unknown".
        return when (cdn) {
            "edge-host.example" -> "edge"
            "gcore-host.example" -> "gcore"
            else -> "unknown"
        }
    }

    /**
     * Сигнал активного воспроизведения: отправляет PlayAutostart
     * один раз за сессию.
     */
    fun onActivePlaybackStart(currentTime: Long) {
        // Without a session id there is nothing to attribute the start to.
        if (playbackSessionId.isEmpty()) return
        // startTriggerMs is set to currentTime by emitStartTrigger, so this once-per-session guard
        // works only when callers pass a positive time. A preload session never sets it, so the
        // start can still fire after setPreload(false).
        if (startTriggerMs > 0L) return

        emitStartTrigger(currentTime)
    }

    /**
     * Changes the preload flag mid-session. Only later calls are affected, and events already
     * launched keep their outcome.
     */
    fun setPreload(preload: Boolean) {
        isPreload = preload
    }

    /**
     * Нажатие пользователем на воспроизведение.
     */
    fun onPlayTap(currentTime: Long) {
        // There is no session or preload check here, so the tap is reported even before
        // startSession, with an empty session id in the snapshot.
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.PlayTap(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    /**
     * Закрывает сессию воспроизведения событием [Event.PlaybackSessionEnd]
     * с временем просмотра, суммарным временем буферизации и причиной [endReason].
     * Без активной сессии ничего не делает.
     */
    fun onPlaybackSessionEnd(endReason: PlaybackEndReason) {
        // A second call after the session has ended returns here, so each session gets at most one
        // end event.
        if (playbackSessionId.isEmpty()) return

        // The id is saved before it is cleared because reportEvent takes its snapshot after the
        // clear. playerCommon.playbackSessionId would then be empty, so the event uses sessionId
        // instead.
        val sessionId = playbackSessionId
        // Both totals are finalized before the id is cleared, which closes any open playing or
        // buffering interval at this moment.
        val watchTimeMs = playbackTime.finalizeWatchTimeMs()
        val stallTimeMs = buffering.finalizeTotalMs()
        // Id очищается сразу; событие несёт сохранённый id завершаемой сессии.
        playbackSessionId = ""

        // The event time is taken from the system clock here rather than from a caller-supplied
        // value.
        reportEvent(System.currentTimeMillis()) { eventCommon, playerCommon ->
            Event.PlaybackSessionEnd(
                playbackSessionId = sessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                watchTimeMs = watchTimeMs,
                bufferingMs = stallTimeMs,
                endReason = endReason,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType
            )
        }
    }

    /**
     * Возобновление после фона: новая сессия с тем же контентом и эпизодом,
     * сброс счётчиков и PlayAutostart. Без контента или эпизода ничего не делает.
     *
     * @param currentTime Текущее системное время в мс.
     */
    fun onAutoResumeAfterBackground(currentTime: Long) {
        // Content and episode, along with cdn, isPreload and the player variant, are kept from the
        // previous session. Only the id and the counters are renewed.
        if (contentId.isEmpty()) return
        if (episodeId.isEmpty()) return

        // The same reset as in startSession is done here without calling it, because startSession
        // would also overwrite the content context and CDN.
        playbackSessionId = UUID.randomUUID().toString()
        startTriggerMs = 0L
        firstFrameRendered = false
        playbackTime.reset()
        buffering.reset()
        segmentRegistry.reset()
        videoRequest.reset()
        quality.reset()

        // The start trigger is sent right away. In a preload session emitStartTrigger returns
        // first, and startTriggerMs stays zero.
        emitStartTrigger(currentTime)
    }

    /**
     * Подключает слушатели к плееру и роутеру трансферов. Предыдущее
     * подключение снимается; повторный вызов с теми же объектами ничего не делает.
     */
    fun attachToPlayer(player: ExoPlayer, transferRouter: TransferListenerRouter) {
        // Reference equality is used: the same player and router objects mean the listeners are
        // already in place, so nothing is added twice.
        if (attachedPlayer === player && attachedTransferRouter === transferRouter) return
        // Any earlier listeners are removed before new ones are created, so an old player or
        // router stops feeding this tracker.
        detach()

        val analyticsListener = LoadEventListener(this)
        // The position lambda reads from the player captured here, not from attachedPlayer, so it
        // keeps pointing at this player.
        val exoPlayerListener = ExoPlayerListener(this) { player.currentPosition }
        val transferListener = ByteTransferListener(this)

        player.addAnalyticsListener(analyticsListener)
        player.addListener(exoPlayerListener)
        transferRouter.add(transferListener)

        // The references are stored so that detach can remove exactly these listener instances
        // later.
        attachedPlayer = player
        attachedAnalyticsListener = analyticsListener
        attachedPlayerListener = exoPlayerListener
        attachedTransferRouter = transferRouter
        attachedTransferListener = transferListener
    }

    /**
     * Снимает слушатели с плеера и роутера. Безопасен без предыдущего подключения.
     */
    fun detach() {
        // Fields are copied to locals first. Each removal then depends only on which parts of the
        // attachment were recorded.
        val player = attachedPlayer
        val analyticsListener = attachedAnalyticsListener
        val playerListener = attachedPlayerListener
        val router = attachedTransferRouter
        val transferListener = attachedTransferListener

        if (player != null) {
            if (analyticsListener != null) player.removeAnalyticsListener(analyticsListener)
            if (playerListener != null) player.removeListener(playerListener)
        }
        // A transfer listener is removed only when both the router and the listener are known.
        if (router != null && transferListener != null) {
            router.remove(transferListener)
        }

        // Clearing all fields makes a repeated detach a no-op and lets the next attachToPlayer
        // pass its identity check.
        attachedPlayer = null
        attachedAnalyticsListener = null
        attachedPlayerListener = null
        attachedTransferRouter = null
        attachedTransferListener = null
    }

    /**
     * Начало загрузки: для медиасегмента отправляет [Event.SegmentDownloadStart],
     * для манифеста — [Event.VideoRequestStart], если запрос ещё не начат.
     */
    fun handleLoadStarted(
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        // The CDN label is recomputed from every load URI, whatever its data type. A host outside
        // the known list turns the label into "unknown" for later events.
        updateCdnFromHost(loadEventInfo.uri.host)

        when (mediaLoadData.dataType) {
            C.DATA_TYPE_MEDIA -> {
                val uriStr = loadEventInfo.uri.toString()
                // The first media segment URI is recorded before the segment is registered.
                // releaseIfFailedFirstSegment and tryFirstByte later use it with the same URI
                // string.
                videoRequest.captureFirstSegment(uriStr)
                // The segment is registered even without a session. In that case its session id is
                // null, and the emit helpers fall back to the snapshot id.
                val start = segmentRegistry.registerStart(
                    uri = uriStr,
                    trackType = mediaLoadData.trackType,
                    playbackSessionId = playbackSessionId.takeIf { it.isNotEmpty() },
                )
                // Media duration is end minus start, clamped at zero, e.g. 10000 to 16000 ms gives
                // 6000. A negative difference becomes 0.
                val durationMs = (mediaLoadData.mediaEndTimeMs - mediaLoadData.mediaStartTimeMs)
                    .coerceAtLeast(0)
                emitSegmentDownloadStart(start, uriStr, durationMs, currentTime = System.currentTimeMillis())
            }
            C.DATA_TYPE_MANIFEST -> {
                // startIfNeeded returns null once a request has begun, so repeated manifest loads,
                // such as playlist refreshes, send VideoRequestStart only once per request.
                videoRequest.startIfNeeded()?.let {
                    emitVideoRequestStart(it, currentTime = System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * Завершение загрузки медиасегмента: отправляет [Event.SegmentDownloadEnd]
     * с числом загруженных байт.
     */
    fun handleLoadCompleted(
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        updateCdnFromHost(loadEventInfo.uri.host)

        // Only media segments produce an end event. Manifest and other completions only update the
        // CDN label above.
        if (mediaLoadData.dataType != C.DATA_TYPE_MEDIA) return
        val uriStr = loadEventInfo.uri.toString()
        // consumeEnd uses the same URI string and track type as registerStart, so the key must be
        // built the same way in both places.
        val end = segmentRegistry.consumeEnd(uriStr, mediaLoadData.trackType)
        val durationMs = (mediaLoadData.mediaEndTimeMs - mediaLoadData.mediaStartTimeMs)
            .coerceAtLeast(0)
        emitSegmentDownloadEnd(end, uriStr, durationMs, loadEventInfo.bytesLoaded, currentTime = System.currentTimeMillis())
    }

    /**
     * Смена формата: битрейт в кбит/с и качество по меньшей стороне кадра.
     * [Event.QualityChanged] отправляется только при реальной смене.
     */
    fun handleTracksChanged(format: Format, currentTime: Long) {
        // Integer division to kbps, e.g. 2_500_000 bps gives 2500. Format.NO_VALUE (-1) for an
        // unknown bitrate gives 0.
        val bitrate = format.bitrate / 1000
        // The shorter frame side is used, so 1920x1080 and a portrait 1080x1920 both give "1080p".
        val height = min(format.width, format.height)
        val quality = "${height}p"
        // The variant comes from the last startSession call. QualityState compares it together
        // with bitrate and label.
        reportQualityChanged(bitrate, quality,currentPlayerVariant, currentTime = currentTime)
    }

    /**
     * Ошибка загрузки: для медиасегмента отправляет [Event.SegmentDownloadError],
     * для манифеста — [Event.PlaybackError] не более одного раза на запрос.
     */
    fun handleLoadError(
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
    ) {
        updateCdnFromHost(loadEventInfo.uri.host)

        // The IOException is mapped once, and the result serves both branches. The name eventCdn
        // holds the error domain, not the CDN label.
        val rumError = mapError(error)
        val eventCdn = rumError.errorDomain
        when (mediaLoadData.dataType) {
            C.DATA_TYPE_MEDIA -> {
                val uriStr = loadEventInfo.uri.toString()
                // Must be called before consumeEnd. It receives the same URI that
                // captureFirstSegment recorded, so a failed first segment can release the request
                // state.
                videoRequest.releaseIfFailedFirstSegment(uriStr)
                // The registry entry is consumed even in preload, where emitSegmentDownloadError
                // then sends nothing. This keeps the start/end pairing consistent either way.
                val end = segmentRegistry.consumeEnd(uriStr, mediaLoadData.trackType)
                val durationMs =
                    (mediaLoadData.mediaEndTimeMs - mediaLoadData.mediaStartTimeMs).coerceAtLeast(0)
                emitSegmentDownloadError(
                    end,
                    uriStr,
                    durationMs,
                    rumError.httpStatus,
                    rumError.errorCode,
                    eventCdn,
                    currentTime = System.currentTimeMillis(),
                )
            }
            C.DATA_TYPE_MANIFEST -> {
                // Continues only when reportManifestErrorOnce returns true, which limits manifest
                // errors to one PlaybackError per request.
                if (!videoRequest.reportManifestErrorOnce()) return
                emitManifestError(
                    errorCode = rumError.errorCode,
                    errorDomain = eventCdn,
                    currentTime = System.currentTimeMillis(),
                )
            }
        }
    }

    /**
     * Первые байты трансфера: отправляет [Event.VideoFirstByte], если
     * [VideoRequestState.tryFirstByte] вернул данные.
     */
    fun handleFirstBytesTransferred(dataSpecUri: String) {
        // tryFirstByte returns null when no event is due for this URI, and nothing is sent in that
        // case.
        val vfb = videoRequest.tryFirstByte(dataSpecUri) ?: return
        emitVideoFirstByte(vfb, currentTime = System.currentTimeMillis())
    }

    /**
     * Делегируется [PlaybackTimeCounter.onIsPlayingChanged].
     */
    fun reportIsPlayingChanged(isPlaying: Boolean) {
        // Only the watch-time counter is updated. No event is sent until onPlaybackSessionEnd
        // finalizes the total.
        playbackTime.onIsPlayingChanged(isPlaying)
    }

    /**
     * Начало буферизации: отправляет [Event.BufferingStart], если
     * [BufferingTimeCounter.startBuffering] начал новый эпизод.
     */
    fun reportBufferingStart(positionMs: Long) {
        // startBuffering returns null when it starts no new episode, e.g. a repeated start while
        // already buffering. The event time is the episode's own start time, not a caller value.
        val started = buffering.startBuffering() ?: return
        reportEvent(started.startTimeMs) { eventCommon, playerCommon ->
            Event.BufferingStart(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                positionMs = positionMs.toInt(),
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    /**
     * Конец буферизации: отправляет [Event.BufferingEnd] с длительностью
     * эпизода из [BufferingTimeCounter.endBuffering].
     */
    fun reportBufferingEnd(positionMs: Long, currentTime: Long) {
        // A null result means there is no open episode to close, so no BufferingEnd is sent.
        val end = buffering.endBuffering() ?: return
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.BufferingEnd(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                durationMs = end.durationMs,
                positionMs = positionMs.toInt(),
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    /**
     * Первый отрендеренный кадр: один [Event.FirstFrameRendered] за сессию
     * с временем от начала запроса ([VideoRequestState.durationSinceStart]).
     */
    fun reportFirstFrameRendered(currentTime: Long) {
        // The flag is set before the duration is computed, so only the first call in a session
        // reports. startSession and onAutoResumeAfterBackground clear it.
        if (firstFrameRendered) return
        firstFrameRendered = true
        // The time from request start to the given currentTime, as computed by VideoRequestState,
        // is the reported duration.
        val durationMs = videoRequest.durationSinceStart(currentTime)
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.FirstFrameRendered(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                durationMs = durationMs,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    /**
     * Ошибка воспроизведения: [PlaybackException] переводится через
     * [mapPlaybackError] и отправляется как [Event.PlaybackError].
     * Для предзагрузки не отправляется.
     */
    fun reportPlaybackError(error: PlaybackException, positionMs: Long, currentTime: Long) {
        // The preload check runs before mapping, so a preload session sends no playback error
        // events.
        if (isPreload) return

        val renderError = mapPlaybackError(error)
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.PlaybackError(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                errorCode = renderError.errorCode,
                errorDomain = renderError.errorDomain,
                positionMs = positionMs,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    // Домен ошибки определяется по группе кода (errorCode / 1000).
    private fun mapPlaybackError(error: PlaybackException): RumError {
        val intCode = error.errorCode
        val codeName = error.errorCodeName
        // ExoPlayer groups its error codes by thousands, e.g. ERROR_CODE_IO_BAD_HTTP_STATUS (2004)
        // divided by 1000 is 2, the IO group.
        return when (intCode / 1000) {
            1 -> {
                // ERROR_CODE_UNSPECIFIED, which is also in group 1, is reported as unknown/unknown
                // instead of by its code name.
                if (intCode == PlaybackException.ERROR_CODE_UNSPECIFIED) {
                    RumError(ERROR_UNKNOWN, DOMAIN_UNKNOWN, error.message)
                } else {
                    RumError(codeName, DOMAIN_PLAYER, error.message)
                }
            }
            2 -> {
                // For IO errors with an IOException cause, the cause decides the domain through
                // mapError, as for load errors.
                val cause = error.cause
                if (cause is IOException) {
                    val network = mapError(cause)
                    // The HTTP code is used only when a status is present, e.g. a 404 cause gives
                    // "HTTP_404". A timeout cause has no status and keeps the player's code name.
                    val code = network.httpStatus?.let { network.errorCode } ?: codeName
                    val domain = when {
                        (network.httpStatus != null) && network.httpStatus in BACKEND_HTTP_STATUSES -> DOMAIN_BACKEND
                        else -> network.errorDomain
                    }
                    RumError(code, domain, error.message, network.httpStatus)
                } else {
                    // Without an IOException cause, only the bad-HTTP-status code is attributed to
                    // the CDN. Every other IO code goes to network.
                    if (intCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                        RumError(codeName, DOMAIN_CDN, error.message)
                    } else {
                        RumError(codeName, DOMAIN_NETWORK, error.message)
                    }
                }
            }
            // Groups 3, 4 and 5 are all reported under the decoder domain.
            3, 4, 5 -> {
                RumError(codeName, DOMAIN_DECODER, error.message)
            }
            6 -> {
                RumError(codeName, DOMAIN_DRM, error.message)
            }
            else -> {
                RumError(codeName, DOMAIN_UNKNOWN, error.message)
            }
        }
    }

    /**
     * The branch order matters. Subclasses must come before HttpDataSourceException, and the final
     * else catches any other IOException as io_unknown in the network domain.
     */
    private fun mapError(error: IOException): RumError = when (error) {
        // InvalidResponseCodeException — подкласс HttpDataSourceException, поэтому проверяется первым.
        is HttpDataSource.InvalidResponseCodeException -> RumError(
            errorCode = "$ERROR_HTTP_PREFIX${error.responseCode}",
            errorDomain = DOMAIN_CDN,
            errorMessage = error.message,
            httpStatus = error.responseCode,
        )
        is HttpDataSource.HttpDataSourceException -> {
            // The HttpDataSourceException type tells whether the failure happened while opening,
            // reading or closing. Any other value gives network_unknown.
            val code = when (error.type) {
                HttpDataSource.HttpDataSourceException.TYPE_OPEN -> ERROR_NETWORK_OPEN
                HttpDataSource.HttpDataSourceException.TYPE_READ -> ERROR_NETWORK_READ
                HttpDataSource.HttpDataSourceException.TYPE_CLOSE -> ERROR_NETWORK_CLOSE
                else -> ERROR_NETWORK_UNKNOWN
            }
            RumError(code, DOMAIN_NETWORK, error.message)
        }
        is UnknownHostException -> RumError(
            ERROR_DNS,
            DOMAIN_NETWORK,
            error.message
        )
        is SocketTimeoutException -> RumError(
            ERROR_TIMEOUT,
            DOMAIN_NETWORK,
            error.message
        )
        is ConnectException -> RumError(
            ERROR_CONNECTION_LOST,
            DOMAIN_NETWORK,
            error.message
        )
        is SSLException -> RumError(ERROR_TLS, DOMAIN_NETWORK, error.message)
        is FileNotFoundException -> RumError(
            ERROR_FILE_NOT_FOUND,
            DOMAIN_NETWORK,
            error.message
        )
        else -> RumError(ERROR_IO_UNKNOWN, DOMAIN_NETWORK, error.message)
    }

    /**
     * Called from each load callback. It overwrites the label set by startSession, even with
     * "unknown".
     */
    private fun updateCdnFromHost(host: String?) {
        this.cdn = getHostName(host)
    }

    private fun reportQualityChanged(
        bitrateKbps: Int,
        qualityLabel: String,
        playerVariant: PlayerVariant,
        currentTime: Long
    ) {
        // update returns false when nothing differs from the stored quality, which suppresses
        // duplicate QualityChanged events.
        val changed = quality.update(bitrateKbps, qualityLabel, playerVariant)
        if (!changed) return
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.QualityChanged(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                selectedBitrateKbps = bitrateKbps,
                selectedQualityLabel = qualityLabel,
                playerVariant = playerVariant.variant,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    private fun emitStartTrigger(currentTime: Long) {
        // Both guards return before startTriggerMs is set. A start skipped because of preload or a
        // missing session can therefore still fire later.
        if (playbackSessionId.isEmpty()) return
        if (isPreload) return
        // Setting this before launching the event makes onActivePlaybackStart return early for the
        // rest of the session.
        startTriggerMs = currentTime
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.PlayAutostart(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    private fun emitVideoRequestStart(data: VideoRequestStart, currentTime: Long) {
        // cdnProvider comes from the snapshot, so it is the label from the latest load or
        // startSession.
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.VideoRequestStart(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                requestId = data.requestId,
                cdnProvider = playerCommon.cdn,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    private fun emitVideoFirstByte(data: VideoFirstByte, currentTime: Long) {
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.VideoFirstByte(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                requestId = data.requestId,
                cdnProvider = playerCommon.cdn,
                durationMs = data.durationMs,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    private fun emitManifestError(errorCode: String, errorDomain: String, currentTime: Long) {
        // Manifest errors go through a separate helper with their own preload check, because
        // handleLoadError does not check isPreload.
        if (isPreload) return
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.PlaybackError(
                playbackSessionId = playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                errorCode = errorCode,
                errorDomain = errorDomain,
                positionMs = 0L,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    /**
     * The session id stored in the registry record is used when present. It falls back to the
     * snapshot id when the segment was registered without a session.
     */
    private fun emitSegmentDownloadStart(start: SegmentStart, segmentUri: String, segmentDurationMs: Long, currentTime: Long) {
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.SegmentDownloadStart(
                playbackSessionId = start.playbackSessionId ?: playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                requestId = start.requestId,
                segmentId = segmentUri,
                segmentIndex = start.index,
                segmentDurationMs = segmentDurationMs,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    private fun emitSegmentDownloadEnd(
        end: SegmentEnd,
        segmentUri: String,
        segmentDurationMs: Long,
        bytesLoaded: Long,
        currentTime: Long
    ) {
        // Successful downloads carry no HTTP status, and the segment duration is narrowed to Int
        // for this event type.
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.SegmentDownloadEnd(
                playbackSessionId = end.playbackSessionId ?: playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                requestId = end.requestId,
                segmentId = segmentUri,
                segmentIndex = end.index,
                segmentDurationMs = segmentDurationMs.toInt(),
                bytesLoaded = bytesLoaded,
                durationMs = end.downloadDurationMs,
                httpStatus = null,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    private fun emitSegmentDownloadError(
        end: SegmentEnd,
        segmentUri: String,
        segmentDurationMs: Long,
        httpStatus: Int?,
        errorCode: String,
        errorDomain: String,
        currentTime: Long
    ) {
        // The registry entry has already been consumed by the caller, so skipping here only drops
        // the event.
        if (isPreload) return
        reportEvent(currentTime) { eventCommon, playerCommon ->
            Event.SegmentDownloadError(
                playbackSessionId = end.playbackSessionId ?: playerCommon.playbackSessionId,
                contentId = playerCommon.contentId,
                episodeId = playerCommon.episodeId,
                requestId = end.requestId,
                segmentId = segmentUri,
                segmentIndex = end.index,
                segmentDurationMs = segmentDurationMs,
                httpStatus = httpStatus,
                errorCode = errorCode,
                errorDomain = errorDomain,
                eventId = eventCommon.eventId,
                eventTimeClient = eventCommon.eventTimeClient,
                userId = eventCommon.userId,
                sessionId = eventCommon.sessionId,
                appVersion = eventCommon.appVersion,
                applicationCode = eventCommon.applicationCode,
                platform = eventCommon.platform,
                osVersion = eventCommon.osVersion,
                deviceModel = eventCommon.deviceModel,
                networkType = eventCommon.networkType,
                country = eventCommon.country,
                deviceType = eventCommon.deviceType,
            )
        }
    }

    /**
     * Снимает данные сессии, собирает событие с общими полями
     * [EventCommonData] в IO-корутине и передаёт его слушателю.
     */
    private fun reportEvent(
        currentTime: Long,
        provider: (EventCommonData, PlayerEventData) -> Event
    ) {
        // The snapshot is taken on the caller's thread before the coroutine starts. Later changes,
        // such as the id cleared in onPlaybackSessionEnd, do not affect this event.
        val playerData = PlayerEventData(
            playbackSessionId = playbackSessionId,
            contentId = contentId,
            episodeId = episodeId,
            cdn = cdn,
        )
        // Each event runs in its own coroutine on Dispatchers.IO. The caller returns before the
        // event is built or delivered.
        coroutineScope.launch {
            // The builder supplies the common fields for currentTime, and provider combines them
            // with the player snapshot into the concrete Event.
            val event = rumEventBuilder.build(currentTime) { common ->
                provider(common, playerData)
            }
            listener.reportEvent(event)
        }
    }

    // Снимок данных сессии плеера на момент события.
    private data class PlayerEventData(
        val playbackSessionId: String,
        val contentId: String,
        val episodeId: String,
        val cdn: String?
    )

    /**
     * Holds the error code and domain strings that mapError and mapPlaybackError report, plus a
     * factory.
     */
    companion object Factory {

        private const val DOMAIN_BACKEND="backend"
        private const val DOMAIN_CDN = "cdn"
        private const val DOMAIN_NETWORK = "network"
        private const val DOMAIN_PLAYER = "player"
        private const val DOMAIN_DECODER = "decoder"
        private const val DOMAIN_DRM = "drm"
        private const val DOMAIN_UNKNOWN = "unknown"

        private const val ERROR_UNKNOWN = "unknown"

        private const val ERROR_HTTP_PREFIX = "HTTP_"
        private const val ERROR_TIMEOUT = "timeout"
        private const val ERROR_DNS = "dns_error"
        private const val ERROR_CONNECTION_LOST = "connection_lost"
        private const val ERROR_TLS = "tls_error"
        private const val ERROR_NETWORK_OPEN = "network_open"
        private const val ERROR_NETWORK_READ = "network_read"
        private const val ERROR_NETWORK_CLOSE = "network_close"
        private const val ERROR_NETWORK_UNKNOWN = "network_unknown"
        private const val ERROR_FILE_NOT_FOUND = "file_not_found"
        private const val ERROR_IO_UNKNOWN = "io_unknown"

        /**
         * Typed with nullable elements so that a nullable httpStatus can be tested with "in".
         * Membership decides the backend domain in mapPlaybackError only.
         */
        private val BACKEND_HTTP_STATUSES: Set<Int?> = setOf(401,402,403,410,423,451)

        /**
         * Only calls the constructor, so the listener and builder are the same ones the tracker
         * reports through.
         */
        fun create(
            rumEventBuilder: EventBuilder,
            listener: RUMEventListener
        ): PlayerTracker =
            PlayerTracker(rumEventBuilder, listener)
    }

    // Текущее подключение; изменяется в [attachToPlayer] и [detach].
    private var attachedPlayer: ExoPlayer? = null
    /**
     * Each is set only by attachToPlayer and cleared only by detach. All five are null when
     * nothing is attached.
     */
    private var attachedAnalyticsListener: AnalyticsListener? = null
    private var attachedPlayerListener: Player.Listener? = null
    private var attachedTransferRouter: TransferListenerRouter? = null
    private var attachedTransferListener: TransferListener? = null
}
