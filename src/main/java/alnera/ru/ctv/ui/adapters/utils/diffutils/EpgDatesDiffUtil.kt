/*
 * Tells DiffUtil how to match EPG day entries between an old and a new list. Two entries count as
 * the same item when both the day's start and end times match. Because those times are then
 * already equal, contents differ only when dayTitle changes, which DiffUtil reports as a change
 * rather than a move.
 */
package alnera.ru.ctv.ui.adapters.utils.diffutils

import androidx.recyclerview.widget.DiffUtil

import alnera.ru.common.domain.models.epg.EpgDayTypeData

class EpgDatesDiffUtil(
    private val oldEpgList: List<EpgDayTypeData>,
    private val newEpgList: List<EpgDayTypeData>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldEpgList.size
    override fun getNewListSize(): Int = newEpgList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldEpgList[oldItemPosition].day.timeEnd == newEpgList[newItemPosition].day.timeEnd)
                &&
                oldEpgList[oldItemPosition].day.timeStart == newEpgList[newItemPosition].day.timeStart
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldEpgList[oldItemPosition].day
        val newItem = newEpgList[newItemPosition].day

        return oldItem.timeStart == newItem.timeStart &&
                oldItem.timeEnd == newItem.timeEnd &&
                oldItem.dayTitle == newItem.dayTitle
    }
}
