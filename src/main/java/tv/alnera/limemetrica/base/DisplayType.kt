/*
 * Watch display types, video or Chromecast, each with a Russian label.
 */
package tv.alnera.limemetrica.base

enum class DisplayType(val value: String) {
    VIDEO("видео"),
    CHROMECAST("канал")
}
