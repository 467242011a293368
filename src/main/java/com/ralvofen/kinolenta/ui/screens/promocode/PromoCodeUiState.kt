/*
 * Promo-code screen states: code input (idle or after a failed attempt), or activated with a coin
 * count.
 */
package com.ralvofen.kinolenta.ui.screens.promocode

sealed interface PromoCodeUiState {

    sealed interface InputCode: PromoCodeUiState {

        data object Idle : InputCode

        data object Error : InputCode
    }

    class PromoCodeActivated(
        val coins: Int,
    ) : PromoCodeUiState
}
