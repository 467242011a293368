/*
 * Shows quality options in a RecyclerView, one row per QualityData, with a label, an icon and a
 * subscription note, and reports taps through listener. The caller assigns qualityList directly.
 * Each row's icon is chosen by isCurrent first, then isPremium. A tap passes the item's own
 * position field rather than the adapter index.
 */
package alnera.ru.ctv.Dialogs.qualityDialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.ItemQualityBinding

class QualityAdapter(
    val listener: (position: Int) -> Unit
): RecyclerView.Adapter<QualityAdapter.QualityHolder>() {

    class QualityHolder(val binding: ItemQualityBinding): RecyclerView.ViewHolder(binding.root)

    var qualityList: List<QualityData> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityAdapter.QualityHolder {
        val inflater = LayoutInflater.from(parent.context)
        return QualityAdapter.QualityHolder(ItemQualityBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: QualityAdapter.QualityHolder, position: Int) {
        holder.binding.textViewQuality.text = qualityList[position].quality
        // isCurrent wins over isPremium, so a current premium row shows the check icon while its
        // subscription note still shows. The current row also requests focus each time it is
        // bound.
        if (qualityList[position].isCurrent) {
            holder.binding.imageViewQuality.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_check))
            holder.itemView.requestFocus()
        } else if (qualityList[position].isPremium){
            holder.binding.imageViewQuality.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.player_controller_ic_lock))
        } else {
            // Holders are recycled, so clearing the drawable stops a row from keeping an icon
            // bound for another item.
            holder.binding.imageViewQuality.setImageDrawable(null)
        }

        if (qualityList[position].isPremium) {
            holder.binding.textViewAvailableBySubscription.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the row the same size whether the note shows or
            // not.
            holder.binding.textViewAvailableBySubscription.visibility = View.INVISIBLE
        }

        // The listener receives QualityData.position, which need not equal the row index.
        holder.binding.root.setOnClickListener {
            listener(qualityList[position].position)
        }
    }

    override fun getItemCount(): Int {
        return qualityList.size
    }
}
