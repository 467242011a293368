package alnera.ru.domain.channel

import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.requests.RequestInterface

/**
 * One channel's data from the API (v4/channel), for a channel the playlist does not hold.
 */
interface ChannelRepository {
    /**
     * region and the callback may both be null. The result is delivered only through
     * requestInterface.
     */
    fun loadChannel(id: String, tz: String, region: String?, requestInterface: RequestInterface<ChannelRequestData?>?)
}
