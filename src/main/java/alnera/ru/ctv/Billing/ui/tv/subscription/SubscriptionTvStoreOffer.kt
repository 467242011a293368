/*
 * Pairs one store offer's sku with its duration and price label strings.
 */
package alnera.ru.ctv.Billing.ui.tv.subscription

data class SubscriptionTvStoreOffer(
    val sku: String,
    val durationLabel: String,
    val priceLabel: String,
)
