/*
 * Drives an episode's ad session: gets the first ad block and session id, plays each block through
 * the showAd callback, reports the outcome, then moves on to the block the report returns until
 * none is left. Any failed repository call returns that failure at once. Otherwise the session is
 * confirmed with the latest session id.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.models.ads.AdBlockData
import com.ralvofen.kinolenta.domain.models.ads.AdsStartData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository

import javax.inject.Inject

class EpisodesTvAdSessionUseCase @Inject constructor(
    private val titlesRepository: TitlesRepository,
    private val appConfig: AppConfig
) {
    suspend operator fun invoke(
        episodeId: Int,
        showAd: suspend (AdBlockData) -> Boolean
    ): Result<EpisodeData> {
        val startResult = titlesRepository.getEpisodeAdsStart(episodeId)
        if (startResult.isFailure) {
            return Result.failure(startResult.exceptionOrNull()!!)
        }
        val start: AdsStartData = startResult.getOrThrow()
        var sessionId = start.sessionId
        var adBlock: AdBlockData? = start.adBlock
        while (adBlock != null) {
            val title = adBlock.title
            val code = adBlock.code
            // If code is null, the player gets a copy with adTagUrl set to null.
            val blockForPlayer = adBlock.copy(
                adTagUrl = code?.let { appConfig.fillAdTagUrl(it) }
            )
            val shown = showAd(blockForPlayer)
            val progress = titlesRepository.postEpisodeAdsComplete(
                episodeId,
                sessionId,
                title,
                if (shown) 1 else 0
            )
            if (progress.isFailure) {
                return Result.failure(progress.exceptionOrNull()!!)
            }
            val ok = progress.getOrThrow()
            adBlock = ok.adBlock
            // The session id can change with each report, so the confirm call below uses the last
            // one received.
            sessionId = ok.sessionId
        }
        return titlesRepository.postEpisodeAdsConfirm(episodeId, sessionId)
    }
}
