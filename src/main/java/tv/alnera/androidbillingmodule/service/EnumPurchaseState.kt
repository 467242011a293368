/*
 * Sealed, so a `when` over it can cover every case without an else branch. The objects are
 * singletons compared by identity. Only ServerError carries data, so match it with `is`.
 */
package tv.alnera.androidbillingmodule.service

/**
 * How a purchase, a setup or a request of a payment service ended.
 */
sealed class EnumPurchaseState {
    object Ok : EnumPurchaseState()
    object UserCancel : EnumPurchaseState()
    object Failed : EnumPurchaseState()
    object Unknown : EnumPurchaseState()
    object AuthError : EnumPurchaseState()
    object NetworkError : EnumPurchaseState()
    /**
     * A data class: two values with the same message compare equal, unlike the object cases.
     */
    data class ServerError(val message: String) : EnumPurchaseState()
    object TimeoutError : EnumPurchaseState()
    object ItemNotSupport : EnumPurchaseState()
    object AlreadyOwned : EnumPurchaseState()
    object NotOwned : EnumPurchaseState()
    object DeveloperError : EnumPurchaseState()
    object NoWebView : EnumPurchaseState()
    object StoreUnavailable : EnumPurchaseState()
    object GoogleBillingUnavailable : EnumPurchaseState()
    object GoogleServiceDisconnected : EnumPurchaseState()
    object GoogleFeatureNotSupported : EnumPurchaseState()
    object YooMoneyTokenRejected : EnumPurchaseState()
    object YooMoneyPaymentDeclined : EnumPurchaseState()
    object YooMoneyQrNotPaid : EnumPurchaseState()
    object YooMoneyQrPurchasesFailed : EnumPurchaseState()
}
