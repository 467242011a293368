/*
 * Holds one keyed set of ad settings as an immutable value; equality, hashing and copy come from
 * all fields.
 */
package ru.alnera.ads.api.data.models.entities

/**
 * Fields without defaults must always be passed; the lists default to empty, both nullable lengths
 * to null, and the timeouts to 30,000 (Int) and 20,000 (Long).
 */
data class AdsChannelsEntity(
    val key: String,
    val allowFirstStart: Boolean,
    val adsCount: Int,
    val allowNotTargetAds: Boolean,
    val showButtonAndText: Boolean,
    val showInterstitialTarget: Boolean,
    val adsLgType: Int,
    val adsAmountPre: Int,
    val adsSequencePre: List<Int> = listOf(),
    val adsWaitType: Int,
    val exitFsEnabled: Boolean,
    val pauseRollEnabled: Boolean,
    val postRollEnabled: Boolean,
    val adsSdkList: List<Int> = listOf(),
    val isSendToMonitoring: Boolean = false,
    val videoAdTimeoutMill: Int = 30_000,
    val slotNumberToStartInterstitialAd: Int = 1,
    val slotNumberToStartInstreamAd: Int = 1,
    val maxPrerollLengthMs: Long? = null,
    val prerollImplementation: Boolean = true,
    val showBeforeStream: Boolean = false,
    val slotLengthPreMs: Long? = null,
    val internalVideoTimeoutMs: Long = 20_000L
)
