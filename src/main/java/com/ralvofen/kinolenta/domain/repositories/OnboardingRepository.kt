/*
 * Fetches onboarding data, which may be null, and records the end of onboarding either as
 * completed with a string map or as dismissed.
 */
package com.ralvofen.kinolenta.domain.repositories

import com.ralvofen.kinolenta.domain.models.OnboardingData

interface OnboardingRepository {

    suspend fun getOnboarding(): OnboardingData?

    fun setOnboardingCompleted(data: Map<String, String>)

    fun setOnboardingDismissed()
}
