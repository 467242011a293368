/*
 * Renders one title as a tappable column: a poster box with rounded corners and a fixed aspect
 * ratio, an optional badge overlay on top of it, and a centered caption below. The poster is
 * loaded by Coil's AsyncImage from a request that createImageRequest builds from the passed
 * context and the title's poster. A tap anywhere in the column passes the title's id and title
 * string to onClick.
 */
package com.ralvofen.kinolenta.ui.components.collections

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.TitleBadgesOverlay
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.createImageRequest

@Composable
fun TitleContentItem(
    modifier: Modifier = Modifier,
    context: Context,
    titleData: TitleData,
    showBadges: Boolean = false,
    onClick: (Int, String) -> Unit
) {
    // The 100.dp cap bounds the item width, so with the 0.73 ratio below the poster is at most
    // about 137dp tall (100 / 0.73).
    Column(
        modifier = modifier
            .widthIn(max = 100.dp)
            .background(Color.Transparent)
            .clickable { onClick(titleData.id, titleData.title) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The height comes from the width (height = width / 0.73), and the clip is applied after
        // sizing, so the image and any badges are cut to the 10dp rounded corners.
        Box(
            modifier = Modifier
                .aspectRatio(0.73f)
                .clip(RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The same placeholder shows while loading, after a failed load and when there is no
            // image data, so the slot is never blank; Crop fills the box and trims any overflow.
            AsyncImage(
                model = createImageRequest(context, titleData.poster),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.drawable.ic_placeholder),
                error = painterResource(R.drawable.ic_placeholder),
                fallback = painterResource(R.drawable.ic_placeholder),
                contentScale = ContentScale.Crop
            )

            // Badges are declared after the image, so they draw on top of it, anchored at the
            // box's TopStart corner.
            if (showBadges)
                TitleBadgesOverlay(titleData.badge, titleData.viewsCount)
        }
        // The padding leaves 10dp between the poster and the caption and 16dp below the caption.
        AutoText(
            text = titleData.title,
            modifier = Modifier
                .padding(top = 10.dp, bottom = 16.dp)
                .align(Alignment.CenterHorizontally),
            color = textPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2,
        )
    }
}
