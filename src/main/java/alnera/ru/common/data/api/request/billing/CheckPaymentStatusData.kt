/*
 * Pairs a PurchaseStatusCode value with an sku string in one immutable value.
 */
package alnera.ru.common.data.api.request.billing

data class CheckPaymentStatusData(
        val purchaseStatusCode: PurchaseStatusCode,
        val sku: String
)
