/*
 * DisableSubscriptionData subclass holding an id, a pack name, two agent strings and a language
 * ISO code; xToken is its one nullable field, so callers may pass null for it.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.DisableSubscriptionData

data class YooMoneyDisableSubscriptionData(
    val id: Long,
    val packName: String,
    val xToken: String?,
    val userAgent: String,
    val xLhdAgent: String,
    val languageIso: String,
) : DisableSubscriptionData()
