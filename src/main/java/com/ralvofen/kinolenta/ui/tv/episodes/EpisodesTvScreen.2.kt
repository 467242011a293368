package com.ralvofen.kinolenta.ui.tv.episodes

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.PlayerPool
import com.ralvofen.kinolenta.ui.player.PlayerVariant
import com.ralvofen.kinolenta.ui.player.VideoPlayer
import com.ralvofen.kinolenta.ui.player.VideoQuality
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent

// Plays the episode and hands the player's state and controls to the caller
// through the given callbacks.
@Composable
private fun EpisodesTvVideo(
    data: TitleData,
    episode: EpisodeData,
    vm: EpisodesTvViewModel,
    playerPool: PlayerPool,
    onBack: () -> Unit,
    onPlayerEvent: (PlayerEvent) -> Unit,
    onPlayingChange: (Boolean) -> Unit,
    onFirstFrameRendered: (Boolean) -> Unit,
    onRegisterTogglePlayPause: (() -> Unit) -> Unit,
    onRegisterSetSpeed: ((Float) -> Unit) -> Unit,
    onRegisterToggleSubtitles: (() -> Unit) -> Unit,
    onCuesChange: (List<Cue>) -> Unit,
    onAudioTracksChange: (List<AudioTrack>) -> Unit,
    onSelectedAudioTrackChange: (AudioTrack?) -> Unit,
    onRegisterSetAudioTrack: ((AudioTrack) -> Unit) -> Unit,
    onAvailableQualitiesChange: (List<VideoQuality>) -> Unit,
    onSelectedQualityChange: (VideoQuality?) -> Unit,
    onRegisterSetQuality: ((VideoQuality) -> Unit) -> Unit,
) {
    VideoPlayer(
        isTv = true,
        url = episode.streamUrl,
        season = episode.episodeNumber,
        language = vm.language,
        subtitle = episode.subtitles,
        subtitleList = episode.subtitlesList,
        enableAudioTracks = true,
        playerPool = playerPool,
        playerTrackerFactory = vm.playerTrackerFactory,
        titleId = data.id,
        episodeId = episode.id,
        variant = PlayerVariant.Episode,
        onBack = onBack,
        onPlayerEvent = onPlayerEvent,
        onFirstFrameRendered = { onFirstFrameRendered(true) },
        overlayContent = { player, _, isPlaying, _, _, availableQualities, _, quality, _, onTogglePlayPause,
                           onQualitySelected, onSpeedChange, onToggleSubtitles, cues, error, audioTracks, track,
                           onAudioTrackChange ->
            SideEffect {
                // SideEffect runs after every committed recomposition, so the caller always holds
                // the latest state and the latest control lambdas, which may be new instances each
                // time.
                onPlayingChange(isPlaying)
                onRegisterTogglePlayPause(onTogglePlayPause)
                onRegisterSetSpeed(onSpeedChange)
                onRegisterToggleSubtitles(onToggleSubtitles)
                onCuesChange(cues)
                onAudioTracksChange(audioTracks)
                onSelectedAudioTrackChange(track)
                onRegisterSetAudioTrack(onAudioTrackChange)
                onAvailableQualitiesChange(availableQualities)
                onSelectedQualityChange(quality)
                onRegisterSetQuality(onQualitySelected)
            }

            LaunchedEffect(error) {
                // Keyed on error, this runs once per distinct error value; recomposing with the
                // same error does not report it again.
                reportPlaybackError(error, vm)
            }

            DisposableEffect(Unit) {
                // When the overlay leaves composition, the first-frame flag is reset so the caller
                // does not treat a removed player as still showing video.
                onDispose { onFirstFrameRendered(false) }
            }

            AndroidView(
                factory = { ctx: Context ->
                    PlayerView(ctx).apply {
                        // The factory runs only when the view is first created; there is no update
                        // block.
                        this.player = player
                        // Playback is controlled through the callbacks registered above, not the
                        // built-in controller.
                        useController = false
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        // Cues are passed out through onCuesChange, so the built-in subtitle view
                        // stays hidden to avoid drawing them twice.
                        subtitleView?.visibility = View.GONE
                        keepScreenOn = true
                        // The view, its children and the Compose node are all kept unfocusable so
                        // that D-pad focus stays with the Compose UI.
                        isFocusable = false
                        isFocusableInTouchMode = false
                        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    }
                },
                modifier = Modifier.fillMaxSize().focusProperties { canFocus = false },
            )
        }
    )
}
