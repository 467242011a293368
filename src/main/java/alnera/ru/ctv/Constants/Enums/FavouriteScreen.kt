/*
 * Screens a favourite change comes from; the PLAYER and CHANNEL_LIST labels match those in
 * ProblemSource.
 */
package alnera.ru.ctv.Constants.Enums

enum class FavouriteScreen(private val value: String) {
    PLAYER("плеер"),
    CHANNEL_LIST("список каналов"),
    FAVOURITE("избранное");

    override fun toString(): String {
        return value
    }
}
