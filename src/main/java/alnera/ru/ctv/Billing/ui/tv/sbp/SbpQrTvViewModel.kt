package alnera.ru.ctv.Billing.ui.tv.sbp

private const val POLL_INTERVAL_MS = 5_000L
/**
 * Ten minutes, i.e. 600,000 ms.
 */
private const val QR_LIFETIME_MS = 10 * 60_000L
private const val MAX_REFRESH_ATTEMPTS = 3
private const val STILL_PENDING_NOTICE_MS = 5_000L
private const val LAST_CHECK_TIMEOUT_MS = 5_000L
