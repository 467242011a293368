/*
 * Passes channel load requests unchanged to the injected ChannelRepository and adds no logic, so
 * results and errors reach the caller only through its callback.
 */
package alnera.ru.ctv.Download.Domain.channel

import alnera.ru.ctv.Download.Data.models.ChannelRequestData
import alnera.ru.domain.ProfileType
import alnera.ru.domain.requests.RequestInterface

class ChannelUseCase(private val channelRepository: ChannelRepository) {

    fun loadChannel(id: String, tz: String, region: String?, profileType: ProfileType, requestInterface: RequestInterface<ChannelRequestData?>?) {
        channelRepository.loadChannel(id, tz, region, profileType, requestInterface)
    }
}
