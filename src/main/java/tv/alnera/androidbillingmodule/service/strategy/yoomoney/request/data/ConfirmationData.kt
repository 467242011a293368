package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

import com.google.gson.annotations.SerializedName

/** The answer to a payment order: the token the payment page is opened with. */
data class ConfirmationData(
    val success: Boolean,
    val message: String?,
    @SerializedName("confirmation_token")
    val confirmationToken: String?,
)
