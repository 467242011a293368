/*
 * Chooses what one pager page shows, based on the category at that page index. A favorites
 * category renders the favorites list from the view model's favorites state. Any other category,
 * or a missing one, pages collections from a flow the view model builds for the category id. That
 * branch then shows an error with retry, nothing, or the collections section with carousel,
 * trailer player and history. Callbacks passed down are remembered lambdas that forward to the
 * view model or to the navigation callbacks supplied by the caller.
 */
package com.ralvofen.kinolenta.ui.screens.main

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.android.exoplayer2.ExoPlayer
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.domain.models.categories.CategoryType
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.common.ErrorSection

@Composable
internal fun MainScreenContent(
  page: Int,
  viewModel: MainViewModel,
  context: Context,
  openEpisode: (Int, String, StartWatchEvent.Source) -> Unit,
  openFeed: () -> Unit,
  valvoroPagingItems: LazyPagingItems<TitleData>,
  exoPlayer: ExoPlayer,
  onCollectionClick: (String, Int, Boolean, Boolean) -> Unit,
  openLastEpisode: (Int, String, Int?, StartWatchEvent.Source) -> Unit,
  categories: State<List<CategoryData>>,
  historyOverride: State<Pair<Int, List<TitleData>>?>
) {
  // Null when page is past the end of the list, including an empty list; a null category falls to
  // the collections branch.
  val category = categories.value.getOrNull(page)
  when (category?.type) {
    CategoryType.FAVORITES.type -> {
      val favoritesState = viewModel.favoritesState.collectAsState()
      // Each callback is remembered with its captures as keys, so the same lambda instance
      // survives recompositions until a key changes.
      FavoritesCategoryContent(
        context = context,
        paginationState = favoritesState.value,
        onFavoriteClick = remember(viewModel) { { title -> viewModel.changeFavorite(title) } },
        onTitleClick = remember(openEpisode) {
          { title ->
            openEpisode(title.id, title.title, StartWatchEvent.Source.Favorites)
          }
        },
        loadNext = remember(viewModel) { { viewModel.loadNextFavorites() } },
        retry = remember(viewModel) { { viewModel.retryFavorites() } },
        onVisible = remember(viewModel) { { viewModel.onFavoritesVisible() } },
        onInvisible = remember(viewModel) { { viewModel.onFavoritesInvisible() } },
        openFeed = openFeed
      )
    }

    else -> {
      // Without a category, the collections flow is requested for id -1.
      val collectionsId = category?.id ?: -1
      // Keyed on the id, so one flow is reused across recompositions and a new one is requested
      // only when the page's category id changes.
      val collectionsItems = remember(collectionsId) {
        viewModel.getCollectionsFlowFor(collectionsId)
      }.collectAsLazyPagingItems()
      // Nothing is loaded yet but more may come. Example: 0 items with append not at the end gives
      // a blank page; 0 items with the end reached still shows the section.
      val isEmpty =
        collectionsItems.itemCount == 0 && !collectionsItems.loadState.append.endOfPaginationReached
      // Checked before isEmpty, so a failed first load with no items shows the error instead of a
      // blank page; once items are present, the other branches decide.
      if (collectionsItems.loadState.refresh is LoadState.Error && collectionsItems.itemCount == 0) {
        ErrorSection(
          title = stringResource(R.string.error_title),
          text = stringResource(R.string.error_text),
          buttonTitle = stringResource(R.string.error_retry_button_title),
          onRetry = remember(viewModel) { { viewModel.refreshCollections() } }
        )
      } else if (isEmpty) {
        // keep it empty
      } else {
        val historyWithIndex = historyOverride.value
        CollectionsSection(
          context = context,
          collectionsItems = collectionsItems,
          valvoroPagingItems = valvoroPagingItems,
          videoHistoryItems = historyWithIndex,
          currentIndexFlow = viewModel.pagerCarouselIndex.collectAsState(),
          exoPlayer = exoPlayer,
          repeatVideoClick = remember(viewModel) { { viewModel.repeatVideoTrailer() } },
          playVideo = remember(viewModel) { { viewModel.playWhenLifecycleIsReady() } },
          stopVideo = remember(exoPlayer, viewModel) {
            {
              // Stops playback and the view model's lifecycle-bound timer together.
              exoPlayer.pause()
              viewModel.stopTimerWithLifecycle()
            }
          },
          onScreenVisible = remember(viewModel) { { viewModel.onScreenStarted() } },
          currentPosition = remember(viewModel) {
            { index, title -> viewModel.setCarouselIndex(index, title) }
          },
          onCollectionClick = onCollectionClick,
          onTitleClick = remember(openEpisode) { { id, title, src -> openEpisode(id, title, src) } },
          onHistoryClick = remember(openLastEpisode) {
            { id, title, seasonNum, src -> openLastEpisode(id, title, seasonNum, src) }
          }
        )
      }
    }
  }
}
