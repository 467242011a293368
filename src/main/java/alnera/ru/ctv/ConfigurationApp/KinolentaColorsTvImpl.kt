package alnera.ru.ctv.ConfigurationApp

import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.ui.tv.theme.TvColors

/**
 * The video section's TV palette in the app's brand. The TV screens are dark, so the brand is the
 * night brand blue of KinolentaColorsImpl; every other colour keeps the TvColors default.
 */
object KinolentaColorsTvImpl : TvColors {
    /**
     * Keep this equal to the night brand blue of KinolentaColorsImpl so both palettes match.
     */
    override val brand: Color get() = Color(0xFF1D8CFF)
}
