/*
 * Walks the mid-roll ad patterns one index at a time. The pattern at the index decides the next
 * step: a video or valvoro pattern builds an ad queue, and a skipped one calls callPatterns with
 * the next index. Once the index runs past the list, the slot is closed, but only if the record
 * player's state name shows it has stopped. CallPatterns wraps the walk as a suspend function
 * taking a CoroutineScope, so it can be started from any offset.
 */
package ru.alnera.ads.slots.midroll

import kotlinx.coroutines.CoroutineScope
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.Timeout

internal suspend fun MidRollManager.runCallPattern(patternIndex: Int) {
    val callPattern = midRollDataPattern.adsPatterns.getOrNull(index = patternIndex)

    AdsLogger.w(
        "ads_MID_roll_manager",
        "\u0421allPatterns midroll: callIndex = $patternIndex, callPattern = $callPattern"
    )

    // Stored before branching because every skip below advances from this field; for index 2 the
    // next request is index 3.
    callPatternIndex = patternIndex

    // An index equal to or above the list size takes the end branch; with three patterns, index 3
    // ends the walk.
    if (midRollDataPattern.adsPatterns.size > patternIndex) {
        when (callPattern) {
            AdsPatterns.VIDEO -> {
                // Video is skipped only when the pattern list also holds a valvoro and the timeout
                // does not allow video after it.
                if (midRollDataPattern.adsPatterns.contains(AdsPatterns.VALVORO)
                    && !Timeout.needShowVideoAfterValvoro()
                ) {
                    AdsLogger.w(
                        "ads_MID_roll_manager",
                        "\u0421allPatterns midroll: \u0437\u0430\u043f\u0440\u0435\u0442 \u043f\u043e\u043a\u0430\u0437\u0430 \u043f\u0430\u0442\u0442\u0435\u0440\u043d\u0430 \u0432\u0438\u0434\u0435\u043e, \u043d\u0435 \u0431\u044b\u043b\u043e \u043f\u043e\u043a\u0430\u0437\u0430 \u0432\u0438\u0442\u0440\u0438\u043d\u044b"
                    )

                    callPatterns(callPatternIndex + 1)
                } else {
                    createAdsQueue()
                }
            }

            AdsPatterns.VALVORO -> {
                // A muted valvoro is skipped like any unhandled pattern.
                if (!AdsTuning.isMuteValvoro) {
                    aloneInTheValvoro = true

                    createValvoroAdsQueue()
                } else {
                    callPatterns(callPatternIndex + 1)
                }
            }

            else -> {
                // Any pattern other than video or valvoro produces no queue and hands over to the
                // next index.
                callPatterns(callPatternIndex + 1)
            }
        }
    } else {
        // The player counts as alive unless its state name equals one of these three strings.
        val playerIsAlive = recordAdPlayer.playingCurrentState.stateName != "PLAYING_ERROR_NAME" &&
                recordAdPlayer.playingCurrentState.stateName != "PLAYING_IDLE_NAME" &&
                recordAdPlayer.playingCurrentState.stateName != "PLAYING_DONE_NAME"

        // A live player leaves the slot open, and the walk stops here without further calls.
        if (!playerIsAlive) {
            closeSlot(
                reason = "\u043f\u0430\u0442\u0442\u0435\u0440\u043d\u044b \u0437\u0430\u043a\u043e\u043d\u0447\u0438\u043b\u0438\u0441\u044c, \u043f\u043b\u0435\u0435\u0440 \u0432 \u0441\u043e\u0441\u0442\u043e\u044f\u043d\u0438\u0438 " + recordAdPlayer.playingCurrentState.stateName,
                false,
            )
        }
    }
}

/**
 * The pattern walk run as a coroutine of the manager's scope, from the given pattern on.
 */
internal class CallPatterns(
    private val offsetPattern: Int,
    private val midRollManager: MidRollManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The walk starts at the index fixed when this object was built.
        midRollManager.runCallPattern(offsetPattern)
    }
}
