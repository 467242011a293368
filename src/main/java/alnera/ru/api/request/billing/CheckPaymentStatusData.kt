/*
 * Plain holder pairing a PurchaseStatusCode with an sku string, without Moshi annotations.
 */
package alnera.ru.api.request.billing
import alnera.ru.common.data.api.request.billing.PurchaseStatusCode

data class CheckPaymentStatusData(
    val purchaseStatusCode: PurchaseStatusCode,
    val sku: String,
)
