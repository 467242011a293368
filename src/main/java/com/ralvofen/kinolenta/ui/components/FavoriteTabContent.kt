/*
 * Renders the favorites tab from a paginated UI state. A Data state shows either an empty-list
 * section whose button calls openFeed, or a paging list of rows, while an Error state shows a
 * retry section. Each row places a poster, a title with description, and a bookmark toggle.
 * Tapping the row calls onItemClicked and tapping the bookmark calls onFavoriteClicked, each with
 * that row's TitleData. The list is given a canLoadMore check and loadNextPage, so fetching pages
 * and publishing a new uiState is up to the caller.
 */
package com.ralvofen.kinolenta.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.common.ErrorSection
import com.ralvofen.kinolenta.ui.components.sections.NoItemsSection
import com.ralvofen.kinolenta.ui.theme.utils.backgroundPrimary
import com.ralvofen.kinolenta.ui.theme.utils.iconPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textSecondary
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import com.ralvofen.kinolenta.ui.utils.isInPreview
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

@Composable
internal fun FavoriteTabContent(
    context: Context,
    uiState: PaginationUiState<TitleData>,
    onFavoriteClicked: (TitleData) -> Unit,
    onItemClicked: (TitleData) -> Unit,
    loadNextPage: () -> Unit,
    onRetry: () -> Unit,
    openFeed: () -> Unit
) {
    // Any state other than Data or Error draws nothing, leaving the tab blank.
    when (uiState) {
        is PaginationUiState.Data -> {
            val data = uiState.data
            // This checks only the loaded items, so an empty first page shows the empty section
            // even if uiState could still load more.
            if (data.isEmpty()) {
                NoItemsSection(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundPrimary),
                    iconRes = R.drawable.ic_bookmark_no_favourites,
                    title = stringResource(R.string.bookmarks_no_content_title),
                    buttonTitle = stringResource(R.string.bookmarks_open_more),
                    onClick = openFeed
                )
            } else {
                // The canLoadMore lambda is remembered per uiState and is true only when more
                // pages exist and no load is running. For example, canLoadMore=true with
                // isLoading=true yields false, so no further page is requested during a load.
                PaginationLazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundPrimary),
                    contentPadding = PaddingValues(16.dp),
                    canLoadMore = remember(uiState) { { uiState.canLoadMore && !uiState.isLoading } },
                    loadNextPage = loadNextPage,
                    itemsContent = remember<LazyListScope.() -> Unit>(
                        uiState,
                        context,
                        onFavoriteClicked,
                        onItemClicked
                    ) {
                        {
                            // The enclosing remember rebuilds this content only when uiState,
                            // context or either callback changes, and data comes from that same
                            // uiState. Items are keyed by id, and lazy lists reject duplicate
                            // keys, so ids must be unique across all loaded pages.
                            items(
                                data,
                                key = { it.id }
                            ) { item ->
                                FavoriteItem(
                                    context = context,
                                    favoriteData = item,
                                    onFavoriteClicked = onFavoriteClicked,
                                    onItemClicked = onItemClicked,
                                )
                            }
                        }
                    }
                )
            }
        }

        is PaginationUiState.Error -> {
            // Retrying is delegated entirely to onRetry; this section keeps no state of its own.
            ErrorSection(
                title = stringResource(R.string.error_title),
                text = stringResource(R.string.error_text),
                buttonTitle = stringResource(R.string.error_retry_button_title),
                onRetry = onRetry
            )
        }

        else -> Unit
    }
}

/**
 * Draws one favorite row; it reads only the given TitleData and reports clicks upward without
 * changing anything itself.
 */
@Composable
private fun FavoriteItem(
    context: Context,
    favoriteData: TitleData,
    onFavoriteClicked: (TitleData) -> Unit,
    onItemClicked: (TitleData) -> Unit
) {
    // The row click lambda is remembered per callback and item, so it is recreated only when
    // either one changes.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 0.dp, 16.dp)
            .clickable(onClick = remember(onItemClicked, favoriteData) { { onItemClicked(favoriteData) } })
    ) {
        // The poster is pinned top-start, the text column fills the space between poster and
        // bookmark, and the bookmark is pinned to the end and centred vertically.
        val (image, text, bookmark) = createRefs()

        // Previews can't load remote posters, so a bundled drawable is shown instead
        if (isInPreview()) {
            Image(
                modifier = Modifier
                    .size(62.5.dp, 100.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .constrainAs(image) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    },
                painter = painterResource(R.drawable.ic_profile_telegram),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        } else {
            // The same placeholder drawable is shown while loading, on failure, and when the
            // request data is null, so the row keeps its 62.5 by 100 dp slot in every case.
            AsyncImage(
                modifier = Modifier
                    .size(62.5.dp, 100.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .constrainAs(image) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    },
                model = createImageRequest(context, favoriteData.poster),
                placeholder = painterResource(R.drawable.ic_placeholder),
                error = painterResource(R.drawable.ic_placeholder),
                fallback = painterResource(R.drawable.ic_placeholder),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }

        Column(
            modifier = Modifier
                .padding(start = 9.dp)
                .constrainAs(text) {
                    start.linkTo(image.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(bookmark.start)
                    // The width stretches from the poster's end to the bookmark's start, minus the
                    // 9 dp start padding, so long text wraps instead of overlapping the bookmark.
                    width = Dimension.fillToConstraints
                },
        ) {
            // The title is capped at 2 lines and the description at 4, both ending with an
            // ellipsis, which bounds the row height.
            AutoText(
                modifier = Modifier
                    .fillMaxWidth(),
                text = favoriteData.title,
                color = textPrimary,
                fontSize = 16.sp,
                maxLines = 2,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.SemiBold
            )

            AutoText(
                modifier = Modifier
                    .fillMaxWidth(),
                text = favoriteData.description,
                color = textSecondary,
                fontSize = 12.sp,
                maxLines = 4,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.SemiBold
            )
        }

        // The icon only reflects favoriteData.isFavorite. A tap just reports the item, so the icon
        // changes only after a new TitleData arrives with the flag changed.
        Image(
            modifier = Modifier
                .size(44.dp)
                .constrainAs(bookmark) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .semantics(mergeDescendants = false) {
                    // With no contentDescription, this selected flag is what lets accessibility
                    // services report the bookmark's on or off state.
                    selected = favoriteData.isFavorite
                }
                .clickable { onFavoriteClicked(favoriteData) },
            painter = painterResource(
                if (favoriteData.isFavorite) {
                    R.drawable.ic_bookmark_filled
                } else {
                    R.drawable.ic_bookmark_unfilled
                }
            ),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                color = iconPrimary
            )
        )
    }
}
