/*
 * Numeric codes for the reasons a banner gets closed.
 */
package tv.alnera.banners.presentation.utils

enum class CloseReason(val value: Int) {
    Click(1),
    Exit(2),
    EndWatch(3),
    LoadingError(4),
    DisplayingError(5)
}
