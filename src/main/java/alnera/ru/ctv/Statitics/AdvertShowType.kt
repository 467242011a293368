/*
 * Names ad placements; each constant carries a fixed text value beside its name, mostly Russian
 * words.
 */
package alnera.ru.ctv.Statitics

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
    Tvis("ТВИС")
}
