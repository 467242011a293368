/*
 * Init settings for the Google billing strategy; autoDisableConnection defaults to true.
 */
package tv.alnera.androidbillingmodule.service.strategy.google.data

import tv.alnera.androidbillingmodule.service.BaseInitBillingData

data class GoogleInitBillingData(
    val autoDisableConnection: Boolean = true
) : BaseInitBillingData()
