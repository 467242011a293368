/*
 * Reads the stored ads config through the database DAOs and turns its rows into full-screen
 * blocks, banners, slot patterns and URLs. Block queries get a server-adjusted time of day from
 * currentTime() and go through toBlocks(), which sorts them and attaches replacement channels and
 * the AppLovin key. Pre-, post- and exit-roll patterns take the channel's ads_channels row whole
 * and use the defaults row only when that row is absent; the midroll pattern has no fallback. The
 * Flow getters compute the time once, when they are called, so that time window stays fixed for
 * the life of the returned flow.
 */
package ru.alnera.ads.api.data.repository.ads

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.entities.AdsBannersEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.enums.LgType
import ru.alnera.ads.models.adsdata.AdOwner
import ru.alnera.ads.models.adsdata.AdsSlotType
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.adsdata.TeletargetData
import ru.alnera.ads.models.patterns.AdsChannelPattern
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern
import ru.alnera.ads.utils.TypeAds
import ru.alnera.ads.utils.TypeSdk

/**
 * Reads the stored ads config and turns its rows into the blocks and slot patterns the slot
 * managers use. A channel's own settings (ads_channels) win over the defaults.
 */
internal class AdsLocalSource(
    private val storage: AdsDatabase,
    private val timeDiffFlow: Flow<Long>
) {

    /**
     * Blocks carry time windows in server time of day ("HH:mm:ss"); the device clock is moved by
     * the server's time difference (seconds) before it is compared.
     */
    private suspend fun currentTime(): String {
        // Suspends until timeDiffFlow emits; if it completes without a value the offset is 0 and
        // the device clock is used as is. Example: an offset of 3600 adds 3,600,000 ms, so
        // 10:00:00 on the device becomes 11:00:00.
        val timeDiffSeconds = timeDiffFlow.firstOrNull() ?: 0L
        // The pattern is 24-hour and zero-padded, and Locale.US keeps ASCII digits, so the strings
        // sort like the times they stand for ("09:05:00" before "21:00:00"); the device's default
        // time zone is used.
        return SimpleDateFormat(TIME_FORMAT, Locale.US)
            .format(Date(System.currentTimeMillis() + timeDiffSeconds * MILLIS_IN_SECOND))
    }

    /**
     * Builds one full-screen block from a stored row: the owner is always LIME, the slot type is
     * Midroll only for TypeAds.MIDROLL rows, the 0–100 volume becomes a fraction (75 gives 0.75),
     * and a block with no replacement rows gets an empty list.
     */
    private fun AdsEntity.toFullScreenBlock(
        replacementChannels: Map<Long, List<Int>>,
        applovinSdkKey: String?
    ) = FullScreenBlock(
        id = id.toString(),
        url = url,
        code = code,
        typeSdk = TypeSdk.from(typeSdk),
        typeIdentity = typeIdentity,
        enableCache = enableCache,
        sort = sort,
        applovinSdkKey = applovinSdkKey,
        isSendToMonitoring = isSendToMonitoring,
        adOwner = AdOwner.LIME,
        slotType = if (slotType == TypeAds.MIDROLL) AdsSlotType.Midroll else AdsSlotType.Default,
        volumeLevel = volumeLevel / 100f,
        lgType = if (adsBlockLgType) LgType.GPM else LgType.LIME,
        listReplacementChannelIds = replacementChannels[id].orEmpty()
    )

    private suspend fun List<AdsEntity>.toBlocks(): List<FullScreenBlock> {
        // An empty list returns at once, so no replacement or key query runs for it.
        if (isEmpty()) return emptyList()
        // One query fetches replacement channels for all ids, grouped by ad id: rows (5,101),
        // (5,102), (7,200) give {5=[101,102], 7=[200]}.
        val replacementChannels = storage.adsReplacementChannelsDao()
            .getReplacementChannelsForAdsList(map { it.id })
            .groupBy({ it.adsId }, { it.channelId })
        // The AppLovin key is read once and shared by every block of the list.
        val applovinSdkKey = storage.adsBodyPrimitivesDao().getApplovinSdkKey()
        // sortedBy is stable, so blocks with equal sort keep the order the DAO returned them in.
        return sortedBy { it.sort }.map { it.toFullScreenBlock(replacementChannels, applovinSdkKey) }
    }

    /**
     * Default-slot blocks for the channel: its targeted blocks and, when allowed, the blocks
     * targeted at no channel.
     */
    suspend fun getAdsForChannelOneTime(channelId: Int, includeNotTarget: Boolean): List<FullScreenBlock> {
        val dao = storage.adsDao()
        val time = currentTime()
        // With includeNotTarget the query that also returns blocks targeted at no channel is used;
        // otherwise only blocks targeted at this channel come back.
        val ads = if (includeNotTarget) {
            dao.getAllAdsForChannelIdOneTime(channelId, TypeAds.DEFAULT, time)
        } else {
            dao.getTargetAdsForChannelIdOneTime(channelId, TypeAds.DEFAULT, time)
        }
        return ads.toBlocks()
    }

    suspend fun getAdsForChannel(channelId: Int, includeNotTarget: Boolean): Flow<List<FullScreenBlock>> {
        val dao = storage.adsDao()
        // The time is taken once here; later emissions of the flow still use this window, and each
        // emission runs toBlocks again with its own queries.
        val time = currentTime()
        val flow = if (includeNotTarget) {
            dao.getAllAdsForChannelId(channelId, TypeAds.DEFAULT, time)
        } else {
            dao.getTargetAdsForChannelId(channelId, TypeAds.DEFAULT, time)
        }
        return flow.map { it.toBlocks() }
    }

    /**
     * Midrolls always use the same query that getAdsForChannelOneTime uses when includeNotTarget
     * is true.
     */
    suspend fun getAdsMidrollForChannelOneTime(channelId: Int): List<FullScreenBlock> =
        storage.adsDao().getAllAdsForChannelIdOneTime(channelId, TypeAds.MIDROLL, currentTime()).toBlocks()

    suspend fun getAdsMidrollForChannel(channelId: Int): Flow<List<FullScreenBlock>> =
        storage.adsDao().getAllAdsForChannelId(channelId, TypeAds.MIDROLL, currentTime()).map { it.toBlocks() }

    suspend fun getNotTargetAdsOneTime(): List<FullScreenBlock> =
        storage.adsDao().getNotTargetAdsOneTime(TypeAds.DEFAULT, currentTime()).toBlocks()

    suspend fun getNotTargetAds(): Flow<List<FullScreenBlock>> =
        storage.adsDao().getNotTargetAds(TypeAds.DEFAULT, currentTime()).map { it.toBlocks() }

    /**
     * The answer depends on the current server-adjusted time, passed to the DAO as in the block
     * queries.
     */
    suspend fun getMidRollsAvailable(channelId: Int): Boolean =
        storage.adsDao().getMidRollsAvailable(channelId, currentTime())

    suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean =
        storage.adsMidrollChannelsDao().isMidrollChannel(channelId)

    /**
     * The channel's own value wins; when the DAO gives null, the defaults row's isSendToMonitoring
     * is used, and false when there is no defaults row either.
     */
    suspend fun isNeedSendValvoroOnChannel(channelId: Int): Boolean =
        storage.adsChannelsDao().isNeedSendValvoroOnChannel(channelId)
            ?: storage.adsChannelsDefaultsDao().getAdsChannelsDefaults()?.isSendToMonitoring
            ?: false

    private suspend fun channelSettings(channelId: Int): AdsChannelsEntity? =
        storage.adsChannelsDao().getAdsChannels(channelId)

    private suspend fun defaults(): AdsChannelsDefaultsEntity? =
        storage.adsChannelsDefaultsDao().getAdsChannelsDefaults()

    /**
     * Codes that AdsPatterns does not know are dropped and the order is kept: [10, 99, 40] becomes
     * [INTERSTITIAL, VIDEO].
     */
    private fun List<Int>.toPatterns(): List<AdsPatterns> = mapNotNull { AdsPatterns.fromCode(it) }

    /**
     * Null when the config holds neither the channel's settings nor defaults.
     */
    suspend fun getPreRollPattern(channelId: Int): PreRollDataPattern? {
        // A channel row replaces the defaults whole, with no field-by-field merge; waitToAds is
        // true only when adsWaitType equals WAIT_FOR_ADS.
        channelSettings(channelId)?.let {
            return PreRollDataPattern(
                adsPatterns = it.adsSequencePre.toPatterns(),
                adsAmount = it.adsAmountPre,
                allowNotTargetAds = it.allowNotTargetAds,
                showDisableAdsButton = it.showButtonAndText,
                waitToAds = it.adsWaitType == WAIT_FOR_ADS,
                videoAdTimeoutMill = it.videoAdTimeoutMill,
                slotNumberToStartInterstitialAd = it.slotNumberToStartInterstitialAd,
                slotNumberToStartInstreamAd = it.slotNumberToStartInstreamAd,
                maxPrerollLengthMs = it.maxPrerollLengthMs,
                prerollImplementation = it.prerollImplementation,
                showBeforeStream = it.showBeforeStream,
                slotLengthPreMs = it.slotLengthPreMs,
                internalVideoTimeoutMs = it.internalVideoTimeoutMs
            )
        }
        // Reached only when the channel has no row; returns null when the defaults row is missing
        // too.
        return defaults()?.let {
            PreRollDataPattern(
                adsPatterns = it.adsSequencePre.toPatterns(),
                adsAmount = it.adsAmountPre,
                allowNotTargetAds = it.allowNotTargetAds,
                showDisableAdsButton = it.showButtonAndText,
                waitToAds = it.adsWaitType == WAIT_FOR_ADS,
                videoAdTimeoutMill = it.videoAdTimeoutMill,
                slotNumberToStartInterstitialAd = it.slotNumberToStartInterstitialAd,
                slotNumberToStartInstreamAd = it.slotNumberToStartInstreamAd,
                maxPrerollLengthMs = it.maxPrerollLengthMs,
                prerollImplementation = it.prerollImplementation,
                showBeforeStream = it.showBeforeStream,
                slotLengthPreMs = it.slotLengthPreMs,
                internalVideoTimeoutMs = it.internalVideoTimeoutMs
            )
        }
    }

    /**
     * Same channel-then-defaults order as the preroll pattern; null when neither row exists.
     */
    suspend fun getPostRollPattern(channelId: Int): PostRollDataPattern? {
        channelSettings(channelId)?.let {
            return PostRollDataPattern(it.postRollEnabled, it.showButtonAndText, it.videoAdTimeoutMill)
        }
        return defaults()?.let { PostRollDataPattern(it.postRollEnabled, it.showButtonAndText, it.videoAdTimeoutMill) }
    }

    suspend fun getExitRollPattern(channelId: Int): ExitRollDataPattern? {
        channelSettings(channelId)?.let {
            return ExitRollDataPattern(it.exitFsEnabled, it.showButtonAndText, it.videoAdTimeoutMill)
        }
        return defaults()?.let { ExitRollDataPattern(it.exitFsEnabled, it.showButtonAndText, it.videoAdTimeoutMill) }
    }

    /**
     * The channel's own midroll pattern; without one the channel plays no midrolls.
     */
    suspend fun getMidRollPattern(channelId: Int): MidRollDataPattern? =
        storage.adsMidrollsPatternDao().getMidrollPatternByKey(channelId)?.toMidRollDataPattern()

    /**
     * The delay may be fractional: "2.5" gives 2500 ms, while an empty or non-numeric string gives
     * 0. finishOnTimer is true only for typeFinish 1, lgType is GPM only for adsLgType 1, and
     * waitToAds keeps its default false.
     */
    private fun AdsMidrollsPatternEntity.toMidRollDataPattern() = MidRollDataPattern(
        adsPatterns = adsSequenceMid.toPatterns(),
        // The channel's stream delay is given in seconds.
        delay = ((delay.toDoubleOrNull() ?: 0.0) * MILLIS_IN_SECOND).toLong(),
        disallowedUPID = disallowedUPID,
        defaultDurationMidMs = defaultDurationMidMs,
        finishOnTimer = typeFinish == FINISH_ON_TIMER,
        midToEndScte = midToEndScte,
        lgType = if (adsLgType == LG_TYPE_GPM) LgType.GPM else LgType.LIME
    )

    suspend fun getAdsChannelPatternById(channelId: Int): AdsChannelPattern {
        // Codes come from the channel row, else the defaults row, else an empty list, so a channel
        // with no config still gets a pattern, one with no steps.
        val codes = channelSettings(channelId)?.adsSequencePre ?: defaults()?.adsSequencePre.orEmpty()
        return AdsChannelPattern(channelId, codes.toPatterns())
    }

    suspend fun getTeletarget(channelId: Int, channelTz: Int): TeletargetData? {
        // Null when the channel's teletarget is not set for this time zone; no block query runs
        // then.
        if (!storage.teletargetTzDao().isTeletargetInCurrentTz(channelId, channelTz)) return null
        // Takes the first teletarget block in the current time window, in DAO order.
        val block = storage.adsDao()
            .getTeletargetBlocks(channelId, TypeAds.DEFAULT, TypeSdk.Teletarget.type, currentTime())
            .firstOrNull()
        // Without a block the channel's stored teletarget URL is used, and that may be null.
        val url = block?.url ?: storage.adsTeletargetDao().getAdsTeletargetUrl(channelId)
        // With no block the id and type identity are empty strings.
        return TeletargetData(url, block?.id?.toString().orEmpty(), block?.typeIdentity.orEmpty())
    }

    suspend fun getAdsBannersOneTime(): List<BannerBlock> =
        storage.adsBannersDao().getAdsBannersOneTime().map { it.toBannerBlock() }

    /**
     * Not suspend: the DAO flow is only mapped, each emission turning every row into a banner.
     */
    fun getAdsBanners(): Flow<List<BannerBlock>> =
        storage.adsBannersDao().getAdsBanners().map { list -> list.map { it.toBannerBlock() } }

    /**
     * Banners never carry an AppLovin key.
     */
    private fun AdsBannersEntity.toBannerBlock() = BannerBlock(
        id = id.toString(),
        url = url,
        code = code,
        typeSdk = TypeSdk.from(typeSdk),
        typeIdentity = typeIdentity,
        enableCache = enableCache,
        sort = sort,
        applovinSdkKey = null,
        widthPercent = widthPercent,
        maxWidthPercent = maxWidthPercent
    )

    suspend fun getTvisUrl(channelId: Int): String? = storage.adsVpaidDao().getTvisUrlCarefully(channelId)

    suspend fun getVpaidUrl(): String? = storage.adsVpaidDao().getDefaultVpaidUrl()

    /**
     * The VPAID page URL now and after every change of the vpaid table.
     */
    fun getVpaidUrlFlow(): Flow<String?> =
        storage.invalidationTracker.createFlow(VPAID_TABLE).map { getVpaidUrl() }

    fun getInterstitialTimeout(): Flow<Int?> = storage.adsGlobalDao().getInterstitialTimeout()

    suspend fun getIntervalRequestValvoroAds(): Int? = storage.adsBodyPrimitivesDao().getIntervalRequestV()

    suspend fun getCacheValvoroLifeTime(): Int? = storage.adsBodyPrimitivesDao().getCacheTtlV()

    /**
     * MILLIS_IN_SECOND converts the server offset and the midroll delay; WAIT_FOR_ADS,
     * FINISH_ON_TIMER and LG_TYPE_GPM are the config values the mappers compare against.
     */
    private companion object {
        const val TIME_FORMAT = "HH:mm:ss"
        const val VPAID_TABLE = "vpaid"
        const val MILLIS_IN_SECOND = 1000L
        const val WAIT_FOR_ADS = 1
        const val FINISH_ON_TIMER = 1L
        const val LG_TYPE_GPM = 1
    }
}
