/*
 * Renders one channel row: the logo through Glide, the channel's ruName, and, from the EPG updates
 * the base class delivers, the programme title, its time and an animated progress bar. bind clears
 * the bar before subscribing. Each update animates the bar toward its new share of the container
 * width. unbind cancels the running animation before the base class drops the subscription.
 */
package alnera.ru.ctv.ui.viewholders

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import alnera.ru.ctv.Others.GlideManager
import alnera.ru.ctv.R
import alnera.ru.domain.models.epg.CurrentEpg
import alnera.ru.domain.models.epg.EpgState
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase

class NewChannelsViewHolder(
    val itemView: View,
    needEpg: Boolean,
    currentEpgUseCase: CurrentEpgUseCase
) : BaseChannelViewHolder(itemView, needEpg, currentEpgUseCase) {

    private val logoImageView = itemView.findViewById<ImageView>(R.id.logo_image_view)
    private val favouriteImageView = itemView.findViewById<ImageView>(R.id.favourite_image_view)
    private val channelNameTextView =
        itemView.findViewById<TextView>(R.id.channel_name_text_view)
    /**
     * These views are looked up as nullable and every use is guarded, so a row layout without them
     * still binds.
     */
    private val programTextView =
        itemView.findViewById<TextView?>(R.id.program_text_view)
    private val programTimeTextView =
        itemView.findViewById<TextView?>(R.id.program_time_text_view)
    private val timelineContainer =
        itemView.findViewById<FrameLayout?>(R.id.timeline_container)
    private val timelineView = itemView.findViewById<View?>(R.id.timeline_view)
    private var timelineAnimator: ValueAnimator? = null

    override fun bind(channel: ChannelData) {
        // Resetting comes before super.bind because observing LiveData can deliver the current
        // value at once, and a later reset would wipe that progress.
        resetTimeline()
        super.bind(channel)
        loadLogotype(channel)

        channelNameTextView.text = channel.ruName
    }

    override fun unbind() {
        timelineAnimator?.cancel()
        super.unbind()
    }

    override fun onChanged(value: CurrentEpg) {
        // значение передачи
        programTextView?.text =
            when (value.state) {
                EpgState.LOADED -> value.currentEpg!!.title
                EpgState.LOADING -> programTextView.context.getString(R.string.load_tv_program)
                else -> ""
            }

        // таймлайн
        if (timelineView != null && timelineContainer != null) {
            value.progress?.toInt()?.let { progress ->
                val layoutParams = timelineView.layoutParams
                // Percent of the container width, for example a 400-pixel container at progress 25
                // gives 400 / 100 * 25 = 100 pixels.
                val timelineViewWidth =
                    timelineContainer.width.toFloat() / 100 * progress

                // Starting from measuredWidth lets the bar move on from where the previous update
                // left it instead of regrowing from zero.
                timelineAnimator = ValueAnimator
                    .ofInt(timelineView.measuredWidth, timelineViewWidth.toInt())
                    .apply {
                        addUpdateListener { valueAnimator ->
                            val progressWidth = valueAnimator.animatedValue as Int

                            layoutParams.width = progressWidth
                            // Assigning layoutParams again makes the view request a new layout;
                            // changing the width field alone would not.
                            timelineView.layoutParams = layoutParams
                        }
                        duration = 250
                        start()
                    }
            } ?: run {
                // Without progress, the bar is collapsed to zero width.
                resetTimeline()
            }
        }

        // время передачи
        programTimeTextView?.text = value.programTime ?: ""
    }

    private fun resetTimeline() {
        timelineView?.let {
            val layoutParams = it.layoutParams
            layoutParams.width = 0
            timelineView.layoutParams = layoutParams
        }
    }

    /**
     * A missing or empty image URL falls through to the update_icon drawable. A non-empty one is
     * wrapped by GlideManager first.
     */
    private fun loadLogotype(channel: ChannelData) {
        Glide
            .with(logoImageView)
            .load(
                channel.image
                    ?.let { logoUrl ->
                        if (logoUrl.isNotEmpty()) {
                            GlideManager.getGlideUrl(itemView.context, logoUrl)
                        } else {
                            null
                        }
                    }
                    ?: R.drawable.update_icon
            )
            .into(logoImageView)
    }
}
