/*
 * Outcome of a TV payment call: a value, or a failure with an optional message.
 */
package tv.alnera.androidbillingmodule.tvpayment

sealed interface PaymentTvResult<out T> {
    data class Success<T>(val value: T) : PaymentTvResult<T>
    data class Failure(val message: String?) : PaymentTvResult<Nothing>
}
