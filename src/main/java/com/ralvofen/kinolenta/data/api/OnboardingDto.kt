/*
 * Moshi models of the onboarding config JSON. The top-level object holds a show flag, a skippable
 * flag, texts and a list of fields; each field has a type string and its selectable options.
 */
package com.ralvofen.kinolenta.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnboardingDto(
    @Json(name = "show_onboarding") val showOnboarding: Boolean,
    @Json(name = "skippable") val skippable: Boolean,
    @Json(name = "title") val title: String,
    @Json(name = "subtitle") val subtitle: String,
    @Json(name = "fields") val fields: List<Field>
) {
    @JsonClass(generateAdapter = true)
    data class Field(
        @Json(name = "key") val key: String,
        @Json(name = "title") val title: String,
        @Json(name = "type") val type: String,
        @Json(name = "options") val options: List<Option>
    ) {
        /**
         * An option's value may be null, but its label is required.
         */
        @JsonClass(generateAdapter = true)
        data class Option(
            @Json(name = "value") val value: String?,
            @Json(name = "label") val label: String
        )
    }
}
