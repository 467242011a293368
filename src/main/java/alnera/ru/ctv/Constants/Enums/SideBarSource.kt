/*
 * Ways the side bar was opened; toString gives a Russian label, except PUSH, whose label is in
 * Latin letters.
 */
package alnera.ru.ctv.Constants.Enums

enum class SideBarSource(private val value: String) {
    ADS("реклама"),
    ICON("иконка"),
    DIALOG_ADS("диалог причины показа"),
    PUSH("push"),
    PLAYER("плеер"),
    SECOND_LAUNCH("второй запуск");

    override fun toString(): String {
        return value
    }
}
