/*
 * Open base holding a success flag and a nullable message; YMWPurchaseData extends it and passes
 * both values up.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

open class BaseRequestData(
    val success: Boolean,
    val message: String?,
)
