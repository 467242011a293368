/*
 * Composes one history row inside a ConstraintLayout scope: a poster, a title column with episode
 * progress, and a bookmark icon, each tied to its own constraint object. On the first pass, invoke
 * also marks the composition source as content. After each successful composition, a SideEffect
 * snapshots the scope's container into a RawConstraintSet. The first snapshot fills both start and
 * end, and every later one is offered to the channel. A click on the bookmark icon passes the
 * row's TitleData to onFavoriteClicked.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks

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
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.utils.iconPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textSecondary
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import com.ralvofen.kinolenta.ui.utils.isInPreview
import kotlinx.coroutines.channels.Channel

/**
 * Holds everything one row needs so its composition can run as invoke(). The scope, states and
 * channel are passed in, so writes here land in objects the caller also holds.
 */
private class HistoryItemConstraintContent(
  private val contentTracker: MutableState<Unit>,
  private val compositionSource: Ref<CompositionSource>,
  private val scope: ConstraintLayoutScope,
  private val channel: Channel<RawConstraintSet>,
  private val start: MutableState<RawConstraintSet?>,
  private val end: MutableState<RawConstraintSet?>,
  private val context: Context,
  private val titleData: TitleData,
  private val onFavoriteClicked: (TitleData) -> Unit,
) {

  @Composable
  operator fun invoke() {
    contentTracker.value = Unit
    // Only an Unknown source is replaced, so a source already set to another value is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    with(scope) {
      // Clears the scope's earlier refs and constraints so a recomposition does not add a second
      // set on top of the first.
      reset()
      // Three refs, destructured in order: poster, title column, bookmark icon.
      val (posterRef, titleRef, favoriteRef) = createRefs()
      // In preview, a bundled drawable is drawn instead of issuing a network image request.
      if (isInPreview()) {
        Image(
          painter = painterResource(R.drawable.ic_profile_telegram),
          contentDescription = null,
          modifier = Modifier.size(62.5.dp, 100.dp).clip(RoundedCornerShape(8.dp))
            .constrainAs(posterRef, HistoryItemPosterConstraints),
          contentScale = ContentScale.Crop
        )
      } else {
        // The placeholder drawable shows while loading, after a failed load, and when the poster
        // model is null.
        AsyncImage(
          model = createImageRequest(
            context,
            titleData.poster
          ),
          contentDescription = null,
          modifier = Modifier.size(62.5.dp, 100.dp).clip(RoundedCornerShape(8.dp))
            .constrainAs(posterRef, HistoryItemFallbackConstraints),
          placeholder = painterResource(R.drawable.ic_placeholder),
          error = painterResource(R.drawable.ic_placeholder),
          fallback = painterResource(R.drawable.ic_placeholder),
          contentScale = ContentScale.Crop
        )
      }
      // The column is placed by constraints built from the poster and icon refs; its 9dp start
      // padding separates it from the poster.
      Column(
        modifier = Modifier.padding(start = 9.dp).constrainAs(
          titleRef,
          HistoryItemTitleConstraints(posterRef, favoriteRef)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        AutoText(
          text = titleData.title,
          modifier = Modifier.fillMaxWidth(),
          color = textPrimary,
          fontSize = 16.sp,
          fontWeight = FontWeight.SemiBold,
          textAlign = TextAlign.Start,
          overflow = TextOverflow.Ellipsis,
          maxLines = 3
        )
        // Shows progress as the last episode over the episode count without the trailer, e.g.
        // "3/12".
        AutoText(
          text = "${titleData.lastEpisodeNumber}/${titleData.getEpisodesCountWithoutTrailer()}",
          modifier = Modifier.fillMaxWidth(),
          color = textSecondary,
          fontSize = 12.sp,
          fontWeight = FontWeight.SemiBold,
          textAlign = TextAlign.Start,
          maxLines = 1
        )
      }
      // The icon is filled when the title is a favorite. Its semantics and click handler are built
      // from the same TitleData, so they match the state at this composition.
      Image(
        painter = painterResource(
          if (titleData.isFavorite) R.drawable.ic_bookmark_filled
          else R.drawable.ic_bookmark_unfilled
        ),
        contentDescription = null,
        modifier = Modifier.size(44.dp)
          .constrainAs(favoriteRef, HistoryItemFavoriteConstraints)
          .semantics(
            properties = HistoryItemFavoriteDescription(titleData)
          ).clickable(
            onClick = HistoryItemFavoriteClick(onFavoriteClicked, titleData)
          ),
        colorFilter = ColorFilter.tint(iconPrimary)
      )
    }
    // The first constraint set is stored; later ones are sent through the channel.
    SideEffect {
      // The container object is cloned so later resets and edits of the live scope cannot change a
      // snapshot already stored or sent.
      val set = RawConstraintSet(scope.containerObject.clone())
      // Both states must be non-null before sending. trySend does not suspend, so a set the
      // channel cannot take right away is dropped.
      if (start.value != null && end.value != null) {
        channel.trySend(set)
      } else {
        // With no earlier snapshot, both start and end hold the same set.
        start.value = set
        end.value = start.value
      }
    }
  }
}
