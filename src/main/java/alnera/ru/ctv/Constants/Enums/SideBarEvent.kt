/*
 * Side-bar menu actions, each with a Russian label that toString returns.
 */
package alnera.ru.ctv.Constants.Enums

enum class SideBarEvent(private val value: String) {
    PURCHASE_SCREEN("экран подписки"),
    SUPPORT("написать в поддержку"),
    KIDS("детский режим"),
    /**
     * RATE shares its label with MoreAction.RATE_APP, so printed values are not unique across
     * enums.
     */
    RATE("оценить приложение"),
    SETTINGS("настройки"),
    SHARE("поделиться"),
    TELEGRAM("телеграм-канал"),
    COPYRIGHT("правообладатели");

    override fun toString(): String {
        return value
    }
}
