/*
 * Turns a launch intent's data URI into an OpenData, or null when it is not a recognised push.
 */
package alnera.ru.ctv.Download.Domain.utils.push

import android.content.Intent
import alnera.ru.domain.ProfileType

class PushHandler {
    private val subscriptionPush = "subscription"

    private val defaultPushHost = "alnera.ru.ctv.video"
    private val kidsPushHost = "alnera.ru.ctv.kids.video"

    fun process(intent: Intent?): OpenData? {
        // For example, a URI on the default host with path "/123" yields channel "123" under
        // DEFAULT with type PUSH.
        val pushChannelId = intent?.data?.pathSegments?.firstOrNull()

        if (pushChannelId == null) {
            return null
        }

        // Checked before the host, so this segment means a DEFAULT subscription on any host.
        if (pushChannelId == subscriptionPush) {
            return OpenSubscriptionData(profileType = ProfileType.DEFAULT)
        }

        val pushHost = intent?.data?.host

        if (pushHost == defaultPushHost) {
            return OpenChannelData(profileType = ProfileType.DEFAULT, channelId = pushChannelId, type = OpenChannelType.PUSH)
        }

        if (pushHost == kidsPushHost) {
            return OpenChannelData(profileType = ProfileType.KIDS, channelId = pushChannelId, type = OpenChannelType.PUSH)
        }

        // An unknown host is treated as no push at all.
        return null
    }
}
