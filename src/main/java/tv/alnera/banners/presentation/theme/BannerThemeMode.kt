package tv.alnera.banners.presentation.theme

/**
 * Chooses the palette BannerTheme uses; System follows the device setting.
 */
enum class BannerThemeMode {
    Light,
    Dark,
    System,
}

internal const val BANNER_THEME_MODE_QUALIFIER = "BannerThemeMode"
