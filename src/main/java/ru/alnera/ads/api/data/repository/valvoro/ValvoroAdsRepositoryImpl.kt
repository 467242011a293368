/*
 * Holds the playing channel's id and time zone, set by setChannel, which every getter reads when
 * it asks the remote source for showcase blocks, Tvis blocks or audience request configs.
 * setChannel loads at once and restarts a repeat loop on an IO scope; dropAdsRepeatRequestTimer
 * stops that loop. Getters map parser rows into FullScreenBlocks sorted by sort. Before the first
 * setChannel the getters ask for channel 0 in zone 0.
 */
package ru.alnera.ads.api.data.repository.valvoro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.alnera.ads.api.data.models.SocDemRequestConfig
import ru.alnera.ads.api.data.models.parsers.valvoro.ValvoroAdsParser
import ru.alnera.ads.api.domain.repository.ValvoroAdsRepository
import ru.alnera.ads.models.adsdata.AdOwner
import ru.alnera.ads.models.adsdata.AdsSlotType
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.tvisData.TvisBlock
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType
import ru.alnera.ads.utils.TypeSdk

/**
 * The showcase (valvoro) ads of the channel playing: asked for when the channel is set and again
 * every intervalRequestValvoroAds seconds while it plays.
 */
internal class ValvoroAdsRepositoryImpl(
    private val remoteSource: ValvoroAdsRemoteSource
) : ValvoroAdsRepository {

    /**
     * SupervisorJob keeps the scope usable for later loops if one launched loop fails.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var repeatJob: Job? = null

    private var channelId = 0
    private var channelTz = 0

    override fun setChannel(
        channelId: Int,
        channelTz: Int,
        intervalRequestValvoroAds: Int?,
        cacheValvoroLifeTime: Int?
    ) {
        // force is true only when the channel or zone changed; a repeat call for the same channel
        // passes force = false.
        val isNewChannel = channelId != this.channelId || channelTz != this.channelTz
        this.channelId = channelId
        this.channelTz = channelTz
        remoteSource.loadAds(channelId, channelTz, force = isNewChannel)

        // The old loop is cancelled before the interval checks, so a null or non-positive interval
        // leaves no loop running, though the load above has already been asked for.
        repeatJob?.cancel()
        val intervalSeconds = intervalRequestValvoroAds ?: return
        if (intervalSeconds <= 0) return
        // The loop captures this call's channelId and channelTz parameters and waits before each
        // load: an interval of 30 gives the first repeat 30,000 ms after setChannel.
        repeatJob = scope.launch {
            while (isActive) {
                delay(intervalSeconds * MILLIS_IN_SECOND)
                remoteSource.loadAds(channelId, channelTz, force = true)
            }
        }
    }

    /**
     * Every showcase block is sent to monitoring and owned by VALVORO; a null maxPrerollLengthSec
     * stays null, while a null prerollsIntervalSec becomes 0 ms (15 s gives 15,000 ms).
     */
    private fun ValvoroAdsParser.toFullScreenBlock(slotType: AdsSlotType) = FullScreenBlock(
        id = id.toString(),
        url = url,
        code = code,
        typeSdk = TypeSdk.from(typeSdk),
        typeIdentity = typeIdentity,
        enableCache = enableCache,
        sort = sort,
        applovinSdkKey = null,
        isSendToMonitoring = true,
        adOwner = AdOwner.VALVORO,
        slotType = slotType,
        volumeLevel = volumeLevel / 100f,
        maxPrerollLengthMs = maxPrerollLengthSec?.times(MILLIS_IN_SECOND),
        prerollsIntervalMs = (prerollsIntervalSec ?: 0) * MILLIS_IN_SECOND,
        scte35Upid = scte35Upid
    )

    override suspend fun getAdsForChannel(): List<FullScreenBlock> =
        remoteSource.getValvoroPrerollAds(channelId, channelTz)
            .sortedBy { it.sort }
            .map { it.toFullScreenBlock(AdsSlotType.Default) }

    override suspend fun getTvisForChannel(): List<TvisBlock> =
        remoteSource.getTvis(channelId, channelTz).map { TvisBlock(it.tvisId, it.tvisUrl, it.product) }

    override suspend fun getSocDemRequestConfig(): List<SocDemRequestConfig>? =
        remoteSource.getDataForSocDem(channelId, channelTz).map {
            SocDemRequestConfig(apiUrl = it.socApiUrl, bearerToken = it.bearerToken, matchingKeys = it.socMap)
        }

    /**
     * Blocks bound to a UPID play only at cues of that UPID; the others at every cue.
     */
    override suspend fun getAdsMidrollForChannel(cueType: CueType?): List<FullScreenBlock> =
        remoteSource.getValvoroMidrollAds(channelId, channelTz)
            .filter { it.scte35Upid == null || cueType == null || it.scte35Upid == cueType.uniqueProgramId }
            .sortedBy { it.sort }
            .map { it.toFullScreenBlock(AdsSlotType.Midroll) }

    override fun dropAdsRepeatRequestTimer() {
        // Only the loop is stopped; the stored channel and zone stay for the getters.
        repeatJob?.cancel()
        repeatJob = null
    }

    private companion object {
        const val MILLIS_IN_SECOND = 1000L
    }
}
