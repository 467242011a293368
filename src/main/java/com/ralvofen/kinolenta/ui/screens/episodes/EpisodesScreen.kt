/*
 * Draws a video player screen as layers stacked in one full-size Box: player content from the
 * caller, an optional cover image, subtitle text, and, while showControls is true, a top title
 * bar, a centre play/pause button, a right-hand action column and a bottom time label with a seek
 * slider. User actions go out through callbacks, so play state, the like and favorite flags and
 * controls visibility all belong to the caller. The measured width of the action column feeds back
 * into the subtitle side padding. The height of the top bar is reported outward through
 * onTopHeightChanged. PlayerButton builds the action items, and ErrorSection offers a retry card.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.ProgressSlider
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import com.ralvofen.kinolenta.ui.utils.formatCount
import com.ralvofen.kinolenta.ui.utils.formatTime
import kotlin.math.roundToInt
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.ralvofen.kinolenta.ui.components.ErrorComponent
import com.ralvofen.kinolenta.ui.theme.feedWatchNowTextColor
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * Holds only two local values: the measured width of the action column and the slider position.
 * Both are kept here so the layout and the time label can react before the caller updates its own
 * state. Layers are drawn in declaration order, so each later block paints above content().
 */
@Composable
fun VideoPlayerContent(
    title: String,
    likeCount: Int,
    favoriteCount: Int,
    subtitle: String,
    liked: Boolean,
    onLikeClick: () -> Unit,
    bookmarked: Boolean,
    onFavoriteClick: () -> Unit,
    imageUrl: String?,
    hasImage: Boolean,
    isLoading: Boolean,
    showControls: Boolean,
    isPlaying: Boolean,
    initialPosition: Long,
    duration: Long,
    isLarge: Boolean,
    onSeek: (Long) -> Unit,
    onToggleControls: () -> Unit,
    onBack: () -> Unit,
    onSeekStart: () -> Unit,
    onSeekEnd: () -> Unit,
    onPlayPause: () -> Unit,
    onMore: () -> Unit,
    onEpisodes: () -> Unit,
    onShare: () -> Unit,
    showLike: Boolean,
    showFavorite: Boolean,
    subtitles: List<Cue>,
    showSubtitles: Boolean,
    content: @Composable () -> Unit,
    density: Float,
    onTopHeightChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val defaultPadding = 16.dp
    // Holds the action column's measured width in pixels, written by onSizeChanged below. It
    // starts at 0, so until that column is first measured the subtitle padding is only the
    // default.
    var topHeightPx by remember { mutableIntStateOf(0) }
    // Side padding for subtitles, widened by the action column's measured width while controls are shown.
    val leftPadding = if (showControls) {
        // Pixels divided by density give dp. For example, a 192 px column at density 3 becomes
        // 64.dp, so the padding is 80.dp on each side and the centred subtitles stay clear of the
        // buttons.
        defaultPadding + (topHeightPx / density).dp
    } else {
        defaultPadding
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Taps on the player area ask the caller to flip showControls; the visibility flag
                // itself is caller state.
                detectTapGestures(onTap = { onToggleControls() })
            },
        contentAlignment = Alignment.TopStart,
    ) {
        val context = LocalContext.current

        // Drawn first so that every overlay declared below paints above the player content.
        content()

        // The cover fills the whole box on a black background with Crop, so when hasImage is true
        // it hides content(). One placeholder drawable serves as the placeholder, error and
        // fallback painter.
        if (hasImage) {
            val imageRequest = createImageRequest(context, imageUrl)

            AsyncImage(
                model = imageRequest,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentDescription = null,
                placeholder = painterResource(id = R.drawable.ic_placeholder),
                error = painterResource(id = R.drawable.ic_placeholder),
                fallback = painterResource(id = R.drawable.ic_placeholder),
                contentScale = ContentScale.Crop,
            )
        }

        if (showSubtitles) {
            // Cues with null or blank text are dropped and the rest are joined one per line. For
            // example, cues "Hi", " " and one with null text give just "Hi". The 128.dp bottom
            // padding lifts the block above the bottom controls area.
            val subtitleText = subtitles
                .mapNotNull { it.text?.toString()?.takeIf { it.isNotBlank() } }
                .joinToString("\n")
            AutoText(
                text = subtitleText,
                modifier = Modifier.fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 128.dp)
                    .padding(start = leftPadding, end = leftPadding)
                    .padding(vertical = 6.dp),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                minLines = 3,
                style = TextStyle(
                    shadow = Shadow(
                        color = Color.Black.copy(alpha = 0.8f),
                        offset = androidx.compose.ui.geometry.Offset(1f, 1f),
                        blurRadius = 2f
                    )
                ),
            )
        }

        if (showControls) {
            // The height sent to onTopHeightChanged is the row's pixel height divided by density
            // and truncated, so 170 px at density 3 gives 56. It includes the 16.dp top padding,
            // because the callback modifier sits outside that padding.
            Row(
                modifier = Modifier
                    .onGloballyPositioned { coords ->
                        onTopHeightChanged(
                            (coords.size.height / density).toInt()
                        )
                    }
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the back arrow and titles all the width left after the More
                // icon, so long titles are set to ellipsize instead of pushing the icon off the
                // row.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow_left),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { onBack() }
                    )

                    Column(
                        modifier = Modifier.padding(start = 12.dp)
                    ) {
                        AutoText(
                            text = title,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )

                        AutoText(
                            text = subtitle,
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }

                Image(
                    painter = painterResource(id = R.drawable.ic_player_more),
                    contentDescription = "More",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { onMore() }
                )

            }

            // The centre play/pause button is shown only while isLoading is true. Its icon shows
            // pause while isPlaying and play otherwise, and a click goes straight to onPlayPause.
            if (isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(
                            id = if (isPlaying) R.drawable.ic_player_pause
                            else R.drawable.ic_player_play
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(56.dp)
                            .clickable(onClick = onPlayPause)
                    )
                }
            }

            // The right-hand action column is pinned to the bottom end. Its width is stored in
            // topHeightPx for the subtitle padding above; only bottom padding follows, so that
            // width has no horizontal padding in it.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .align(Alignment.BottomEnd)
                    .onSizeChanged { size ->
                        topHeightPx = size.width
                    }
                    .padding(bottom = 96.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Like and favorite buttons appear only when enabled, and both their icon and
                // their semantic description switch with the current state. The episodes and share
                // buttons are always present while controls show.
                if (showLike) {
                    PlayerButton(
                        if (liked) R.drawable.ic_player_liked else R.drawable.ic_player_like,
                        formatCount(likeCount),
                        if (liked) "remove_like_button" else "like_button",
                        onLikeClick
                    )
                }
                if (showFavorite) {
                    PlayerButton(
                        if (bookmarked) R.drawable.ic_player_bookmarked else R.drawable.ic_player_bookmark,
                        formatCount(favoriteCount),
                        if (bookmarked) "remove_favorite_button" else "favorite_button",
                        onFavoriteClick
                    )
                }

                PlayerButton(
                    R.drawable.ic_player_episodes,
                    stringResource(R.string.feed_episode_button_subtitle),
                    "episodes_button",
                    onEpisodes
                )

                PlayerButton(
                    R.drawable.ic_player_share,
                    stringResource(R.string.feed_share_button_subtitle),
                    "share_button",
                    onShare
                )
            }

            // Keyed on initialPosition, so a new position from the caller resets the slider, while
            // seeks made here move it at once without waiting for the caller.
            var localCurrentPosition = remember(initialPosition) { mutableStateOf(initialPosition.toFloat()) }

            // Animates the time label between 12 and 16 sp when isLarge changes, instead of
            // letting it jump.
            val fontSize by animateFloatAsState(
                targetValue = if (isLarge) 16f else 12f,
                label = "FontSizeAnimation"
            )

            // The bottom block holds a centred time label over a full-width 36.dp slider, inset
            // 24.dp from the bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                Arrangement.Top,
                Alignment.Start
            ) {

                AutoText(
                    text = if (duration > 0)
                        "${formatTime(localCurrentPosition.value.toLong())} / ${formatTime(duration)}"
                    else
                        "00:00 / 00:00",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = fontSize.sp,
                    color = Color.White,
                )

                ProgressSlider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp),
                    progress = if (duration > 0) localCurrentPosition.value / duration else 0f,
                    onSeek = {
                        val newPosition = (it * duration).roundToInt().toLong()
                        localCurrentPosition.value = newPosition.toFloat()
                        onSeek(newPosition)
                    },
                    onStartScrubbing = { onSeekStart() },
                    onStopScrubbing = { onSeekEnd() }
                )
            }
        } else
            Box(modifier = Modifier.fillMaxSize())
    }
}

// ---- moved from EpisodesScreen.2.kt ----
@Composable
private fun PlayerButton(
    @DrawableRes drawableRes: Int,
    text: String?,
    contentDescription: String,
    onClick: () -> Unit
) {
    // One action item: a 24.dp icon over an optional caption, at least 64.dp wide with 10.dp above
    // and below. The description is set on the whole clickable column and the icon's own is null,
    // so accessibility services get one label per button.
    Column(
        modifier = Modifier
            .widthIn(min = 64.dp)
            .padding(top = 10.dp, bottom = 10.dp)
            .semantics {
                this.contentDescription = contentDescription
            }
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = drawableRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )

        // The caption is shown only when there is text for it
        if (!text.isNullOrEmpty()) {
            AutoText(
                text = text,
                color = feedWatchNowTextColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Centres the error card, with its title, text and retry button, on a rounded gray1000 background;
 * the button calls onRetry.
 */
@Composable
internal fun ErrorSection(onRetry: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        ErrorComponent(
            modifier = Modifier.background(color = gray1000, shape = RoundedCornerShape(8.dp)),
            title = stringResource(id = R.string.error_title),
            text = stringResource(id = R.string.error_text),
            buttonTitle = stringResource(id = R.string.error_retry_button_title),
            onClick = onRetry
        )
    }
}

/**
 * This preview passes showControls, hasImage and showSubtitles as false. It therefore renders only
 * the empty content lambda and the empty fallback Box, inside a column whose modifier caps the
 * player at 300.dp wide.
 */
@Composable
@Preview
fun Preview_VideoPlayerContent() = WithPreviewColors {
    Column(Modifier.fillMaxSize()) {
        VideoPlayerContent(
            "Викинги",
            2,
            400,
            "Милосердие викинга",
            false,
            {},
            false,
            {},
            "",
            false,
            false,
            false,
            false,
            0L,
            0L,
            false,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            false,
            false,
            emptyList(),
            false,
            {},
            1f,
            {},
            Modifier.widthIn(max = 300.dp)
        )
    }
}

/**
 * Preview of the error card with a retry action that does nothing.
 */
@Composable
@Preview
private fun PreviewErrorSection() = WithPreviewColors {
    ErrorSection {}
}
