/*
 * Base class for the player's on-screen controls. It holds the selected channel, the lock, mute
 * and sound-only flags, and the channel list, and leaves all drawing to subclasses through
 * abstract show/hide, channel, program, crop, subtitle and cast-status hooks. Assigning channels
 * pushes the list to notifyChannelListChanged, and switchOnlySound becomes hidePauseButton or
 * showPauseButton. At construction it registers a cast callback that sends ready and stop events
 * to listener first and then to setCastStatus. Shared helpers build the rating, title and
 * next-program text from EpgData using string resources.
 */
package alnera.ru.ctv.ui.player.controls

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerControlView
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.common.domain.utils.DataState
import alnera.ru.ctv.Cast.Cast
import alnera.ru.ctv.Cast.CastInterface
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.Common.CommonEnums
import alnera.ru.ctv.Statitics.PlayerReporter
import alnera.ru.ctv.ui.adapters.CarouselCallback
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.utils.LogD

abstract class PlayerControls(
    private val controlsContainer: ViewGroup,
    private val tvMode: Boolean,
    private val currentEpgUseCase: CurrentEpgUseCase,
    isLocked: Boolean,
) {

    /**
     * Set here only by updateSelectedPosition, and null until the first call.
     */
    protected var selectedChannel: ChannelData? = null
    protected var currentChannel: ChannelData? = null
    var channelsListener: CarouselCallback? = null

    /**
     * Written only through switchOnlySound, so subclasses can read it but must call super to
     * change it.
     */
    protected var onlySound = false
        private set
    /**
     * Starts from the constructor argument and changes only through setIsLocked, which also
     * reports the change and notifies the listener.
     */
    var isLocked = isLocked
        private set

    /**
     * Changed only by setLastChannelMuted.
     */
    var isMuted = false
        private set

    var listener: PlayerControlsListener? = null

    /**
     * Each assignment calls notifyChannelListChanged, even when the same list is assigned again.
     * The empty initial list does not trigger it, because a property initializer writes the
     * backing field without going through the setter.
     */
    var channels: List<ChannelData> = emptyList()
        set(value) {
            field = value
            notifyChannelListChanged(value)
        }

    protected var cast: Cast? = null

    /**
     * Reports the lock choice with tv mode and the app version, then tells the listener. Both
     * happen even when the value is unchanged.
     */
    fun setIsLocked(isLocked: Boolean) {
        this.isLocked = isLocked

        PlayerReporter.reportBlock(if (isLocked) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative, tvMode, UserAgent.getVersionName())

        listener?.onLockProcedure(isLocked)
    }

    /**
     * Cast callbacks read listener only when they fire, so a listener assigned after construction
     * still receives them. If getting the instance or setting the interface throws, the trace is
     * printed and cast stays null, and stopCast then only resets the subclass's cast status.
     */
    init {
        try {
            val instance = Cast.getInstance(controlsContainer.context)

            instance.setCastInterface(object : CastInterface {
                override fun onCastReady() {
                    listener?.onCastReady()
                    setCastStatus(true)
                }

                override fun onCastStop() {
                    listener?.onCastStop()
                    setCastStatus(false)
                }
            })
            cast = instance
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forces a stop when a cast instance exists, and reports cast as off to the subclass in every
     * case.
     */
    fun stopCast() {
        cast?.forceStop()
        setCastStatus(false)
    }

    /**
     * Acts only on a real change, and the listener hears only about unmuting. For example, true
     * then false calls unMuteLastChannel once, while false then false calls nothing.
     */
    open fun setLastChannelMuted(isMuted: Boolean) {
        if (this.isMuted != isMuted) {
            this.isMuted = isMuted

            if (!this.isMuted) {
                listener?.unMuteLastChannel()
            }
        }
    }

    /**
     * Removes only the child views of the container. The fields of this object keep their values.
     */
    fun destroyControls() {
        controlsContainer.removeAllViews()
    }

    abstract fun showControlView()

    abstract fun hideControlView()

    abstract fun setChannel(channel: ChannelData)

    protected abstract fun notifyChannelListChanged(channels: List<ChannelData>)

    /**
     * Overrides should call super so that onlySound and the pause button stay in step, because
     * onlySound has a private setter.
     */
    open fun switchOnlySound(isEnabled: Boolean) {
        onlySound = isEnabled
        if (isEnabled) {
            hidePauseButton()
        } else {
            showPauseButton()
        }
    }

    open fun updateSelectedPosition(channel: ChannelData) {
        LogD.d("PlayerControls", "updateSelectedPosition ${channel.ruName}")
        selectedChannel = channel
    }

    /**
     * Shows the rating through the fragment_player_rating format when both epgData and its rating
     * exist. Otherwise, including when epgData is null, the view is set to GONE.
     */
    protected fun setProgramRating(textView: TextView, epgData: EpgData?) {
        if (epgData?.rating != null) {
            val text = textView.resources.getString(R.string.fragment_player_rating)
            textView.text = String.format(text, epgData.rating.toString())
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Handles three cases: a rating gives "title, " plus the formatted rating; data without a
     * rating shows the title alone; null data hides the view.
     */
    protected fun setProgramRatingWithTitle(textView: TextView, epgData: EpgData?) {
        if (epgData?.rating != null) {
            // The title is prepended as-is so that '%' in it is not taken as a format specifier
            textView.text = "${epgData.title}, " + String.format(
                textView.resources.getString(R.string.fragment_player_rating),
                epgData.rating.toString()
            )
            textView.visibility = View.VISIBLE
        } else if (epgData != null) {
            textView.text = epgData.title
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Passes two arguments to the player_next format: first a "start - end" range, then the title.
     * For example, start 10:00 and end 11:00 give "10:00 - 11:00" as the first argument.
     */
    protected fun getNextProgram(epgData: EpgData): String {
        val text = controlsContainer.resources.getString(R.string.player_next)
        return String.format(
            text, "${epgData.startProgramTime} - ${epgData.endProgramTime}", epgData.title
        )
    }

    abstract fun showPauseButton()

    abstract fun hidePauseButton()

    /**
     * The hooks from here down do nothing by default, so each subclass overrides only what its
     * layout supports. isQualityFocused stays false unless overridden.
     */
    open fun setArchiveSeekEnabled(enabled: Boolean) = Unit

    open fun isQualityFocused(): Boolean = false

    open fun updateFavouriteIcon(channel: ChannelData) = Unit

    open fun hideBottomPanelButtonsLayout() {}

    open fun showBottomPanelButtonsLayout() {}

    open fun pausePlayer() {}

    open fun clickNext() {}

    open fun clickPrev() {}

    open fun requestFocus() {}

    open fun requestFocusOnEpg() {}

    open fun requestFocusOnQuality() {}

    open fun setQualityVisibility(visibility: Int) {}

    open fun updateArchiveTime(currentPosition: Long, totalDuration: Long) = Unit

    open fun setContinuePlayVisibility(visibility: Int) = Unit

    open fun updateArchiveTouchState(currentPosition: Long, totalDuration: Long) = Unit

    open fun updateRemainingTime(remainingTimeMs: Long) = Unit

    open fun updateUploadProgress(progress: Int?) = Unit

    abstract fun setCastStatus(enabled: Boolean)

    abstract fun setProgram(epg: DataState<PairEpgData>)

    abstract fun updateCropIcon(isFull: Boolean)

    abstract fun switchSubtitles(isVisible: Boolean, isEnabled: Boolean)

    /**
     * Exposes the ExoPlayer control view to callers; the deprecation note limits it to the
     * migration period.
     */
    @Deprecated("только на момент миграции")
    abstract val playerControlView: PlayerControlView
}
