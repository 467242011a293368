package ru.alnera.ads.api.data.models.entities

/**
 * The midroll pattern of one channel (key is the channel id); defaultDurationMidMs is stored in
 * the duration_mid35 column.
 */
data class AdsMidrollsPatternEntity(
    val key: String,
    val typeFinish: Long,
    val typeStart: Long,
    val beatBeforeStart: Boolean,
    val confirmGoToSite: Boolean,
    val returnToChannelIfNoads: Boolean,
    val adsLgType: Int,
    val midToEndScte: Boolean,
    val delay: String,
    val adsAfterValvoro: Boolean,
    val adsSequenceMid: List<Int>,
    val disallowedUPID: List<Int>,
    val defaultDurationMidMs: Long
)
