/*
 * Loads one channel by id, timezone, optional region and profile, and reports through a nullable
 * callback.
 */
package alnera.ru.ctv.Download.Domain.channel

import alnera.ru.ctv.Download.Data.models.ChannelRequestData
import alnera.ru.domain.ProfileType
import alnera.ru.domain.requests.RequestInterface

interface ChannelRepository {

    fun loadChannel(id: String, tz: String, region: String?, profileType: ProfileType, requestInterface: RequestInterface<ChannelRequestData?>?)
}
