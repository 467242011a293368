/*
 * Tells DiffUtil how two EPG lists differ. Entries are matched by id, and a matched pair counts as
 * unchanged only when the two EpgData values are equal.
 */
package alnera.ru.ctv.ui.fragments.epg.views.epg

import androidx.recyclerview.widget.DiffUtil
import alnera.ru.common.domain.models.epg.EpgData

class EpgDiffUtil(
    private val oldEpgList: List<EpgData>,
    private val newEpgList: List<EpgData>,
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldEpgList.size
    override fun getNewListSize() = newEpgList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldEpgList[oldItemPosition].id == newEpgList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldEpgList[oldItemPosition] == newEpgList[newItemPosition]
}
