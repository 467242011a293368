/*
 * A closed set of player contexts, each with a fixed string value.
 */
package com.ralvofen.kinolenta.ui.player

sealed class PlayerVariant(val variant: String) {
    data object Feed: PlayerVariant("feed")
    data object Episode: PlayerVariant("episode_player")
    data object Unknown: PlayerVariant("unknown")
}
