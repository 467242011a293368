/*
 * Mirrors ExoPlayer callbacks for one item into Compose state: readiness, playing flag, video
 * qualities, audio tracks and subtitle cues. On a READY that follows a play request
 * (shouldPlayAfterReady), it refreshes the track lists and restores the saved quality height and
 * audio language. It sends a StartWatch event at most once, then starts playback if the lifecycle
 * allows. Errors are retried with stop and prepare up to maxRetryCount, using a retryCount shared
 * by reference and reset on every READY; past the limit the error is published and the tracker
 * session ends. The helpers at the end read and write the MutableState flags shared with the
 * caller.
 */
package com.ralvofen.kinolenta.ui.player

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.video.VideoSize
import com.ralvofen.kinolenta.analytics.rum.types.PlaybackEndReason
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker
import kotlin.jvm.internal.Ref

class VideoPlayerListener(
    private val onPlayerReadyChanged: (Boolean) -> Unit,
    private val url: String,
    private val retryCount: Ref.IntRef,
    private val videoQualities: MutableState<List<VideoQuality>>,
    private val trackSelector: DefaultTrackSelector,
    private val audioTracks: MutableState<List<AudioTrack>>,
    private val context: Context,
    private val applySavedQuality: Boolean,
    private val selectedQuality: MutableState<VideoQuality?>,
    private val onPlayerEvent: (PlayerEvent) -> Unit,
    private val selectedAudioTrack: MutableState<AudioTrack?>,
    private val languageCode: String,
    private val playerTracker: PlayerTracker,
    private val onPlaybackEnded: () -> Unit,
    private val isActive: Boolean,
    private val exoPlayer: ExoPlayer,
    private val isPlayerReadyState: MutableState<Boolean>,
    private val shouldPlayAfterReadyState: MutableState<Boolean>,
    private val isVideoReadyState: MutableState<Boolean>,
    private val isStartWatchWasSentState: MutableState<Boolean>,
    private val tvMode: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val currentOnFirstFrameRendered: State<() -> Unit>,
    private val isEpisodeAvailable: Boolean,
    private val maxRetryCount: Int,
    private val playerError: MutableState<PlaybackException?>,
    private val isPlayingState: MutableState<Boolean>,
    private val cues: MutableState<List<Cue>>
) : Player.Listener {

    /**
     * Each branch is a separate if, so one state can pass through several; IDLE, for example,
     * clears readiness and may also re-prepare.
     */
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_BUFFERING || state == Player.STATE_IDLE) {
            // Readiness and its callback change only on a transition, so repeated BUFFERING
            // reports invoke onPlayerReadyChanged once.
            if (isPlayerReady(isPlayerReadyState)) {
                setPlayerReady(isPlayerReadyState, false)
                onPlayerReadyChanged.invoke(false)
            }
        }
        if (state == Player.STATE_READY) {
            if (!isPlayerReady(isPlayerReadyState)) {
                setPlayerReady(isPlayerReadyState, true)
                onPlayerReadyChanged.invoke(true)
            }
        }
        if (state == Player.STATE_READY) {
            Log.d("PlayerPlayerDebug", "[$url] state ready shouldPlayAfterReady=${shouldPlayAfterReady(shouldPlayAfterReadyState)}")
            setVideoReady(isVideoReadyState, true)
            // READY resets the shared retry budget, so maxRetryCount limits failures between two
            // READY states rather than per session.
            retryCount.element = 0
            // This setup runs once per play request because the flag is cleared below; a later
            // READY after buffering skips it.
            if (shouldPlayAfterReady(shouldPlayAfterReadyState)) {
                videoQualities.value = getAvailableVideoQualities(trackSelector)
                audioTracks.value = getAvailableAudioTracks(context, trackSelector)
                if (applySavedQuality) {
                    val savedHeight = lastSelectedQualityHeight
                    if (savedHeight != null) {
                        // A saved height with no matching quality gives null, the same as having
                        // no saved height.
                        selectedQuality.value = videoQualities.value.firstOrNull { it.height == savedHeight }
                    } else {
                        selectedQuality.value = null
                    }
                } else {
                    selectedQuality.value = null
                }
                // Audio choice: the saved language if a track has it, else the first track; with
                // nothing saved, the track matching languageCode, else the first. With an empty
                // track list the previous selection is kept.
                val savedLanguage = lastSelectedAudioLanguage
                if (savedLanguage != null) {
                    val track = audioTracks.value.firstOrNull { it.language == savedLanguage }
                    if (track != null) {
                        selectedAudioTrack.value = track
                        Log.d("AudioLangRestore", "Восстановлен язык: $savedLanguage")
                    } else if (audioTracks.value.isNotEmpty()) {
                        selectedAudioTrack.value = audioTracks.value.first()
                        Log.d("AudioLangRestore", "Язык $savedLanguage недоступен, выбран fallback: ${audioTracks.value.first().label}")
                    }
                } else {
                    if (audioTracks.value.isNotEmpty()) {
                        selectedAudioTrack.value = audioTracks.value.firstOrNull { it.language == languageCode }
                            ?: audioTracks.value.first()
                        Log.d("AudioLangRestore", "Язык не выбран ранее, используем ${audioTracks.value.first().label}")
                    }
                }
                setShouldPlayAfterReady(shouldPlayAfterReadyState, false)
                // The local languageCode shadows the property, so the fallback has to name
                // this.languageCode; it is used only when no track was selected.
                if (!isStartWatchWasSent(isStartWatchWasSentState)) {
                    setStartWatchWasSent(isStartWatchWasSentState, true)
                    val languageCode = selectedAudioTrack.value?.language ?: this.languageCode
                    onPlayerEvent.invoke(PlayerEvent.StartWatch(languageCode))
                }

                playIfLifecycleAllow(
                    tvMode = tvMode,
                    lifecycleOwner = lifecycleOwner,
                    player = exoPlayer
                )
            }
        }
        // Completion ends the tracker session before onPlaybackEnded lets the caller react.
        if (state == Player.STATE_ENDED) {
            playerTracker.onPlaybackSessionEnd(PlaybackEndReason.Completed)
            onPlaybackEnded.invoke()
        }
        if (state == Player.STATE_IDLE) {
            // Re-preparing from IDLE does not increment retryCount; only onPlayerError does, so
            // this path repeats while the count stays below the limit.
            if (isActive && retryCount.element < maxRetryCount) {
                Log.w("VideoPlayer", "Recovered from IDLE, forcing prepare")
                exoPlayer.prepare() // переподготовка
            }
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        Log.d("LentaDebugger", "onVideoSizeChanged for url: $url size w: ${videoSize.width} h: ${videoSize.height}")
        Log.d("GeomDbg", "onVideoSizeChanged: size=${videoSize.width}x${videoSize.height} unappliedRotation=${videoSize.unappliedRotationDegrees} pixelAspectRatio=${videoSize.pixelWidthHeightRatio}")
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        Log.d("GeomDbg", "onRenderedFirstFrame isActive=$isActive url=$url")
        Log.d("LentaDebugger", "onRenderedFirstFragment for url: $url")
        currentOnFirstFrameRendered.value.invoke()
    }

    /**
     * An unavailable episode or an empty url ignores the error entirely: no retry, no published
     * error, no session end.
     */
    override fun onPlayerError(error: PlaybackException) {
        if (!isEpisodeAvailable) return
        if (url.isEmpty()) return
        // With maxRetryCount 3, the first three errors raise the count to 1, 2 and 3 and retry;
        // the fourth finds 3 < 3 false and reports.
        if (retryCount.element < maxRetryCount) {
            retryCount.element++
            try {
                // Creating and releasing an AVC decoder only logs the device's decoder name; if
                // creation throws, it is logged and the retry still goes on.
                val mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
                Log.d("DecoderInfo", mediaCodec.codecInfo.name)
                mediaCodec.release()
            } catch (e: Exception) {
                Log.w("DecoderInfo", "Decoder info unavailable: ${e.message}")
            }

            Log.w("PlayerPlayerDebugError", "[$url] Playback error, retry ${retryCount.element}/$maxRetryCount: ${error.errorCodeName}")
            // Stop returns the player to idle and prepare reloads the media already set on it.
            exoPlayer.stop()
            exoPlayer.prepare()
            // Playback restarts if a play request is still pending or this item is active;
            // otherwise the player is only prepared.
            if (shouldPlayAfterReady(shouldPlayAfterReadyState) || isActive) {
                playIfLifecycleAllow(
                    tvMode = tvMode,
                    lifecycleOwner = lifecycleOwner,
                    player = exoPlayer
                )
            }
        } else {
            Log.e("PlayerPlayerDebugError", "[$url] Max retries reached, reporting error: ${error.errorCodeName}")
            // Setting playerError is how the caller learns that retries are exhausted.
            playerError.value = error
            playerTracker.onPlaybackSessionEnd(PlaybackEndReason.PlaybackError)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        setIsPlaying(isPlayingState, isPlaying)
    }

    /**
     * Track lists are refreshed on every track change, apart from the READY path, but the selected
     * quality and audio track are left unchanged here.
     */
    override fun onTracksChanged(tracks: Tracks) {
        videoQualities.value = getAvailableVideoQualities(trackSelector)
        audioTracks.value = getAvailableAudioTracks(context, trackSelector)
    }

    override fun onCues(cueGroup: CueGroup) {
        // Replacing the list on each callback lets an empty cue group clear the shown subtitles.
        cues.value = cueGroup.cues
    }
}

/**
 * These helpers are plain reads and writes of the state value, so each write triggers
 * recomposition wherever that state is read.
 */
internal fun isPlayerReady(state: MutableState<Boolean>) = state.value

internal fun setPlayerReady(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun shouldPlayAfterReady(state: MutableState<Boolean>) = state.value

internal fun setShouldPlayAfterReady(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setVideoReady(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun isStartWatchWasSent(state: MutableState<Boolean>) = state.value

internal fun setStartWatchWasSent(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setIsPlaying(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
