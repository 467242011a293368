package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

/** The answer to a payment made with a payment token. */
data class PaymentData(
    val success: Boolean,
    val message: String?,
)
