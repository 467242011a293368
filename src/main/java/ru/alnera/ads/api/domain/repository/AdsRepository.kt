/*
 * Declares the data source for ad blocks, roll patterns and ad settings, keyed by channel id
 * wherever a channel applies. Most reads come in two forms: a Flow that can emit updated lists
 * over time, and a OneTime suspend call that returns a single list. The pre-roll and mid-roll
 * pattern lookups also take a tvMode flag. repeatedLoadAds and loadingWithoutTimeout are plain
 * calls that do not suspend.
 */
package ru.alnera.ads.api.domain.repository

import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.adsdata.TeletargetData
import ru.alnera.ads.models.patterns.AdsChannelPattern
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern

interface AdsRepository {

    /**
     * includeNotTarget is passed together with the channel id, while getNotTargetAds returns the
     * not-target list on its own.
     */
    suspend fun getAdsForChannel(channelId: Int, includeNotTarget: Boolean): Flow<List<FullScreenBlock>>

    suspend fun getAdsForChannelOneTime(channelId: Int, includeNotTarget: Boolean): List<FullScreenBlock>

    suspend fun getExitRollPattern(channelId: Int): ExitRollDataPattern

    suspend fun getPreRollPattern(channelId: Int, tvMode: Boolean): PreRollDataPattern

    suspend fun getPostRollPattern(channelId: Int): PostRollDataPattern

    suspend fun getMidRollPattern(channelId: Int, tvMode: Boolean): MidRollDataPattern

    fun repeatedLoadAds()

    suspend fun isNeedSendValvoroOnChannel(channelId: Int) : Boolean

    suspend fun getAdsMidrollForChannel(channelId: Int): Flow<List<FullScreenBlock>>

    suspend fun getAdsMidrollForChannelOneTime(channelId: Int): List<FullScreenBlock>

    suspend fun getMidRollsAvailable(channelId: Int): Boolean

    suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean

    /**
     * The result is nullable, so callers must handle a channel that has no teletarget data.
     */
    suspend fun getTeletarget(channelId: Int, channelTz: Int): TeletargetData?

    suspend fun getAdsBanners(): Flow<List<BannerBlock>>

    suspend fun getAdsBannersOneTime(): List<BannerBlock>

    suspend fun getVpaidUrl(): Flow<String>

    suspend fun getNotTargetAds(): Flow<List<FullScreenBlock>>

    suspend fun getNotTargetAdsOneTime(): List<FullScreenBlock>

    suspend fun getTvisUrl(channelId: Int): String

    suspend fun getInterstitialTimeout(): Flow<Int>

    /**
     * This value and the cache life time are nullable Int values, and
     * ValvoroAdsRepository.setChannel accepts them in that nullable form.
     */
    suspend fun getIntervalRequestValvoroAds(): Int?

    suspend fun getCacheValvoroLifeTime(): Int?

    fun loadingWithoutTimeout(region: Int?)

    suspend fun getAdsChannelPatternById(channelId: Int): AdsChannelPattern
}
