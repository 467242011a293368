/*
 * Lays out a collection of titles as a header followed by a grid of tall poster cards, and draws
 * each card. TilesCollection splits the collection's content into rows of `columns` items and
 * fills each row with equally weighted TilesCollectionCard calls, padding a short last row with
 * spacers. Each card builds one image request and reuses it for a blurred backdrop and a sharp
 * poster, and falls back to a translucent gradient backdrop on platforms without render effects.
 * Tapping a card passes its id and title to openEpisode, while tapping the header calls
 * onTitleClick.
 */
package com.ralvofen.kinolenta.ui.components.collections

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposeRenderEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.TitleBadgesOverlay
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.iconWhite
import com.ralvofen.kinolenta.ui.theme.tilesGradient
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.createImageRequest

/**
 * Every row, including a short last one, gets the same `columns` count of weighted slots, so every
 * card in the grid has the same width.
 */
@Composable
fun TilesCollection(
    modifier: Modifier = Modifier,
    context: Context,
    collection: CollectionData,
    columns: Int = 2,
    openEpisode: (id: Int, title: String) -> Unit,
    onTitleClick: () -> Unit = {}
) {
    Column(
        modifier = modifier.padding(horizontal = 10.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        CollectionTitle(
            title = collection.title,
            modifier = Modifier.padding(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 4.dp),
            onClick = { onTitleClick() }
        )

        // For example, five items with columns = 2 give rows of 2, 2 and 1 items; `columns` must
        // be positive, since chunked throws IllegalArgumentException for a size of zero or less.
        val rows = collection.content.chunked(columns)

        rows.forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                rowItems.forEach { item ->
                    TilesCollectionCard(
                        modifier = Modifier.weight(1f),
                        item = item,
                        context = context,
                        showBadges = true,
                        openEpisode = { id, title -> openEpisode(id, title) }
                    )
                }

                // With five items and two columns, the last row holds one card, so one spacer of
                // weight 1f fills the second slot and the lone card keeps half the width instead
                // of stretching across the row; full rows get no spacer.
                repeat(columns - rowItems.size) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * A card has a fixed 360dp height, and its width comes from the caller's modifier, which in the
 * grid is a weight share of the row.
 */
@Composable
fun TilesCollectionCard(
    modifier: Modifier = Modifier,
    item: TitleData,
    context: Context,
    showBadges: Boolean = false,
    openEpisode: (id: Int, title: String) -> Unit
) {
    // Keyed on the poster, so the request is rebuilt when the slot receives a different
    // item.poster. Both poster images share it.
    val posterImageRequest = remember(context, item.poster) {
        createImageRequest(context, item.poster)
    }

    Box(
        modifier = modifier
            .clickable { openEpisode(item.id, item.title) }
            .height(360.dp)
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // RenderEffect.createBlurEffect exists only from API 31 (S), so older devices get a faint
        // tinted gradient in place of the blurred poster backdrop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            0.0f to tilesGradient.copy(alpha = 0.12f),
                            0.7f to tilesGradient.copy(alpha = 0.08f),
                            1f to tilesGradient.copy(alpha = 0.15f)
                        )
                    )
            )
        } else {
            AsyncImage(
                model = posterImageRequest,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // The radius is converted from dp to pixels inside graphicsLayer, where
                        // density is known; MIRROR tiling samples reflected edge pixels, so the
                        // blurred image does not fade to transparent at the card's borders.
                        renderEffect = RenderEffect.createBlurEffect(
                            28.dp.toPx(),
                            28.dp.toPx(),
                            Shader.TileMode.MIRROR
                        ).asComposeRenderEffect()
                    },
                placeholder = painterResource(R.drawable.ic_placeholder),
                error = painterResource(R.drawable.ic_placeholder),
                contentScale = ContentScale.Crop
            )

            // A light tint at the top and bottom over the blurred backdrop, clear from 70% of the
            // height downward until the tint returns at the bottom.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            0.0f to tilesGradient.copy(alpha = 0.06f),
                            0.7f to Color.Transparent,
                            1f to tilesGradient.copy(0.06f)
                        )
                    )
            )
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Padding comes before the height fraction, so 0.7f applies to the space left after
            // padding: 360dp minus 20dp gives 340dp, and 70% of that is 238dp for the poster,
            // leaving about 102dp below for the title and description. Clipping after padding
            // rounds the poster's own corners rather than the padded area.
            Box(
                modifier = Modifier
                    .padding(all = 10.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .fillMaxHeight(0.7f),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    model = posterImageRequest,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    placeholder = painterResource(R.drawable.ic_placeholder),
                    error = painterResource(R.drawable.ic_placeholder),
                    contentScale = ContentScale.Crop
                )


                // Badges are drawn inside the poster box, so they sit over the top-start corner of
                // the sharp poster.
                if (showBadges) {
                    TitleBadgesOverlay(
                        type = item.badge,
                        integer = item.viewsCount
                    )
                }
            }
            // The title is limited to two lines and the description to three, so both fit in the
            // space below the poster.
            AutoText(
                text = item.title,
                color = iconWhite,
                fontSize = 14.sp,
                modifier = Modifier.padding(horizontal = 14.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            AutoText(
                text = item.description,
                color = iconWhite,
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }
}

/**
 * Renders a 200dp-wide card from the first preview title in light and dark variants; showBadges
 * keeps its default of false, so no badge overlay appears.
 */
@PreviewLightDark
@Composable
fun TilesCollectionCardPreview() {
    WithPreviewColors {
        TilesCollectionCard(
            modifier = Modifier.width(200.dp),
            context = LocalContext.current,
            item = previewTitlesList[0],
            openEpisode = { _, _ -> }
        )
    }
}
