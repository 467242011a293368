/*
 * Turns a BannerThemeMode into one palette from a BannerColors, then provides that palette and the
 * default typography through static composition locals. Content reads them back through the
 * BannerTheme object, which fails with IllegalStateException when no provider is above it, unless
 * the code runs in inspection mode.
 */
package tv.alnera.banners.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalInspectionMode

/**
 * The sentinel default marks an unset palette, and isDefined tests for it.
 */
internal val LocalBannerColors =
    staticCompositionLocalOf<BannerColors.Palette> { UndefinedBannerPalette }

internal val LocalBannerTypography = staticCompositionLocalOf { noBannerTypography }

/**
 * Compares by identity, so no real palette is ever mistaken for the sentinel.
 */
internal fun BannerColors.Palette.isDefined(): Boolean = this !== UndefinedBannerPalette

@Composable
internal fun BannerTheme(
    colors: BannerColors,
    mode: BannerThemeMode,
    content: @Composable () -> Unit,
) {
    val palette =
        when (mode) {
            BannerThemeMode.Dark -> true
            BannerThemeMode.Light -> false
            // Uses the device's dark setting as read during this composition.
            BannerThemeMode.System -> isSystemInDarkTheme()
        }.let { dark ->
            if (dark) colors.dark else colors.light
        }

    CompositionLocalProvider(
        LocalBannerColors provides palette,
        LocalBannerTypography provides bannerTypographyDefault,
        content = content,
    )
}

internal object BannerTheme {
    val colors: BannerColors.Palette
        @Composable
        get() =
            LocalBannerColors.current.also {
                // In inspection mode the sentinel is returned as-is instead of throwing.
                check(it.isDefined() || LocalInspectionMode.current) {
                    "Banner colors not provided"
                }
            }

    val typography: BannerTypographyScheme
        @Composable
        get() =
            LocalBannerTypography.current.also {
                check(it !== noBannerTypography || LocalInspectionMode.current) {
                    "Banner typography not provided"
                }
            }
}
