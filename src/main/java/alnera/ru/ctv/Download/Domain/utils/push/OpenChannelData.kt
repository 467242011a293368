/*
 * Open request for a channel, or for none when the id is null.
 */
package alnera.ru.ctv.Download.Domain.utils.push

import alnera.ru.domain.ProfileType

data class OpenChannelData(
    val profileType: ProfileType,
    val channelId: String?,
    val type: OpenChannelType,
) : OpenData()
