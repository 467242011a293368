/*
 * Groups string constants that name kinds of collection layouts.
 */
package com.ralvofen.kinolenta.ui.components.collections

object Types {
    const val VERTICAL = "vertical"
    const val CAROUSEL = "carousel"
    const val TILES = "tiles"
    const val CONTINUE_WATCHING = "continue_watching"
}
