package ru.alnera.ads.models.patterns.slotsPatterns

import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.enums.LgType

/**
 * How midrolls run on a channel: the steps tried at a cue, the channel's stream delay and the
 * programme ids (UPID) whose cues are ignored.
 */
data class MidRollDataPattern(
    val adsPatterns: List<AdsPatterns> = emptyList(),
    val delay: Long = 0L,
    val disallowedUPID: List<Int> = emptyList(),
    val defaultDurationMidMs: Long = 0L,
    val finishOnTimer: Boolean = false,
    val midToEndScte: Boolean = false,
    val waitToAds: Boolean = false,
    val lgType: LgType = LgType.LIME
)
