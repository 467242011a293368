/*
 * Renders one viewing-history tile: a cropped poster with optional badges and a thin bar showing
 * how far through the episodes the viewer has got, then the title and an episode caption. Tapping
 * anywhere in the column passes the title's id, title and last episode number to openEpisode, so
 * the caller decides what to open. The progress fraction is computed during composition and read
 * inside the Canvas draw block. The bar fills from the start edge of the current layout direction.
 * A preview shows a sample title with no watched episode.
 */
package com.ralvofen.kinolenta.ui.components.collections

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.TitleBadgesOverlay
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.brand500
import com.ralvofen.kinolenta.ui.theme.gray400
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.textSecondary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.createImageRequest

/**
 * The column is capped at 100 dp wide. The poster's height follows from its 0.73 aspect ratio, so
 * tiles in a row share one shape.
 */
@Composable
fun TitleHistoryItem(
    modifier: Modifier = Modifier,
    context: Context,
    titleData: TitleData,
    showBadges: Boolean = false,
    openEpisode: (Int, String, Int?) -> Unit,
) {

    Column(
        modifier = modifier
            .widthIn(max = 100.dp)
            .background(color = Color.Transparent)
            .clickable {
                // lastEpisodeNumber is passed through unchanged, so the callback receives null
                // when nothing has been watched yet.
                openEpisode(titleData.id, titleData.title, titleData.lastEpisodeNumber)
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .aspectRatio(0.73f)
                .clip(RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Keyed on the whole titleData, so any change to the title data recomputes the
            // fraction.
            val progress = remember(titleData) {
                derivedStateOf {
                    // A null last episode gives 0f, which leaves the bar empty. For example,
                    // episode 3 of 12 gives 3 / 12 = 0.25. Unlike the caption below, the total
                    // here does not subtract a trailer.
                    titleData.lastEpisodeNumber?.let { it.toFloat() / titleData.countEpisodes } ?: 0f
                }
            }

            val unfilledColor = gray400
            val filledColor = brand500
            // CompositionLocals can only be read during composition, so the direction is captured
            // here for use in the Canvas draw lambda, which is not composable.
            val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

            val imageRequest = createImageRequest(context, titleData.poster)
            // The same drawable is used while loading, on a load error, and when the model is
            // null.
            val imagePlaceholder = painterResource(R.drawable.ic_placeholder)
            val imageError = painterResource(R.drawable.ic_placeholder)
            val imageFallback = painterResource(R.drawable.ic_placeholder)

            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                model = imageRequest,
                contentDescription = null,
                placeholder = imagePlaceholder,
                error = imageError,
                fallback = imageFallback,
                contentScale = ContentScale.Crop
            )

            if (showBadges) {
                // Box children draw in order, so the badges sit on top of the poster.
                TitleBadgesOverlay(
                    titleData.badge,
                    titleData.viewsCount,
                    PaddingValues(bottom = 4.dp)
                )
            }

            // The Canvas is the last child and is aligned to the bottom, so the bar draws over
            // both the poster and the badges.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .align(Alignment.BottomCenter)
            ) {
                val barHeight = size.height
                val centerY = barHeight / 2

                // The stroke width equals the canvas height and the line runs along centerY, so
                // the stroke fills the full 4 dp strip. The square caps extend half a stroke past
                // each end. That overflow is cut off by the Box's rounded clip.
                drawLine(
                    color = unfilledColor,
                    start = Offset(0f, centerY),
                    end = Offset(size.width, centerY),
                    strokeWidth = barHeight,
                    cap = StrokeCap.Square
                )

                // Отрисовываем заполненную часть в зависимости от направления текста
                val startX: Float
                val endX: Float

                if (isRtl) {
                    // Для RTL заполняем справа налево
                    startX = size.width
                    // For example, with a width of 100 px and progress 0.25, the filled part runs
                    // from 100 to 75, hugging the right edge.
                    endX = size.width - (size.width * progress.value)
                } else {
                    // Для LTR заполняем слева направо
                    startX = 0f
                    // With the same numbers, the LTR bar runs from 0 to 25.
                    endX = size.width * progress.value
                }

                // This is drawn after the grey track, so it covers the track's start portion.
                drawLine(
                    color = filledColor,
                    start = Offset(startX, centerY),
                    end = Offset(endX, centerY),
                    strokeWidth = barHeight,
                    cap = StrokeCap.Square
                )
            }
        }

        AutoText(
            modifier = Modifier
                .padding(top = 10.dp)
                .align(Alignment.CenterHorizontally),
            text = titleData.title,
            color = textPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The first number falls back to 1 when no episode has been watched. The total drops by
        // one when the title has a trailer, so 12 episodes with a trailer show as 11.
        // String.format uses the default locale.
        AutoText(
            text = String.format(
                stringResource(R.string.main_episode_count),
                titleData.lastEpisodeNumber ?: 1,
                if (titleData.hasTrailer) titleData.countEpisodes - 1 else titleData.countEpisodes
            ),
            color = textSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Spacer(modifier = Modifier.height(16.dp))
    }

}

@Composable
@Preview
fun TitlesHistoryItemPreview() {
    val context = LocalContext.current
    // lastEpisodeNumber is null here, so the preview shows an empty bar and a caption of episode 1
    // of 12.
    WithPreviewColors {
        TitleHistoryItem(
            context = context,
            titleData = TitleData(
                id = 4,
                title = "Фильм 4",
                description = "Описание четвертого фильма",
                releaseYear = "2023",
                urlAlias = null,
                poster = "film4",
                countEpisodes = 12,
                lastEpisodeId = null,
                lastEpisodeNumber = null,
                genres = listOf(),
                isFavorite = false,
                favoritesCount = null,
                hasTrailer = false,
                countAvailableEpisodes = 0,
                countPaidEpisodes = 0,
                viewsCount = 0,
                badge = null,
                ageLimit = 16,
            ),
            openEpisode = { _, _, _ -> }
        )
    }
}
