/*
 * Shows a card for a title the user was watching and lets them open its last episode, close the
 * card, or swipe it away. AnimatedLastViewedEpisodeBar wraps LastViewedEpisodeBar and adds a
 * one-time slide-in from below and a horizontal drag that shifts, fades and shrinks the card. The
 * inner bar's taps and the outer swipe both end in the caller's onDismiss. The entrance position
 * is kept with rememberSaveable, while the swipe offset and axis lock are plain remembered state.
 * The preview renders the inner bar with sample data.
 */
package com.ralvofen.kinolenta.ui.components

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.theme.brand700
import com.ralvofen.kinolenta.ui.theme.iconWhite
import com.ralvofen.kinolenta.ui.utils.SwipeDirection
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * The caller owns wasAnimated and should set it in onAnimated; while it stays false, each new
 * composition replays the entrance. Opening an episode also dismisses the bar.
 */
@Composable
fun AnimatedLastViewedEpisodeBar(
    modifier: Modifier = Modifier,
    context: Context,
    wasAnimated: Boolean,
    titleData: TitleData,
    openEpisode: (titleId: Int, titleName: String, episodeNumber: Int?, action: StartWatchEvent.Source) -> Unit,
    onDismiss: () -> Unit,
    onAnimated: () -> Unit,
) {
    // offset is a fraction of the card's height: 1f draws it one full height below its slot, 0f in
    // place. It starts at 1f only when the entrance has not played yet, and rememberSaveable keeps
    // the value across configuration changes.
    var offset by rememberSaveable { mutableFloatStateOf(if (wasAnimated) 0f else 1f) }

    // Modifier.offset mirrors x in RTL layouts, so this sign is used to flip drag deltas and keep
    // the card under the finger.
    val direction = if (LocalLayoutDirection.current == LayoutDirection.Rtl) -1f else 1f

    // translationY reads this animated value, so setting offset from 1f to 0f makes the card rise
    // over 550 ms.
    val animatedOffset by animateFloatAsState(
        targetValue = offset,
        animationSpec = tween(durationMillis = 550),
    )

    // Keyed on wasAnimated, so it runs on first composition and again if the flag changes. Setting
    // offset to 0f after starting at 1f starts the slide, and onAnimated lets the caller record
    // that it played.
    LaunchedEffect(wasAnimated) {
        if (!wasAnimated) {
            offset = 0f
            onAnimated.invoke()
        }
    }

    val density = LocalDensity.current
    // Despite its name, this is a fixed 200 dp in pixels, for example 600 px at density 3. It is
    // both the drag clamp and the distance that dismisses the card.
    val screenWidthPx = with(density) { 200.dp.toPx() }

    var swipeOffsetX by remember { mutableFloatStateOf(0f) }
    // Ranges from 0 at rest to 1 at the dismissal distance; for example, 300 of 600 px gives 0.5.
    // remember has no key, so the screenWidthPx seen in the first composition is the one used.
    val swipeProgress by remember {
        derivedStateOf {
            (kotlin.math.abs(swipeOffsetX) / screenWidthPx).coerceIn(0f, 1f)
        }
    }
    // alpha is the inverse of the same ratio: 300 of 600 px gives half opacity, and the card is
    // fully transparent at the limit.
    val alpha by remember {
        derivedStateOf { 1f - (kotlin.math.abs(swipeOffsetX) / screenWidthPx).coerceIn(0f, 1f) }
    }

    // закрытие, когда ушёл за край
    LaunchedEffect(swipeOffsetX) {
        // onDrag clamps swipeOffsetX to ±screenWidthPx, so this fires only when the card is
        // dragged exactly to the limit. The effect restarts on every offset change.
        if (swipeOffsetX <= -screenWidthPx || swipeOffsetX >= screenWidthPx) {
            onDismiss.invoke()
        }
    }

    // Locks each drag to one axis so that vertical drags are not taken from the surrounding
    // content.
    var swipeDirection by remember { mutableStateOf(SwipeDirection.UNKNOWN) }

    LastViewedEpisodeBar(
        context = context,
        item = titleData,
        modifier = Modifier
            .pointerInput(Unit) {
                // pointerInput is keyed on Unit, so this block is set up once and keeps the
                // screenWidthPx and direction from that first composition. swipeOffsetX is read
                // through its state and stays current.
                detectDragGestures(
                    onDragStart = { swipeDirection = SwipeDirection.UNKNOWN },
                    onDragEnd = {
                        // если не ушёл за край — верни в центр
                        if (kotlin.math.abs(swipeOffsetX) < screenWidthPx) {
                            // A release short of the limit snaps the card back instantly, with no
                            // animation.
                            swipeOffsetX = 0f
                        }
                        swipeDirection = SwipeDirection.UNKNOWN
                    },
                    onDragCancel = {
                        swipeOffsetX = 0f
                        swipeDirection = SwipeDirection.UNKNOWN
                    },
                    onDrag = { change, drag ->
                        val dx = drag.x
                        val dy = drag.y
                        if (swipeDirection == SwipeDirection.UNKNOWN) {
                            // The first delta with more than 2 px along its dominant axis decides
                            // the lock. For example, dx 5 and dy 1 gives HORIZONTAL, while dx 1
                            // and dy 1.5 stays UNKNOWN and the next delta is tried. Once decided,
                            // the axis holds until the drag ends.
                            swipeDirection = when {
                                kotlin.math.abs(dx) > kotlin.math.abs(dy) && kotlin.math.abs(dx) > 2f -> SwipeDirection.HORIZONTAL
                                kotlin.math.abs(dy) > kotlin.math.abs(dx) && kotlin.math.abs(dy) > 2f -> SwipeDirection.VERTICAL
                                else -> SwipeDirection.UNKNOWN
                            }
                        }
                        if (swipeDirection == SwipeDirection.HORIZONTAL) {
                            // Negating dx in RTL cancels the mirroring done by Modifier.offset.
                            val adjustedDx = if (direction == -1f) -dx else dx
                            swipeOffsetX = (swipeOffsetX + adjustedDx)
                                .coerceIn(-screenWidthPx, screenWidthPx)
                            // Only horizontal moves are consumed, so vertical drags still reach
                            // parent scrolling.
                            change.consume()
                        }
                    }
                )
            }
            .offset { IntOffset(swipeOffsetX.roundToInt(), 0) }
            .graphicsLayer {
                // These values are read inside the graphicsLayer block, so swipe and entrance
                // changes update the layer without recomposing LastViewedEpisodeBar.
                this.alpha = alpha
                // With a card 88 px tall and animatedOffset 1, the card is drawn 88 px lower than
                // its slot.
                translationY = animatedOffset * size.height
                // The card shrinks by at most 5%. At progress 0.5, 0.5^0.6 ≈ 0.66, giving a scale
                // of about 0.967. The exponent below 1 makes most of the shrink happen early in
                // the swipe.
                val scale = 1f - swipeProgress.pow(0.6f) * 0.05f
                scaleX = scale
                scaleY = scale
            }
            .then(modifier),
        onOpen = { id, title, episodeNumber, source ->
            openEpisode.invoke(id, title, episodeNumber, source)
            onDismiss.invoke()
        },
        onClose = { onDismiss.invoke() },
    )
}

/**
 * Has no motion of its own. A tap anywhere opens the title's last episode with source
 * ContinueWatching, and the top-end icon calls onClose instead.
 */
@Composable
fun LastViewedEpisodeBar(
    modifier: Modifier = Modifier,
    context: Context,
    item: TitleData,
    onOpen: (titleId: Int, titleName: String, episodeNumber: Int?, action: StartWatchEvent.Source) -> Unit,
    onClose: () -> Unit,
) {
    // indication is null, so neither tap target shows a ripple. The clickable comes before clip,
    // so the card's tap area is the full unclipped bounds.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // lastEpisodeNumber may be null and is passed through as it is.
                onOpen
                    .invoke(
                        item.id,
                        item.title,
                        item.lastEpisodeNumber,
                        StartWatchEvent.Source.ContinueWatching
                    )
            }
            .clip(RoundedCornerShape(12.dp))
            .background(brand700.copy(alpha = 0.9f))
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = createImageRequest(context, item.poster),
                contentDescription = null,
                fallback = painterResource(R.drawable.ic_placeholder),
                error = painterResource(R.drawable.ic_placeholder),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(56.dp, 72.dp)
                    .clip(RoundedCornerShape(8.dp))
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                AutoText(
                    text = item.title,
                    color = iconWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                AutoText(
                    text = stringResource(R.string.continue_watching),
                    color = iconWhite,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The third line is shown only when an episode number exists; String.format places
                // the number into the resource string.
                item.lastEpisodeNumber?.let {
                    AutoText(
                        text = String.format(
                            stringResource(R.string.main_last_episode),
                            it
                        ),
                        color = iconWhite.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // The 28 dp end padding keeps the play icon clear of the close button in the top-end
            // corner.
            Box(
                modifier = Modifier.padding(end = 28.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_play),
                    contentDescription = "Play",
                    tint = iconWhite,
                    modifier = Modifier
                        .padding(10.dp)
                        .size(24.dp),
                )
            }
        }
        // Drawn after the Row, so it sits on top. Its own clickable receives taps in that corner,
        // which call onClose rather than the card's onOpen.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClose
                ),
        ) {
            // The uneven padding enlarges the touch area toward the card's interior: the 16 dp
            // icon gets 20+16+8 = 44 dp in each direction.
            Icon(
                Icons.Default.Close,
                contentDescription = "Close",
                tint = iconWhite,
                modifier = Modifier
                    .padding(start = 20.dp, top = 8.dp, end = 8.dp, bottom = 20.dp)
                    .size(16.dp),
            )
        }
    }
}

@Suppress("PreviewComposableNotTopLevelFun")
@Preview(showBackground = true)
@Composable
fun LastViewedEpisodeBarPreview() {
    val context = LocalContext.current

    val genres = listOf(
        GenreData(
            id = 1,
            title = "Детектив",
        ),
        GenreData(
            id = 2,
            title = "Драма",
        ),
    )

    // The sample sets lastEpisodeNumber to 8 so that the optional episode line appears in the
    // preview.
    val mockTitleData = TitleData(
        id = 1,
        title = "Последний просмотренный сериал",
        description = "Интересный детективный сериал с неожиданными поворотами сюжета",
        releaseYear = "2023",
        urlAlias = "last-viewed-series",
        poster = "",
        countEpisodes = 123,
        lastEpisodeId = null,
        lastEpisodeNumber = 8,
        genres = genres,
        isFavorite = false,
        favoritesCount = null,
        hasTrailer = false,
        countAvailableEpisodes = 12,
        countPaidEpisodes = 0,
        viewsCount = null,
        badge = null,
        ageLimit = 16,
    )
    WithPreviewColors {
        LastViewedEpisodeBar(
            context = context,
            item = mockTitleData,
            onOpen = { _, _, _, _ -> },
            onClose = { },
        )
    }
}
