/*
 * Where a rating prompt came from; MORE prints the same label as BottomBarEvent.MORE.
 */
package alnera.ru.ctv.Constants.Enums

enum class RateBarSource(private val value: String) {
    SIDEBAR("сайдбар"),
    OFFER("предложение оценить"),
    MORE("Ещё");

    override fun toString(): String {
        return value
    }
}
