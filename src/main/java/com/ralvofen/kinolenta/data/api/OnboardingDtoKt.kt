/*
 * Converts the onboarding DTO to the domain model. It returns null when the server turns
 * onboarding off, or when no field has the single_choice type. Fields of any other type are
 * dropped.
 */
@file:JvmName("OnboardingDtoKt")

package com.ralvofen.kinolenta.data.api

import com.ralvofen.kinolenta.domain.models.OnboardingData

fun OnboardingDto.mapToOnboardingData(): OnboardingData? =
    if (!showOnboarding) {
        null
    } else {
        // For example, fields of type single_choice and text yield a one-field model; with only
        // text fields the result is null.
        fields.mapNotNull { field ->
            val type = if (field.type == "single_choice")
                OnboardingData.Field.Type.SingleChoice else return@mapNotNull null
            OnboardingData.Field(
                key = field.key,
                title = field.title,
                type = type,
                options = field.options.map { option -> OnboardingData.Field.Option(option.value, option.label) }
            )
        }.takeIf { fields -> fields.isNotEmpty() }?.let { fields ->
            OnboardingData(skippable, title, subtitle, fields)
        }
    }
