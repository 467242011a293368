/*
 * Closed set of deep-link actions: content with an optional episode number, promocode or referral
 * codes, and three actions without arguments.
 */
package com.ralvofen.kinolenta.domain.utils

sealed interface DeepLinkAction {
    data class Content(
        val contentId: Int,
        val title: String,
        val episodeNumber: Int? = null,
    ) : DeepLinkAction

    data class Promocode(
        val code: String,
    ) : DeepLinkAction

    data class Referral(
        val code: String,
    ) : DeepLinkAction

    data object Awards : DeepLinkAction

    data object Profile : DeepLinkAction

    data object ReferralDialog : DeepLinkAction
}
