/*
 * Shows a row of EPG days as selectable text items, keeps one selected position and reports taps
 * to onDateClick. updateEpgList diffs the new list against the current one before replacing it.
 */
package alnera.ru.ctv.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.adapters.utils.diffutils.EpgDatesDiffUtil

class EpgDatesAdapter(
    private var items: List<EpgDayTypeData>,
    private val onDateClick: (EpgDayTypeData) -> Unit
) : RecyclerView.Adapter<EpgDatesAdapter.DateViewHolder>() {

    /**
     * Index of the highlighted day, starting at the first item; updateEpgList leaves it unchanged.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.epg_item_date, parent, false)
        return DateViewHolder(view)
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount() = items.size

    fun updateEpgList(epgData: List<EpgDayTypeData>) {
        val diffUtil = EpgDatesDiffUtil(oldEpgList = items, newEpgList = epgData)
        val diffResult = DiffUtil.calculateDiff(diffUtil)

        // The list is replaced after the diff reads the old one and before dispatch, so rebinds
        // read the new days.
        items = epgData

        diffResult.dispatchUpdatesTo(this)
    }

    inner class DateViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val dateText: TextView = itemView.findViewById(R.id.dateText)

        fun bind(item: EpgDayTypeData, position: Int) {
            dateText.text = item.day.dayTitle

            // Подсветка выбранной даты
            dateText.isSelected = position == selectedPosition

            // The listener captures the bound position; a tap moving the selection from 0 to 3
            // rebinds both rows and then reports the day.
            dateText.setOnClickListener {
                val previousPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
                onDateClick(item)
            }
        }
    }
}
