/*
 * Points at which an advert is shown, from roll positions to app screens and casting, each mapped
 * to a fixed string value.
 */
package tv.alnera.limemetrica.base

enum class AdvertShowType(val value: String) {
    PreRoll("пре"),
    Mid("мид"),
    Mid35("мид35"),
    PostRoll("пост"),
    Start("старт"),
    Pause("пауза"),
    ExitFullScreen("выходФС"),
    Exit("выход"),
    ChromeCast("chromecast"),
    Channels("список каналов"),
    Epg("список передач"),
    Tvis("ТВИС"),
    Unknown("");
}
