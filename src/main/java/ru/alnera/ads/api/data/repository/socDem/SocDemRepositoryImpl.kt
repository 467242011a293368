/*
 * Tracks the current channel, its address and the active request config, and decides when SocDem
 * data must be fetched again from the remote source. Every mutating call goes through
 * cancelAndRestartJob, so each new block first cancels and awaits the previous one on the IO
 * scope, and blocks run one at a time in call order. A channel change requests data when the local
 * copy is missing, expired or marked for recheck. forceUpdate requests again only on a later call
 * for the same flagged channel. Reads go straight to the local source.
 */
package ru.alnera.ads.api.data.repository.socDem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

import ru.alnera.ads.api.data.models.SocDemData
import ru.alnera.ads.api.data.models.SocDemRequestConfig
import ru.alnera.ads.api.data.models.utils.Utils
import ru.alnera.ads.api.domain.repository.SocDemRepository
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning

private const val tag = "ads_soc_dem_repository"

internal class SocDemRepositoryImpl(
    private val socDemRemoteSource: SocDemRemoteSource,
    private val socDemLocalSource: SocDemLocalSource,
) : SocDemRepository {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls can still
     * start new jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Last launched coroutine; the next call cancels and joins it before its own block starts.
     */
    private var job: Job? = null
    private var currentChannelId: Int? = null
    /**
     * Stays null until the first forceUpdate after a channel switch, and is reset to null on every
     * switch.
     */
    private var currentEpgId: Long? = null
    private var currentChannelAddress = ""
    private var socDemRequestConfig: SocDemRequestConfig? = null

    override fun onChannelChange(
        socDemRequestConfigProvider: suspend () -> List<SocDemRequestConfig>?,
        channelId: Int?,
        channelAddress: String,
    ) {
        cancelAndRestartJob {
            if (channelId == null) {
                currentChannelId = null
                currentChannelAddress = ""
                socDemRequestConfig = null
                AdsLogger.d(tag, "exitToChannelList currentChannelId = null")
                return@cancelAndRestartJob
            }
            // A null or empty provider result leaves all state unchanged and requests nothing.
            val newDataForSocDem = socDemRequestConfigProvider()?.firstOrNull() ?: return@cancelAndRestartJob
            val tempSocDemRequestConfig = socDemRequestConfig
            val tempCurrentChannelId = currentChannelId
            val tempChannelAddress = currentChannelAddress
            val tempCurrentEpgId = currentEpgId

            AdsLogger.d(tag, "newDataForSocDem = $newDataForSocDem")

            if (
                newDataForSocDem != socDemRequestConfig ||
                channelId != currentChannelId
            ) {
                try {
                    socDemRequestConfig = newDataForSocDem
                    AdsLogger.d(tag, "onChannelChange currentChannelId = $currentChannelId, channelId = $channelId, url = ${newDataForSocDem.apiUrl}")
                    if (currentChannelId == channelId) return@cancelAndRestartJob
                    currentChannelId = channelId
                    currentChannelAddress = channelAddress
                    currentEpgId = null

                    val socDem = socDemLocalSource.getSocDemDataForChannel(channelId)

                    // Example: a cached entry that has not expired but has recheckOnChannelChange
                    // set still triggers a request.
                    if (socDem == null || Utils.isSocDemOutOfDate(socDem.expiryDateInMill) || socDem.recheckOnChannelChange) {
                        AdsLogger.d(tag, "onChannelChange socDem = $socDem, isSocDemOutOfDate = ${socDem?.let { Utils.isSocDemOutOfDate(it.expiryDateInMill) }}")
                        requestSocDem()
                    }
                } catch (exception: Exception) {
                    // Restore the state saved before the switch
                    socDemRequestConfig = tempSocDemRequestConfig
                    currentChannelId = tempCurrentChannelId
                    currentChannelAddress = tempChannelAddress
                    currentEpgId = tempCurrentEpgId
                    AdsLogger.d(tag, "onChannelChange: откат состояния, channelId = $channelId")
                }
            }
        }
    }

    /**
     * Example for flagged channel 5: the first call stores its epgId and returns; the second call
     * requests. Because currentEpgId stays set, every later call requests until the channel
     * changes.
     */
    override fun forceUpdate(channelId: Int, epgId: Long) {
        cancelAndRestartJob {
            val localChannelId = currentChannelId ?: return@cancelAndRestartJob
            if (channelId != localChannelId) return@cancelAndRestartJob
            val flag = socDemLocalSource.getRecheckFlagForChannel(localChannelId)
            if (flag != true) return@cancelAndRestartJob

            val localEpgId = currentEpgId
            if (localEpgId == null) {
                currentEpgId = epgId
            } else {
                AdsLogger.d(tag, "forceUpdate currentChannelId = $localChannelId, url = ${socDemRequestConfig?.apiUrl}")
                requestSocDem()
            }
        }
    }

    override suspend fun getSocDemData(channelId: Int): SocDemData? {
        // When muted, null is returned without reading the local source.
        if (AdsTuning.isMuteValvoro()) {
            AdsLogger.d(tag, "getSocDem: isMuteValvoro, channelId = $channelId")
            return null
        }
        AdsLogger.d(tag, "getSocDem getChannelId = $channelId")
        return socDemLocalSource.getSocDemDataForChannel(channelId)
    }

    /**
     * Does nothing unless both a config and a channel are set, and skips the remote call while
     * muted.
     */
    private fun requestSocDem() {
        val config = socDemRequestConfig ?: return
        val channel = currentChannelId ?: return
        if (!AdsTuning.isMuteValvoro()){
            socDemRemoteSource.requestSocDem(config, channel, currentChannelAddress)
        }
    }

    /**
     * After this the scope is cancelled, so later cancelAndRestartJob calls launch nothing that
     * runs.
     */
    override fun destroy() {
        scope.cancel()
        socDemRemoteSource.destroy()
    }

    /**
     * Synchronized so two concurrent callers cannot capture the same previous job and both run
     * without cancelling each other.
     */
    @Synchronized
    private fun cancelAndRestartJob(block: suspend () -> Unit) {
        val runningJob = job
        job = scope.launch {
            runningJob?.cancelAndJoin()
            block()
        }
    }
}
