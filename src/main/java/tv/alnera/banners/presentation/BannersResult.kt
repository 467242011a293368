/*
 * Sealed set of six results: four carry one value and two are singletons without data, so a `when`
 * over them can be exhaustive.
 */
package tv.alnera.banners.presentation

sealed class BannersResult {

    data class ShowChannel(val channelId: Long) : BannersResult()

    object ShowSubscriptions : BannersResult()

    data class ShowSubscription(val packId: String) : BannersResult()

    object ShowVod : BannersResult()

    data class ShowUrl(val url: String) : BannersResult()

    data class InternalUrl(val deepLink: String) : BannersResult()
}
