/*
 * Binds each EpgData of the current list to a row built from EpgProgramItemBinding, deciding per
 * row the typography, whether the play icon shows and the key handling. The list is replaced
 * wholesale through updateEpgList. channel, archiveEpg and isTvMode are fixed at construction, so
 * a different channel or archive programme needs a new adapter. A row click passes that row's
 * programme to onProgramClick; D-pad right calls onKeyEvent(true) and left onKeyEvent(false).
 */
package alnera.ru.ctv.ui.adapters

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.ctv.databinding.EpgProgramItemBinding
import alnera.ru.domain.models.playlist.ChannelData

/**
 * The programmes of one day in the guide. The programme being watched (the archive one, else the
 * one on air) is drawn larger; on a TV the left and right keys switch to the previous or next day.
 */
class EpgAdapter(
    private val channel: ChannelData,
    private var epgList: List<EpgData>,
    private val archiveEpg: EpgData?,
    private val isTvMode: Boolean,
    private val onProgramClick: (EpgData) -> Unit,
    private val onKeyEvent: (up: Boolean) -> Unit
) : RecyclerView.Adapter<EpgAdapter.ProgramViewHolder>() {

    /**
     * No diffing: every visible row is rebound, which is why the lint warning is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateEpgList(list: List<EpgData>) {
        epgList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = epgList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val binding = EpgProgramItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProgramViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        holder.bind(epgList[position])
    }

    /**
     * With an archive programme given, only the row whose id and channelId both match it is
     * selected, and the on-air row is not. Without one, any row with isCurrent is selected.
     */
    private fun isSelected(epg: EpgData): Boolean {
        return if (archiveEpg != null) {
            archiveEpg.id == epg.id && archiveEpg.channelId == epg.channelId
        } else {
            epg.isCurrent
        }
    }

    inner class ProgramViewHolder(private val binding: EpgProgramItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(epg: EpgData) {
            // &nbsp; entities become plain spaces before the HTML is parsed. A null or empty
            // description hides the text view rather than leaving a blank line.
            val description = epg.description?.replace("&nbsp;", " ").orEmpty()
            if (description.isNotEmpty()) {
                binding.programTextView.visibility = View.VISIBLE
                binding.programTextView.text = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding.programTextView.visibility = View.GONE
            }
            // The start time prefixes the title, e.g. "19:00" and "News" give "19:00 News"; with
            // no start time only the title shows.
            binding.nameTextView.text = if (epg.startProgramTime.isNotEmpty()) {
                "${epg.startProgramTime} ${epg.title}"
            } else {
                epg.title
            }

            val selected = isSelected(epg)
            // Selected rows get a bold 18sp name and a 16sp description; other rows use 12sp for
            // both. All are set on every bind, so a recycled row never keeps the previous row's
            // style.
            binding.nameTextView.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            binding.nameTextView.textSize = if (selected) 18f else 12f
            binding.programTextView.textSize = if (selected) 16f else 12f
            // Only a programme that is on air or in the channel's archive can be played.
            binding.playImageView.visibility =
                if (epg.isCurrent || (epg.isPast && channel.urlArchive != null)) View.VISIBLE else View.INVISIBLE

            // Rows are made focusable so the D-pad can reach them on a TV.
            binding.root.isFocusable = true
            binding.root.setOnClickListener { onProgramClick(epg) }
            // Only key-down presses in TV mode are considered. Key-up events and every key on a
            // phone return false, so the default handling goes on.
            binding.root.setOnKeyListener { _, keyCode, event ->
                if (!isTvMode || event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                // Returning true consumes the press, so the default focus move to the side does
                // not also happen.
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        onKeyEvent(true)
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        onKeyEvent(false)
                        true
                    }
                    else -> false
                }
            }
        }
    }
}
