/*
 * Declares the contract for sending events tied to an ExoPlayer instance. Callers supply the
 * player, channel data, tracking URLs and bitrates, then report playback, heartbeat, mute,
 * subtitle, full-screen and ad state. Members with `= Unit` bodies are optional no-ops, and every
 * other member must be implemented.
 */
package tv.alnera.limemetrica.base

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import alnera.ru.common.domain.models.mute.TTABCEvent
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

/**
 * This is a top-level constant, so code can read this event name without an instance of the
 * interface.
 */
const val mediascopeEventName = "Mediascope"

interface BaseMediascopeEvents {

    fun isMediascopeActivated(): Boolean

    fun setSubtitleMode(isEnabled: Boolean)

    fun setPlayer(player: ExoPlayer?)

    fun updateHardId(hardId: String)

    fun sendMediascope(channelName: String?, channelId: String?, channelTimeZone: String?)

    /**
     * isVod has a default but comes before bitrateList, so a caller that leaves isVod out must
     * pass bitrateList by name.
     */
    fun startSendEvents(
        channelData: ChannelData,
        player: ExoPlayer?,
        trackingMap: HashMap<String, List<String>>,
        isVod: Boolean = false,
        bitrateList: List<Int>,
    )

    fun setUserRegionIso(userRegionIso: String)

    /**
     * Has an empty default body, so implementations that skip Valvoro setup need not override it.
     */
    @Suppress("LongParameterList")
    fun initValvoroModule(
        context: Context,
        isSubtitleMode: Boolean,
        regionIso: String?,
        hardId: String,
        userAgent: String,
        xLhdAgent: String,
        gaid: String,
        isTvMode: Boolean,
        isNeedSendValvoro: Boolean,
        isNeedSendRun: Boolean,
        isNeedSendMediaHills: Boolean,
        isTablet: Boolean,
        mediaHillsEventsUrl: String?
    ) = Unit

    fun stopSendEvents()

    fun playPauseEvent(isPlaying: Boolean)

    fun onStartHeartBeat()

    fun onStopHeartBeat()

    fun eventNetworkError()

    fun sendAdStopped()

    /**
     * onStart and onStop default to no-ops, so implementations override them only when they need
     * to react to those calls.
     */
    fun onStart() = Unit

    fun onStop() = Unit

    fun setFullScreenMode(isFullScreen: Boolean)

    fun onStopAudience()

    fun sendTTABCActivated(eventsList: List<TTABCEvent>) = Unit

    fun setOnline(isEnabled: Boolean, startTs: Long)

    fun setVod(isEnabled: Boolean, url: String)

    fun setMuteMode(isEnabled: Boolean)

    fun setRumEventsUrl(url: String) = Unit

    /**
     * activateStatus is a function rather than a Boolean, so an implementation can evaluate it
     * whenever it chooses instead of receiving one value fixed at the call.
     */
    fun setMediascopeActivate(dateActivateM: Long, activateStatus: () -> Boolean) = Unit

    fun setValvoroActivate(activateStatus: Boolean) = Unit
}
