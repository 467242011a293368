/*
 * Immutable holder for ad settings: an id, two SDK strings and two integer values.
 */
package ru.alnera.ads.api.data.models.entities


private const val DEFAULT_INTERVAL_REQUEST_V = "27"
private const val DEFAULT_CACHE_TTL_V = "55"

data class AdsBodyPrimitivesEntity(
    val id: Int,
    val yandexSdkUrl: String,
    val intervalRequestV: Int,
    val cacheTtlV: Int,
    val applovinSdkKey: String
)
