/*
 * Pairs queue channel data with the EpgDuration mode it uses.
 */
package alnera.ru.common.data.utils.epg

import alnera.ru.common.domain.models.epg.QueueChannelData

data class EpgQueueData(
    val queueChannelData: QueueChannelData,
    val epgDuration: EpgDuration
)
