/*
 * Groups Russian labels for contacting rights holders about content as compile-time string
 * constants that hold no state.
 */
package alnera.ru.ctv.Constants

class CopyrightStrings {
    companion object {
        const val CONTACT_US = "Связаться о контенте"
        const val SCREEN = "Переход на экран для правообладателей"
        const val SETTINGS = "настройки"
        const val SOURCE = "источник"
        const val SIDEBAR = "сайдбар"
    }
}
