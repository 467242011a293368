/*
 * Bottom-bar entries; toString gives each one's Russian label instead of the constant name.
 */
package alnera.ru.ctv.Constants.Enums

enum class BottomBarEvent(private val value: String) {
    CHANNELS("Каналы"),
    SERIES("Сериалы"),
    FEED("Лента"),
    PREMIUM("Премиум"),
    MORE("Ещё");

    override fun toString(): String {
        return value
    }
}
