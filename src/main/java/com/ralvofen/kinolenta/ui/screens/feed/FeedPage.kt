/*
 * Renders one page of the feed pager by taking the video at `page` and handing it to VideoPlayer,
 * which is active only while this page is the pager's current page. Three remembered flags
 * (controls shown, player started, quality menu open) are shared with FeedContent, which draws the
 * overlay above FeedPlayerView. A keyed effect hides the controls after three seconds. Player
 * events drive analytics: StartWatch reports the start, and OnWatchEnded reports watch time. When
 * playback ends, the next episode is requested through onContentClicked.
 */
package com.ralvofen.kinolenta.ui.screens.feed

import android.content.Context
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.domain.models.ForeignServiceData
import com.ralvofen.kinolenta.ui.player.PlayerPool
import com.ralvofen.kinolenta.ui.player.PlayerVariant
import com.ralvofen.kinolenta.ui.player.VideoPlayer
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import com.ralvofen.kinolenta.ui.utils.currentSystemVolume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@Composable
internal fun PagerScope.FeedPage(
    page: Int,
    state: FeedUiState.Data,
    model: FeedViewModel,
    pagerState: PagerState,
    feedState: FeedUiState,
    playerPool: PlayerPool,
    onContentClicked: (Int, Int, Boolean) -> Unit,
    onPlayerStart: () -> Unit,
    context: Context,
    showLike: Boolean,
    showFavorite: Boolean,
    openSearch: () -> Unit,
    coroutineScope: CoroutineScope,
    foreignServiceData: ForeignServiceData,
    isSharing: MutableState<Boolean>
) {
    // `page` must be a valid index into `state.videos`, or this lookup throws.
    val videoModel = state.videos[page]
    // Starts true so the controls show when the page first appears; the effect below then
    // schedules their hiding.
    val isControlsVisible = remember { mutableStateOf(true) }
    // Kept in sync with the player's videoReady through the SideEffect in playerControls, so
    // FeedContent can tell whether the video is ready.
    val isStarted = remember { mutableStateOf(false) }
    val isQualityMenuVisible = remember { mutableStateOf(false) }

    // Hide the controls after a while unless the quality menu is open
    LaunchedEffect(isControlsVisible.value, isQualityMenuVisible.value) {
        // Toggling either key cancels and restarts this effect. For example, opening the quality
        // menu 2 s in cancels the pending hide, and closing it starts a fresh 3000 ms wait.
        if (isControlsVisible.value && !isQualityMenuVisible.value) {
            delay(3000L)
            isControlsVisible.value = false
        }
    }

    // Only the current page is active, so swiping hands playback to the newly current page.
    VideoPlayer(
        url = videoModel.streamUrl,
        index = page,
        languageCode = model.getLanguage(),
        title = videoModel.title,
        subtitlesList = videoModel.subtitlesList,
        isActive = page == pagerState.currentPage,
        playerPool = playerPool,
        playerTrackerFactory = model.playerTrackerFactory,
        contentId = (feedState as FeedUiState.Data).videos[page].content.id,
        episodeId = videoModel.id,
        playerVariant = PlayerVariant.Feed,
        onEnded = {
            onContentClicked(videoModel.content.id, videoModel.episodeNumber + 1, false)
        },
        onEvent = { event ->
            when (event) {
                is PlayerEvent.StartWatch -> {
                    // Runs before the analytics calls, so the caller is told as soon as playback
                    // starts.
                    onPlayerStart()
                    model.sendShowTitleEvent(videoModel.content)
                    KinolentaAnalytics.reportStartWatch(
                        title = videoModel.content.title,
                        contentId = videoModel.content.id,
                        episodeNumber = videoModel.episodeNumber,
                        source = StartWatchEvent.Source.FeedTab,
                        language = event.language,
                        subtitlesEnabled = areSubtitlesEnabled.value,
                        event = StartWatchEvent.Type.Free,
                    )
                }
                is PlayerEvent.OnWatchEnded -> {
                    // The volume is read when watching ends, so a device muted at that moment
                    // reports OFF even if sound was on earlier.
                    val sound = if (context.currentSystemVolume() > 0) {
                        WatchTimeEvent.Sound.ON
                    } else {
                        WatchTimeEvent.Sound.OFF
                    }
                    // Durations come from the player event, and the rest comes from the episode
                    // shown on this page.
                    model.reportWatchSuperSet(
                        episodeNumber = videoModel.episodeNumber,
                        episodeId = videoModel.id,
                        content = videoModel.content,
                        price = videoModel.price,
                        episodeDurationSec = event.duration,
                        watchTimeSec = event.viewedDuration,
                        source = StartWatchEvent.Source.FeedTab,
                        sound = sound,
                        quality = event.quality,
                        speed = event.speed,
                        title = videoModel.content.title
                    )
                }
            }
        },
        playerControls = { player, videoReady, videoPlaying, _, _, _, _, _, _, onPlayPause, _, _, _, cues, _, _, _, _ ->
            SideEffect { isStarted.value = videoReady }
            Box(modifier = Modifier.fillMaxSize()) {
                // When the player is null, no video surface is drawn, but FeedContent below is
                // still shown.
                player?.let { FeedPlayerView(it) }
                FeedContent(model, videoModel, showLike, showFavorite, openSearch, onContentClicked, coroutineScope, foreignServiceData, context, isControlsVisible, isStarted, videoPlaying, isQualityMenuVisible, isSharing, onPlayPause, cues)
            }
        }
    )
}
