/*
 * Defines three composable lambdas, each rendering PaymentTvSnackbar with a different variant
 * (Info, Success, Error). Each uses sample Russian payment-status text and 16 dp padding around
 * the snackbar.
 */
package alnera.ru.ctv.Billing.ui.tv.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Info sample text reads that the payment request was sent.
 */
internal val SnackbarInfoPreview: @Composable (() -> Unit) = @Composable {
    PaymentTvSnackbar(
        text = "Запрос на оплату отправлен",
        variant = PaymentTvSnackbarVariant.Info,
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Success sample reports a completed payment and an activated Premium subscription.
 */
internal val SnackbarSuccessPreview: @Composable (() -> Unit) = @Composable {
    PaymentTvSnackbar(
        text = "Оплата прошла успешно! Подписка Премиум подключена",
        variant = PaymentTvSnackbarVariant.Success,
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Error sample carries the longest text of the three.
 */
internal val SnackbarErrorPreview: @Composable (() -> Unit) = @Composable {
    PaymentTvSnackbar(
        text = "Возможно вы еще не оплатили подписку или оплата еще не прошла",
        variant = PaymentTvSnackbarVariant.Error,
        modifier = Modifier.padding(16.dp),
    )
}
