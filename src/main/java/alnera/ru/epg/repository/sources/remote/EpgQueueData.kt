/*
 * Pairs a channel's queue data with the EPG duration requested for it.
 */
package alnera.ru.epg.repository.sources.remote

import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.data.utils.epg.EpgDuration

internal data class EpgQueueData(
    val queueChannelData: QueueChannelData,
    val epgDuration: EpgDuration,
)
