/*
 * Renders one entry of a paged list of collections as a composable, choosing the layout from the
 * collection's type. Each call of invoke reads the paged item at the given index and may swap in
 * override content. It then hands the data to one of four collection composables. Click lambdas
 * from those composables are turned into the constructor callbacks, each with a watch-event
 * source: collection-scoped for vertical and tile layouts, continue-watching for history, carousel
 * for the carousel. Player, carousel index and lifecycle callbacks go only to the carousel branch.
 */
package com.ralvofen.kinolenta.ui.screens.main

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.google.android.exoplayer2.ExoPlayer
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.components.collections.CarouselCollection
import com.ralvofen.kinolenta.ui.components.collections.HistoryCollection
import com.ralvofen.kinolenta.ui.components.collections.TilesCollection
import com.ralvofen.kinolenta.ui.components.collections.Types
import com.ralvofen.kinolenta.ui.components.collections.VerticalCollection

/**
 * The constructor captures the paging source, the optional override and every callback, so each
 * call of invoke needs only the index.
 */
internal class CollectionsSectionItem(
    private val lazyPagingItems: LazyPagingItems<CollectionData>,
    private val historyOverride: Pair<Int, List<TitleData>>?,
    private val context: Context,
    private val onCollectionClick: (title: String, id: Int?, navigateToTopTitles: Boolean, showLimitedCollection: Boolean) -> Unit,
    private val openEpisode: (episodeId: Int, watchingDestination: String, source: StartWatchEvent.Source) -> Unit,
    private val openLastEpisode: (mediaId: Int, mediaType: String, episodeId: Int?, source: StartWatchEvent.Source) -> Unit,
    private val exoPlayer: ExoPlayer,
    private val pagerCarouselIndex: State<Int>,
    private val repeatVideoTrailer: () -> Unit,
    private val playWhenLifecycleIsReady: () -> Unit,
    private val stopWithLifecycle: () -> Unit,
    private val onCarouselIndexChanged: (selectedPageIndex: Int, item: TitleData) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing LazyPagingItems also records the access, which can trigger loading of a further
        // page; a null result, a placeholder not yet loaded, renders nothing for this slot.
        val item = lazyPagingItems[index] ?: return
        // Для коллекции с id из historyOverride подставляется переданное содержимое
        val effectiveItem = if (historyOverride != null && item.id == historyOverride.first) {
            // copy keeps id, title, type and canLoadMore and replaces only content; with an
            // override of (5, list), the item with id 5 shows that list, while an item with id 7
            // stays unchanged.
            item.copy(content = historyOverride.second)
        } else item

        // A type value that matches none of these four branches renders nothing.
        when (effectiveItem.type) {
            // The header click passes false for both navigateToTopTitles and
            // showLimitedCollection, and episodes open with a Collection source carrying this
            // collection's title and id.
            Types.VERTICAL -> VerticalCollection(
                Modifier,
                context,
                effectiveItem.title,
                effectiveItem.content,
                effectiveItem.canLoadMore,
                { onCollectionClick(effectiveItem.title, effectiveItem.id, false, false) },
                { episodeId, title ->
                    openEpisode(episodeId, title, StartWatchEvent.Source.Collection(effectiveItem.title, effectiveItem.id))
                },
            )
            // TilesCollection receives the whole effectiveItem, so it also sees any overridden
            // content; clicks map the same way as in the vertical layout.
            Types.TILES -> TilesCollection(
                context = context,
                collection = effectiveItem,
                openEpisode = { episodeId, title ->
                    openEpisode(episodeId, title, StartWatchEvent.Source.Collection(effectiveItem.title, effectiveItem.id))
                },
                onTitleClick = { onCollectionClick(effectiveItem.title, effectiveItem.id, false, false) },
            )
            // This is the only branch that passes showLimitedCollection as true; episodes open
            // through openLastEpisode, whose episodeId may be null, with a ContinueWatching source
            // that carries no collection identity.
            Types.CONTINUE_WATCHING -> HistoryCollection(
                context = context,
                title = effectiveItem.title,
                content = effectiveItem.content,
                canLoadMore = effectiveItem.canLoadMore,
                onNewCollectionClick = { onCollectionClick(effectiveItem.title, effectiveItem.id, false, true) },
                onEpisodeClick = { mediaId, title, episodeId ->
                    openLastEpisode(mediaId, title, episodeId, StartWatchEvent.Source.ContinueWatching)
                },
            )
            // This is the only branch that uses the shared ExoPlayer, pagerCarouselIndex and
            // lifecycle callbacks; page changes forward the selected index and its TitleData, and
            // episodes open with a Carousel source.
            Types.CAROUSEL -> CarouselCollection(
                Modifier,
                exoPlayer,
                effectiveItem.content,
                pagerCarouselIndex,
                repeatVideoTrailer,
                playWhenLifecycleIsReady,
                stopWithLifecycle,
                { selectedPageIndex, title ->
                    onCarouselIndexChanged(selectedPageIndex, title)
                },
                { episodeId, title ->
                    openEpisode(episodeId, title, StartWatchEvent.Source.Carousel)
                },
            )
        }
    }
}
