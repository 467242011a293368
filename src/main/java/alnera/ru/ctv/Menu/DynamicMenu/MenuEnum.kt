package alnera.ru.ctv.Menu.DynamicMenu

/**
 * Keys of the icons the side menu can hold.
 */
enum class MenuEnum {
    /**
     * Declaration order is not the menu order; Menu keeps the order it is given.
     */
    AppInfo,
    Ads,
    Kids,
    Epg,
    KinolentaFeed,
    KinolentaCatalog,
    KinolentaSeries,
    Search,
    Favorite,
    Estimate,
    Share,
    SendEmail,
    ChannelsDisplayMode,
    Settings,
    Telegram,
    Copyright
}
