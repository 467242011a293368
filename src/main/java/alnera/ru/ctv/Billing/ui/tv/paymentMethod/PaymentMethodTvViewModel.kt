/*
 * Supplies the screen's plan name and price from the first pack in the config and turns clicks
 * into navigation events. The collector started in init rewrites uiState each time the packs flow
 * emits. uiEvent carries one-shot commands that the fragment collects.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.ctv.ui.languages.LanguagesList
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase

@HiltViewModel
class PaymentMethodTvViewModel @Inject constructor(
    presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val languageUseCase: LanguageUseCase,
) : BaseViewModel(presetsRepository) {

    private val _uiState = MutableStateFlow(PaymentMethodTvUiState())
    val uiState: StateFlow<PaymentMethodTvUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, emit waits for the active collector, and an event emitted while
     * nothing collects is dropped.
     */
    private val _uiEvent = MutableSharedFlow<PaymentMethodTvUiEvent>()
    val uiEvent: SharedFlow<PaymentMethodTvUiEvent> = _uiEvent.asSharedFlow()

    init {
        viewModelScope.launch {
            // If getPacksDataFlow returns null, nothing is collected and the state keeps its empty
            // strings.
            configUseCase.getPacksDataFlow()?.collect { packs ->
                val premiumPack = packs?.firstOrNull() ?: return@collect
                // The language is read again on each emission, so the next pack update uses the
                // current language.
                val isRussian = languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName
                _uiState.value = PaymentMethodTvUiState(
                    planTitle = premiumPack.getName(isRussian),
                    amount = premiumPack.price,
                )
            }
        }
    }

    fun onBackClicked() {
        viewModelScope.launch {
            _uiEvent.emit(PaymentMethodTvUiEvent.NavigateBack)
        }
    }

    /**
     * The when has no else branch, so a new PaymentMethodTv value will not compile until it is
     * mapped to an event.
     */
    fun onMethodClicked(method: PaymentMethodTv) {
        viewModelScope.launch {
            val event = when (method) {
                PaymentMethodTv.SBER_PAY -> PaymentMethodTvUiEvent.NavigateToSberPay
                PaymentMethodTv.SBP -> PaymentMethodTvUiEvent.NavigateToSbp
            }
            _uiEvent.emit(event)
        }
    }
}
