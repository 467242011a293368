/*
 * Response model holding strings read from the JSON "data" key; no field has a default.
 */
package tv.alnera.androidbillingmodule.service

import com.google.gson.annotations.SerializedName

data class TransferSubscriptionData(
    @SerializedName("data")
    val list: List<String>,
    val errors: List<Any>,
    val message: String,
    val success: Boolean
)
