/*
 * Enum whose constants each hold a fixed Russian-language string value; no two constants in this
 * list share a value, so a value maps back to one constant.
 */
package tv.alnera.limemetrica.base

enum class OpenChannelPlace(val value: String) {
    Channels("список каналов"),
    /**
     * Demo variants reuse their base constant's text with a ": демо" suffix, keeping them distinct
     * by value.
     */
    ChannelsDemo("список каналов: демо"),
    LastChannel("последний канал"),
    Epg("список передач"),
    ViewArrow("просмотр стрелки"),
    ViewIcons("просмотр иконки"),
    ViewNumber("просмотр номер"),
    OnBoarding("первый запуск регион"),
    FirstStart("первый запуск"),
    Search("поиск"),
    SearchDemo("поиск: демо"),
    Push("пуш"),
    Favourite("избранное"),
    TvProgram("телепрограмма"),
    Category("категории"),
    Shelf("полка"),
    ShelfDemo("полка: демо"),
    Subscription("подписка"),
    Banner("баннер")
}
