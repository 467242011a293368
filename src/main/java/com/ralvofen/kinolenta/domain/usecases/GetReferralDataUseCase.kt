/*
 * Builds the user's referral data from the link info and the promo repository's referral data. It
 * succeeds only when both are available.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.ReferralLinkData
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository
import javax.inject.Inject

class GetReferralDataUseCase @Inject constructor(
    private val linkRepository: LinksRepository,
    private val promoRepository: PromoCodesRepository
) {
    suspend operator fun invoke(): Result<ReferralLinkData> {
        // getOrNull turns a failed links result into null, so its cause is discarded.
        val linksData = linkRepository.getLinksOnce().getOrNull()
        val referralData = promoRepository.getUserReferralData()
        if (linksData != null && referralData != null) {
            return Result.success(
                ReferralLinkData(
                    referralData = referralData,
                    description = linksData.referralInfo,
                )
            )
        }
        // The single message covers either source being missing.
        return Result.failure(Exception("Failed to get referral data"))
    }
}
