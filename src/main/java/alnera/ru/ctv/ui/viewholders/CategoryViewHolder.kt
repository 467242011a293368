package alnera.ru.ctv.ui.viewholders

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import alnera.ru.ctv.R
import alnera.ru.domain.models.playlist.PlaylistItemData

/**
 * The header row that names a category inside the channel list.
 */
class CategoryViewHolder(
    itemView: View,
    isWhiteTheme: Boolean,
    tvMode: Boolean
) : BaseViewHolder<PlaylistItemData>(itemView, isWhiteTheme, tvMode) {

    private val categoryText: TextView = ViewCompat.requireViewById(itemView, R.id.category_text)

    override fun bind(item: PlaylistItemData) {
        val category = item as? PlaylistItemData.CategoryData ?: return
        categoryText.text = category.name
        categoryText.setTextColor(if (isWhiteTheme) Color.BLACK else Color.WHITE)
    }
}
