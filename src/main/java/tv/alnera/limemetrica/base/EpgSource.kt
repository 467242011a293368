/*
 * Where the program guide was opened: player, channel list or fullscreen.
 */
package tv.alnera.limemetrica.base

enum class EpgSource(val value: String) {
    Player("плеер"),
    ChannelList("список каналов"),
    FullScreen("фулскрин")
}
