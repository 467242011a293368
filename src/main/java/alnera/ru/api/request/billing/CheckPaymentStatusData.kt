package alnera.ru.api.request.billing

/**
 * Pairs a purchase status code with the sku it was checked for.
 */
data class CheckPaymentStatusData(
    val purchaseStatusCode: PurchaseStatusCode,
    val sku: String,
)
