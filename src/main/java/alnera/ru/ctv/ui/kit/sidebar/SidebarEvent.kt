package alnera.ru.ctv.ui.kit.sidebar

/**
 * What was pressed in the sidebar menu.
 */
enum class SidebarEvent {
    PURCHASE,
    EPG,
    KINOLENTA_FEED,
    KINOLENTA_SERIES,
    KINOLENTA_CATALOG,
    SEARCH,
    FAVOURITE,
    ESTIMATE,
    SHARE_APP,
    ISSUE_REPORT,
    CHANNELS_DISPLAY_MODE,
    SETTINGS,
    TELEGRAM,
    COPYRIGHT
}
