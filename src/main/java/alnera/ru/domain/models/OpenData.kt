package alnera.ru.domain.models

import alnera.ru.domain.models.playlist.ChannelData

/**
 * What the app opens at its start or on a push/deep link: a channel (and why), the subscription
 * screen, a tab, a video-on-demand title, or nothing.
 */
sealed class OpenData {

    object DoNothing : OpenData()

    /**
     * A channel to play; favouritesOnly keeps the player on the favourites list, isMuted starts
     * it without sound.
     */
    sealed class OpenChannel(
        val channel: ChannelData,
        val favouritesOnly: Boolean,
        val isMuted: Boolean,
    ) : OpenData()

    /**
     * OpenChannel is sealed: these four subclasses tell why the channel opens. Both flags default
     * to off; LastViewedChannelUseCase sets isMuted from a saved setting.
     */
    class OpenLastChannel(channel: ChannelData, favouritesOnly: Boolean = false, isMuted: Boolean = false) :
        OpenChannel(channel, favouritesOnly, isMuted)

    class OpenFirstChannel(channel: ChannelData, favouritesOnly: Boolean = false, isMuted: Boolean = false) :
        OpenChannel(channel, favouritesOnly, isMuted)

    class OpenPushChannel(channel: ChannelData, favouritesOnly: Boolean = false, isMuted: Boolean = false) :
        OpenChannel(channel, favouritesOnly, isMuted)

    class OpenFirstKidsChannel(channel: ChannelData, favouritesOnly: Boolean = false, isMuted: Boolean = false) :
        OpenChannel(channel, favouritesOnly, isMuted)

    /**
     * source names where the request came from; openChannel is the channel that goes with it, null
     * for none.
     */
    data class OpenSubscription(val source: String, val openChannel: OpenChannel? = null) : OpenData()

    data class OpenTab(val tabName: String, val openChannel: OpenChannel?, val source: String) : OpenData()

    /**
     * titleId is the video-on-demand title to open, with an optional channel alongside.
     */
    data class OpenKinolentaContent(val titleId: Int, val openChannel: OpenChannel?) : OpenData()
}
