/*
 * Banner content kind, video or picture, as lowercase string values.
 */
package tv.alnera.limemetrica.base

enum class BannerType(val value: String) {
    Video("video"),
    Picture("picture")
}
