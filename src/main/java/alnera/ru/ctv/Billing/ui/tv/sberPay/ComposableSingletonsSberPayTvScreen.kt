/*
 * Holds composable lambdas that draw SberPayTvScreen in fixed states for previews. Each one copies
 * PreviewState with a few fields changed and passes empty callbacks, so no click does anything.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay

import androidx.compose.runtime.Composable

@Suppress("RemoveExplicitTypeArguments", "ktlint")
internal val previewPhoneEntered: @Composable () -> Unit = {
    val state = PreviewState.copy(phone = "9991234")
    SberPayTvScreen(state, {}, { _ -> }, {}, {})
}

/**
 * Shows the screen after a request has gone out: the sent flag is set, 42 seconds remain before
 * resend, and the request-sent snackbar is shown.
 */
@Suppress("RemoveExplicitTypeArguments", "ktlint")
internal val previewCodeSent: @Composable () -> Unit = {
    val state = PreviewState.copy(
        phone = "9991234567",
        isRequestSent = true,
        resendSecondsLeft = 42,
        snackbar = SberPayTvSnackbar.REQUEST_SENT
    )
    SberPayTvScreen(state, {}, { _ -> }, {}, {})
}

@Suppress("RemoveExplicitTypeArguments", "ktlint")
internal val previewLoading: @Composable () -> Unit = {
    val state = PreviewState.copy(phone = "999999999", isSubmitting = true)
    SberPayTvScreen(state, {}, { _ -> }, {}, {})
}

/**
 * Renders the badge alone, without any screen state.
 */
@Suppress("RemoveExplicitTypeArguments", "ktlint")
internal val sberPayBadgeContent: @Composable () -> Unit = {
    SberPayBadge()
}

@Suppress("RemoveExplicitTypeArguments", "ktlint")
internal val previewError: @Composable () -> Unit = {
    val state = PreviewState.copy(snackbar = SberPayTvSnackbar.ERROR)
    SberPayTvScreen(state, {}, { _ -> }, {}, {})
}
