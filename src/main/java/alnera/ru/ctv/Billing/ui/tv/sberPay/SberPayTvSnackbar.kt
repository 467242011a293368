package alnera.ru.ctv.Billing.ui.tv.sberPay

/**
 * Снекбары на TV-экране SberPay.
 */
enum class SberPayTvSnackbar {
    /** Запрос отправлен. */
    REQUEST_SENT,

    /** Истекло время ожидания. */
    TIMED_OUT,

    /**
     * Snackbar for a failed request, distinct from a timeout.
     */
    ERROR
}
