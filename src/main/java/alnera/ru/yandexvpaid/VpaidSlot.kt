package alnera.ru.yandexvpaid

/**
 * Where the VPAID block plays: before the channel or in a midroll break.
 */
enum class VpaidSlot {
    /**
     * Also part of YandexVpaidWebView's log tag.
     */
    Preroll, Midroll
}
