/*
 * Cancellation reasons as singleton objects; unlike the neighbouring types here, their value
 * labels are English strings.
 */
package tv.alnera.limemetrica.base

sealed interface UserCancelReason {
    val value: String

    data object Payment : UserCancelReason {
        override val value: String = "cancel payment"
    }

    data object PremiumQr : UserCancelReason {
        override val value: String = "cancel premium qr"
    }
}
