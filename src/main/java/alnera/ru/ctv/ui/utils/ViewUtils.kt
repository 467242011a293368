package alnera.ru.ctv.ui.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.domain.models.playlist.ChannelData

fun showKeyboard(context: Context, view: View) {
    view.requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Scrolls so the item at [position] stands in the middle of the list; without a linear layout
 * manager it only scrolls the item into view.
 */
fun RecyclerView.scrollToPositionOnCenter(position: Int) {
    val manager = layoutManager as? LinearLayoutManager
    if (manager == null) {
        scrollToPosition(position)
        return
    }
    val itemSize = manager.findViewByPosition(position)?.let {
        if (manager.orientation == RecyclerView.HORIZONTAL) it.width else it.height
    } ?: 0
    val listSize = if (manager.orientation == RecyclerView.HORIZONTAL) width else height
    manager.scrollToPositionWithOffset(position, (listSize - itemSize) / 2)
}

/**
 * The channel fields the programme guide loading needs.
 */
fun ChannelData.mapToQueueChannelData(): QueueChannelData = QueueChannelData(
    id = id.toLong(),
    tz = streamTimeZone,
    name = ruName,
    dayArchive = dayArchive,
    hasEpg = hasEpg,
    hasArchive = withArchive
)
