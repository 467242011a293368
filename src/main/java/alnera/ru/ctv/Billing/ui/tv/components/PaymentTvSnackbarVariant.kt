/*
 * Chooses which icon drawable and tint PaymentTvSnackbar draws.
 */
package alnera.ru.ctv.Billing.ui.tv.components

enum class PaymentTvSnackbarVariant {
    Info,
    Error,
    Success,
}
