/*
 * Maps a payment status code string to a fixed set of states.
 */
package tv.alnera.androidbillingmodule.tvpayment

enum class TvPaymentStatus {
    PENDING,
    SUCCEEDED,
    CANCELED,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive, so null, "Pending" or any other code gives
         * UNKNOWN.
         */
        fun from(code: String?): TvPaymentStatus {
            return when (code) {
                "pending" -> PENDING
                "succeeded" -> SUCCEEDED
                "canceled" -> CANCELED
                else -> UNKNOWN
            }
        }
    }
}
