/*
 * Outcome of promo-code activation: success, or failure carrying an error message.
 */
package tv.alnera.limemetrica.base

sealed interface ActivePromoCodeState {
    data class Failure(val error: String) : ActivePromoCodeState
    object Success : ActivePromoCodeState
}
