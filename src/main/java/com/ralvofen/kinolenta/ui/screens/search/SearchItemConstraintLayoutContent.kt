/*
 * Composes one search result row inside a ConstraintLayout: a rounded poster on the left and a
 * column with the title and description filling the width to its right. On each composition it
 * clears the shared scope's constraints and declares them again. A side effect then takes a
 * snapshot of the resulting constraint set. The first snapshot fills both the start and end
 * states, and later snapshots are sent to the channel for whoever reads from it.
 */
package com.ralvofen.kinolenta.ui.screens.search

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.searchPrimaryText
import com.ralvofen.kinolenta.ui.theme.searchSecondaryText
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import kotlinx.coroutines.channels.Channel

/**
 * The mutable states, ref and channel all come from the caller, so every write made here is seen
 * by the code that created them.
 */
internal class SearchItemConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val titleData: TitleData,
    private val context: Context,
) {
    @Composable
    operator fun invoke() {
        // Mark that the content has been composed
        contentTracker.value = Unit
        // The source changes to Content only while it is still Unknown, so a value that was
        // already set is never overwritten.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Drop the constraints of the previous pass before declaring them again
        scope.reset()
        // Both references are created after the reset, so they belong to the new constraint pass
        // rather than the previous one.
        val (img, text) = scope.createRefs()
        // The image request is built again only when the context or the poster value changes, not
        // on every recomposition.
        val requestImg = remember(context, titleData.poster) { createImageRequest(context, titleData.poster) }
        // The same placeholder drawable is shown while the image loads, when loading fails and
        // when the model is null.
        val painterImage = painterResource(id = R.drawable.ic_placeholder)
        val painterImageError = painterResource(id = R.drawable.ic_placeholder)
        val painterImageFallback = painterResource(id = R.drawable.ic_placeholder)

        AsyncImage(
            model = requestImg,
            contentDescription = null,
            modifier = with(scope) {
                // The poster is 62.5 by 100 dp with 8 dp rounded corners. Its top and bottom are
                // both linked to the parent, so it is centred vertically.
                Modifier
                    .size(62.5.dp, 100.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .constrainAs(img) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                    }
            },
            placeholder = painterImage,
            error = painterImageError,
            fallback = painterImageFallback,
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = with(scope) {
                Modifier
                    .padding(start = 9.dp)
                    .constrainAs(text) {
                        top.linkTo(parent.top)
                        // The column starts at the poster's end, 9 dp in because of its padding.
                        // fillToConstraints stretches it from there to the parent's end.
                        start.linkTo(img.end)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title allows up to two lines and the description below it up to four, and each
            // is cut off with an ellipsis when it overflows.
            AutoText(
                modifier = Modifier.fillMaxWidth(),
                color = searchPrimaryText,
                text = titleData.title,
                maxLines = 2,
                minFontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
            )
            AutoText(
                modifier = Modifier.fillMaxWidth(),
                color = searchSecondaryText,
                text = titleData.description,
                maxLines = 4,
                minFontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // Until both start and end are set, the current constraint set becomes both of them;
        // afterwards every new set is sent to the channel.
        SideEffect {
            // The container is cloned so the stored set keeps this pass's constraints after the
            // scope is reset and filled again on the next composition.
            val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
            // If either state is empty, both are set to the same snapshot. Otherwise trySend does
            // not suspend, and its result is ignored.
            if (start.value == null || end.value == null) {
                start.value = rawConstraintSet
                end.value = start.value
            } else channel.trySend(rawConstraintSet)
        }
    }
}
