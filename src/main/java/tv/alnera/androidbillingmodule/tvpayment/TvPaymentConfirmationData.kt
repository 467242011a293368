/*
 * Holds a TV payment confirmation reply parsed by Gson from snake_case JSON keys. Every field has
 * a default, so missing keys leave success false and the strings null.
 */
package tv.alnera.androidbillingmodule.tvpayment

import com.google.gson.annotations.SerializedName

data class TvPaymentConfirmationData(
        @SerializedName("success") val success: Boolean = false,
        @SerializedName("message") val message: String? = null,
        @SerializedName("order_id") val orderId: String? = null,
        @SerializedName("payment_type") val paymentType: String? = null,
        @SerializedName("confirmation_type") val confirmationType: String? = null,
        @SerializedName("confirmation_data") val confirmationData: String? = null
)
