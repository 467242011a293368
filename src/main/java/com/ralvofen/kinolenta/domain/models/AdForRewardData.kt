/*
 * Holds one rewarded-ad entry as a data class; coin amounts and cooldown stay as strings, and
 * nullable fields may be missing.
 */
package com.ralvofen.kinolenta.domain.models

data class AdForRewardData(
    val id: String,
    val slug: String,
    val cooldown: String?,
    val title: String,
    val description: String?,
    val coinsAmount: String,
    val maxAmount: String?,
    val uiEventTriggered: UiEventTriggered?,
    val groupUrl: String?
)
