package alnera.ru.ctv.Others.SettingsDialog

/**
 * Which setting a settings dialog changes.
 */
enum class SettingType {
    /**
     * Sent with onSettingUpdated, so one listener can tell the dialogs apart.
     */
    Theme,
    Quality,
    Time,
    DisplayMode,
    Language,
    UserGender
}
