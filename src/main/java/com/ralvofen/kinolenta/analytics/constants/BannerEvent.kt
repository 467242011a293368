/*
 * Holds string constants for banner analytics alongside a sealed Action hierarchy in which every
 * case carries the banner's integer id. Nothing in this object ties a particular Action to a
 * particular string.
 */
package com.ralvofen.kinolenta.analytics.constants

object BannerEvent {
    const val BANNER = "banner"
    const val SHOW = "show"
    const val PROFILE = "profile"
    const val CONTENT = "content"
    const val REFERRAL = "referral"
    const val SUBSCRIPTIONS = "subscriptions"
    const val AWARDS = "awards"
    const val CLICK = "click"
    const val EXIT = "exit"

    /**
     * Sealed, so a when over Action must cover Show, Exit and every Click case. Each subclass
     * overrides bannerId, so data-class equality and copy include it.
     */
    sealed class Action(open val bannerId: Int) {
        data class Show(override val bannerId: Int) : Action(bannerId)
        data class Exit(override val bannerId: Int) : Action(bannerId)

        sealed class Click(override val bannerId: Int) : Action(bannerId) {
            data class Profile(override val bannerId: Int) : Click(bannerId)
            /**
             * The only case with a second field: two Content clicks on the same banner are equal
             * only if contentId also matches.
             */
            data class Content(override val bannerId: Int, val contentId: Int) : Click(bannerId)
            data class Referral(override val bannerId: Int) : Click(bannerId)
            data class Subscribtion(override val bannerId: Int) : Click(bannerId)
            data class Rewards(override val bannerId: Int) : Click(bannerId)
        }
    }
}
