/*
 * Enum mapping each player constant to a fixed Russian-language string value.
 */
package tv.alnera.limemetrica.base

enum class PlayerType(val value: String) {
    ValvoroPlayer("витрина"),
    WebView("вебвью"),
    ExoPlayer("стандартный")
}
