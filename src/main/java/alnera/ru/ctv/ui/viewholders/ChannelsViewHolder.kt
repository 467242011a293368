/*
 * Binds one channel row of a playlist list: logo, name, favourite star, archive badge, and a live
 * programme line with a progress bar and a time-left label. bind() fills the static parts and puts
 * the EPG-driven views back to their no-programme state. The holder is also the Observer for an
 * EPG LiveData handed over through bindEpg(), and onChanged() sets the programme title, animates
 * the timeline and moves the channel name with a ConstraintSet. Work posted to views compares the
 * channel captured when it was posted with the current one, so a recycled holder drops updates
 * meant for an earlier channel. unbind() detaches the observer, clears the channel and cancels the
 * animation.
 */
package alnera.ru.ctv.ui.viewholders

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.utils.DataState
import alnera.ru.ctv.Others.GlideManager
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.adapters.ChannelsListCallback
import alnera.ru.ctv.ui.adapters.DragAndDropEvent
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistItemData
import alnera.ru.domain.utils.ChannelsDisplayMods

/**
 * The holder observes EPG state for its own row, and the theme and TV flags passed to the base
 * class also pick colours, drawables and constraints here.
 */
class ChannelsViewHolder(
    itemView: View,
    isWhiteTheme: Boolean,
    private val channelsListCallback: ChannelsListCallback,
    tvMode: Boolean,
    private val channelsDisplayMode: ChannelsDisplayMods
) : BaseViewHolder<PlaylistItemData>(itemView, isWhiteTheme, tvMode), Observer<DataState<EpgData>> {

    private lateinit var logoImageView: ImageView
    private lateinit var favouriteImageView: ImageView
    /**
     * When the layout has this container, favourite clicks go to it; otherwise they go to the star
     * image itself.
     */
    private var favContainer: View? = null
    private lateinit var channelNameTextView: TextView
    /**
     * These views are nullable because findViewById returns null when the row layout lacks the id,
     * so every use goes through ?. or a null check.
     */
    private var programTextView: TextView? = null
    private var programTimeTextView: TextView? = null
    private var timelineContainer: FrameLayout? = null
    private var timelineView: View? = null
    private var archiveView: View? = null
    private var archiveTextView: TextView? = null
    private var archivePlayIcon: ImageView? = null

    /**
     * This is the width animation currently running or last started for the progress bar; unbind()
     * cancels it and drops it.
     */
    private var timelineAnimator: ValueAnimator? = null

    /**
     * The LiveData is kept so the holder can remove itself as observer on rebind or unbind.
     */
    private var liveEpg: LiveData<DataState<EpgData>>? = null
    /**
     * This holds the start margin of the time-left label while the label is hidden, and 0 means
     * nothing is stored. For example, a 16 px margin is saved here and zeroed on hide, then
     * written back and this field reset to 0 on the next show.
     */
    private var programTimeTextViewMarginStart: Int = 0

    /**
     * The bound channel is read-only from outside and is null after unbind().
     */
    val channel: ChannelData?
        get() = _channel

    private var _channel: ChannelData? = null

    init {
        logoImageView = itemView.findViewById(R.id.icon_image_view)
        favouriteImageView = itemView.findViewById(R.id.fav_image_view)
        favContainer = itemView.findViewById(R.id.fav_container)
        channelNameTextView = itemView.findViewById(R.id.channel_name_text_view)
        programTextView = itemView.findViewById(R.id.program_text_view)
        programTimeTextView = itemView.findViewById(R.id.program_time_text_view)
        timelineContainer = itemView.findViewById(R.id.timeline_container)
        timelineView = itemView.findViewById(R.id.timeline_view)
        archiveView = itemView.findViewById(R.id.archive_view)
        archiveTextView = itemView.findViewById(R.id.archive_text_view)
        archivePlayIcon = itemView.findViewById(R.id.archive_play_icon)

        val context = itemView.context

        // Text colours come from colour state lists, so they can change with the row's state; the
        // variant depends on the theme.
        channelNameTextView.setTextColor(ContextCompat.getColorStateList(itemView.context, if (isWhiteTheme) R.color.channel_info_color_light else R.color.channel_info_color_dark))
        programTextView?.setTextColor(ContextCompat.getColorStateList(itemView.context, if (isWhiteTheme) R.color.channel_info_color_light else R.color.channel_info_color_dark))
        programTimeTextView?.setTextColor(ContextCompat.getColorStateList(itemView.context, if (isWhiteTheme) R.color.channel_program_time_color_light else R.color.channel_program_time_color_dark))
        timelineView?.background = itemView.resources.getDrawable(if (isWhiteTheme) R.drawable.bg_timeline_fill_card else R.drawable.bg_timeline_fill_card_dark)
        itemView.background = itemView.resources.getDrawable(if (isWhiteTheme) R.drawable.bg_channel_selector else R.drawable.bg_dark_channel_selector)
        timelineContainer?.background = context.resources.getDrawable(if (isWhiteTheme) R.drawable.bg_timeline_card else R.drawable.bg_dark_timeline_card)

        // Returning true consumes the long press, so no ordinary click follows it.
        itemView.setOnLongClickListener {
            channel?.let {
                channelsListCallback.onLongClicked(itemView, it)
            }

            true
        }

        itemView.setOnClickListener {
            channel?.let {
                channelsListCallback.onClicked(it)
            }
        }

        // A change of focus only recolours the star of a non-favourite channel, because favourites
        // have their filter cleared.
        itemView.setOnFocusChangeListener { _, hasFocus ->
            updateFavouriteTint(hasFocus)
        }
    }

    /**
     * Lays out the name for the EPG state. A non-null timeLeftText means programme data exists,
     * even when it is "" because minutes were missing; null means no programme, which gives a bold
     * name and hidden programme views.
     */
    private fun changeChannelNamePosition(timeLeftText: String?) {
        // The cast requires the row root to be a ConstraintLayout, or it throws
        // ClassCastException.
        val container = itemView as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        // The channel is captured here so the posted block below can tell whether the holder was
        // rebound in the meantime.
        val channelOnTimeMoment = channel
        LogD.d("ChannelsViewHolderDebug", "name: ${channelOnTimeMoment?.ruName} hasEpg: ${timeLeftText != null}")

        if (timeLeftText != null) {
            channelNameTextView
                .setTextColor(
                    ContextCompat.getColorStateList(
                        itemView.context,
                        if (isWhiteTheme) {
                            R.color.channel_info_epg_color_light
                        } else {
                            R.color.channel_info_epg_color_dark
                        }
                    )
                )
            channelNameTextView.setTypeface(null, Typeface.NORMAL)

            // In LINE mode the name sits under the programme text, and in TV mode its bottom is
            // also tied to the icon's bottom; the other modes only clear the bottom constraint.
            if (channelsDisplayMode == ChannelsDisplayMods.LINE) {
                if (tvMode) {
                    constraintSet.connect(R.id.channel_name_text_view, ConstraintSet.TOP, R.id.program_text_view, ConstraintSet.BOTTOM)
                    constraintSet.connect(R.id.channel_name_text_view, ConstraintSet.BOTTOM, R.id.icon_image_view, ConstraintSet.BOTTOM)
                } else {
                    constraintSet.connect(R.id.channel_name_text_view, ConstraintSet.TOP, R.id.program_text_view, ConstraintSet.BOTTOM)
                }
            } else {
                constraintSet.clear(R.id.channel_name_text_view, ConstraintSet.BOTTOM)
            }
        } else {
            channelNameTextView
                .setTextColor(
                    ContextCompat.getColorStateList(
                        itemView.context,
                        if (isWhiteTheme) {
                            R.color.channel_info_color_light
                        } else {
                            R.color.channel_info_color_dark
                        }
                    )
                )
            // Without EPG data the name turns bold and, in LINE mode, aligns with the top of the
            // icon.
            channelNameTextView.setTypeface(null, Typeface.BOLD)

            if (channelsDisplayMode == ChannelsDisplayMods.LINE) {
                if (tvMode) {
                    constraintSet.connect(R.id.channel_name_text_view, ConstraintSet.TOP, R.id.icon_image_view, ConstraintSet.TOP)
                    constraintSet.connect(R.id.channel_name_text_view, ConstraintSet.BOTTOM, R.id.icon_image_view, ConstraintSet.BOTTOM)
                } else {
                    constraintSet.connect(R.id.channel_name_text_view, ConstraintSet.TOP, R.id.icon_image_view, ConstraintSet.TOP)
                }
            } else {
                constraintSet.clear(R.id.channel_name_text_view, ConstraintSet.BOTTOM)
            }
        }

        // The constraints are applied first; the visibility and margin changes are posted so they
        // run after the current layout pass.
        constraintSet.applyTo(container)
        // The block is skipped when the holder now shows a different channel (or none), so a late
        // run cannot overwrite the new row.
        container.post {
            if (channel != channelOnTimeMoment) {
                return@post
            }

            val layoutParams = programTimeTextView?.layoutParams as ViewGroup.MarginLayoutParams?

            if (timeLeftText != null) {
                programTimeTextView?.apply { visibility = View.VISIBLE }
                programTimeTextView?.apply { text = timeLeftText }

                // The saved margin is restored only once and then cleared, so repeated calls with
                // text leave the margin unchanged.
                if (layoutParams != null && programTimeTextViewMarginStart != 0) {
                    layoutParams.marginStart = programTimeTextViewMarginStart
                    programTimeTextViewMarginStart = 0
                    programTimeTextView?.apply { this.layoutParams = layoutParams }
                }

                programTextView?.apply { visibility = View.VISIBLE }
            } else {
                programTimeTextView?.apply { visibility = View.INVISIBLE }
                // The margin is saved only while it is nonzero, so a second hide does not
                // overwrite the stored value with 0.
                if (layoutParams != null && layoutParams.marginStart != 0) {
                    programTimeTextViewMarginStart = layoutParams.marginStart
                    layoutParams.marginStart = 0
                    programTimeTextView?.apply { this.layoutParams = layoutParams }
                }
                programTimeTextView?.apply { text = "" }
                programTextView?.apply { visibility = View.INVISIBLE }
            }
        }
    }

    /**
     * Refreshes the star without a full rebind. Replacing _channel matters because tint, click
     * handlers and the stale checks all read the current channel's fav flag.
     */
    fun updateFavourite(item: ChannelData) {
        _channel = item
        favouriteImageView.setImageDrawable(
            itemView.context.getDrawable(
                if (item.fav) R.drawable.channels_ic_favourite_star else R.drawable.channels_ic_favourite_star_off
            )
        )
        // The tint has to be recomputed after the icon changes, because favourite and
        // non-favourite stars are tinted differently.
        updateFavouriteTint(itemView.isFocused)

        val favClickListener = View.OnClickListener {
            channelsListCallback.onFavouriteStarClicked(item)
        }
        val containerFav = favContainer
        if (containerFav != null) {
            containerFav.setOnClickListener(favClickListener)
        } else {
            favouriteImageView.setOnClickListener(favClickListener)
        }

    }


    /**
     * Swaps the row background between the selected and normal selectors and tints the star as if
     * the row had focus when it is selected.
     */
    fun setSelected(isSelected: Boolean) {
        itemView.background = itemView.resources.getDrawable(if (isSelected) if (isWhiteTheme) R.drawable.bg_channel_selected_selector else R.drawable.bg_dark_channel_selected_selector else if (isWhiteTheme) R.drawable.bg_channel_selector else R.drawable.bg_dark_channel_selector)
        updateFavouriteTint(isSelected)
    }

    /**
     * Call this after bind(), which detaches the holder from any earlier EPG LiveData. The
     * observer runs under the base class's lifecycleOwner, and LiveData delivers its latest value
     * once that owner is active.
     */
    fun bindEpg(epgLiveData: LiveData<DataState<EpgData>>) {
        liveEpg = epgLiveData
        epgLiveData.observe(
            lifecycleOwner,
            this,
        )
    }

    /**
     * Unbinding twice is harmless, because the second call finds liveEpg null.
     */
    fun unbindEpg() {
        liveEpg?.removeObserver(this)
        liveEpg = null
    }

    /**
     * Any item that is not ChannelData throws, because this holder only renders channels.
     */
    override fun bind(item: PlaylistItemData) {
        if (item !is ChannelData) throw Exception("Incorrect data for this type of ViewHolder")

        // Detaching before _channel changes keeps the previous channel's EPG updates from reaching
        // this row.
        liveEpg?.removeObserver(this)
        _channel = item

        // The timeline and name position start in the no-EPG state and stay there until
        // onChanged() delivers data.
        resetTimeline()
        loadLogotype(item)
        setupChannelName(item)
        changeChannelNamePosition(null)
        setupArchive()

        favouriteImageView.setImageDrawable(
            itemView.context.getDrawable(
                if (item.fav) R.drawable.channels_ic_favourite_star else R.drawable.channels_ic_favourite_star_off
            )
        )
        updateFavouriteTint(itemView.isFocused)

        favouriteImageView.visibility = View.VISIBLE
        favContainer?.visibility = View.VISIBLE

        val favClickListener = View.OnClickListener {
            channelsListCallback.onFavouriteStarClicked(item)
        }
        val containerFav = favContainer
        if (containerFav != null) {
            containerFav.setOnClickListener(favClickListener)
        } else {
            favouriteImageView.setOnClickListener(favClickListener)
        }

        // In TV mode the star cannot take D-pad focus, so focus stays on the whole row and the
        // row's click reaches the callback.
        if (tvMode) {
            favContainer?.isFocusable = false
            favouriteImageView.isFocusable = false
        }

        // Every branch returns true, which keeps the view receiving the later events of a drag.
        // ENTERED highlights the row and reports the item with its adapter position; EXITED and
        // ENDED both restore the background, but only EXITED reports OnChannelExit.
        itemView.setOnDragListener { _, event ->
            when (event.action) {
                DragEvent.ACTION_DRAG_ENTERED -> {
                    itemView.background = itemView.resources.getDrawable(R.drawable.bg_default_selected)
                    channelsListCallback.onDragAndDropEvent(DragAndDropEvent.OnChannelEntry(item, absoluteAdapterPosition))
                    true
                }
                DragEvent.ACTION_DRAG_EXITED, DragEvent.ACTION_DRAG_ENDED -> {
                    itemView.background = itemView.resources.getDrawable(
                        if (isWhiteTheme) R.drawable.selector_bg_default_white else R.drawable.selector_bg_default_dark
                    )
                    if (event.action == DragEvent.ACTION_DRAG_EXITED) {
                        channelsListCallback.onDragAndDropEvent(DragAndDropEvent.OnChannelExit)
                    }
                    true
                }
                else -> true
            }
        }
    }

    /**
     * Favourites return early with no colour filter, so they keep their own icon colours.
     * Otherwise the light theme uses a lighter gray only when the row is focused in TV mode, and
     * the dark theme brightens on any focus.
     */
    private fun updateFavouriteTint(hasFocus: Boolean) {
        val tintColor = if (channel?.fav == true) {
            favouriteImageView.clearColorFilter()
            return
        } else {
            if (isWhiteTheme) {
                if (hasFocus && tvMode) R.color.colorLightGray000 else R.color.colorLightGray400
            } else {
                if (hasFocus) R.color.colorDarkGray400 else R.color.colorDarkGray300
            }
        }
        favouriteImageView.setColorFilter(
            ContextCompat.getColor(itemView.context, tintColor)
        )
    }

    private fun setupChannelName(channel: ChannelData) {
        // For example, in TV mode number "5" and name "News" give "5. News"; outside TV mode, or
        // with a null or empty number, the name is just "News".
        val name = if (!tvMode || channel.number.isNullOrEmpty()) channel.ruName else channel.number + ". " + channel.ruName
        channelNameTextView.text = name
    }

    /**
     * Returns the holder to an unbound state, so no observer, posted block or animation can act on
     * the old channel.
     */
    override fun unbind() {
        unbindEpg()
        _channel = null

        programTextView?.text = ""

        // Listeners are removed before cancelling, so no further width updates reach the reused
        // view.
        timelineAnimator?.removeAllUpdateListeners()
        timelineAnimator?.cancel()
        timelineAnimator = null

        archiveView?.isVisible = false
    }

    /**
     * The title shows for Data, the loading string for Loading, and empty text for any other
     * state.
     */
    override fun onChanged(value: DataState<EpgData>) {
        val channelOnTimeMoment = channel
        LogD.d("EPG_DEBUGGER", "${channelOnTimeMoment?.ruName} state: $value")
        programTextView?.text = when (value) {
            is DataState.Data -> {
                value.item.title
            }

            is DataState.Loading -> programTextView!!.context.getString(R.string.load_tv_program)
            else -> ""
        }

        if (value is DataState.Data) {
            if (timelineView != null && timelineContainer != null) {
                // The work is posted so the container has been measured and its width is real; the
                // stale check drops it if the row was rebound.
                timelineContainer!!.post {
                    if (channel != channelOnTimeMoment) {
                        return@post
                    }

                    val layoutParams = timelineView!!.layoutParams
                    // One percent of the container width: a 600 px container and progress 40 give
                    // 6 × 40 = 240 px, and a null progress gives 0.
                    val progressWidth = timelineContainer!!.width.toFloat() / 100

                    // The bar animates from its current measured width to the target over 250 ms,
                    // so successive updates slide rather than jump.
                    timelineAnimator = ValueAnimator.ofInt(
                        timelineView!!.measuredWidth,
                        (progressWidth * (value.item.progress ?: 0)).toInt()
                    ).apply {
                        addUpdateListener { valueAnimator: ValueAnimator ->
                            layoutParams.width = valueAnimator.animatedValue as Int
                            timelineView!!.layoutParams = layoutParams
                        }
                    }
                    timelineAnimator!!.duration = 250L
                    timelineAnimator!!.start()
                }
            }

            // With 1 h 5 min left the hours-and-minutes string gets "1" and "5"; with 0 h 20 min
            // the minutes-only string gets "20". If minutes are null, stillText stays "" and the
            // EPG layout still applies with blank time text.
            val timeLeftHours = value.item.timeLeftData?.hours
            val timeLeftMinutes = value.item.timeLeftData?.minutes
            var stillText = ""

            if (timeLeftMinutes != null) {
                stillText = if (timeLeftHours != null && timeLeftHours > 0) {
                    String.format(
                        itemView.resources.getString(R.string.card_still_hours_minutes),
                        timeLeftHours.toString(),
                        timeLeftMinutes.toString(),
                    )
                } else {
                    String.format(
                        itemView.resources.getString(R.string.card_still_minutes),
                        timeLeftMinutes.toString()
                    )
                }
            }

            changeChannelNamePosition(stillText)
        } else {
            // For non-data states the bar collapses to zero width and the row shows the
            // no-programme layout.
            resetTimeline()
            programTextView?.text = ""
            changeChannelNamePosition(null)
        }
    }

    /**
     * Sets the bar width to 0 directly, without animation, so a rebound row never shows the
     * previous channel's progress.
     */
    private fun resetTimeline() {
        timelineView?.let { timelineView ->
            val layoutParams = timelineView.layoutParams
            layoutParams.width = 0
            timelineView.layoutParams = layoutParams
        }
    }

    /**
     * The placeholder icon is loaded when the image is null or empty, or when GlideManager returns
     * no URL for it.
     */
    private fun loadLogotype(channel: ChannelData) {
        val image = channel.image
        Glide
            .with(logoImageView)
            .load(if (image != null && image.length > 0) GlideManager.getGlideUrl(itemView.context, image) ?: R.drawable.update_icon else R.drawable.update_icon)
            .dontAnimate()
            .transform(RoundedCorners(itemView.context.resources.getDimensionPixelSize(R.dimen.corner_radius_channel_icon)))
            .into(logoImageView)
    }

    /**
     * Archive needs both the archive flag and a positive day count; a missing channel counts as no
     * archive.
     */
    private fun isArchiveAvailable(): Boolean {
        return channel?.withArchive == true && (channel?.dayArchive ?: 0) > 0
    }

    /**
     * A visible badge gets its text colour and play-icon tint from one theme-specific colour list,
     * so both always match.
     */
    private fun setupArchive() {
        if (isArchiveAvailable()) {
            archiveTextView?.text = ContextCompat.getString(logoImageView.context, R.string.archive_dot_short)
            
            val colorList = ContextCompat.getColorStateList(
                itemView.context,
                if (isWhiteTheme) R.color.channel_archive_a_color else R.color.channel_archive_a_color_dark
            )
            
            archiveTextView?.setTextColor(colorList)
            
            archivePlayIcon?.imageTintList = colorList
            
            archiveView?.setBackgroundResource(
                if (isWhiteTheme) R.drawable.icon_archive_background else R.drawable.icon_archive_background_dark
            )
            
            archiveView?.isVisible = true
        } else {
            archiveView?.isVisible = false
        }
    }
}
