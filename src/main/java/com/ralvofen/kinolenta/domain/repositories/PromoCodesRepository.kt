/*
 * Activates a promo code, returning its data in a Result, and fetches the user's referral data,
 * which may be null.
 */
package com.ralvofen.kinolenta.domain.repositories

import com.ralvofen.kinolenta.domain.models.PromoCodeData
import com.ralvofen.kinolenta.domain.models.ReferralData

interface PromoCodesRepository {

    suspend fun activate(code: String): Result<PromoCodeData>

    suspend fun getUserReferralData(): ReferralData?
}
