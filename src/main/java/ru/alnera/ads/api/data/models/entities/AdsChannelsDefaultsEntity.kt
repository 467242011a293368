/*
 * Holds one immutable set of default ad settings for channels as a Kotlin data class, so equality,
 * hashing, copy and toString all come from its constructor fields.
 */
package ru.alnera.ads.api.data.models.entities

/**
 * Fields with defaults may be omitted: id becomes 0, both lists are empty, videoAdTimeoutMill is
 * 30_000, internalVideoTimeoutMs is 20_000, both slot numbers are 1, and the nullable lengths are
 * null. Every other field, including both String fields, must be passed.
 */
data class AdsChannelsDefaultsEntity(
    val id: Long = 0,
    val allowFirstStart: Boolean,
    val adsCount: Int,
    val allowNotTargetAds: Boolean,
    val typeFinish: Long,
    val typeStart: Long,
    val beatBeforeStart: Boolean,
    val confirmGoToSite: Boolean,
    val returnToChannelIfNoads: Boolean,
    val showButtonAndText: Boolean,
    val showInterstitialTarget: Boolean,
    val adsLgType: Int,
    val adsAmountPre: Int,
    val adsSequencePre: List<Int> = emptyList(),
    val requestValvoroPre: String,
    val requestValvoroMid: String,
    val adsWaitType: Int,
    val exitFsEnabled: Boolean,
    val pauseRollEnabled: Boolean,
    val postRollEnabled: Boolean,
    val midToEndScte: Boolean,
    val adsSdkList: List<Int> = emptyList(),
    val isSendToMonitoring: Boolean = false,
    val videoAdTimeoutMill: Int = 30_000,
    val slotNumberToStartInterstitialAd: Int = 1,
    val slotNumberToStartInstreamAd: Int = 1,
    val maxPrerollLengthMs: Long? = null,
    val prerollImplementation: Boolean = true,
    val showBeforeStream: Boolean = false,
    val slotLengthPreMs: Long? = null,
    val internalVideoTimeoutMs: Long = 20_000L,
)
