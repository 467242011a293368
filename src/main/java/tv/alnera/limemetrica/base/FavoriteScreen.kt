/*
 * Enum whose constants each carry a fixed Russian-language string value.
 */
package tv.alnera.limemetrica.base

enum class FavoriteScreen(val value: String) {
    Player("плеер"),
    ChannelList("список каналов"),
    Favorite("избранное"),
    Search("поиск"),
    Channel("канал")
}
