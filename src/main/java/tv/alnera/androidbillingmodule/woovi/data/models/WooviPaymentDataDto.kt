/*
 * Gson maps the snake_case keys of this JSON payment object onto its fields; every field is
 * nullable, so an absent key becomes null.
 */
package tv.alnera.androidbillingmodule.woovi.data.models

import com.google.gson.annotations.SerializedName

data class WooviPaymentDataDto(
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("emv") val emv: String?,
    @SerializedName("payment_type") val paymentType: String?,
)
