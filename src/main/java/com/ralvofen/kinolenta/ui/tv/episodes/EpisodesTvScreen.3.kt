package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.tv.components.EpisodeMarkingTvContainer
import com.ralvofen.kinolenta.ui.tv.theme.tvBackgroundPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.tv.theme.tvSurfaceSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary

@Composable
internal fun EpisodesTvPlayerContent(
    data: TitleData,
    episodeName: String,
    showControls: Boolean,
    isFocusInsideDialog: () -> Boolean = { false },
    episodeMarking: String? = null,
    onMarkingClick: () -> Unit = {},
    isPreviousEnabled: Boolean = true,
    isNextEnabled: Boolean = true,
    isPlaying: Boolean,
    showError: Boolean = false,
    onRetry: () -> Unit = {},
    previousScale: Animatable<Float, AnimationVector1D>,
    nextScale: Animatable<Float, AnimationVector1D>,
    onControlClicked: () -> Unit,
    onTogglePlayPause: () -> Unit,
    onOpenSpeedDialog: () -> Unit,
    onOpenEpisodesDialog: () -> Unit,
    onOpenSettingsDialog: () -> Unit,
    onOpenSubscription: () -> Unit,
    hasSubscription: Boolean,
    subtitlesEnabled: Boolean,
    onToggleSubtitles: () -> Unit,
    subtitles: () -> List<Cue>,
    pauseFocusRequester: FocusRequester,
    player: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When the controls appear, wait one frame and then move focus to the pause button,
    // unless focus is currently inside a dialog.
    LaunchedEffect(showControls) {
        // The effect restarts on every change of showControls, and hiding the controls does
        // nothing to focus.
        if (!showControls) return@LaunchedEffect
        // Waiting one frame lets the pause button, which only exists while showControls is true,
        // attach its focusRequester before focus is requested; requesting earlier can throw.
        withFrameNanos { }
        // This is checked after the frame because a dialog may take focus during that frame, and
        // the controls must not pull it back.
        if (isFocusInsideDialog()) return@LaunchedEffect
        // If the request still fails, the exception is swallowed and focus stays where it is.
        try {
            pauseFocusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }

    Row(modifier = modifier.fillMaxSize().background(tvBackgroundPrimary)) {
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(horizontal = 22.dp, vertical = 49.dp),
        ) {
            // The description is shown only while the controls are visible. It has no maxLines, so
            // the ellipsis applies only when the column height runs out.
            if (showControls) {
                Text(
                    text = data.description,
                    color = tvTextPrimary.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // With fillMaxHeight, the width is height × 9/16; for example, a height of 1080 gives a
        // width of 607.5. The two weight(1f) siblings split the remaining row width equally.
        Box(
            modifier = Modifier.fillMaxHeight().aspectRatio(9f / 16f),
        ) {
            // Box stacks children in order, so the player is drawn first and the error, title and
            // subtitles overlay it.
            player()

            if (showError) {
                EpisodesTvError(onRetry = onRetry)
            }

            if (showControls) {
                Column(
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxWidth()
                            .padding(start = 12.dp, top = 24.dp, end = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // One shared shadow keeps both the title and the episode name readable over
                    // the video.
                    val textShadow =
                        Shadow(
                            color = tvScrim.copy(alpha = 0.65f),
                            offset = Offset(0f, 2f),
                            blurRadius = 10f,
                        )
                    // The title is capped at 3 lines with an ellipsis. The episode name below has
                    // no line limit.
                    Text(
                        text = data.title,
                        color = tvTextPrimary,
                        style = TextStyle(shadow = textShadow),
                        fontSize = 27.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                    Text(
                        text = episodeName,
                        modifier = Modifier.padding(top = 4.dp),
                        color = tvTextPrimary.copy(alpha = 0.8f),
                        style = TextStyle(shadow = textShadow),
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // Subtitles are independent of showControls. They are passed as a lambda, so this
            // function never reads the cue list itself.
            if (subtitlesEnabled) {
                EpisodesTvSubtitles(
                    subtitles = subtitles,
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 24.dp),
                )
            }
        }

        Box(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 8.dp)
                        .padding(bottom = 95.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (showControls) {
                    // The arrows are plain images, not focusable controls. When navigation in that
                    // direction is disabled they are tinted, and a null filter keeps their own
                    // colors.
                    Image(
                        painter = painterResource(R.drawable.ic_tv_feed_arrow_up),
                        contentDescription = stringResource(R.string.tv_previous_episode_content_description),
                        modifier =
                            Modifier
                                .padding(8.dp)
                                .size(24.dp)
                                .graphicsLayer {
                                    // Reading the Animatable inside the graphicsLayer block
                                    // updates the scale at the layer stage without recomposing
                                    // this function on each animation frame.
                                    scaleX = previousScale.value
                                    scaleY = previousScale.value
                                },
                        colorFilter = if (isPreviousEnabled) null else ColorFilter.tint(tvSurfaceSecondary),
                    )
                    // Button size follows the available width, kept within the min/max bounds.
                    BoxWithConstraints(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 12.dp, top = 24.dp, end = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The VIP button is only shown without a subscription.
                        val controlCount = if (hasSubscription) 5 else 6
                        // controlCount must match the number of buttons emitted in the Row below,
                        // or the computed size won't fill the width. For example, with a maxWidth
                        // of 300dp and 6 controls: spacing is 8 × 5 = 40dp, and (300 − 40) / 6 ≈
                        // 43.3dp. With 5 controls: (300 − 32) / 5 = 53.6dp, which is clamped to
                        // 48dp.
                        val totalSpacing = CONTROL_BUTTON_SPACING * (controlCount - 1)
                        // At the 32dp minimum, 6 buttons need 6 × 32 + 40 = 232dp of width, and 5
                        // buttons need 192dp.
                        val buttonSize =
                            ((maxWidth - totalSpacing) / controlCount)
                                .coerceIn(MIN_CONTROL_BUTTON_SIZE, MAX_CONTROL_BUTTON_SIZE)
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CONTROL_BUTTON_SPACING),
                        ) {
                            // Keying remember on both callbacks keeps the lambda identity stable
                            // across recompositions and rebuilds it only when a callback changes.
                            // Every wrapper calls onControlClicked before the specific action.
                            val onControlClickAndPlayPause =
                                remember(onControlClicked, onTogglePlayPause) {
                                    {
                                        onControlClicked()
                                        onTogglePlayPause()
                                    }
                                }
                            // This is the only button wired to pauseFocusRequester, which is the
                            // target of the focus request in the LaunchedEffect above.
                            EpisodesTvControlButton(
                                icon = if (isPlaying) R.drawable.ic_tv_player_pause else R.drawable.ic_tv_player_play,
                                label = stringResource(if (isPlaying) R.string.tv_pause else R.string.tv_resume),
                                onClick = onControlClickAndPlayPause,
                                size = buttonSize,
                                modifier = Modifier.focusRequester(pauseFocusRequester),
                            )
                            if (!hasSubscription) {
                                val onControlClickAndOpenSubscription = remember(onControlClicked, onOpenSubscription) {
                                    {
                                        onControlClicked()
                                        onOpenSubscription()
                                    }
                                }
                                EpisodesTvControlButton(
                                    icon = R.drawable.ic_tv_player_vip,
                                    label = stringResource(R.string.tv_vip),
                                    onClick = onControlClickAndOpenSubscription,
                                    size = buttonSize,
                                )
                            }
                            val onControlClickAndOpenEpisodesDialog =
                                remember(onControlClicked, onOpenEpisodesDialog) {
                                    {
                                        onControlClicked()
                                        onOpenEpisodesDialog()
                                    }
                                }
                            EpisodesTvControlButton(
                                icon = R.drawable.ic_tv_player_episodes,
                                label = stringResource(R.string.tv_episodes),
                                onClick = onControlClickAndOpenEpisodesDialog,
                                size = buttonSize,
                            )
                            val onControlClickAndToggleSubtitles = remember(onControlClicked, onToggleSubtitles) {
                                {
                                    onControlClicked()
                                    onToggleSubtitles()
                                }
                            }
                            EpisodesTvControlButton(
                                icon = if (subtitlesEnabled) R.drawable.ic_tv_player_subtitles_on else R.drawable.ic_tv_player_subtitles_off,
                                label = stringResource(R.string.tv_subtitles),
                                onClick = onControlClickAndToggleSubtitles,
                                size = buttonSize,
                            )
                            val onControlClickAndOpenSpeedDialog = remember(onControlClicked, onOpenSpeedDialog) {
                                {
                                    onControlClicked()
                                    onOpenSpeedDialog()
                                }
                            }
                            EpisodesTvControlButton(
                                icon = R.drawable.ic_tv_player_speed,
                                label = stringResource(R.string.tv_speed),
                                onClick = onControlClickAndOpenSpeedDialog,
                                size = buttonSize,
                            )
                            val onControlClickAndOpenSettingsDialog = remember(onControlClicked, onOpenSettingsDialog) {
                                {
                                    onControlClicked()
                                    onOpenSettingsDialog()
                                }
                            }
                            EpisodesTvControlButton(
                                icon = R.drawable.ic_tv_player_settings,
                                label = stringResource(R.string.tv_settings),
                                onClick = onControlClickAndOpenSettingsDialog,
                                size = buttonSize,
                            )
                        }
                    }
                    Image(
                        painter = painterResource(R.drawable.ic_tv_feed_arrow_down),
                        contentDescription = stringResource(R.string.tv_next_episode_content_description),
                        modifier =
                            Modifier
                                .padding(12.dp)
                                .size(24.dp)
                                .graphicsLayer {
                                    scaleX = nextScale.value
                                    // The next arrow uses 12dp of padding against 8dp for the
                                    // previous arrow, so the layout is not symmetric.
                                    scaleY = nextScale.value
                                },
                        colorFilter = if (isNextEnabled) null else ColorFilter.tint(tvSurfaceSecondary),
                    )
                }
            }

            // The marking appears only when text is supplied. Because it is the last child, it is
            // drawn over the controls column at the top of this box.
            if (episodeMarking != null) {
                EpisodeMarkingTvContainer(
                    ageLimit = data.ageLimit,
                    updatedAtText = episodeMarking,
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(start = 9.5.dp, top = 49.dp, end = 9.5.dp),
                    onClick = onMarkingClick,
                )
            }
        }
    }
}

/**
 * The spacing is counted once between each pair of adjacent buttons, both in the size calculation
 * and in Arrangement.spacedBy.
 */
private val CONTROL_BUTTON_SPACING = 8.dp
/**
 * These are the lower and upper bounds for each control button's side, applied after the width is
 * divided among the controls.
 */
private val MIN_CONTROL_BUTTON_SIZE = 32.dp
private val MAX_CONTROL_BUTTON_SIZE = 48.dp
