package ru.alnera.ads.slots.preroll

import ru.alnera.ads.ad.players.base.AdState

/**
 * Moves on to the next pattern only when caching failed or never started.
 */
private suspend fun PreRollManager.retryCallPatternIfNotCached() {
    if (
        recordAdPlayer.cachingCurrentState is AdState.CacheState.Error ||
        recordAdPlayer.cachingCurrentState is AdState.CacheState.Idle
    ) {
        callToPatterns(position = callPatternIndex + 1)
    }
}
