package alnera.ru.epg.repository.sources.remote

import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.epg.repository.sources.EpgDuration

/**
 * Pairs a queued channel with the EPG duration requested for it.
 */
internal data class EpgQueueData(
    val queueChannelData: QueueChannelData,
    val epgDuration: EpgDuration,
)
