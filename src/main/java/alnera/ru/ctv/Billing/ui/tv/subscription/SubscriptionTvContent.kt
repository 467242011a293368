/*
 * Models three mutually exclusive subscription screen bodies; each carries a plan title and
 * description, and a when over this sealed type must handle all three.
 */
package alnera.ru.ctv.Billing.ui.tv.subscription

sealed interface SubscriptionTvContent {
    val planTitle: String
    val description: String

    data class Active(
        override val planTitle: String,
        val nextBillingDateText: String?,
        val isCanceled: Boolean = false,
        override val description: String,
    ) : SubscriptionTvContent

    data class SingleOffer(
        override val planTitle: String,
        val buyButtonText: String,
        override val description: String,
    ) : SubscriptionTvContent

    /**
     * Nothing here requires the offers list to be non-empty.
     */
    data class MultiOffer(
        override val planTitle: String,
        val offers: List<SubscriptionTvStoreOffer>,
        override val description: String,
    ) : SubscriptionTvContent
}
