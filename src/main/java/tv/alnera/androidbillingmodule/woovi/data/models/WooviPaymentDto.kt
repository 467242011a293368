/*
 * Gson fills this payment response envelope and nests the payload as the nullable data field; a
 * missing success key leaves success false.
 */
package tv.alnera.androidbillingmodule.woovi.data.models

import com.google.gson.annotations.SerializedName

data class WooviPaymentDto(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("errors") val errors: List<String>?,
    @SerializedName("data") val data: WooviPaymentDataDto?
)
