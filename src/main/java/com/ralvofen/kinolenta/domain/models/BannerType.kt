/*
 * Models banner kinds as a closed set, so a when over BannerType can cover every case without an
 * else branch.
 */
package com.ralvofen.kinolenta.domain.models

sealed class BannerType(open val bannerId: Int) {
    /**
     * Only this case carries a second id besides bannerId.
     */
    data class Content(override val bannerId: Int, val contentId: Int) : BannerType(bannerId)
    data class Subscriptions(override val bannerId: Int) : BannerType(bannerId)
    data class Profile(override val bannerId: Int) : BannerType(bannerId)
    data class Referral(override val bannerId: Int) : BannerType(bannerId)
    data class Rewards(override val bannerId: Int) : BannerType(bannerId)
}
