/*
 * Renders one catalog card for a grid index and links it to D-pad navigation. Each card gets a
 * FocusRequester keyed by title id in the map that DpadKeyHandler also receives. Focusing a card
 * records its index in the shared CatalogDpadState, so the next vertical key starts from that
 * cell.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.paging.compose.LazyPagingItems

import coil.size.Size

import com.ralvofen.kinolenta.domain.models.titles.TitleData

internal class TitleGridItem(
    private val titles: LazyPagingItems<TitleData>,
    private val titleFocusRequesters: MutableMap<Int, FocusRequester>,
    private val onTitleClicked: (TitleData) -> Unit,
    private val dpadState: CatalogDpadState,
    private val onTitleFocused: (TitleData) -> Unit,
    private val posterSize: Size,
) {

    @Composable
    fun LazyGridItemScope.invoke(index: Int) {
        // Reading titles[index] also tells paging which item is in view, which triggers prefetch.
        // A null item renders nothing.
        val title = titles[index] ?: return
        // Keying by id rather than index means recomposition reuses the same requester instead of
        // creating a new one.
        val focusRequester = titleFocusRequesters.getOrPut(title.id) {
            FocusRequester()
        }

        KinolentaCatalogCard(
            data = title,
            onClick = { onTitleClicked(title) },
            onFocus = {
                dpadState.focusedIndex = index
                onTitleFocused(title)
            },
            posterSize = posterSize,
            modifier = Modifier.focusRequester(focusRequester),
        )
    }
}
