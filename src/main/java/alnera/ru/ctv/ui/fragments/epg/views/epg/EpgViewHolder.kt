/*
 * Binds one EPG row. Title and start time are always set. For the current program it also shows
 * the play icon and timeline, animates the timeline width to the program's progress percentage,
 * and makes the row open the channel. unbind stops that animation.
 */
package alnera.ru.ctv.ui.fragments.epg.views.epg

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.viewholders.BaseViewHolder

class EpgViewHolder(
    private val openChannel: () -> Unit,
    itemView: View,
    isWhiteTheme: Boolean,
    tvMode: Boolean
) : BaseViewHolder<EpgData>(itemView, isWhiteTheme, tvMode) {
    private var programTimeTextView: TextView? = itemView.findViewById(R.id.program_time_text_view)
    private var programTextView: TextView? = itemView.findViewById(R.id.program_text_view)
    private var iconPlay: ImageView? = itemView.findViewById(R.id.icon_play)
    private var timelineContainer: FrameLayout? = itemView.findViewById(R.id.timeline_container)
    private var timelineView: View? = itemView.findViewById(R.id.timeline_view)
    private var rootView: View? = itemView.findViewById(R.id.root_view)
    /**
     * Holds the running timeline animation so unbind can stop it. It is null when no animation has
     * been started or after unbind.
     */
    private var timelineAnimator: ValueAnimator? = null

    override fun bind(item: EpgData) {
        programTextView?.text = item.title
        programTimeTextView?.text = item.startProgramTime
        if (item.isCurrent) {
            if (timelineView != null && timelineContainer != null) {
                iconPlay?.isVisible = true
                timelineContainer?.isVisible = true
                // Deferred until the container has been laid out, so its width is known rather
                // than zero.
                timelineContainer?.post {
                    val layoutParams = timelineView!!.layoutParams
                    // Example: a container 400 px wide gives 4 px per percent. Progress 25 then
                    // targets 100 px, and a null progress targets 0. The animation starts from the
                    // timeline's current measured width.
                    val timelineWidthOnePercent: Float = timelineContainer!!.width.toFloat() / 100F
                    timelineAnimator = ValueAnimator.ofInt(
                        timelineView!!.measuredWidth,
                        (timelineWidthOnePercent * (item.progress ?: 0)).toInt()
                    ).apply {
                        addUpdateListener {
                            // Each frame writes the new width and reassigns the layout params so
                            // the view is laid out again.
                            layoutParams.width = it.animatedValue as Int
                            timelineView!!.layoutParams = layoutParams
                        }
                        duration = 250L
                        start()
                    }
                }
            }
            // Clicking the current program's row runs openChannel.
            rootView?.setOnClickListener { openChannel.invoke() }
        } else {
            timelineContainer?.isVisible = false
            iconPlay?.isVisible = false
        }
    }

    /**
     * Listeners are removed before cancel so no further frame writes a width into this view after
     * it is rebound.
     */
    override fun unbind() {
        timelineAnimator?.removeAllUpdateListeners()
        timelineAnimator?.cancel()
        timelineAnimator = null
    }
}
