/*
 * Distinguishes the two outcomes a subscription screen snackbar can report.
 */
package alnera.ru.ctv.Billing.ui.tv.subscription

enum class SubscriptionTvSnackbarType {
    SUCCESS,
    ERROR,
}
