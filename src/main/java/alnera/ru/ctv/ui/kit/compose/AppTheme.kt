/*
 * Wraps content in four color composition locals chosen from a day/night flag: true picks the
 * White, Day, day and Light sets, false picks the Night, night and Dark ones. The flag comes from
 * a StateFlow collected as Compose state, so each new value recomposes the providers and all
 * content that reads these locals.
 */
package alnera.ru.ctv.ui.kit.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ralvofen.kinolenta.ui.theme.kinolentaAppColors
import com.ralvofen.kinolenta.ui.theme.LocalAppColors
import kotlinx.coroutines.flow.StateFlow
import alnera.ru.ctv.ConfigurationApp.CtvAppColorsImpl
import alnera.ru.ctv.ConfigurationApp.KinolentaColors
import alnera.ru.ctv.ConfigurationApp.KinolentaColorsImpl
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsImpl
import alnera.ru.ctv.ui.kit.compose.tokens.ctvLocalColors

@Composable
fun AppTheme(
    themeFlow: StateFlow<Boolean>,
    content: @Composable () -> Unit
) {
    // collectAsState starts from the flow's current value, so the first frame already uses the
    // matching palette.
    val isDayTheme by themeFlow.collectAsState()
    CompositionLocalProvider(
        // CTV
        ctvLocalAppColors provides if (isDayTheme) CtvAppColorsImpl.White else CtvAppColorsImpl.Night,
        // Kinolenta
        LocalAppColors provides if (isDayTheme) KinolentaColors.Day else KinolentaColors.Night,
        kinolentaAppColors provides if (isDayTheme) KinolentaColorsImpl.day else KinolentaColorsImpl.night,
        // Token-based design system
        ctvLocalColors provides if (isDayTheme) CtvColorsImpl.Light else CtvColorsImpl.Dark,
    ) { content() }
}
