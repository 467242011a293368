/*
 * Describes onboarding content: whether it can be skipped, a title and subtitle, and fields that
 * each list labelled options.
 */
package com.ralvofen.kinolenta.domain.models

data class OnboardingData(
    val skippable: Boolean,
    val title: String,
    val subtitle: String,
    val fields: List<Field>
) {
    data class Field(
        val key: String,
        val title: String,
        val type: Type,
        val options: List<Option>
    ) {
        /**
         * Type is an open interface, and SingleChoice is the one object declared for it here.
         */
        interface Type {
            data object SingleChoice : Type
        }

        /**
         * value is nullable, while label is always required.
         */
        data class Option(val value: String?, val label: String)
    }
}
