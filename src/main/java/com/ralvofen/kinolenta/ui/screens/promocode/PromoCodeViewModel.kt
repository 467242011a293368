/*
 * Activates a promo code and publishes the outcome as screen state through one StateFlow that
 * starts in idle input. Each call to activatePromoCode launches its own coroutine in
 * viewModelScope. Overlapping calls therefore run concurrently, and whichever finishes last sets
 * the state.
 */
package com.ralvofen.kinolenta.ui.screens.promocode

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.CoinsEvent
import com.ralvofen.kinolenta.domain.models.PromoCodeType
import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PromoCodeViewModel @Inject constructor(
    private val promoCodesRepository: PromoCodesRepository,
    private val userRepository: UserRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<PromoCodeUiState>(PromoCodeUiState.InputCode.Idle)

    val uiState: StateFlow<PromoCodeUiState> = _uiState.asStateFlow()

    fun activatePromoCode(code: String) {
        viewModelScope.launch {
            val result = promoCodesRepository.activate(code)
            // Any failed Result switches the state to Error and stops here, so getOrThrow below
            // cannot throw.
            if (result.isFailure || result.exceptionOrNull() != null) {
                _uiState.emit(PromoCodeUiState.InputCode.Error)
                return@launch
            }
            val activatedPromoCode = result.getOrThrow()
            // The coin balance is refreshed after every successful activation, whatever the code
            // type.
            userRepository.refreshCoinBalance()
            when (activatedPromoCode.type) {
                PromoCodeType.PROMO -> {
                    KinolentaAnalytics.reportCoins(
                        CoinsEvent.Type.Get.Promo(
                            code = code,
                            coins = activatedPromoCode.amount.toString()
                        )
                    )
                }

                // Referral codes report no coins event but still reach the activated state.
                PromoCodeType.REFER -> Unit
            }
            // The screen shows the returned balance rather than the amount; the amount is sent
            // only to analytics.
            _uiState.emit(PromoCodeUiState.PromoCodeActivated(activatedPromoCode.balance))
        }
    }
}
