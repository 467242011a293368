/*
 * Maps an integer billing response code to an EnumPurchaseState. Any code not listed, such as 0 or
 * 2, becomes Unknown.
 */
package tv.alnera.androidbillingmodule.generators

import tv.alnera.androidbillingmodule.service.EnumPurchaseState

class GoogleEnumPurchaseGenerator {
    fun generate(code: Int): EnumPurchaseState {
        return when (code) {
            1 -> EnumPurchaseState.UserCancel
            3 -> EnumPurchaseState.GoogleBillingUnavailable
            4 -> EnumPurchaseState.ItemNotSupport
            5 -> EnumPurchaseState.DeveloperError
            6 -> EnumPurchaseState.Failed
            7 -> EnumPurchaseState.AlreadyOwned
            8 -> EnumPurchaseState.NotOwned

            -1 -> EnumPurchaseState.GoogleServiceDisconnected
            -2 -> EnumPurchaseState.GoogleFeatureNotSupported
            -3 -> EnumPurchaseState.NetworkError

            else -> EnumPurchaseState.Unknown
        }
    }
}
