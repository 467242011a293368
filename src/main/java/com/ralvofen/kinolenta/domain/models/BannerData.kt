/*
 * Holds one banner with an integer id; only buttonText and type are required, and the other fields
 * are nullable.
 */
package com.ralvofen.kinolenta.domain.models

data class BannerData(
    val id: Int,
    val title: String?,
    val subtitle: String?,
    val reward: String?,
    val imageUrl: String?,
    val buttonText: String,
    val additionalText: String?,
    val type: BannerType
)
