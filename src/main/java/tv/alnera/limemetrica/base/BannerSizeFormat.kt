/*
 * Banner size, full or half, held as lowercase string values.
 */
package tv.alnera.limemetrica.base

enum class BannerSizeFormat(val value: String) {
    Full("full"),
    Half("half")
}
