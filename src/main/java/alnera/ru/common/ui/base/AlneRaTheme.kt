package alnera.ru.common.ui.base

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode

object AlneRaTheme {

    // Previews may render without a provided scheme; elsewhere a missing one is an error.
    val colors: AlneRaColorScheme
        /**
         * isDefined() tells a real scheme from the default one that LocalColors gives when no
         * provider exists.
         */
        @Composable get() = LocalColors.current.also {
            if (!it.isDefined() && !LocalInspectionMode.current) {
                error("Colors not provided")
            }
        }


    /**
     * Same rule as colors: previews may fall back, anywhere else the fallback is an error.
     */
    val typography: TypographyScheme
        @Composable get() = LocalTypography.current.also {
            // Identity check against the noTypographyScheme sentinel, so a scheme that only looks
            // equal still passes.
            if (it === noTypographyScheme && !LocalInspectionMode.current) {
                error("Typography not provided")
            }
        }
}
