/*
 * Reasons a banner closes: click, exit or end of watching, as string values.
 */
package tv.alnera.limemetrica.base

enum class BannerCloseReason(val value: String) {
    Click("click"),
    Exit("exit"),
    EndWatch("end watch")
}
