/*
 * Response model with a success flag, a nullable message, and nullable error and data string lists
 * that default to empty.
 */
package tv.alnera.androidbillingmodule.service.strategy.google.data

import com.google.gson.annotations.SerializedName

data class SubscriptionData(
    @SerializedName("success")
    val success: Boolean,
    val message: String?,
    val error: List<String>? = listOf(),
    val data: List<String>? = listOf()
)
