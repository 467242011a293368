/*
 * An ad entry whose typeSdk is an AdsTypeSdk and whose code is non-null.
 */
package com.ralvofen.kinolenta.domain.models.ads

data class AdsData(
    val id: Int,
    val title: String,
    val typeSdk: AdsTypeSdk,
    val sdkKey: String?,
    val code: String
)
