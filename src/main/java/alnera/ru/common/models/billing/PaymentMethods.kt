/*
 * Sealed set of payment methods, each exposing an orderId; because it is sealed, a when over it
 * can be exhaustive.
 */
package alnera.ru.common.models.billing

sealed interface PaymentMethods {
    val orderId: Int
    object Google: PaymentMethods {
        override val orderId: Int = 0
    }
    object Huawei: PaymentMethods {
        override val orderId: Int = 1
    }
    sealed class YooKassa: PaymentMethods {

        /**
         * Reads the companion value, so Card, Sber and Sbp all report 2.
         */
        override val orderId: Int get() = Companion.orderId

        object Card: YooKassa()
        object Sber: YooKassa()
        object Sbp: YooKassa()

        companion object {
            val orderId: Int = 2
        }
    }
}
