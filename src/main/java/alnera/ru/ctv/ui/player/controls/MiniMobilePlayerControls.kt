/*
 * Builds the compact mobile player overlay by inflating a layout into the given container, wiring
 * its buttons to the shared listener and keeping their visibility in line with cast, sound-only,
 * tablet and picture-in-picture state. setChannel drives most updates: it records the current
 * channel, reapplies sound-only mode, recomputes the PiP button, stops casting for web-view
 * channels and then sets up the cast button. setCastStatus and switchOnlySound both rewrite the
 * same icons from the isCastActive and onlySound flags, so what is shown depends on those flags at
 * the latest call. setProgram fills in the programme title and rating and animates the timeline
 * bar to the programme's progress.
 */
package alnera.ru.ctv.ui.player.controls

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.gms.cast.framework.CastButtonFactory
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.common.domain.utils.DataState
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.Others.isTablet
import alnera.ru.ctv.R
import alnera.ru.domain.models.playlist.ChannelData

/**
 * isPauseClicked only chooses the pause button's first icon: play when true, pause when false.
 */
class MiniMobilePlayerControls(
    controlsContainer: ViewGroup,
    currentEpgUseCase: CurrentEpgUseCase,
    isLocked: Boolean,
    private val isPauseClicked: Boolean
) : PlayerControls(controlsContainer, false, currentEpgUseCase, isLocked) {

    private val channelNameTextView: TextView

    private val epgInformation: TextView
    private val timelineView: View
    private val timelineContainer: FrameLayout
    private val googleCastTextView: TextView
    private val onlySoundIcon: ImageView
    private val ratingTextView: TextView

    private val controlPauseImageView: ImageView
    private val unMuteButton: ImageView
    private val fullScreenImageView: ImageView
    private val pipIcon: ImageView

    private val qualityButton: View
    private val continuePlayButton: View

    override val playerControlView: PlayerControlView
    private val cropIcon: ImageView
    /**
     * Holds the animator from the latest setProgram call that had a current programme; each such
     * call replaces it.
     */
    private var timelineAnimator: ValueAnimator? = null

    /**
     * Set only by setCastStatus; setChannel, switchOnlySound, setQualityVisibility and
     * showPauseButton read it so that controls hidden for casting stay hidden.
     */
    private var isCastActive = false

    init {
        val controlsView = View.inflate(
            controlsContainer.context,
            R.layout.player_mini_controls_mobile,
            controlsContainer
        )

        channelNameTextView = controlsView.findViewById<TextView>(R.id.channel_name_text_view)

        epgInformation = controlsView.findViewById<TextView>(R.id.epg_text_view)
        timelineView = controlsView.findViewById<View>(R.id.timeline_view)
        timelineContainer = controlsView.findViewById<FrameLayout>(R.id.timeline_container)
        controlPauseImageView = controlsView.findViewById<ImageView>(R.id.control_pause)
        if(isPauseClicked) {
            controlPauseImageView.setImageResource(R.drawable.player_controller_ic_play)
        } else controlPauseImageView.setImageResource(R.drawable.player_controller_ic_pause)
        unMuteButton = controlsView.findViewById<ImageView>(R.id.unmute_button)
        // Goes through the overridden setLastChannelMuted, so unmuting also hides this button.
        unMuteButton.setOnClickListener {
            setLastChannelMuted(false)
        }

        fullScreenImageView = controlsView.findViewById<ImageView>(R.id.fullscreen_image_view)
        fullScreenImageView.setOnClickListener {
            listener?.onFullScreenButtonClicked()
        }

        googleCastTextView = controlsView.findViewById<TextView>(R.id.textGoogleCast)

        onlySoundIcon = controlsView.findViewById<ImageView>(R.id.sound_image_view)
        onlySoundIcon.setOnClickListener {
            listener?.onlySound()
        }

        ratingTextView = controlsView.findViewById<TextView>(R.id.age_text_view)

        cropIcon = controlsView.findViewById<ImageView>(R.id.crop_icon)
        cropIcon.setOnClickListener {
            listener?.onCropClicked()
        }
        // Only tablets get the crop icon made visible here; on other devices it keeps whatever
        // visibility the layout gives it.
        if (Utils.isTablet(cropIcon.context)) {
            cropIcon.visibility = View.VISIBLE
        }

        pipIcon = controlsView.findViewById<ImageView>(R.id.buttonImageInImage)
        pipIcon.setOnClickListener {
            listener?.startPictureInPicture()
        }
        if (!Utils.isPipAvailable(pipIcon.context)) {
            pipIcon.visibility = View.GONE
        }

        qualityButton = controlsView.findViewById<View>(R.id.buttonQuality)
        qualityButton.setOnClickListener {
            listener?.showQuality()
        }

        continuePlayButton = controlsView.findViewById<View>(R.id.continuePlayCurrentChannel)
        continuePlayButton.setOnClickListener {
            listener?.continuePlay()
        }

        playerControlView = controlsView.findViewById<PlayerControlView>(R.id.player_control_view)
        // The listener reports the resulting play state. The update is posted through
        // playerControlView so it runs on the view's thread. While paused, a showTimeoutMs of -1
        // keeps the control view on screen instead of letting it hide after the default timeout.
        controlPauseImageView.setOnClickListener {
            listener?.onPauseClicked { isPlaying ->
                playerControlView.post {
                    if (isPlaying) {
                        controlPauseImageView.setImageResource(R.drawable.player_controller_ic_pause)
                        playerControlView.showTimeoutMs = PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS
                    } else {
                        controlPauseImageView.setImageResource(R.drawable.player_controller_ic_play)
                        playerControlView.showTimeoutMs = -1
                    }
                }
            }
        }
    }

    /**
     * Same icon and timeout handling as the pause click, but it runs without posting and also
     * makes the pause button unclickable while playback is stopped.
     */
    override fun pausePlayer() {
        listener?.onPauseClicked { isPlaying ->
            controlPauseImageView.isClickable = isPlaying
            if (isPlaying) {
                controlPauseImageView.setImageResource(R.drawable.player_controller_ic_pause)
                playerControlView.showTimeoutMs = PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS
            } else {
                controlPauseImageView.setImageResource(R.drawable.player_controller_ic_play)
                playerControlView.showTimeoutMs = -1
            }
        }
    }

    override fun setChannel(channel: ChannelData) {
        // False for the first channel, when currentChannel is null, and when the same id is set
        // again; only a real switch resets the pause icon below.
        val channelIsChanged = currentChannel?.id != channel.id && currentChannel != null
        currentChannel = channel

        // Reapplies the current sound-only mode so the crop, sound and pause icons match the new
        // channel.
        switchOnlySound(onlySound)

        channelNameTextView.text = channel.ruName
        pipIcon.visibility =
            if (
                !isCastActive &&
                !channel.isUseWebViewPlayer &&
                !onlySound &&
                Utils.isPipAvailable(pipIcon.context)
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Web-view channels are not cast: an active cast is stopped, the listener is told, and
        // setCastStatus(false) brings the hidden controls back.
        if (channel.isUseWebViewPlayer && cast?.isPlaying() == true) {
            cast?.forceStop()
            listener?.onCastStop()
            setCastStatus(false)
        }

        if (channelIsChanged) controlPauseImageView.setImageResource(R.drawable.player_controller_ic_pause)

        playerControlView.showTimeoutMs = PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS
        // Runs last, after cast may have been stopped above, so the cast button reflects the final
        // state.
        initializeCastFunction(channel)
    }

    /**
     * Shows or hides the parent of the listener's mini cast button. It is hidden when there is no
     * cast helper or the channel uses the web-view player. Otherwise the media route button is set
     * up and cast is initialised with the channel before the button is shown.
     */
    private fun initializeCastFunction(channel: ChannelData) {
        if (cast == null || channel.isUseWebViewPlayer) {
            val castButton = listener?.getMiniCastButton()
            castButton?.let { it.parent as View? }?.visibility = View.GONE
            return
        }

        val castButton = listener?.getMiniCastButton()
        castButton?.let { CastButtonFactory.setUpMediaRouteButton(it.context, it) }
        cast?.initializeCast(channel)
        val view = castButton?.let { it.parent as View? }
        view?.visibility = View.VISIBLE
    }

    /**
     * Enabling hides pause, PiP, sound-only, quality and crop. Disabling restores each of them
     * from onlySound, the tablet check and the current channel, using the same PiP rule as
     * setChannel.
     */
    override fun setCastStatus(enabled: Boolean) {
        isCastActive = enabled
        googleCastTextView.isVisible = enabled
        if (enabled) {
            hidePauseButton()
            pipIcon.visibility = View.GONE
            onlySoundIcon.visibility = View.GONE
            qualityButton.visibility = View.GONE
            cropIcon.visibility = View.GONE
        } else {
            showPauseButton()
            onlySoundIcon.visibility = if (onlySound) View.VISIBLE else View.GONE
            if (Utils.isTablet(cropIcon.context)) {
                cropIcon.visibility = if (onlySound) View.GONE else View.VISIBLE
            }
            val channel = currentChannel
            pipIcon.visibility =
                if (channel == null
                    || channel.isUseWebViewPlayer
                    || onlySound
                    || !Utils.isPipAvailable(pipIcon.context)
                ) View.GONE else View.VISIBLE
        }
    }

    override fun setProgram(epg: DataState<PairEpgData>) {
        // Only a DataState.Data with a non-null currentEpg counts as a programme; any other state
        // clears the title, rating and timeline.
        val currentProgram = if (epg is DataState.Data) epg.item.currentEpg else null
        if (currentProgram != null) {
            // Posting waits for layout, so timelineContainer.width is measured before it is used.
            timelineContainer.post {
                epgInformation.text = currentProgram.title
                epgInformation.visibility = View.VISIBLE
                setProgramRating(currentProgram)

                val layoutParams = timelineView.layoutParams
                // Example: a container 600 px wide gives 6 px per percent, so a progress of 40
                // targets 240 px, and a null progress targets 0.
                val pixelsPerPercent = timelineContainer.width / 100f
                val newWidth = (currentProgram.progress ?: 0) * pixelsPerPercent

                // Animates from the bar's current measured width to the target over 250 ms,
                // writing each frame's value into the width of the layout params.
                timelineAnimator = ValueAnimator.ofInt(timelineView.measuredWidth, newWidth.toInt())
                timelineAnimator?.addUpdateListener {
                    layoutParams.width = it.animatedValue as Int
                    timelineView.layoutParams = layoutParams
                }
                timelineAnimator!!.duration = 250
                timelineAnimator!!.start()
            }
        } else {
            // Clearing happens at once, not posted. INVISIBLE keeps the text's space in the
            // layout.
            epgInformation.text = ""
            epgInformation.visibility = View.INVISIBLE
            setProgramRating(null)
            timelineView.layoutParams = timelineView.layoutParams.apply {
                width = 0
            }
        }
    }

    /**
     * The rating is put into the string resource's format and prefixed with a comma and space so
     * it reads as a continuation of the title; a null programme or null rating hides it.
     */
    private fun setProgramRating(epgData: EpgData?) {
        if (epgData?.rating != null) {
            val format = ratingTextView.resources.getString(R.string.fragment_player_rating)
            val formatted = String.format(format, epgData.rating.toString())

            ratingTextView.text = ", $formatted"
            ratingTextView.isVisible = true
        } else {
            ratingTextView.isVisible = false
        }
    }

    override fun setLastChannelMuted(isMuted: Boolean) {
        super.setLastChannelMuted(isMuted)
        unMuteButton.isVisible = isMuted
    }

    /**
     * Channel lists and subtitles have no UI in this overlay, so these overrides do nothing.
     */
    override fun notifyChannelListChanged(channels: List<ChannelData>) = Unit

    override fun showControlView() = playerControlView.show()
    override fun hideControlView() = playerControlView.hide()
    override fun switchSubtitles(isVisible: Boolean, isEnabled: Boolean) = Unit

    /**
     * Casting overrides the requested visibility; the super call still receives the requested
     * value.
     */
    override fun setQualityVisibility(visibility: Int) {
        super.setQualityVisibility(visibility)
        qualityButton.visibility = if (isCastActive) View.GONE else visibility
    }

    /**
     * Showing the continue-play button also resets the pause button to the pause icon.
     */
    override fun setContinuePlayVisibility(visibility: Int) {
        continuePlayButton.visibility = visibility
        if (visibility == View.VISIBLE) {
            controlPauseImageView.setImageResource(R.drawable.player_controller_ic_pause)
        }
    }

    override fun switchOnlySound(isEnabled: Boolean) {
        // onlySound is read before the super call, so the pause icon is reset only when sound-only
        // mode is being turned off.
        if (onlySound && !isEnabled) {
            controlPauseImageView.setImageResource(R.drawable.player_controller_ic_pause)
        }
        super.switchOnlySound(isEnabled)
        if (Utils.isTablet(cropIcon.context)) {
            // The crop icon is changed only on tablets and is hidden during sound-only mode or
            // casting.
            cropIcon.visibility = if (isEnabled || isCastActive) View.GONE else View.VISIBLE
        }
        onlySoundIcon.visibility = if (isEnabled && !isCastActive) View.VISIBLE else View.GONE
    }

    override fun updateCropIcon(isFull: Boolean) {
        cropIcon.setImageResource(
            if (isFull) R.drawable.player_controller_crop_full else R.drawable.player_controller_crop_def
        )
    }

    override fun hidePauseButton() {
        controlPauseImageView.visibility = View.GONE
    }

    override fun showPauseButton() {
        // While casting, the pause button stays hidden even if this is called.
        if (isCastActive) return
        controlPauseImageView.visibility = View.VISIBLE
    }
}
