/*
 * Composes one favourite-title row inside a ConstraintLayout scope: a poster on the start side, a
 * column with the title and description, and a tinted bookmark icon. The three children are linked
 * through references created anew on each run, and whether the code runs in a preview picks how
 * the poster is drawn and constrained. After composing, a side effect snapshots the scope's
 * constraints. The first snapshot seeds both the start and end states, and each later snapshot is
 * offered to the channel. The tracker and the composition source are written before the scope is
 * reset.
 */
package com.ralvofen.kinolenta.ui.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.theme.utils.iconPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textSecondary
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import com.ralvofen.kinolenta.ui.utils.isInPreview
import kotlinx.coroutines.channels.Channel

/**
 * Of its constructor arguments, this class only reads the context, favoriteData and the callback.
 * It writes the tracker, the source, and the start and end states, and it sends on the channel.
 */
internal class FavoriteItemConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val context: Context,
    private val favoriteData: TitleData,
    private val onFavoriteClicked: (TitleData) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content, so a source that is already set is left as
        // it is.
        if (compositionSource.value === CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs makes each run build its references and constraints anew,
        // instead of adding to those from the previous run.
        scope.reset()
        val refs = scope.createRefs()
        // The three destructured refs serve, in order, as the poster, the info column and the
        // bookmark icon. The info column's constraint depends on the other two.
        val posterRef = refs.component1()
        val infoRef = refs.component2()
        val bookmarkRef = refs.component3()
        // In a preview the poster is a bundled drawable, not an image request built from the
        // title's poster.
        val isInPreview = isInPreview()
        if (isInPreview) {
            Image(
                painter = painterResource(R.drawable.ic_profile_telegram),
                contentDescription = null,
                modifier = with(scope) {
                    Modifier.size(62.5.dp, 100.dp).clip(
                        shape = RoundedCornerShape(8.dp)
                    ).constrainAs(
                        ref = posterRef,
                        constrainBlock = remember {
                            // remember without keys keeps this same block object across
                            // recompositions.
                            PreviewPosterConstraint
                        }
                    )
                },
                contentScale = ContentScale.Crop
            )
        } else {
            // Placeholder, error and fallback all use one drawable, so a loading, failed or
            // missing poster looks the same.
            AsyncImage(
                model = createImageRequest(context, favoriteData.poster),
                contentDescription = null,
                modifier = with(scope) {
                    Modifier.size(62.5.dp, 100.dp).clip(
                        shape = RoundedCornerShape(8.dp)
                    ).constrainAs(
                        ref = posterRef,
                        constrainBlock = remember {
                            // Same parent links as the preview constraint: top, start and bottom.
                            PosterConstraint
                        }
                    )
                },
                placeholder = painterResource(R.drawable.ic_placeholder),
                error = painterResource(R.drawable.ic_placeholder),
                fallback = painterResource(R.drawable.ic_placeholder),
                contentScale = ContentScale.Crop
            )
        }
        Column(
            modifier = with(scope) {
                Modifier.padding(
                    start = 9.dp
                ).constrainAs(
                    ref = infoRef,
                    constrainBlock = remember(posterRef, bookmarkRef) {
                        // Keyed on both refs, so this block is rebuilt whenever createRefs yields
                        // new reference objects. The 9dp start padding spaces the text from its
                        // constraint edge.
                        ConstraintToParent(posterRef, bookmarkRef)
                    }
                )
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is capped at two lines and the description below it at four, and both end
            // in an ellipsis when cut.
            AutoText(
                text = favoriteData.title,
                modifier = Modifier.fillMaxWidth(),
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            AutoText(
                text = favoriteData.description,
                modifier = Modifier.fillMaxWidth(),
                color = textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis
            )
        }
        // This tint applies to whichever bookmark drawable is chosen below.
        val color = ColorFilter.tint(iconPrimary)
        Image(
            painter = painterResource(
                id = if (favoriteData.isFavorite) {
                        R.drawable.ic_bookmark_filled
                    } else {
                        R.drawable.ic_bookmark_unfilled
                    }
            ),
            contentDescription = null,
            modifier = with(scope) {
                Modifier.size(44.dp).constrainAs(
                    ref = bookmarkRef,
                    constrainBlock = remember {
                        PlaceholderRightConstraint
                    }
                )
            }.semantics(
                properties = remember(favoriteData) {
                    // Semantics properties are remembered per item and rebuilt only when
                    // favoriteData changes.
                    FavoriteSemantics(favoriteData)
                }
            ).clickable(
                onClick = remember(onFavoriteClicked, favoriteData) {
                    {
                        // Keyed on both the callback and the item, so the remembered lambda never
                        // keeps an old callback or an old item.
                        onFavoriteClicked(favoriteData)
                    }
                }
            ),
            colorFilter = color
        )
        // The first composition stores the constraint set, later ones push updates through the channel
        SideEffect {
            // Cloning the container snapshots the constraints, so a later reset of the scope does
            // not alter a set that is already stored or sent.
            val set = RawConstraintSet(scope.containerObject.clone())
            // Example: on the first composition both states are null, so set A becomes start and
            // end. On a later one both hold A, so the new set B is offered to the channel. trySend
            // does not suspend, which the non-suspending SideEffect block requires.
            if (start.value != null && end.value != null) {
                channel.trySend(set)
            } else {
                start.value = set
                // end is read from start after start is assigned, so both states hold the same
                // set.
                end.value = start.value
            }
        }
    }
}
