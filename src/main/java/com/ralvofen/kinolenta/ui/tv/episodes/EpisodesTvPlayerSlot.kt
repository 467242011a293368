/*
 * Hosts one episode's TV player slot, stacking a live video player under a preview image inside a
 * Box that records its own size. The video composes only when the user is not fast scrolling, the
 * episode is not locked and the UI state has no player error. The preview stays until the player
 * reports a first frame for this episode. Player callbacks write playback, subtitle, audio-track
 * and quality state into the shared MutableState holders, and register control functions on
 * playerActions. Start-watch and watch-ended events go through handlePlayerEvent, which links them
 * through watchSourceDictionary.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.analytics.WatchSourceDictionary
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.PlayerPool
import com.ralvofen.kinolenta.ui.player.VideoQuality
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent
import com.ralvofen.kinolenta.ui.utils.currentSystemVolume

/**
 * Every MutableState passed in is owned by the caller and written from here, so the caller
 * observes playback changes without holding the player.
 */
internal class EpisodesTvPlayerSlot(
    private val playerSlotSize: MutableState<IntSize>,
    private val isEpisodeLocked: Boolean,
    private val currentState: EpisodesTvUiState,
    private val episode: EpisodeData,
    private val viewModel: EpisodesTvViewModel,
    private val playerPool: PlayerPool,
    private val onLastEpisodeWatched: () -> Unit,
    private val externalSubscriptionData: ExternalSubscriptionData?,
    private val watchSourceDictionary: WatchSourceDictionary,
    private val context: Context,
    private val playerActions: EpisodesTvPlayerActions,
    private val isFastScrolling: MutableState<Boolean>,
    private val startWatchSource: MutableState<StartWatchEvent.Source>,
    private val isPlaying: MutableState<Boolean>,
    private val readyEpisodeId: MutableState<Int?>,
    private val cues: MutableState<List<Cue>>,
    private val audioTracks: MutableState<List<AudioTrack>>,
    private val selectedAudioTrack: MutableState<AudioTrack?>,
    private val availableQualities: MutableState<List<VideoQuality>>,
    private val selectedQuality: MutableState<VideoQuality?>,
) {

    @Composable
    operator fun invoke() {
        // The measured size is stored in playerSlotSize so the preview below is drawn at the
        // slot's current dimensions.
        Box(Modifier.fillMaxSize().onSizeChanged { playerSlotSize.value = it }, contentAlignment = Alignment.TopStart) {
            // currentState must be EpisodesTvUiState.Data whenever this runs, since each cast here
            // and in the callbacks throws otherwise.
            val shouldPlay = !isFastScrolling.value && !isEpisodeLocked &&
                !(currentState as EpisodesTvUiState.Data).isPlayerError
            if (shouldPlay) {
                // Keying on both id and streamUrl throws away the old player composition and
                // builds a new one when either changes, so a new URL for the same episode also
                // restarts playback.
                key(episode.id, episode.streamUrl) {
                    EpisodesTvVideo(
                        data = (currentState as EpisodesTvUiState.Data).titleData,
                        episode = episode,
                        vm = viewModel,
                        playerPool = playerPool,
                        onBack = {
                            val data = currentState as EpisodesTvUiState.Data
                            val nextIndex = data.currentIndex + 1
                            if (nextIndex < data.titleData.countEpisodes) {
                                // For example, with currentIndex 4 and countEpisodes 6, nextIndex
                                // is 5 and episode 5 is selected. With currentIndex 5, nextIndex 6
                                // is not below 6, so the last-episode callback runs instead.
                                viewModel.onEpisodeSelected(nextIndex)
                            } else {
                                onLastEpisodeWatched()
                            }
                        },
                        onPlayerEvent = {
                            handlePlayerEvent(
                                viewModel,
                                episode,
                                externalSubscriptionData,
                                watchSourceDictionary,
                                currentState,
                                context,
                                startWatchSource,
                                it,
                            )
                        },
                        onPlayingChange = {
                            isPlaying.value = it
                        },
                        onFirstFrameRendered = { ready ->
                            readyEpisodeId.value = if (ready) episode.id else null
                        },
                        onRegisterTogglePlayPause = { toggle -> playerActions.togglePlayPause = toggle },
                        onRegisterSetSpeed = { fn -> playerActions.setSpeed = fn },
                        onRegisterToggleSubtitles = { fn -> playerActions.toggleSubtitles = fn },
                        onCuesChange = { cues.value = it },
                        onAudioTracksChange = { audioTracks.value = it },
                        onSelectedAudioTrackChange = { selectedAudioTrack.value = it },
                        onRegisterSetAudioTrack = { fn -> playerActions.setAudioTrack = fn },
                        onAvailableQualitiesChange = { availableQualities.value = it },
                        onSelectedQualityChange = { selectedQuality.value = it },
                        onRegisterSetQuality = { fn -> playerActions.setQuality = fn },
                    )
                }
            }
            // The preview stays on top until the player reports this episode as ready.
            if (isFastScrolling.value ||
                isEpisodeLocked ||
                readyEpisodeId.value != episode.id
            ) {
                // Composed after the video inside the same Box, so it is drawn over the player. It
                // also covers a fast-scrolling or locked slot, where no player is composed at all.
                EpisodesTvPreview(episode.previewImageUrl, playerSlotSize.value)
            }
        }
    }

    /**
     * Only StartWatch and OnWatchEnded are handled. Any other event type passes through the when
     * without effect.
     */
    private fun handlePlayerEvent(
        viewModel: EpisodesTvViewModel,
        episode: EpisodeData,
        externalSubscriptionData: ExternalSubscriptionData?,
        watchSourceDictionary: WatchSourceDictionary,
        currentState: EpisodesTvUiState,
        context: Context,
        startWatchSource: MutableState<StartWatchEvent.Source>,
        event: PlayerEvent,
    ) {

        when (event) {
            is PlayerEvent.StartWatch -> {
                // The source reported is whatever startWatchSource holds before this event, for
                // example a user-initiated start for the first episode played.
                viewModel.reportStartWatch(
                    episodeData = episode,
                    source = startWatchSource.value,
                    language = event.language,
                    externalSubscriptionData = externalSubscriptionData,
                )
                // The source is stored under content id and episode number, so OnWatchEnded for
                // the same episode can attribute its watch time to how playback began.
                watchSourceDictionary.putSource(
                    contentId = (currentState as EpisodesTvUiState.Data).titleData.id,
                    episodeNumber = episode.episodeNumber,
                    source = startWatchSource.value,
                )
                // This must come after putSource, or the stored source would already read
                // AutoPlayNextEpisode. Every later start in this slot is reported as autoplay
                // until something else changes this state.
                startWatchSource.value = StartWatchEvent.Source.AutoPlayNextEpisode
            }

            is PlayerEvent.OnWatchEnded -> {
                // If no start was recorded for this episode, the method returns, and neither
                // history nor the watch report is sent.
                val source = watchSourceDictionary.getSource(
                    contentId = (currentState as EpisodesTvUiState.Data).titleData.id,
                    episodeNumber = episode.episodeNumber,
                ) ?: return
                viewModel.addToHistory(
                    episodeId = episode.id,
                    time = event.viewedDuration,
                    source = source
                )
                // Sound is reported as ON only when the system volume is above zero when the watch
                // ends, not when it started.
                viewModel.reportWatchSuperSet(
                    episodeNumber = episode.episodeNumber,
                    episodeId = episode.id,
                    price = episode.price,
                    episodeDurationSec = event.duration,
                    watchTimeSec = event.viewedDuration,
                    source = source,
                    sound = if (context.currentSystemVolume() > 0) WatchTimeEvent.Sound.ON else WatchTimeEvent.Sound.OFF,
                    quality = event.quality,
                    speed = event.speed,
                )
            }
        }
    }
}
