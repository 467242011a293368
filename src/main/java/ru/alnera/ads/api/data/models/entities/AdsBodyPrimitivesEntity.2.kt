package ru.alnera.ads.api.data.models.entities

/**
 * Immutable value holder with no defaults, so every field must be supplied at construction.
 */
data class AdsBodyPrimitivesEntity(
    val id: Int,
    val yandexSdkUrl: String,
    val intervalRequestV: Int,
    val cacheTtlV: Int,
    val applovinSdkKey: String
)
