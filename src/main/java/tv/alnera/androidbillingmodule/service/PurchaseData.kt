/*
 * An immutable purchase record that can be made only through its Builder, because the constructor
 * is private; every field is a val.
 */
package tv.alnera.androidbillingmodule.service

/**
 * A purchase as a payment service reports it.
 */
class PurchaseData private constructor(
    val productId: String?,
    val packageName: String?,
    val purchaseToken: String?,
    val orderId: String?,
    val purchaseTime: Long,
    val purchaseTimeEnd: Long,
    val isCanceled: Boolean,
    val packId: Long?,
    val subscriptionId: String?,
) {
    /**
     * Each setter returns this builder for chaining. build copies the current values, so later
     * setter calls do not change a record already built, and one builder can produce several
     * records.
     */
    class Builder {
        private var productId: String? = null
        private var packageName: String? = null
        private var purchaseToken: String? = null
        private var orderId: String? = null
        /**
         * The times stay 0 and canceled stays false unless set, so a 0 time cannot be told apart
         * from a real 0.
         */
        private var purchaseTime: Long = 0
        private var purchaseTimeEnd: Long = 0
        private var canceled: Boolean = false
        /**
         * packId and the strings stay null unless set.
         */
        private var packId: Long? = null
        private var subscriptionId: String? = null

        fun setProductId(productId: String?) = apply { this.productId = productId }
        fun setPackageName(packageName: String?) = apply { this.packageName = packageName }
        fun setPurchaseToken(purchaseToken: String?) = apply { this.purchaseToken = purchaseToken }
        fun setOrderId(orderId: String?) = apply { this.orderId = orderId }
        fun setPurchaseTime(purchaseTime: Long) = apply { this.purchaseTime = purchaseTime }
        fun setPurchaseTimeEnd(purchaseTimeEnd: Long) = apply { this.purchaseTimeEnd = purchaseTimeEnd }
        fun setCanceled(canceled: Boolean) = apply { this.canceled = canceled }
        fun setPackId(packId: Long?) = apply { this.packId = packId }
        fun setSubscriptionId(subscriptionId: String?) = apply { this.subscriptionId = subscriptionId }

        fun build() = PurchaseData(productId, packageName, purchaseToken, orderId, purchaseTime, purchaseTimeEnd, canceled, packId, subscriptionId)
    }
}
