/*
 * Turns an incoming Intent into a DeepLinkAction by matching the URI host against fixed names and
 * reading query parameters. A null intent, an unknown host or a missing required parameter yields
 * null. Content links also look up the title in the repository, which is why the call suspends.
 */
package com.ralvofen.kinolenta.domain.usecases

import android.content.Intent
import android.net.Uri
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.utils.DeepLinkAction
import javax.inject.Inject

class HandleDeepLinkUseCase @Inject constructor(
    private val titlesRepository: TitlesRepository
) {

    suspend operator fun invoke(intent: Intent?): DeepLinkAction? {

        return when {
            intent?.data?.host == DEEP_LINK_REFERRAL_DIALOG -> DeepLinkAction.ReferralDialog
            intent?.data?.host == DEEP_LINK_AWARDS -> DeepLinkAction.Awards
            intent?.data?.host == DEEP_LINK_PROMOCODE -> {
                // A promocode or referral link without a code parameter gives null rather than an
                // action.
                intent.data?.getString(CODE)?.let { DeepLinkAction.Promocode(it) }
            }
            intent?.data?.host == DEEP_LINK_REFERRAL -> {
                intent.data?.getString(CODE)?.let { DeepLinkAction.Referral(it) }
            }
            intent?.data?.host == DEEP_LINK_PROFILE -> DeepLinkAction.Profile
            intent?.data?.host == DEEP_LINK_CONTENT -> {
                val contentId =
                    intent.data?.getInt(CONTENT_ID) ?: return null
                val title =
                    titlesRepository.getTitleById(contentId).getOrNull() ?: return null
                DeepLinkAction.Content(
                    contentId,
                    title.title,
                    intent.data?.getInt(EPISODE_NUMBER)
                )
            }

            else -> null
        }
    }

    /**
     * getQueryParameter throws for URIs it cannot read query parameters from, such as opaque ones,
     * and that becomes null here.
     */
    private fun Uri.getInt(name: String): Int? =
        try {
            getQueryParameter(name)
        } catch (_: Exception) {
            null
        }?.toIntOrNull()

    private fun Uri.getString(name: String): String? =
        try {
            getQueryParameter(name)
        } catch (_: Exception) {
            null
        }

    private companion object {
        private const val DEEP_LINK_REFERRAL_DIALOG = "referral_dialog"
        private const val DEEP_LINK_AWARDS = "awards"
        private const val DEEP_LINK_PROMOCODE = "promocode"
        private const val DEEP_LINK_REFERRAL = "referral"
        private const val DEEP_LINK_PROFILE = "profile"
        private const val DEEP_LINK_CONTENT = "content"

        private const val CODE = "code"
        private const val CONTENT_ID = "content_id"
        private const val EPISODE_NUMBER = "episode_number"
    }
}
