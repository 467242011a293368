/*
 * Names each payment route by pairing a store label from Store with a short method code. The three
 * YooKassa objects share one store label and differ only in method.
 */
package tv.alnera.limemetrica.base

sealed interface PurchasePayment {
    val payment: String
    val paymentMethod: String

    data object Google : PurchasePayment {
        override val payment = Store.Google.value
        override val paymentMethod = "gp"
    }

    data object Huawei : PurchasePayment {
        override val payment = Store.Huawei.value
        override val paymentMethod = "hw"
    }

    data object PIX : PurchasePayment {
        /**
         * This is read through a getter on each access, unlike Google and Huawei, but the value is
         * the same Store.Pix text.
         */
        override val payment: String
            get() = Store.Pix.value
        override val paymentMethod = "px"
    }

    sealed interface YooKassa : PurchasePayment {
        /**
         * The getter is defined once on the sealed interface, so every YooKassa object reports the
         * YooMoney store label.
         */
        override val payment: String
            get() = Store.YooMoney.value

        // Карта
        data object YooKassaCard : YooKassa {
            override val paymentMethod = "bank_card"
        }

        // СберПей
        data object YooKassaSber : YooKassa {
            override val paymentMethod = "sberbank"
        }

        // СБП
        data object YooKassaSbp : YooKassa {
            override val paymentMethod = "sbp"
        }
    }
}
