/*
 * Holds a payment reply whose "code" string is mapped to a PurchaseStatusCode on demand.
 */
package alnera.ru.api.request.billing
import alnera.ru.common.data.api.request.billing.PurchaseStatusCode

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentInfoParser(
        @Json(name = "code")
        val statusCode: String
) {
    /**
     * Computed on each read and not part of equals or toString. Only the Pending and Succeeded
     * codes are matched, so any other string yields Cancel.
     */
    val status: PurchaseStatusCode
        get() {
            return when (statusCode) {
                PurchaseStatusCode.Pending.code -> PurchaseStatusCode.Pending
                PurchaseStatusCode.Succeeded.code -> PurchaseStatusCode.Succeeded
                else -> PurchaseStatusCode.Cancel
            }
        }
}
