/*
 * Declares two suspend calls for a purchase: one yields a QR-code string and the other a URL, and
 * either may return null.
 */
package tv.alnera.androidbillingmodule.woovi.domain

import tv.alnera.androidbillingmodule.woovi.data.models.WooviBuySubscriptionData

interface WooviRepository {
    suspend fun getQRCodeForSubscription(buySubscriptionData: WooviBuySubscriptionData): String?
    suspend fun getUrlForSubscription(buySubscriptionData: WooviBuySubscriptionData): String?
}
