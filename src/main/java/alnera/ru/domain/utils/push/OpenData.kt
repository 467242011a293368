/*
 * Describes what the app should open: nothing, the channel list, a subscription screen for a
 * profile type, or a channel whose data is attached after construction.
 */
package alnera.ru.domain.utils.push

import alnera.ru.domain.ProfileType
import alnera.ru.domain.models.playlist.ChannelData

interface OpenData {

    object DoNothing : OpenData

    object OpenChannelList : OpenData

    data class OpenSubscriptionData(
        val profileType: ProfileType,
    ) : OpenData

    /**
     * Reading channel before it has been assigned throws UninitializedPropertyAccessException;
     * channelId itself may be null.
     */
    data class OpenChannelData(
        val profileType: ProfileType,
        val channelId: String?,
        val type: OpenChannelType,
        val isMuted: Boolean = false,
    ) : OpenData {
        // Resolved after construction; not part of equals/hashCode/toString
        lateinit var channel: ChannelData
    }

    enum class OpenChannelType {
        PUSH, LAST_CHANNEL, NOTHING
    }
}
