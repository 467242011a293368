/*
 * Channel layouts, tiles or list, each with a Russian label.
 */
package tv.alnera.limemetrica.base

enum class ChannelDisplay(val value: String) {
    Tiles("плитка"),
    List("список")
}
