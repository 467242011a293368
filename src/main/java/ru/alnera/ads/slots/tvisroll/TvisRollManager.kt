package ru.alnera.ads.slots.tvisroll

import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.models.tvisData.TvisBlock

/**
 * The TVIS overlay's slot: the TVIS blocks the showcase (valvoro) answer holds for the channel set
 * before; null without an ads config.
 */
internal class TvisRollManager(
    private val repositoryManager: RepositoryManager
) {
    /**
     * Passes the repository result straight through; null and an empty list reach the caller
     * unchanged.
     */
    suspend fun getTvisForChannel(): List<TvisBlock>? = repositoryManager.getTvisForChannel()
}
