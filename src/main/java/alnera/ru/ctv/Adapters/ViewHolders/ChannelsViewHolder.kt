/*
 * Fills one channel row with its name, logo, favourite marker, current program title, time and a
 * progress bar. The holder subscribes itself with observeForever to the CurrentEpg LiveData from
 * the EpgFlow that the view model gives for the channel. Each onChanged call stores the program
 * and redraws the text and bar. Because observeForever is not tied to a lifecycle, every
 * connectEpgFlow must later be matched by unbind, which detaches the observer, destroys the flow
 * and clears the disposables.
 */
package alnera.ru.ctv.Adapters.ViewHolders

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.reactivex.disposables.CompositeDisposable

import alnera.ru.ctv.Others.GlideManager
import alnera.ru.ctv.R
import alnera.ru.ctv.ViewModels.ChannelsViewModel
import alnera.ru.domain.epg.EpgUseCase
import alnera.ru.domain.models.epg.CurrentEpg
import alnera.ru.domain.models.epg.EpgData
import alnera.ru.domain.models.epg.EpgState
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.utils.LogD

class ChannelsViewHolder(itemView: View, private val width: Int,
            private val channelsViewModel: ChannelsViewModel, private val tvMode: Boolean) : RecyclerView.ViewHolder(itemView), Observer<CurrentEpg> {

    /**
     * Views read with findViewById may be absent from a row layout, so the optional ones are
     * nullable and every use goes through a safe call.
     */
    private val channelNameTextView: TextView = itemView.findViewById(R.id.channelName)
    private val channelImageView: ImageView = itemView.findViewById(R.id.channelImage)
    private var epgTextView: TextView? = itemView.findViewById(R.id.channelEpg)
    private var epgTimeTextView: TextView? = itemView.findViewById(R.id.channelTime)
    private var timeline: LinearLayout? = itemView.findViewById(R.id.timeLine)
    private var timelineLinearLayout: LinearLayout? = itemView.findViewById(R.id.timeLineLayout)
    private val starImageView: ImageView? = itemView.findViewById(R.id.imageStar)
    /**
     * Holds the last bar animation started, so that unbind can cancel it.
     */
    private var timelineAnimator: ValueAnimator? = null
    private var epgFlow: EpgUseCase.EpgFlow? = null
    private var requestEpgDisposable: CompositeDisposable = CompositeDisposable()
    private val epgFlowDisposable: CompositeDisposable = CompositeDisposable()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Last program pushed by the EPG flow. Null means nothing has arrived yet, so the row shows
     * the loading text.
     */
    var currentEpg: EpgData? = null
        private set
    private var currentProgram: EpgData? = null
    lateinit var channel: ChannelData
        private set
    private var epgList: List<EpgData>? = null
    private var isEpgRequested = false

    /**
     * The channel is assigned first because every setup step reads it. Binding does not subscribe
     * to EPG; connectEpgFlow is a separate call.
     */
    fun bind(channel: ChannelData, theme: Boolean) {
        this.channel = channel
        isEpgRequested = false
        setupTheme(theme)
        setupEpg()
        setupName()
        setupLogo()
        updateFavourite()
    }

    /**
     * INVISIBLE rather than GONE keeps the row height fixed. The text shows only when the channel
     * has EPG and the caller allows it.
     */
    private fun setupEpg(visible: Boolean = true) {
        val spanFontColorValId = if (channel.hasEpg && visible) View.VISIBLE else View.INVISIBLE
        epgTextView?.visibility = spanFontColorValId
        epgTimeTextView?.visibility = spanFontColorValId
    }

    /**
     * Any previous flow is detached first, so the holder never observes two channels at once.
     */
    fun connectEpgFlow(channel: ChannelData) {
        disconnectEpgFlow()

        epgFlow = channelsViewModel.getEpgFlow(channel)
        epgFlow!!.init()
        if (channel.isValvoro) LogD.d("VALVORO_EPG", "Подписка на EPG витрины ${channel.ruName}:${channel.id} value: ${epgFlow!!.get().value}")
        epgFlow!!.get().observeForever(this)
    }

    private fun disconnectEpgFlow() {
        epgFlow?.get()?.removeObserver(this)
        epgFlow?.destroy()
        epgFlowDisposable.clear()
    }

    /**
     * Also clears the view model's disposables for this channel id and stops any running bar
     * animation.
     */
    fun unbind() {
        disconnectEpgFlow()
        if (channel.isValvoro) LogD.d("VALVORO_EPG", "Отписка от EPG витрины ${channel.ruName}:${channel.id} value: ${epgFlow!!.get().value}")
        epgFlow?.get()?.removeObserver(this)
        channelsViewModel.clearDisposable(channel.id)
        compositeDisposable.clear()
        requestEpgDisposable.clear()
        timelineAnimator?.cancel()
    }

    /**
     * True selects the white background with black text, false the dark background with white
     * text.
     */
    fun setupTheme(theme: Boolean) {
        val colorTextRs = if (theme) Color.BLACK else Color.WHITE
        epgTimeTextView?.setTextColor(colorTextRs)
        epgTextView?.setTextColor(colorTextRs)
        channelNameTextView.setTextColor(colorTextRs)
        if (theme) {
            itemView.background = itemView.resources.getDrawable(R.drawable.selector_bg_default_white)
        } else {
            itemView.background = itemView.resources.getDrawable(R.drawable.selector_bg_default_dark)
        }
    }

    /**
     * Asks the flow to refresh, then redraws from the stored program. A newer value arrives later
     * through onChanged.
     */
    fun validateEpg() {
        epgFlow?.update()
        updateEpg()
    }

    /**
     * Prefers the loaded program list. It falls back to the program embedded in the channel only
     * while no EPG request has been made.
     */
    private fun updateTimeline() {
        val list = epgList
        if (list != null) {
            val programNow = channelsViewModel.getCurrentEpg(channel, list)
            currentProgram = programNow
            programNow?.let { setupEpgText(it) }
        } else if (!isEpgRequested) {
            val programNow = channelsViewModel.getCurrentEpg(channel, channel.currentEpg)
            currentProgram = programNow
            programNow?.let { setupEpgText(it) }
        }
    }

    private fun setupEpgText(programNow: EpgData) {
        epgTextView?.text = programNow.title
        epgTimeTextView?.text = channelsViewModel.getProgramTime(programNow)

        timeline?.let { timelineView ->
            val layoutParams = timelineView.layoutParams
            // The bar length is the row width scaled by progress as a percentage. For example, a
            // width of 400 and a progress of 25 give 100 pixels. Channels without EPG get 0.
            val percentProgress = if (channel.hasEpg) {
                width.toFloat() / 100 * channelsViewModel.getProgramProgress(programNow)
            } else 0

            // The animation starts from the bar's currently measured width, so it grows or shrinks
            // smoothly from its last size.
            timelineAnimator = ValueAnimator.ofInt(
                timelineView.measuredWidth,
                percentProgress.toInt()
            )
            timelineAnimator?.addUpdateListener { valueAnimator ->
                layoutParams.width = valueAnimator.animatedValue as Int
                timelineView.layoutParams = layoutParams
            }
            timelineAnimator?.duration = ANIMATE_PROGRAM_DURATION_MS
            timelineAnimator?.start()
        }
    }

    private fun setupName() {
        // Only in TV mode with a known number is the name prefixed and the number coloured. For
        // number 12 the text is "12. Name", and the span covers indices 0 to 3, which is "12.".
        if (this.tvMode && channel.number != null) {
            val text: String = "${channel.number}. ${channel.ruName}"
            val sbnum = SpannableString(text)
            val whiteSpan =
                ForegroundColorSpan(itemView.resources.getColor(R.color.colorTextNumberOfChannel))
            sbnum.setSpan(
                whiteSpan,
                0,
                sbnum.toString().indexOf(".") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            channelNameTextView.text = sbnum
        } else {
            channelNameTextView.text = channel.ruName
        }
    }

    private fun setupLogo() {
        // An empty or missing image, or a null result from getGlideUrl, falls back to the
        // update_icon drawable.
        Glide.with(itemView).load( if (!channel.image.isNullOrEmpty() && channel.image!!.isNotEmpty()) {
            GlideManager.getGlideUrl(itemView.context, channel.image!!) ?: R.drawable.update_icon
        }else {
            R.drawable.update_icon
        }).into(channelImageView)
    }


    fun updateFavourite(newFlag: Boolean? = null) {
    }

    /**
     * Redraws the title, time and bar from currentEpg alone. When currentEpg is null it shows the
     * loading string and an empty time.
     */
    private fun updateEpg() {
        epgTextView?.let {
            if (currentEpg != null) {
                it.text = currentEpg!!.title
            } else {
                it.setText(R.string.load_tv_program)
            }
        }
        epgTimeTextView?.let {
            if (currentEpg != null) {
                it.text = channelsViewModel.getProgramTime(currentEpg!!)
            } else {
                it.text = ""
            }
        }
        timeline?.let { layoutView ->
            currentEpg?.let { epg ->
                val layoutParams = layoutView.layoutParams
                val percentProgress = if (channel.hasEpg) {
                    width.toFloat() / 100 * channelsViewModel.getProgramProgress(epg)
                } else 0

                timelineAnimator = ValueAnimator.ofInt(
                    layoutView.measuredWidth,
                    percentProgress.toInt()
                )
                timelineAnimator?.addUpdateListener { valueAnimator ->
                    layoutParams.width = valueAnimator.animatedValue as Int
                    layoutView.layoutParams = layoutParams
                }
                timelineAnimator?.duration = ANIMATE_PROGRAM_DURATION_MS
                timelineAnimator?.start()
            }?: kotlin.run {
                val layoutParams = layoutView.layoutParams
                layoutParams.width = 0
                layoutView.layoutParams = layoutParams
            }
        }
    }

    /**
     * An EMPTY state hides the EPG text. Any other state shows it, but only if the channel has
     * EPG. The stored program is then drawn.
     */
    override fun onChanged(currentEpg: CurrentEpg) {
        this.currentEpg = currentEpg.currentEpg
        when (currentEpg.state) {
            EpgState.EMPTY -> setupEpg(false)
            else -> setupEpg(true)
        }
        updateEpg()
    }

    companion object {
        /**
         * Duration of each bar animation, in milliseconds.
         */
        const val ANIMATE_PROGRAM_DURATION_MS: Long = 250
    }
}
