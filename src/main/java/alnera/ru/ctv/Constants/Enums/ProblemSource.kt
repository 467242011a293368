/*
 * Places a problem report can start from, each printed by toString as a Russian label.
 */
package alnera.ru.ctv.Constants.Enums

enum class ProblemSource(private val value: String) {
    PLAYER("плеер"),
    CHANNEL_LIST("список каналов"),
    PLAYLIST_ERROR("ошибка"),
    SIDE_BAR("сайдбар");

    override fun toString(): String {
        return value
    }
}
