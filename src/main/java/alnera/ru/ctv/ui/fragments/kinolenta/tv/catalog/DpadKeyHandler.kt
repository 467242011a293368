/*
 * Filters key events for the catalog grid and turns vertical D-pad presses into row moves. Only
 * key-down Up or Down events are handled. A press that arrives too soon after the last accepted
 * one is consumed without moving. Any other press records its time in the shared CatalogDpadState
 * and hands the move to moveFocusToAdjacentRow. That helper reads and updates the same state and
 * the focus requesters that TitleGridItem fills.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog

import android.os.SystemClock

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.paging.compose.LazyPagingItems

import com.ralvofen.kinolenta.domain.models.titles.TitleData

import kotlinx.coroutines.CoroutineScope

internal class DpadKeyHandler(
    private val dpadState: CatalogDpadState,
    private val gridState: LazyGridState,
    private val titles: LazyPagingItems<TitleData>,
    private val scope: CoroutineScope,
    private val titleFocusRequesters: MutableMap<Int, FocusRequester>,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and non-vertical keys return false, so the default focus handling still moves
        // left, right and selects.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }

        val isDown = event.key == Key.DirectionDown
        val isUp = event.key == Key.DirectionUp

        if (!isDown && !isUp) {
            return false
        }

        val now = SystemClock.uptimeMillis()
        // The stored time starts at 0, so the first press sees the whole uptime as elapsed and is
        // always accepted.
        val elapsed = now - dpadState.lastAcceptedScrollKeyTimeMs

        // Swallow vertical key repeats arriving faster than 120 ms
        if (elapsed < ScrollKeyThrottleMs) {
            // Returning true consumes the repeat, so the framework does not move focus on its own.
            // With the last accepted key at 1000 and now at 1050, elapsed is 50, which is consumed
            // whenever 50 is under ScrollKeyThrottleMs.
            return true
        }

        // The time is stored before the move, so a press starts a new throttle window even when
        // the helper returns false.
        dpadState.lastAcceptedScrollKeyTimeMs = now

        return moveFocusToAdjacentRow(
            dpadState = dpadState,
            gridState = gridState,
            titles = titles,
            scope = scope,
            titleFocusRequesters = titleFocusRequesters,
            moveDown = isDown,
        )
    }
}
