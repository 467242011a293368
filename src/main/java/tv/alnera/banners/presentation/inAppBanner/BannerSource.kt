/*
 * Says where the in-app banner comes from. Being Serializable lets it be stored in a Bundle.
 */
package tv.alnera.banners.presentation.inAppBanner

import java.io.Serializable

sealed interface BannerSource : Serializable {
    data object SessionStore : BannerSource
    data class AdsInternal(val key: String) : BannerSource
}
