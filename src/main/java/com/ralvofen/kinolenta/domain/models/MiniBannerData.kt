/*
 * Carries a mini banner's texts; gradient and imageUrl may be null.
 */
package com.ralvofen.kinolenta.domain.models

data class MiniBannerData(
    val type: String,
    val reward: String,
    val title: String,
    val subtitle: String,
    val gradient: String?,
    val imageUrl: String?,
)
