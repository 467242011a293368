/*
 * One-off events the QR view model sends to its fragment.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

sealed interface SbpQrTvUiEvent {
    data object NavigateBack : SbpQrTvUiEvent
}
