/*
 * Lists sidebar choices such as the purchase screen, support, rating, settings, sharing and
 * Telegram.
 */
package tv.alnera.limemetrica.base

enum class SideBarEvent(val value: String) {
    PURCHASE_SCREEN("экран подписки") {

    },
    SUPPORT("написать в поддержку") {

    },
    RATE("оценить приложение") {

    },
    SETTINGS("настройки") {

    },
    SHARE("поделиться") {

    },
    TELEGRAM("телеграм-канал") {

    }
}
