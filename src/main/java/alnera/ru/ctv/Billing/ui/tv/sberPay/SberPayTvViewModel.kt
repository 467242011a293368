package alnera.ru.ctv.Billing.ui.tv.sberPay

private const val PHONE_LENGTH = 10
private const val RESEND_COOLDOWN_SECONDS = 59
private const val POLL_INTERVAL_MS = 5_000L
/**
 * Ten minutes, i.e. 10 × 60,000 ms = 600,000 ms.
 */
private const val PAYMENT_TIMEOUT_MS = 10 * 60_000L
private const val SNACKBAR_DURATION_MS = 5_000L
private const val LAST_CHECK_TIMEOUT_MS = 5_000L
