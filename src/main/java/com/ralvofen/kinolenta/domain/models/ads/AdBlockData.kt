package com.ralvofen.kinolenta.domain.models.ads

/**
 * typeSdk is a plain String and code is nullable, unlike AdsData, which uses AdsTypeSdk and a
 * non-null code.
 */
data class AdBlockData(
    val id: Int,
    val title: String,
    val typeSdk: String,
    val sdkKey: String?,
    val code: String?,
    val loadTimeout: Long,
    /** VAST tag built from [code] for the TV player (EpisodesTvAdSessionUseCase); null until then. */
    val adTagUrl: String? = null,
)
