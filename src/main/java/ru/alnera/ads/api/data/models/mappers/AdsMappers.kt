/*
 * Each function maps one part of the parsed ads response to the entity rows of one table. List and
 * map inputs give one row per element or entry, and a map key is stored as the row's key. Lists
 * nested inside a block are flattened into one row per pair, and durations are scaled with
 * MILLIS_IN_SECOND. The functions keep no state, so their order of calls does not matter.
 */
package ru.alnera.ads.api.data.models.mappers

import ru.alnera.ads.api.data.models.entities.AdsBannersEntity
import ru.alnera.ads.api.data.models.entities.AdsBeatEntity
import ru.alnera.ads.api.data.models.entities.AdsBeatGlobalEntity
import ru.alnera.ads.api.data.models.entities.AdsBodyPrimitivesEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity
import ru.alnera.ads.api.data.models.entities.AdsFastMidrollTimeoutsEntity
import ru.alnera.ads.api.data.models.entities.AdsGlobalEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollChannelsEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity
import ru.alnera.ads.api.data.models.entities.AdsReplaceParamEntity
import ru.alnera.ads.api.data.models.entities.AdsVpaidEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsTargetEntity
import ru.alnera.ads.api.data.models.entities.teletarget.AdsTeletargetEntity
import ru.alnera.ads.api.data.models.entities.teletarget.TeletargetTz
import ru.alnera.ads.api.data.models.parsers.ads.AdsBannersParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsBeatGlobalParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsBeatParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsChannelsDefaultsParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsChannelsParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsGlobalParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsMidrollsPatternParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsReplaceParamParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsResponseParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsTeletargetParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsVpaidParsers

/*
 * The ads config as parsed from the backend, turned into the rows of the ads database. Times the
 * config gives in seconds are stored in milliseconds.
 */

private const val MILLIS_IN_SECOND = 1000L

/** Ties each block of both lists to the channels it is targeted at. */
internal fun List<AdsParser>.toAllAdsTargetEntity(adsMidroll: List<AdsParser>): List<AdsTargetEntity> =
    (this + adsMidroll).flatMap { ad -> ad.channels.map { AdsTargetEntity(ad.id, it.toLong()) } }

/**
 * Same pairing as toAllAdsTargetEntity, for replacement channels: a block with id A and
 * replacementChannelId [3, 4] gives (A, 3) and (A, 4), and a block with an empty list adds
 * nothing. Regular blocks come before midroll blocks.
 */
internal fun List<AdsParser>.toAllAdsReplacementChannelsEntity(adsMidroll: List<AdsParser>): List<AdsReplacementChannelsEntity> =
    (this + adsMidroll).flatMap { ad -> ad.replacementChannelId.map { AdsReplacementChannelsEntity(ad.id, it) } }

/** slotType is TypeAds.DEFAULT or TypeAds.MIDROLL: the list the blocks came in. */
internal fun List<AdsParser>.toAdsEntity(slotType: String): List<AdsEntity> = map {
    // Copies every parsed field one to one; slotType is the only value that does not come from the
    // block.
    AdsEntity(
        id = it.id,
        url = it.url,
        federal = it.federal,
        regional = it.regional,
        isOnl = it.isOnl,
        isArh = it.isArh,
        typeSdk = it.typeSdk,
        typeIdentity = it.typeIdentity,
        typeBlock = it.typeBlock,
        typeDevice = it.typeDevice,
        orientation = it.orientation,
        code = it.code,
        enableCache = it.enableCache,
        window = it.window,
        sort = it.sort,
        isLimeType = it.isLimeType,
        packId = it.packId,
        buttonText = it.buttonText,
        isSendToMonitoring = it.isSendToMonitoring,
        volumeLevel = it.volumeLevel,
        slotType = slotType,
        adsBlockLgType = it.adsBlockLgType,
        startTime = it.startTime,
        endTime = it.endTime
    )
}

/**
 * Plain concatenation: this list's rows come first, then the rows of other, with no check for
 * duplicates.
 */
internal fun List<AdsEntity>.toAllAdsEntity(other: List<AdsEntity>): List<AdsEntity> = this + other

/**
 * These timers are not multiplied by MILLIS_IN_SECOND; they keep the parsed unit and are only
 * converted with toInt().
 */
internal fun AdsGlobalParser.toAdsGlobalEntity() = AdsGlobalEntity(
    epgTimer = preroll.epgTimer.toInt(),
    prerollCounterTimer = preroll.prerollCounterTimer.toInt()
)

internal fun AdsBannersParser.toAdsBannersEntity() = AdsBannersEntity(
    id = id,
    url = url,
    isOnl = isOnl,
    isArh = isArh,
    typeSdk = typeSdk,
    typeIdentity = typeIdentity,
    typeBlock = typeBlock,
    typeDevice = typeDevice,
    orientation = orientation,
    widthPercent = widthPercent,
    maxWidthPercent = maxWidthPercent,
    code = code,
    enableCache = enableCache,
    window = window,
    sort = sort
)

/**
 * Arguments are positional, so they must follow the order of AdsBeatEntity's constructor
 * parameters.
 */
internal fun List<AdsBeatParser>.toAdsBeatEntity(): List<AdsBeatEntity> = map {
    AdsBeatEntity(it.id, it.enabled, it.link, it.linkSound, it.delay, it.delayOld, it.text)
}

/**
 * key is not passed, so every row built here gets the constructor's default key.
 */
internal fun AdsBeatGlobalParser.toAdsBeatGlobalEntity() =
    AdsBeatGlobalEntity(enabled = enabled, link = link, linkSound = linkSound)

/**
 * One row per teletarget, with its channel id and URL; the time zones go to toTeletargetTz.
 */
internal fun List<AdsTeletargetParser>.toAdsTeletargetEntity(): List<AdsTeletargetEntity> =
    map { AdsTeletargetEntity(it.channelId, it.url) }

/** One row per time zone a channel's teletarget runs in. */
internal fun List<AdsTeletargetParser>.toTeletargetTz(): List<TeletargetTz> =
    flatMap { teletarget -> teletarget.tz.map { TeletargetTz(teletarget.channelId, it) } }

/**
 * One row per channel id, in list order; duplicates in the list are passed on as they are.
 */
internal fun List<Int>.toAdsMidrollChannelsEntity(): List<AdsMidrollChannelsEntity> =
    map { AdsMidrollChannelsEntity(it) }

/**
 * One row per channel with its own page, each carrying the default page; with no channel pages
 * one row keeps the default alone.
 */
internal fun AdsVpaidParsers.toAdsVpaidEntity(): List<AdsVpaidEntity> =
    if (channels.isEmpty()) {
        // Index 0 with empty key and value: this row only carries defaultPageUrl, so the default
        // page stays readable when there are no channel pages.
        listOf(AdsVpaidEntity(0, defaultPageUrl, "", ""))
    } else {
        // ids are positions in the map's iteration order: default D with channels {"5": "a", "7":
        // "b"} gives (0, D, "5", "a") and (1, D, "7", "b"). Every row repeats the default, so a
        // read of default_page_url gets it from whichever row comes back.
        channels.entries.mapIndexed { index, (key, value) -> AdsVpaidEntity(index, defaultPageUrl, key, value) }
    }

/**
 * requestValvoroPre and requestValvoroMid are flattened to comma-joined text, so [1, 2, 3] becomes
 * "1,2,3" and an empty list becomes "". Times given in seconds become milliseconds:
 * videoAdTimeoutSec 15 gives videoAdTimeoutMill 15000 after toInt, and maxPrerollLengthSec 30
 * gives 30000. A null maxPrerollLengthSec or slotLengthPreSec stays null through ?.times, while
 * internalVideoTimeoutSec is multiplied with no null check.
 */
internal fun AdsChannelsDefaultsParser.toAdsChannelsDefaultsEntity() = AdsChannelsDefaultsEntity(
    allowFirstStart = allowFirstStart,
    adsCount = adsCount,
    allowNotTargetAds = allowNotTargetAds,
    typeFinish = typeFinish,
    typeStart = typeStart,
    beatBeforeStart = beatBeforeStart,
    confirmGoToSite = confirmGoToSite,
    returnToChannelIfNoads = returnToChannelIfNoads,
    showButtonAndText = showButtonAndText,
    showInterstitialTarget = showInterstitialTarget,
    adsLgType = adsLgType,
    adsAmountPre = adsAmountPre,
    adsSequencePre = adsSequencePre,
    requestValvoroPre = requestValvoroPre.joinToString(","),
    requestValvoroMid = requestValvoroMid.joinToString(","),
    adsWaitType = adsWaitType,
    exitFsEnabled = exitFsEnabled,
    pauseRollEnabled = pauseRollEnabled,
    postRollEnabled = postRollEnabled,
    midToEndScte = midToEndScte,
    adsSdkList = adsSdkList,
    isSendToMonitoring = isSendToMonitoring,
    videoAdTimeoutMill = (videoAdTimeoutSec * MILLIS_IN_SECOND).toInt(),
    slotNumberToStartInterstitialAd = slotNumberToStartInterstitialAd,
    slotNumberToStartInstreamAd = slotNumberToStartInstreamAd,
    maxPrerollLengthMs = maxPrerollLengthSec?.times(MILLIS_IN_SECOND),
    prerollImplementation = prerollImplementation,
    showBeforeStream = showBeforeStream,
    slotLengthPreMs = slotLengthPreSec?.times(MILLIS_IN_SECOND),
    internalVideoTimeoutMs = internalVideoTimeoutSec * MILLIS_IN_SECOND
)

/**
 * One pattern per map entry, with the entry key becoming the row key; defaultDurationMidSec 20 is
 * stored as defaultDurationMidMs 20000. The two lists are passed through unchanged.
 */
internal fun Map<String, AdsMidrollsPatternParser>.toAdsMidrollsPatternEntity(): List<AdsMidrollsPatternEntity> =
    map { (key, it) ->
        AdsMidrollsPatternEntity(
            key = key,
            typeFinish = it.typeFinish,
            typeStart = it.typeStart,
            beatBeforeStart = it.beatBeforeStart,
            confirmGoToSite = it.confirmGoToSite,
            returnToChannelIfNoads = it.returnToChannelIfNoads,
            adsLgType = it.adsLgType,
            midToEndScte = it.midToEndScte,
            delay = it.delay,
            adsAfterValvoro = it.adsAfterValvoro,
            adsSequenceMid = it.adsSequenceMid,
            disallowedUPID = it.disallowedUPID,
            defaultDurationMidMs = it.defaultDurationMidSec * MILLIS_IN_SECOND
        )
    }

/**
 * Per-channel counterpart of toAdsChannelsDefaultsEntity with the same seconds-to-milliseconds
 * rules; the map key becomes the row key that AdsChannelsDao looks channels up by.
 */
internal fun Map<String, AdsChannelsParser>.toAdsChannelsEntity(): List<AdsChannelsEntity> =
    map { (key, it) ->
        AdsChannelsEntity(
            key = key,
            allowFirstStart = it.allowFirstStart,
            adsCount = it.adsCount,
            allowNotTargetAds = it.allowNotTargetAds,
            showButtonAndText = it.showButtonAndText,
            showInterstitialTarget = it.showInterstitialTarget,
            adsLgType = it.adsLgType,
            adsAmountPre = it.adsAmountPre,
            adsSequencePre = it.adsSequencePre,
            adsWaitType = it.adsWaitType,
            exitFsEnabled = it.exitFsEnabled,
            pauseRollEnabled = it.pauseRollEnabled,
            postRollEnabled = it.postRollEnabled,
            adsSdkList = it.adsSdkList,
            isSendToMonitoring = it.isSendToMonitoring,
            videoAdTimeoutMill = (it.videoAdTimeoutSec * MILLIS_IN_SECOND).toInt(),
            slotNumberToStartInterstitialAd = it.slotNumberToStartInterstitialAd,
            slotNumberToStartInstreamAd = it.slotNumberToStartInstreamAd,
            maxPrerollLengthMs = it.maxPrerollLengthSec?.times(MILLIS_IN_SECOND),
            prerollImplementation = it.prerollImplementation,
            showBeforeStream = it.showBeforeStream,
            slotLengthPreMs = it.slotLengthPreSec?.times(MILLIS_IN_SECOND),
            internalVideoTimeoutMs = it.internalVideoTimeoutSec * MILLIS_IN_SECOND
        )
    }

/**
 * The map key becomes the row key, and the three values are passed positionally in constructor
 * order.
 */
internal fun Map<String, AdsReplaceParamParser>.toAdsReplaceParamEntity(): List<AdsReplaceParamEntity> =
    map { (key, it) -> AdsReplaceParamEntity(key, it.adChannelIdSbsell, it.adChannelTheme, it.adChannelCategory) }

/**
 * Timeouts are only widened from Int to Long, with no change of unit.
 */
internal fun Map<String, Int>.tofastMidrollTimeouts(): List<AdsFastMidrollTimeoutsEntity> =
    map { (key, value) -> AdsFastMidrollTimeoutsEntity(key, value.toLong()) }

/**
 * id is fixed at 0 for every response, so each mapped result names the same row.
 */
internal fun AdsResponseParser.toAdsBodyPrimitivesEntity() = AdsBodyPrimitivesEntity(
    id = 0,
    yandexSdkUrl = yandexSdkUrl,
    intervalRequestV = intervalRequestV,
    cacheTtlV = cacheTtlV,
    applovinSdkKey = applovinSdkKey
)
