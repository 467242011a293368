/*
 * Banner placement screens, each with a fixed string value.
 */
package tv.alnera.limemetrica.base

enum class BannerPosition(val value: String) {
    Start("старт"),
    ChannelList("список каналов"),
    EpgList("список передач"),
    Favorite("избранное"),
    ChromeCast("chromecast");
}
