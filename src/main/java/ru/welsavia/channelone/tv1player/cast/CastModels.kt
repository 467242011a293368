package ru.welsavia.channelone.tv1player.cast

import java.io.Serializable

/**
 * A Chromecast device as the device picker shows it.
 */
class ChromeCastDeviceViewModel(
    @JvmField val name: String,
    @JvmField val title: String?,
    @JvmField val address: String
) : Serializable

/**
 * The command the player sends to its receiver app on the Chromecast.
 */
data class CastRequest(
    val action: String,
    val receiverConfigUrl: String
)

/**
 * Hears whether casting is possible now.
 */
interface ChromeCastIsAvailableListener {
    fun onChromeCastIsAvailableListener(isAvailable: Boolean)

    /** A listener that does nothing. */
    object Empty : ChromeCastIsAvailableListener {
        // A no-op lets holders keep Empty instead of null and skip null checks.
        override fun onChromeCastIsAvailableListener(isAvailable: Boolean) {}
    }
}

/**
 * Hears the stream going to and coming back from a Chromecast.
 */
interface ChromeCastStreamListener {
    fun onStreamStart()
    fun onStreamStop()

    /** A listener that does nothing. */
    object Empty : ChromeCastStreamListener {
        // Both stream events are no-ops, so Empty can stand in until a real listener is set.
        override fun onStreamStart() {}
        override fun onStreamStop() {}
    }
}
