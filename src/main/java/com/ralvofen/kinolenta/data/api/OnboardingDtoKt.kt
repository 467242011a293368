@file:JvmName("OnboardingDtoKt")

package com.ralvofen.kinolenta.data.api

import com.ralvofen.kinolenta.domain.models.OnboardingData

/**
 * Returns null when onboarding is off or no usable fields remain.
 */
fun OnboardingDto.mapToOnboardingData(): OnboardingData? =
    if (!showOnboarding) {
        null
    } else {
        fields.mapNotNull { f ->
            val type = if (f.type == "single_choice")
                OnboardingData.Field.Type.SingleChoice else return@mapNotNull null
            OnboardingData.Field(
                key = f.key,
                title = f.title,
                type = type,
                options = f.options.map { o -> OnboardingData.Field.Option(o.value, o.label) }
            )
        }.takeIf { fields -> fields.isNotEmpty() }?.let { fields ->
            OnboardingData(skippable, title, subtitle, fields)
        }
    }
