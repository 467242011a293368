package alnera.ru.ctv.Billing.ui.tv.sberPay

/**
 * One-shot события **TV-варианта** UI для SberPay.
 */
sealed interface SberPayTvUiEvent {
    /** Возврат назад. */
    data object NavigateBack : SberPayTvUiEvent
}
