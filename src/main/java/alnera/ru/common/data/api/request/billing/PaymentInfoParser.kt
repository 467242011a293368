/*
 * Holds the status code read from the JSON key "code" and maps it to a PurchaseStatusCode.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentInfoParser(
    @Json(name = "code") val statusCode: String
) {
    /**
     * Only exact matches of the Pending or Succeeded codes count. Any other string yields Cancel.
     */
    fun getStatus(): PurchaseStatusCode {
        return when (statusCode) {
            PurchaseStatusCode.Pending.code -> {
                PurchaseStatusCode.Pending
            }
            PurchaseStatusCode.Succeeded.code -> {
                PurchaseStatusCode.Succeeded
            }
            else -> {
                PurchaseStatusCode.Cancel
            }
        }
    }
}
