/*
 * Holds a payment status code read from the JSON key "code", null when absent.
 */
package tv.alnera.androidbillingmodule.tvpayment

import com.google.gson.annotations.SerializedName

data class TvPaymentStatusData(
        @SerializedName("code") val statusCode: String? = null
)
