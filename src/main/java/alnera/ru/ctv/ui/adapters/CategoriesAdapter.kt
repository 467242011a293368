/*
 * Binds each category to a row: its name, a text colour set by the adapter's theme flag, an
 * optional icon, and a selected state read from the listener on every bind. Presses go straight to
 * the listener, which owns the selected category; the adapter keeps no selection of its own.
 */
package alnera.ru.ctv.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import alnera.ru.ctv.databinding.ItemMainCategoryBinding
import alnera.ru.ctv.ui.viewholders.BaseViewHolder
import alnera.ru.domain.models.config.CategoriesData

/**
 * The row of channel categories above the channel list; a press filters the list by that category.
 */
class CategoriesAdapter(
    items: List<CategoriesData>,
    isWhiteTheme: Boolean,
    private val tvMode: Boolean,
    private val listener: CategoriesAdapterListener
) : BaseAdapter<CategoriesData>(items, isWhiteTheme, true) {

    /**
     * getSelectedCategory may return null, and then no row's id matches, so none is shown
     * selected.
     */
    interface CategoriesAdapterListener {
        fun onFilterChannels(category: CategoriesData)
        fun getSelectedCategory(): Int?
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CategoriesData> {
        val binding = ItemMainCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryItemViewHolder(binding, isWhiteTheme, tvMode, listener)
    }

    private inner class CategoryItemViewHolder(
        private val binding: ItemMainCategoryBinding,
        isWhiteTheme: Boolean,
        tvMode: Boolean,
        private val listener: CategoriesAdapterListener
    ) : BaseViewHolder<CategoriesData>(binding.root, isWhiteTheme, tvMode) {

        override fun bind(item: CategoriesData) {
            binding.categoryText.text = item.ruName
            binding.categoryText.setTextColor(if (this@CategoriesAdapter.isWhiteTheme) Color.BLACK else Color.WHITE)
            // An empty icon clears the image, so a recycled row does not keep the icon of the
            // category it showed before.
            if (item.icon.isNotEmpty()) {
                binding.categoryIcon.load(item.icon)
            } else {
                binding.categoryIcon.setImageDrawable(null)
            }
            // Selection is set only here, on bind, so rows change their highlight only when they
            // are bound again.
            itemView.isSelected = item.id == listener.getSelectedCategory()
            itemView.isFocusable = true
            itemView.setOnClickListener { listener.onFilterChannels(item) }
        }

        override fun unbind() {
            // Removing the listener keeps a recycled view from reporting a stale item.
            itemView.setOnClickListener(null)
        }
    }
}
