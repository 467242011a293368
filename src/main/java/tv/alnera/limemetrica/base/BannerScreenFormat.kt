/*
 * Banner orientation, vertical or horizontal, as lowercase string values.
 */
package tv.alnera.limemetrica.base

enum class BannerScreenFormat(val value: String) {
    Vertical("vertical"),
    Horizontal("horizontal")
}
