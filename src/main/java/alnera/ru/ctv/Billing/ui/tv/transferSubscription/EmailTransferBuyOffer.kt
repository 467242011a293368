/*
 * Holds just the label text of the optional purchase offer.
 */
package alnera.ru.ctv.Billing.ui.tv.transferSubscription

data class EmailTransferBuyOffer(
    val buttonText: String,
)
