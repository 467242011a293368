/*
 * Sealed set of singleton payment methods; each title returns a fixed lowercase label, and a when
 * over them can be exhaustive.
 */
package tv.alnera.limemetrica.base

sealed interface PaymentMethod {

    val title: String

    object BankCard : PaymentMethod {
        override val title: String
            get() = "карта"
    }

    object SBP : PaymentMethod {
        override val title: String
            get() = "сбп"
    }

    object SberPay : PaymentMethod {
        override val title: String
            get() = "sber pay"
    }
}
