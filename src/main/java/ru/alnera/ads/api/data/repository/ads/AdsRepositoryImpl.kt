/*
 * Implements AdsRepository by passing reads to AdsLocalSource and load requests to
 * AdsRemoteSource. Where the local source can give null, this layer puts a value in its place:
 * missing slot patterns become default-constructed ones, null flow emissions are filtered out, and
 * a missing Tvis URL becomes an empty string. Callers never get a null pattern, so they need no
 * check before reading a slot's settings.
 */
package ru.alnera.ads.api.data.repository.ads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

import ru.alnera.ads.AdsNetworkChangeReceiver
import ru.alnera.ads.api.domain.repository.AdsRepository
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.adsdata.TeletargetData
import ru.alnera.ads.models.patterns.AdsChannelPattern
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern

/**
 * The ads config: read from the ads database, loaded from the backend when it is due. Without a
 * stored config every pattern is empty and no slot shows ads.
 */
internal class AdsRepositoryImpl(
    private val remoteSource: AdsRemoteSource,
    private val localSource: AdsLocalSource,
    private val networkChangeReceiver: AdsNetworkChangeReceiver
) : AdsRepository {

    override suspend fun getAdsForChannel(channelId: Int, includeNotTarget: Boolean): Flow<List<FullScreenBlock>> =
        localSource.getAdsForChannel(channelId, includeNotTarget)

    override suspend fun getAdsForChannelOneTime(channelId: Int, includeNotTarget: Boolean): List<FullScreenBlock> =
        localSource.getAdsForChannelOneTime(channelId, includeNotTarget)

    /**
     * With no exit-roll config the result is ExitRollDataPattern(), which is disabled and has a
     * 30,000 ms video timeout.
     */
    override suspend fun getExitRollPattern(channelId: Int): ExitRollDataPattern =
        localSource.getExitRollPattern(channelId) ?: ExitRollDataPattern()

    /**
     * The fallback has no steps and adsAmount 0, which opens no preroll.
     */
    override suspend fun getPreRollPattern(channelId: Int, tvMode: Boolean): PreRollDataPattern =
        localSource.getPreRollPattern(channelId) ?: PreRollDataPattern()

    override suspend fun getPostRollPattern(channelId: Int): PostRollDataPattern =
        localSource.getPostRollPattern(channelId) ?: PostRollDataPattern()

    /**
     * The fallback midroll pattern has no steps, no delay and no disallowed UPIDs.
     */
    override suspend fun getMidRollPattern(channelId: Int, tvMode: Boolean): MidRollDataPattern =
        localSource.getMidRollPattern(channelId) ?: MidRollDataPattern()

    override fun repeatedLoadAds() {
        // Whether a load is due is decided by the remote source, not here.
        remoteSource.updateIfNeeded()
    }

    override suspend fun isNeedSendValvoroOnChannel(channelId: Int): Boolean =
        localSource.isNeedSendValvoroOnChannel(channelId)

    override suspend fun getAdsMidrollForChannel(channelId: Int): Flow<List<FullScreenBlock>> =
        localSource.getAdsMidrollForChannel(channelId)

    override suspend fun getAdsMidrollForChannelOneTime(channelId: Int): List<FullScreenBlock> =
        localSource.getAdsMidrollForChannelOneTime(channelId)

    override suspend fun getMidRollsAvailable(channelId: Int): Boolean =
        localSource.getMidRollsAvailable(channelId)

    override suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean =
        localSource.allowShowMidrollOnThisChannel(channelId)

    override suspend fun getTeletarget(channelId: Int, channelTz: Int): TeletargetData? =
        localSource.getTeletarget(channelId, channelTz)

    override suspend fun getAdsBanners(): Flow<List<BannerBlock>> = localSource.getAdsBanners()

    override suspend fun getAdsBannersOneTime(): List<BannerBlock> = localSource.getAdsBannersOneTime()

    /**
     * Null emissions are dropped, so collectors get nothing until a VPAID URL is stored, and after
     * that one value for each table change that yields a URL.
     */
    override suspend fun getVpaidUrl(): Flow<String> = localSource.getVpaidUrlFlow().filterNotNull()

    override suspend fun getNotTargetAds(): Flow<List<FullScreenBlock>> = localSource.getNotTargetAds()

    override suspend fun getNotTargetAdsOneTime(): List<FullScreenBlock> = localSource.getNotTargetAdsOneTime()

    /**
     * A channel with no Tvis URL gets an empty string.
     */
    override suspend fun getTvisUrl(channelId: Int): String = localSource.getTvisUrl(channelId).orEmpty()

    /**
     * Null timeouts are dropped; collectors see only stored values.
     */
    override suspend fun getInterstitialTimeout(): Flow<Int> = localSource.getInterstitialTimeout().filterNotNull()

    override suspend fun getIntervalRequestValvoroAds(): Int? = localSource.getIntervalRequestValvoroAds()

    override suspend fun getCacheValvoroLifeTime(): Int? = localSource.getCacheValvoroLifeTime()

    override fun loadingWithoutTimeout(region: Int?) {
        // The region is passed on unchanged, null included.
        remoteSource.loadingWithoutTimeout(region)
    }

    override suspend fun getAdsChannelPatternById(channelId: Int): AdsChannelPattern =
        localSource.getAdsChannelPatternById(channelId)
}
