/*
 * Lists channels by number and name and opens one either on click or once a row has held focus for
 * five seconds. Focusing a row gives it a selector background and, after 250 ms, starts one shared
 * TimeAnimator that grows a clip layer of that background as a progress fill. Losing focus stops
 * the animator, clears the fill and any pending start, and blackens the row. The animator, clip
 * drawable and handler belong to the adapter, so only the most recently focused row is tracked.
 */
package alnera.ru.ctv.Others.ChannelByNumberDialog

import android.animation.TimeAnimator
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.ItemChannelByNumberBinding
import alnera.ru.domain.models.playlist.ChannelData

class ChannelByNumberAdapter : RecyclerView.Adapter<ChannelByNumberAdapter.ChannelByNumberHolder>() {

    class ChannelByNumberHolder(val binding: ItemChannelByNumberBinding) : RecyclerView.ViewHolder(binding.root)

    private var channelByNumberInterface: ChannelByNumberDialog.ChannelByNumberInterface? = null

    var channelByNumberList = listOf<ChannelData>()
        set(value) {
            field = value
            // Any replacement redraws every row, which rebinds all click and focus listeners.
            notifyDataSetChanged()
        }

    /**
     * Clip layer of the focused row's background; it is reassigned on each focus gain.
     */
    private var mClipDrawable: ClipDrawable? = null
    /**
     * ClipDrawable levels run from 0 (hidden) to 10000 (fully shown).
     */
    private val MAX_LEVEL = 10000
    /**
     * Milliseconds of focus before the channel opens automatically.
     */
    private val TIME_ANIMATION = 5000
    private var mAnimator = TimeAnimator()
    private var handler = Handler(Looper.getMainLooper())


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelByNumberHolder {
        val binding = ItemChannelByNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelByNumberHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelByNumberHolder, position: Int) {
        with(holder.binding) {
            textViewNumberOfChannel.text = channelByNumberList[position].number
            textViewNameOfChannel.text = channelByNumberList[position].ruName
        }

        holder.itemView.isFocusable = true
        holder.itemView.setOnClickListener {
            if (channelByNumberList.isNotEmpty()) {
                channelByNumberInterface?.openChannel(channelByNumberList[position])
            }
        }

        val listener = object : TimeAnimator.TimeListener {
            override fun onTimeUpdate(animation: TimeAnimator?, totalTime: Long, deltaTime: Long) {
                // Maps elapsed time onto the clip level, e.g. 2500 ms gives 2500 * 10000 / 5000 =
                // 5000, half filled, and 5000 ms gives the full 10000.
                mClipDrawable?.level = totalTime.toInt() * MAX_LEVEL / TIME_ANIMATION
                if (totalTime >= TIME_ANIMATION) {
                    // Uses the position captured when this row was bound.
                    channelByNumberInterface?.openChannel(channelByNumberList[position])
                }
            }
        }

        var layer: LayerDrawable
        // Runs on focus loss; stopping the animator and dropping the delayed start keep a row that
        // no longer has focus from opening its channel.
        fun common(v: View) {
            endAnimation()
            mClipDrawable?.level = 0
            handler.removeCallbacksAndMessages(null)
            v.background = ResourcesCompat.getDrawable(v.resources, R.color.colorBlack, null)
        }

        // The background's current state must be a LayerDrawable holding a ClipDrawable with id
        // clip_drawable, or the casts throw.
        fun select(v: View) {
            v.background = ResourcesCompat.getDrawable(v.resources, R.drawable.bg_selector_channel_by_number, null)
            layer = v.background.current as LayerDrawable
            mClipDrawable = layer.findDrawableByLayerId(R.id.clip_drawable) as ClipDrawable
            mAnimator.setTimeListener(listener)

            // Because common removes the pending start, a row that loses focus within 250 ms never
            // begins filling.
            if (!mAnimator.isRunning)
                handler.postDelayed({
                    mAnimator.start()
                }, 250)
        }

        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                select(v)
            } else {
                common(v)
            }
        }
    }

    override fun getItemCount(): Int {
        return channelByNumberList.size
    }

    fun setChannelByNumberInterface(channelByNumberInterface: ChannelByNumberDialog.ChannelByNumberInterface) {
        this.channelByNumberInterface = channelByNumberInterface
    }

    fun endAnimation() {
        // A start still pending (a row chosen within 250 ms of its focus) would run the animator
        // after the dialog is gone and open the channel again on every frame.
        handler.removeCallbacksAndMessages(null)
        mAnimator.end()
        mAnimator.removeAllListeners()
    }
}
