/*
 * Models the selectable payment methods as a closed hierarchy where each exposes an integer
 * orderId, and all three YooKassa variants share one id.
 */
package alnera.ru.common.domain.models.billing

sealed interface PaymentMethods {
    val orderId: Int

    object Google : PaymentMethods {
        override val orderId: Int
            get() = 0
    }

    object Huawei : PaymentMethods {
        override val orderId: Int
            get() = 1
    }

    sealed class YooKassa : PaymentMethods {
        /**
         * Reads the companion's value, so Card, Sbp and Sber all report 2.
         */
        override val orderId: Int
            get() = Companion.orderId

        object Card : YooKassa()
        object Sbp : YooKassa()
        object Sber : YooKassa()

        companion object {
            // Shared by every YooKassa payment variant
            val orderId: Int = 2
        }
    }
}
