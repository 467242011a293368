/*
 * Wraps the collections section as a composable function taking an Int, feeding it the given
 * paging items while video history is absent and every action callback does nothing, so the
 * section shows real data without side effects.
 */
package com.ralvofen.kinolenta.ui.screens.main

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.paging.compose.LazyPagingItems
import com.google.android.exoplayer2.ExoPlayer
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.TitleData

private class MainScreenPreviewContent(
    private val context: Context,
    private val lazyPagingItems: LazyPagingItems<CollectionData>,
    private val valvoroPagingItems: LazyPagingItems<TitleData>,
) : @Composable (Int) -> Unit {

    /**
     * The index argument is never read, so the output depends only on the constructor values.
     */
    @Composable
    override fun invoke(index: Int) {
        // Remembered across recompositions, so the current collection starts at index 0 and keeps
        // that value.
        val currentCollectionIndex = remember { mutableStateOf<Int?>(0) }
        val exoPlayer = ExoPlayer.Builder(context).build()

        CollectionsSection(
            context = context,
            collectionsItems = lazyPagingItems,
            valvoroPagingItems = valvoroPagingItems,
            videoHistoryItems = null,
            currentIndexFlow = currentCollectionIndex,
            exoPlayer = exoPlayer,
            repeatVideoClick = {},
            playVideo = {},
            stopVideo = {},
            onScreenVisible = {},
            currentPosition = { _, _ -> },
            onCollectionClick = { _, _, _, _ -> },
            onTitleClick = { _, _, _ -> },
            onHistoryClick = { _, _, _, _ -> },
        )
    }
}
