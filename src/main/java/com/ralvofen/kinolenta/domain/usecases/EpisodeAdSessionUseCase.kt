/*
 * Runs an episode's ad session against TitlesRepository. It starts the session, then shows each
 * returned ad block and reports the outcome until no block remains, and finally confirms the
 * session to obtain the episode. A failure from any repository call ends the flow with that
 * failure.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.ads.AdBlockData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import javax.inject.Inject

class EpisodeAdSessionUseCase @Inject constructor(
    private val titlesRepository: TitlesRepository
) {
    suspend operator fun invoke(
        episodeId: Int,
        showAd: suspend (AdBlockData) -> Boolean
    ): Result<EpisodeData> {
        val started = titlesRepository.getEpisodeAdsStart(episodeId).getOrElse {
            return Result.failure(it)
        }
        var sessionId = started.sessionId
        var adBlock = started.adBlock
        // Each completion response may replace the session id and supply the next block; if the
        // start response has no block, the loop never runs.
        while (adBlock != null) {
            val blockTitle = adBlock.title
            val watched = showAd(adBlock)
            val completed = titlesRepository.postEpisodeAdsComplete(
                episodeId = episodeId,
                adSessionId = sessionId,
                blockName = blockTitle,
                success = if (watched) 1 else 0
            ).getOrElse {
                return Result.failure(it)
            }
            sessionId = completed.sessionId
            adBlock = completed.adBlock
        }
        // Confirms with the session id from the most recent response.
        return titlesRepository.postEpisodeAdsConfirm(episodeId, sessionId)
    }
}
