/*
 * Holds the labels for buying, transferring and viewing a subscription as compile-time constants:
 * event titles, the places a purchase dialog opens from, payment stores, platforms and dialog
 * outcomes. Kotlin inlines const val values at each use, so an edited value reaches only callers
 * that are recompiled.
 */
package alnera.ru.ctv.Constants

class PurchaiseStatistic {
    companion object {
        const val buyPurchase = "Покупка подписки"

        const val transferPurchase = "Перенос подписки"

        const val openPurchase = "Просмотр подписки"

        const val summaryEventName = "summary"

        const val lenta = "лента"

        const val openDialogPurchase = "Подписка"

        const val tabBar = "таббар"

        const val userMenu = "боковое меню"

        /**
         * Has the same text as sourceName below, so either constant yields identical output.
         */
        const val openDialogPurchaseSource = "источник"

        /**
         * Same text as reasonsPurchaseDialogName, so the two are equal by value.
         */
        const val openDialogPurchaseDialog = "диалог причины показа"

        const val openDialogPurchaseIcon = "иконка подписки"

        const val billingError = "ошибка billing"

        const val skuUnavailable = "подписка отстутсвует"

        const val idPurchaise = "идентификатор подписки"

        const val statusBilling = "статус"

        const val sourceName = "источник"

        const val bannerName = "banner"

        const val pushName = "push"

        const val yooMoneyName = "yoomoney"

        const val huaweiName = "huawei"

        const val marketName = "маркет"

        const val googleName = "google play"

        /**
         * Equal by value to ProfileStatistic.removeAdsName.
         */
        const val removeAds = "отключить рекламу"

        const val platform_name = "платформа"

        /**
         * These platform values pair with platform_name; the TV value is the plain android label
         * with a .tv suffix.
         */
        const val android_name = "android"

        const val android_tv_name = "android.tv"

        const val qualityChoiceName = "выбор качества"

        const val userWhereDid = "откуда пришел"

        const val closeDialog = "закрыть"

        const val causeDialogClose = "причина закрытия"

        const val timeoutDialog = "таймаут"

        const val variableSku = "наличие подписки"

        const val transferError = "ошибка"

        const val transferEventName = "успешно"

        const val adsBlock = "рекламный блок"

        const val reasonsPurchaseDialogName = "диалог причины показа"

        const val dialogCauseAds = "диалог причин показа рекламы"

        const val showDialogCauseAds = "Открытие диалога причин показа рекламы"

        const val buyPurchaseName = "покупка"

        const val abTestPurchaise = "тест диалога причин показа рекламы"
    }
}
