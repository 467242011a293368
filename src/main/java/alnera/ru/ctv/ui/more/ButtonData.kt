/*
 * Holds one button's title, icon resource id, colorFilter flag and kind; the sealed Type lets a
 * when expression cover all six kinds exhaustively.
 */
package alnera.ru.ctv.ui.more

internal data class ButtonData(
    val title: String,
    val iconResId: Int,
    val colorFilter: Boolean,
    val type: Type,
) {
    sealed interface Type {
        data object Rate : Type
        data object Share : Type
        data object Report : Type
        data object Telegram : Type
        data object Max : Type
        data object Settings : Type
    }
}
