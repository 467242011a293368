/*
 * Hosts one pooled ExoPlayer inside Compose and feeds its state and control callbacks to the
 * caller's playerControls lambda. VideoPlayer takes a player for the URL from the pool and
 * attaches a listener that fills shared state such as readiness, qualities, audio tracks, cues and
 * errors. Track choices flow one way: the control callbacks write selectedQuality,
 * selectedAudioTrack, selectedSpeed or the top-level subtitle state, and LaunchedEffects keyed on
 * those values turn them into DefaultTrackSelector overrides. Whether playback may start depends
 * on isActive, the owner lifecycle and any open banner, checked through playIfLifecycleAllow.
 * Lifecycle, network and pause-timeout events are reported to the RUM tracker.
 */
package com.ralvofen.kinolenta.ui.player

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.rum.types.PlaybackEndReason
import com.ralvofen.kinolenta.ui.components.banners.BannersManager
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory
import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.RUMEventListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Five minutes, 5 * 60 * 1000 = 300000 ms, of continuous pause on an active, ready player before
 * the session end is reported as a user-pause timeout.
 */
private const val USER_PAUSE_TIMEOUT_MS = 5 * 60 * 1000L
/**
 * These top-level values are shared by every VideoPlayer in the process, so a choice made in one
 * player is still set when the next one is composed.
 */
var lastSelectedAudioLanguage: String? = null
var lastSelectedQualityHeight: Int? = null
var areSubtitlesEnabled = mutableStateOf(false)
/**
 * A plain var, not Compose state: writing it does not trigger recomposition, but it seeds
 * selectedSpeed for each newly composed player.
 */
var lastSelectedSpeed = 1.0f
/**
 * Read and written by the subtitle effect below; being global, an automatic or user choice
 * persists across players until something resets it.
 */
var selectedSubtitleLanguage = mutableStateOf<String?>(null)

/**
 * Language codes listed here get a localized display name in getAvailableAudioTracks; any other
 * code falls back to the format's label, then its language, then "Unknown".
 */
val audioLanguageResources = mapOf(
    "ru" to R.string.language_russian,
    "en" to R.string.language_english,
    "tr" to R.string.language_turkey,
    "pt" to R.string.language_portuguese,
    "es" to R.string.language_spanish,
    "ar" to R.string.language_arabic,
    "hi" to R.string.language_hindi
)

/**
 * Every call recomposes the controls, but the player, tracker and listener are created once per
 * composition (the player once per url), so most per-call parameters are read only at those
 * moments.
 */
@Composable
fun VideoPlayer(
    tvMode: Boolean = false,
    url: String,
    index: Int,
    languageCode: String,
    title: String?,
    subtitlesList: Map<String, String>? = null,
    isActive: Boolean,
    autoplay: Boolean = true,
    playerPool: PlayerPool,
    controlsVisible: Boolean = true,
    playerTrackerFactory : PlayerTrackerFactory,
    contentId: Int,
    episodeId: Int,
    playerVariant: PlayerVariant,
    onBack: () -> Unit = {},
    onEvent: (PlayerEvent) -> Unit = {},
    onOverlayChange: (Boolean) -> Unit = {},
    onEnded: () -> Unit = {},
    onFirstFrameRendered: () -> Unit = {},
    playerControls: @Composable (
        player: ExoPlayer?,
        isPlaying: Boolean,
        videoPlaying: Boolean,
        positionMs: Long,
        durationMs: Long,
        videoQualities: List<VideoQuality>,
        lastSelectedSpeed: Float,
        selectedQuality: VideoQuality?,
        onSeek: (Long) -> Unit,
        onPlayPause: () -> Unit,
        onQuality: (VideoQuality?) -> Unit,
        onSpeed: (Float) -> Unit,
        onSubtitles: () -> Unit,
        subtitleCues: List<Cue>,
        playbackError: PlaybackException?,
        audioTracks: List<AudioTrack>,
        selectedAudioTrack: AudioTrack?,
        onAudio: (AudioTrack?) -> Unit,
    ) -> Unit,
){
    val ownerLifecycle = LocalLifecycleOwner.current
    val processOwner = ProcessLifecycleOwner.get()
    val context = LocalContext.current
    val currentIsActive by rememberUpdatedState(isActive)
    // A State object rather than a delegate, so PlayerDisposeEffect can read the latest isActive
    // at disposal time, not the value captured at first composition.
    val isActiveState = rememberUpdatedState(isActive)
    // The listener is built once in DisposableEffect(Unit); going through this State lets it call
    // whichever onEnded the latest recomposition passed.
    val currentOnEnded = rememberUpdatedState(onEnded)
    val playbackError = remember { mutableStateOf<PlaybackException?>(null) }

    val rumListener = remember{
        RUMEventListener { KinolentaAnalytics.reportEvent(it) }
    }

    // Created and its session started only once per composition, with no key, so a later change of
    // url keeps this tracker and session.
    val rumTracker = remember {
        playerTrackerFactory.create(rumListener).apply {
            startSession(
                playerVariant,
                contentId.toString(),
                episodeId.toString(),
                url,
                currentTime = System.currentTimeMillis(),
            )
        }
    }

    // Keyed on url: a new url fetches another player from the pool, while the same url across
    // recompositions reuses this one.
    val player = remember(url) {
        playerPool.getOrCreate(
            url = url,
            index = index,
            subtitlesUrl = null,
            languageCode = languageCode,
            subtitlesList = subtitlesList,
            tracker = rumTracker
        )
    }

    // The cast assumes the pooled player was built with a DefaultTrackSelector; any other selector
    // throws ClassCastException here.
    val trackSelector = player.trackSelector as DefaultTrackSelector

    val shouldResume = remember { mutableStateOf(false) }
    // Set when activation happens before the player is READY; the listener gets this state so it
    // can start playback once READY is reached.
    val shouldPlayAfterReady = remember { mutableStateOf(false) }
    val isVideoReady = remember { mutableStateOf(false) }
    val wasPlaying = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val isPlayerReady = remember { mutableStateOf(false) }
    // Handed to the listener so it can track whether the start-watch event has gone out for this
    // composition.
    val isStartWatchWasSent = remember { mutableStateOf(false) }
    val currentOnFirstFrameRendered = rememberUpdatedState(onFirstFrameRendered)

    val positionMs = remember { mutableStateOf(0L) }
    val durationMs = remember { mutableStateOf(0L) }

    val availableQualities = remember { mutableStateOf<List<VideoQuality>>(emptyList()) }
    val selectedQuality = remember { mutableStateOf<VideoQuality?>(null) }

    val subtitleCues = remember { mutableStateOf<List<Cue>>(emptyList()) }

    val availableAudioTracks = remember { mutableStateOf<List<AudioTrack>>(emptyList()) }
    val selectedAudioTrack = remember { mutableStateOf<AudioTrack?>(null) }
    // Starts from the global last speed, so a new player continues at the speed chosen in the
    // previous one.
    val selectedSpeed = remember { mutableStateOf(lastSelectedSpeed) }


    // Re-runs on every quality change. If track info is not mapped yet it returns early, and the
    // choice is not applied until the key changes again.
    LaunchedEffect(selectedQuality.value) {
        val selector = player.trackSelector as DefaultTrackSelector
        val mappedTrackInfo = selector.currentMappedTrackInfo ?: return@LaunchedEffect
        val forcedQuality = selectedQuality.value
        val parametersBuilder = selector.buildUponParameters()

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

                // Null means automatic quality: overrides on the first video renderer are cleared,
                // letting the selector pick adaptively.
                if (forcedQuality == null) {
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                    selector.setParameters(parametersBuilder)
                    break
                }

                // An out-of-range groupIndex skips this renderer and the loop tries the next video
                // renderer. Example: groupIndex 2 with only 2 groups sets nothing here.
                if (forcedQuality.groupIndex < trackGroups.length) {
                    parametersBuilder.setSelectionOverride(
                        rendererIndex,
                        trackGroups,
                        DefaultTrackSelector.SelectionOverride(
                            forcedQuality.groupIndex,
                            forcedQuality.trackIndex
                        )
                    )
                    selector.setParameters(parametersBuilder)
                    break
                }
            }
        }
    }

    // Same scheme as the quality effect, applied to the first audio renderer whose groups can hold
    // the chosen groupIndex; null clears the audio override.
    LaunchedEffect(selectedAudioTrack.value) {
        val selector = player.trackSelector as DefaultTrackSelector
        val mappedTrackInfo = selector.currentMappedTrackInfo ?: return@LaunchedEffect
        val forcedTrack = selectedAudioTrack.value
        val parametersBuilder = selector.buildUponParameters()

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

                if (forcedTrack == null) {
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                    selector.setParameters(parametersBuilder)
                    break
                }

                if (forcedTrack.groupIndex < trackGroups.length) {
                    parametersBuilder.setSelectionOverride(
                        rendererIndex,
                        trackGroups,
                        DefaultTrackSelector.SelectionOverride(
                            forcedTrack.groupIndex,
                            forcedTrack.trackIndex
                        )
                    )
                    selector.setParameters(parametersBuilder)
                    Log.d("AudioTrackSelect", "Selected audio: ${forcedTrack.label}")
                    break
                }
            }
        }
    }

    // handleSpeed also sets the speed directly; this effect additionally applies the initial speed
    // from lastSelectedSpeed when the player is first composed.
    LaunchedEffect(selectedSpeed.value) {
        player.setPlaybackSpeed(selectedSpeed.value)
    }

    // Keyed on isVideoReady as well, so it runs again once tracks are mapped. The first branch
    // only picks a language; writing that state re-launches the effect, which then applies it.
    LaunchedEffect(selectedSubtitleLanguage.value, isVideoReady.value) {
        // Автовыбор при первом запуске если ничего не выбрано
        if (selectedSubtitleLanguage.value == null && !subtitlesList.isNullOrEmpty()) {

            val currentLang = languageCode
            // Case-insensitive match against the player's languageCode, else the first key.
            // Example: languageCode "RU" with keys ["en", "ru"] picks "ru".
            val preferredLang =
                subtitlesList.keys.firstOrNull { it.equals(currentLang, ignoreCase = true) }

            selectedSubtitleLanguage.value = preferredLang ?: subtitlesList.keys.first()
            return@LaunchedEffect
        }

        val selector = player.trackSelector as DefaultTrackSelector
        val mapped = selector.currentMappedTrackInfo ?: return@LaunchedEffect
        val forcedLanguage = selectedSubtitleLanguage.value
        val parametersBuilder = selector.buildUponParameters()

        for (rendererIndex in 0 until mapped.rendererCount) {
            // Only the first text renderer is handled; the break at the end of the loop body stops
            // after it.
            if (mapped.getRendererType(rendererIndex) != C.TRACK_TYPE_TEXT) continue

            val trackGroups = mapped.getTrackGroups(rendererIndex)

            // Субтитры выключены → отключаем саб
            if (forcedLanguage == null) {
                parametersBuilder.clearSelectionOverrides(rendererIndex)
                selector.setParameters(parametersBuilder)
                break
            }

            var applied = false
            // Scans every group and track of that renderer for a case-insensitive language match;
            // formats with no language are skipped.
            searchLoop@ for (groupIndex in 0 until trackGroups.length) {
                val group = trackGroups[groupIndex]
                for (trackIndex in 0 until group.length) {
                    val format = group.getFormat(trackIndex)

                    val lang = format.language ?: continue
                    if (lang.equals(forcedLanguage, ignoreCase = true)) {
                        parametersBuilder.setSelectionOverride(
                            rendererIndex,
                            trackGroups,
                            DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
                        )
                        selector.setParameters(parametersBuilder)
                        applied = true
                        break@searchLoop
                    }
                }
            }

            // When no track matches the wanted language, the first track of the first group is
            // forced instead, so some subtitles are still selected.
            if (!applied) {
                if (trackGroups.length > 0 && trackGroups[0].length > 0) {
                    parametersBuilder.setSelectionOverride(
                        rendererIndex,
                        trackGroups,
                        DefaultTrackSelector.SelectionOverride(0, 0)
                    )
                    selector.setParameters(parametersBuilder)
                }
            }
            break
        }
    }

    // Keyed on both values, so each switch into playing while active reports a fresh
    // active-playback start.
    LaunchedEffect(isActive, isPlaying.value) {
        if (isActive && isPlaying.value) {
            rumTracker.onActivePlaybackStart(currentTime = System.currentTimeMillis())
        }
    }

    // On activation, a player that is not READY is prepared and the start is left to the listener
    // through shouldPlayAfterReady. A player that is already READY restarts from position 0, its
    // track lists are read directly, and play is attempted at once.
    LaunchedEffect(isActive) {
        rumTracker.setPreload(!isActive)
        Log.d("PlayerDrawDebug", "isActive = $isActive для $url")
        if (isActive) {
            player.volume = 1f
            if (!(player.playbackState == Player.STATE_READY)) {
                shouldPlayAfterReady.value = true
                Log.d("PlayerPlayerDebug", "[$url] shouldPlayAfterReady = true withState=${player.playbackState}")
                player.prepare()
            } else {
                shouldPlayAfterReady.value = true
                Log.d("PlayerPlayerDebug", "[$url] shouldPlayAfterReady = true withState=${player.playbackState}")
                player.seekTo(0)

                availableQualities.value = getAvailableVideoQualities(trackSelector)
                availableAudioTracks.value = getAvailableAudioTracks(context, trackSelector)
                playIfLifecycleAllow(tvMode, ownerLifecycle, player)
            }
        } else {
            Log.d("PlayerPlayerDebug", "[$url] shouldPlayAfterReady = false")
            shouldPlayAfterReady.value = false
            player.pause()
        }
    }

    // Keyed on Unit, so the listener is attached only to the player obtained at first composition
    // and receives the isActive value of that moment.
    DisposableEffect(Unit) {
        // A mutable counter the listener can update in place between its callbacks, paired with
        // maxRetryCount = 3.
        val idleRef = Ref.IntRef()
        val playerListener = VideoPlayerListener(
            onPlayerReadyChanged = onOverlayChange,
            url = url,
            retryCount = idleRef,
            videoQualities = availableQualities,
            trackSelector = trackSelector,
            audioTracks = availableAudioTracks,
            context = context,
            applySavedQuality = controlsVisible,
            selectedQuality = selectedQuality,
            onPlayerEvent = onEvent,
            selectedAudioTrack = selectedAudioTrack,
            languageCode = languageCode,
            playerTracker = rumTracker,
            onPlaybackEnded = { currentOnEnded.value.invoke() },
            isActive = isActive,
            exoPlayer = player,
            isPlayerReadyState = isPlayerReady,
            shouldPlayAfterReadyState = shouldPlayAfterReady,
            isVideoReadyState = isVideoReady,
            isStartWatchWasSentState = isStartWatchWasSent,
            tvMode = tvMode,
            lifecycleOwner = ownerLifecycle,
            currentOnFirstFrameRendered = currentOnFirstFrameRendered,
            isEpisodeAvailable = autoplay,
            maxRetryCount = 3,
            playerError = playbackError,
            isPlayingState = isPlaying,
            cues = subtitleCues
        )

        Log.d("PlayerPlayerDebug", "[$url] add listener")


        player.addListener(playerListener)

        // The listener is removed, the watch-ended event and session end are reported and the
        // player goes back to the pool.
        PlayerDisposeEffect(
            onPlayerReadyChanged = onOverlayChange,
            exoPlayer = player,
            trackSelector = trackSelector,
            onPlayerEvent = onEvent,
            selectedSpeed = selectedSpeed,
            playerTracker = rumTracker,
            isActiveState = isActiveState,
            listener = playerListener,
            url = url,
            playerPool = playerPool,
            episodeNumber = index,
            isPlayerReadyState = isPlayerReady
        )
    }

    // Set on every ON_STOP of the active player, whether or not it was playing, so the next
    // ON_START always reports an auto-resume.
    val wasPlayingBeforeStop = remember { mutableStateOf(false) }

    // Keyed on isActive so the observer is recreated and sees the current value; an inactive
    // player ignores ON_START and ON_STOP.
    DisposableEffect(ownerLifecycle, isActive) {
        val observer = LifecycleEventObserver { _, event ->

            // ON_START / ON_STOP только для активного плеера
            if (isActive) {
                when (event) {
                    Lifecycle.Event.ON_STOP -> {
                        player.pause()
                        wasPlayingBeforeStop.value = true
                    }

                    Lifecycle.Event.ON_START -> {
                        if (wasPlayingBeforeStop.value){
                            rumTracker.onAutoResumeAfterBackground(System.currentTimeMillis())
                            wasPlayingBeforeStop.value = false
                        }
                        // Пока ждём готовности плеера — не запускаем
                        if (shouldPlayAfterReady.value) return@LifecycleEventObserver
                        playIfLifecycleAllow(tvMode, ownerLifecycle, player)
                    }

                    else -> Unit
                }
            }
        }

        ownerLifecycle.lifecycle.addObserver(observer)
        onDispose {
            ownerLifecycle.lifecycle.removeObserver(observer)
        }
    }

    val wasPlayingBeforeOverlay = remember { mutableStateOf(false) }

    // Only the active player watches banners, and the collection is cancelled when isActive
    // changes. An open banner pauses and records whether playback was running; closing it resumes
    // only in that case, so the first null value does nothing.
    LaunchedEffect(isActive) {
        Log.d("OverlayPauseDebug", "[$url] collectLatest LAUNCHED isActive=$isActive")
        if (!isActive) return@LaunchedEffect

        BannersManager.current.collectLatest { payload ->
            Log.d("OverlayPauseDebug", "[$url] collectLatest STATE payload=$payload")
            if (payload == null) {
                if (wasPlayingBeforeOverlay.value) {
                    Log.d("OverlayPauseDebug", "[$url] banner closed → resume")
                    playIfLifecycleAllow(tvMode, ownerLifecycle, player)
                    wasPlayingBeforeOverlay.value = false
                }
            } else {
                Log.d("OverlayPauseDebug", "[$url] banner opened → pause")
                wasPlayingBeforeOverlay.value = player.isPlaying
                player.pause()
            }
        }
    }

    // Any change of the three keys restarts the effect and cancels a pending delay. The end is
    // reported only after 300000 ms spent active, ready and not playing without interruption.
    LaunchedEffect(isActive, isPlaying.value, isVideoReady.value) {
        if (!isActive) return@LaunchedEffect
        if (!isVideoReady.value) return@LaunchedEffect
        if (isPlaying.value) return@LaunchedEffect

        delay(USER_PAUSE_TIMEOUT_MS)

        // таймаут пользовательской паузы
        rumTracker.onPlaybackSessionEnd(endReason = PlaybackEndReason.UserPauseTimeout)
    }

    // One network callback per composition; the result built from cm and callback is what runs on
    // disposal. If the system service is not a ConnectivityManager, cm is null and nothing
    // registers.
    DisposableEffect(Unit) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val callback = PlaybackNetworkCallback(rumTracker)
        // Registration can throw (e.g. without the network-state permission); then the network
        // events are simply not reported.
        try {
            cm?.registerDefaultNetworkCallback(callback)
        }catch (_: Throwable) {}
        NetworkCallbackDisposable(cm, callback)
    }

    // The process lifecycle stops only when the whole app goes to background, and only the active
    // player reports that as its session end.
    DisposableEffect(processOwner, isActive) {
        val obs = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && isActive) {
                rumTracker.onPlaybackSessionEnd(endReason = PlaybackEndReason.AppBackground)
            }
        }
        processOwner.lifecycle.addObserver(obs)
        onDispose {
            processOwner.lifecycle.removeObserver(obs)
        }
    }

    // Опрос позиции и длительности, пока плеер активен
    LaunchedEffect(isActive) {
        // isActive is the captured parameter, so the loop ends only when the effect is cancelled
        // by an isActive change or by leaving composition. Duration reads C.TIME_UNSET until the
        // player knows it.
        while (isActive) {
            positionMs.value = player.currentPosition
            durationMs.value = player.duration
            delay(500)
        }
    }

    // Whole-second target of the last seek issued by handleSeek; null until the first seek.
    val seekPositionSeconds = remember { mutableStateOf<Long?>(null) }

    // Seeks are throttled to one per whole second of the target. Example: dragging through 12300
    // and 12800 ms seeks only once, to 12300. Seeking to the same second again is ignored only
    // while playback is still within that second.
    val handleSeek: (Long) -> Unit = { positionMs ->
        val sec = positionMs / 1000L
        val current = seekPositionSeconds.value
        if (current == null || current != sec || player.currentPosition / 1000L != sec) {
            seekPositionSeconds.value = sec
            player.seekTo(positionMs)
        }
    }
    // The play tap is reported even if playIfLifecycleAllow then declines to start, for example
    // because a banner is open.
    val handlePlayPause: () -> Unit = {
        if (player.isPlaying) {
            player.pause()
        } else {
            rumTracker.onPlayTap(currentTime = System.currentTimeMillis())
            playIfLifecycleAllow(tvMode, ownerLifecycle, player)
        }
    }
    // Only writes state; the quality effect above applies the override. The height is kept
    // globally, and null clears it.
    val handleQuality: (VideoQuality?) -> Unit = { quality ->
        selectedQuality.value = quality
        lastSelectedQualityHeight = quality?.height
    }
    // Sets the speed directly as well as through the state, so it takes effect even when the key
    // value does not change.
    val handleSpeed: (Float) -> Unit = { speed ->
        selectedSpeed.value = speed
        lastSelectedSpeed = speed
        player.setPlaybackSpeed(speed)
    }
    // Flips the global flag and disables or enables every text renderer to match. Without mapped
    // track info no renderer is changed, though the flag still flips and the unchanged parameters
    // are set.
    val handleSubtitles: () -> Unit = {
        // Переключаем состояние
        areSubtitlesEnabled.value = !areSubtitlesEnabled.value

        val mappedTextInfo = trackSelector.currentMappedTrackInfo
        val parametersBuilder = trackSelector.buildUponParameters()
        if (mappedTextInfo != null) {
            for (rendererIndex in 0 until mappedTextInfo.rendererCount) {
                if (mappedTextInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                    parametersBuilder.setRendererDisabled(rendererIndex, !areSubtitlesEnabled.value)
                }
            }
        }
        trackSelector.setParameters(parametersBuilder)
    }
    // Only writes state; the audio effect applies the override. The language is kept globally, and
    // null clears it.
    val handleAudio: (AudioTrack?) -> Unit = {
            track ->
        selectedAudioTrack.value = track
        lastSelectedAudioLanguage = track?.language
    }
    // Arguments are positional: the isPlaying slot receives isVideoReady, the videoPlaying slot
    // receives isPlaying, and the speed slot gets the plain top-level lastSelectedSpeed rather
    // than selectedSpeed.
    playerControls(
        player,
        isVideoReady.value,
        isPlaying.value,
        positionMs.value,
        durationMs.value,
        availableQualities.value,
        lastSelectedSpeed,
        selectedQuality.value,
        handleSeek,
        handlePlayPause,
        handleQuality,
        handleSpeed,
        handleSubtitles,
        subtitleCues.value,
        playbackError.value,

        availableAudioTracks.value,
        selectedAudioTrack.value,
        handleAudio,
    )
}

/**
 * Returns an empty list until tracks are mapped. The label is built from the width, so a 1920x1080
 * track gets label "1920p" and height 1080; group and track indices are kept for the override.
 */
fun getAvailableVideoQualities(trackSelector: DefaultTrackSelector): List<VideoQuality> {
    // 1. Проверяем наличие информации о треках
    val mappedTrackInfo = trackSelector.currentMappedTrackInfo
    if (mappedTrackInfo == null) {
        return emptyList()
    }

    // 2. Получаем исходные качества
    val rawQualities = mappedTrackInfo.let { trackInfo ->
        val list = mutableListOf<VideoQuality>()

        for (rendererIndex in 0 until trackInfo.rendererCount) {
            // Ищем только видео-рендереры
            if (trackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                val trackGroups = trackInfo.getTrackGroups(rendererIndex)

                for (groupIndex in 0 until trackGroups.length) {
                    val trackGroup = trackGroups[groupIndex]

                    for (trackIndex in 0 until trackGroup.length) {
                        val format = trackGroup.getFormat(trackIndex)

                        // Пропускаем треки без валидных размеров
                        if (format.height > 0 && format.width > 0) {
                            val quality = VideoQuality(
                                height = format.height,
                                width = format.width,
                                bitrate = format.bitrate,
                                label = "${format.width}p",
                                groupIndex = groupIndex,
                                trackIndex = trackIndex
                            )
                            list.add(quality)
                        }
                    }
                }
            }
        }
        list
    }

    // 3. Убираем дубликаты по label с сохранением порядка
    val uniqueQualities = rawQualities.let { list ->
        val seenLabels = mutableSetOf<String>()
        // Set.add returns false for a label already seen, so only the first quality for each width
        // survives, in scan order.
        list.filter { quality -> seenLabels.add(quality.label) }
    }

    // 4. Сортируем по высоте (убывание) - наибольшее качество первое
    val sortedQualities = uniqueQualities.sortedByDescending { it.height }

    return sortedQualities
}

/**
 * Returns the width, as a string, of the first selected format that has a positive width in a
 * video renderer. Example: a 1280x720 selection gives "1280". Renderer indices from the mapped
 * info are used to index the player's current selections.
 */
fun getCurrentVideoQuality(
    player: ExoPlayer,
    trackSelector: DefaultTrackSelector
): String? {
    val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return null

    for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
        if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
            val trackSelection = player.currentTrackSelections.get(rendererIndex)

            trackSelection?.let { selection ->
                for (i in 0 until selection.length()) {
                    val format = selection.getFormat(i)
                    if (format.width > 0) {
                        return "${format.width}"
                    }
                }
            }
        }
    }
    return null
}

/**
 * Every track of every audio renderer is listed with its group and track index so handleAudio's
 * choice can be turned back into an override.
 */
fun getAvailableAudioTracks(context: Context, trackSelector: DefaultTrackSelector): List<AudioTrack> {

    val qualities = mutableListOf<AudioTrack>()
    val availableTracks = trackSelector.currentMappedTrackInfo ?: return emptyList()

    for (rendererIndex in 0 until availableTracks.rendererCount) {
        if (availableTracks.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
            val trackGroups = availableTracks.getTrackGroups(rendererIndex)

            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups[groupIndex]

                for (trackIndex in 0 until trackGroup.length) {
                    val format = trackGroup.getFormat(trackIndex)
                    val langCode = format.language
                    val languageResId = audioLanguageResources[langCode]
                    // Label priority: localized name for a listed language, else the format label,
                    // else the language code, else "Unknown".
                    var label = format.label ?: format.language ?: "Unknown"
                    if (languageResId != null) {
                        label = context.getString(languageResId)
                    }
                    val quality = AudioTrack(
                        label = label,
                        language = format.language,
                        groupIndex = groupIndex,
                        trackIndex = trackIndex
                    )
                    qualities.add(quality)
                }
            }
        }
    }
    // Deduplicates by label and keeps the first: two "en" tracks with different labels both become
    // "English" and only the first is offered.
    return qualities.distinctBy { it.label }
}

// В tvMode открытый баннер не мешает запуску
internal fun playIfLifecycleAllow(tvMode: Boolean, lifecycleOwner: LifecycleOwner, player: ExoPlayer) {
    // Plays only when no banner is open (or in tvMode) and the lifecycle is at least STARTED;
    // otherwise it does nothing, and starting later is left to the callers' lifecycle and banner
    // handlers.
    if ((BannersManager.current.value == null || tvMode) && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        player.play()
    }
}
