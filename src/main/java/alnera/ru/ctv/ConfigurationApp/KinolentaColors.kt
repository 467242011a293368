/*
 * Defines two complete colour palettes, Day and Night, that each implement the AppColors contract
 * with fixed Compose colours and gradient brushes. Both objects supply the same set of members, so
 * a caller holding an AppColors reference can swap palettes without touching the code that reads
 * them. Each value is fixed once, when its object is first accessed. A few members are not
 * literals: they reuse another property of the same palette, so declaration order matters inside
 * each object.
 */
package alnera.ru.ctv.ConfigurationApp

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.ui.theme.AppColors

object KinolentaColors {
    /**
     * Light palette: dark icons and text (0xFF060606) on white header, dialog and search surfaces,
     * with brand blue 0xFF007DFF.
     */
    object Day : AppColors {
        override val purple80: Color = Color(0xFFD0BCFF)
        override val purpleGrey80: Color = Color(0xFFCCC2DC)
        override val pink80: Color = Color(0xFFEFB8C8)
        override val purple40: Color = Color(0xFF6650a4)
        override val purpleGrey40: Color = Color(0xFF625b71)
        override val pink40: Color = Color(0xFF7D5260)
        override val iconWhite: Color = Color(0xFFFFFFFF)
        override val iconPrimary: Color = Color(0xFF060606)
        override val iconSecondary: Color = Color(0xFF74747A)
        /**
         * copy(alpha = 0.5f) keeps the RGB of 0xFF3D3D3D but replaces its fully opaque alpha with
         * half coverage, so inactive dots blend with what lies beneath. Night uses an opaque grey
         * here instead.
         */
        override val dotsDefault: Color = Color(0xFF3D3D3D).copy(alpha = 0.5f)
        override val dotsSelected: Color = Color(0xFF38383F)
        override val headerColor: Color = Color(0xFFFFFFFF)
        override val vK: Color = Color(0xFF0077FF)
        override val black: Color = Color(0xFF000000)
        override val tilesGradient: Color = Color(0xFF000000)
        override val textPrimary: Color = Color(0xFF060606)
        override val textSecondary: Color = Color(0xFFAFAFB5)
        override val gray100: Color = Color(0xFFD6D6D9)
        override val gray200: Color = Color(0xFFAFAFB5)
        override val gray300: Color = Color(0xFF919197)
        override val gray400: Color = Color(0xFF74747A)
        override val gray500: Color = Color(0xFF57575D)
        override val gray600: Color = Color(0xFFD8E1E6)
        override val gray700: Color = Color(0xFF222226)
        override val gray800: Color = Color(0xFF1C1C1E)
        override val gray900: Color = Color(0xFF0B0B0D)
        override val gray1000: Color = Color(0xFF060606)
        override val alertColor: Color = Color(0xFF009636)
        override val darkGray200: Color = Color(0xFF31333A)
        override val c6C6C6: Color = Color(0xFFC6C6C6)
        override val c1C1C1: Color = Color(0xFFC1C1C1)
        /**
         * Every brand step from 000 to 900 resolves to the same colour as brand, so picking a
         * different step changes nothing in this palette.
         */
        override val brand000: Color = Color(0xFF007DFF)
        override val brand500: Color = Color(0xFF007DFF)
        override val brand600: Color = Color(0xFF007DFF)
        override val brand700: Color = Color(0xFF007DFF)
        override val brand800: Color = Color(0xFF007DFF)
        override val brand900: Color = Color(0xFF007DFF)
        override val secondary: Color = Color(0xFF999999)
        override val yellow300: Color = Color(0xFFF1CD8E)
        override val yellow400: Color = Color(0xFFFFD166)
        override val yellow600: Color = Color(0xFFFFB300)
        override val f2BC1A: Color = Color(0xFFF2BC1A)
        override val e0E0E0: Color = Color(0xFFE0E0E0)
        /**
         * The leading byte is alpha: 0xCC is 204 of 255, about 80% opacity over the near-black
         * 0x0B0B0D.
         */
        override val cC0B0B0D: Color = Color(0xCC0B0B0D)
        /**
         * The hex in the member name does not describe the value: Day gives plain white here and
         * Night gives 0xFF1E1F21. Callers get whatever the palette assigns, not the colour in the
         * name.
         */
        override val color1C1C1E: Color = Color(0xFFFFFFFF)
        /**
         * With no start or end given, linearGradient runs from the top-left corner to the
         * bottom-right corner of the drawn area. The six half-transparent stops are spaced evenly
         * along that line.
         */
        override val giftBrush: Brush = Brush.linearGradient(
            listOf(
                Color(0xFF856220).copy(alpha = 0.5f),
                Color(0xFF4E341B).copy(alpha = 0.5f),
                Color(0xFF634621).copy(alpha = 0.5f),
                Color(0xFFB7882F).copy(alpha = 0.5f),
                Color(0xFFD0A361).copy(alpha = 0.5f),
                Color(0xFFC89A50).copy(alpha = 0.5f)
            )
        )
        /**
         * horizontalGradient spreads the two stops left to right across the full width of the
         * drawn shape.
         */
        override val badgeNewBrush: Brush = Brush.horizontalGradient(
            listOf(Color(0xFFEAC885), Color(0xFFFCF0D1))
        )
        override val badgeVipBrush: Brush = Brush.horizontalGradient(
            listOf(Color(0xFFBB0092), Color(0xFF550043))
        )
        override val brand: Color = Color(0xFF007DFF)
        override val backgroundHover: Color = Color(0xFF3D3D3D)
        override val textOfferSecondary: Color = Color(0xFF885700)
        /**
         * Unlike giftBrush, these three stops keep full opacity, so the frame fully covers
         * whatever is under it.
         */
        override val frameBrush: Brush = Brush.linearGradient(
            listOf(
                Color(0xFFAE7D2F),
                Color(0xFFEFBF58),
                Color(0xFFD28B17)
            )
        )
        override val feedWatchNowTextColor: Color = Color(0xFFFFFFFF)
        override val dialogPrimaryColor: Color = Color(0xFF0E0F0F)
        override val dialogSecondaryColor: Color = Color(0xFFFFFFFF)
        override val dialogTertiaryColor: Color = Color(0xFF9098A3)
        override val searchBackground: Color = Color(0xFFFFFFFF)
        /**
         * These read gray1000, gray500, gray100 and gray300, which are declared above. Object
         * properties initialise top to bottom, so moving these lines above their sources would
         * make them read properties that are not yet set.
         */
        override val searchPrimaryText: Color = gray1000
        override val searchSecondaryText: Color = gray500
        override val searchBarBackground: Color = gray100
        override val searchBarHint: Color = gray300
        override val searchBarIcon: Color = Color(0xFF38383F)
        override val backgroundQuaternary: Color = Color(0xFFFFFFFF)
        override val backgroundInput: Color = Color(0xFF222226)
    }

    /**
     * Dark palette with the same members as Day. It inverts icon, text, header, dot and dialog
     * colours, and uses brand blue 0xFF1D8CFF. Most greys, yellows and brushes match Day; gray600
     * differs.
     */
    object Night : AppColors {
        override val purple80: Color = Color(0xFFD0BCFF)
        override val purpleGrey80: Color = Color(0xFFCCC2DC)
        override val pink80: Color = Color(0xFFEFB8C8)
        override val purple40: Color = Color(0xFF6650a4)
        override val purpleGrey40: Color = Color(0xFF625b71)
        override val pink40: Color = Color(0xFF7D5260)
        override val iconWhite: Color = Color(0xFFFFFFFF)
        /**
         * White icons and text here mirror Day's 0xFF060606, so content drawn with iconPrimary or
         * textPrimary stays readable on the darker surfaces.
         */
        override val iconPrimary: Color = Color(0xFFFFFFFF)
        override val iconSecondary: Color = Color(0xFF808080)
        override val dotsDefault: Color = Color(0xFF808080)
        override val dotsSelected: Color = Color(0xFFFFFFFF)
        override val headerColor: Color = Color(0xFF222226)
        override val vK: Color = Color(0xFF0077FF)
        override val black: Color = Color(0xFF000000)
        override val tilesGradient: Color = Color(0xFFFFFFFF)
        override val textPrimary: Color = Color(0xFFFFFFFF)
        override val textSecondary: Color = Color(0xFFAFAFB5)
        override val gray100: Color = Color(0xFFD6D6D9)
        override val gray200: Color = Color(0xFFAFAFB5)
        override val gray300: Color = Color(0xFF919197)
        override val gray400: Color = Color(0xFF74747A)
        override val gray500: Color = Color(0xFF57575D)
        override val gray600: Color = Color(0xFF31333A)
        override val gray700: Color = Color(0xFF222226)
        override val gray800: Color = Color(0xFF1C1C1E)
        override val gray900: Color = Color(0xFF0B0B0D)
        override val gray1000: Color = Color(0xFF060606)
        override val alertColor: Color = Color(0xFF009636)
        override val darkGray200: Color = Color(0xFF31333A)
        override val c6C6C6: Color = Color(0xFFC6C6C6)
        override val c1C1C1: Color = Color(0xFFC1C1C1)
        override val brand000: Color = Color(0xFF1D8CFF)
        override val brand500: Color = Color(0xFF1D8CFF)
        override val brand600: Color = Color(0xFF1D8CFF)
        override val brand700: Color = Color(0xFF1D8CFF)
        override val brand800: Color = Color(0xFF1D8CFF)
        override val brand900: Color = Color(0xFF1D8CFF)
        override val secondary: Color = Color(0xFF999999)
        override val yellow300: Color = Color(0xFFF1CD8E)
        override val yellow400: Color = Color(0xFFFFD166)
        override val yellow600: Color = Color(0xFFFFB300)
        override val f2BC1A: Color = Color(0xFFF2BC1A)
        override val e0E0E0: Color = Color(0xFFE0E0E0)
        override val cC0B0B0D: Color = Color(0xCC0B0B0D)
        override val color1C1C1E: Color = Color(0xFF1E1F21)
        /**
         * Builds its own Brush instances with the same stops as Day, so both palettes render
         * gifts, badges and frames identically.
         */
        override val giftBrush: Brush = Brush.linearGradient(
            listOf(
                Color(0xFF856220).copy(alpha = 0.5f),
                Color(0xFF4E341B).copy(alpha = 0.5f),
                Color(0xFF634621).copy(alpha = 0.5f),
                Color(0xFFB7882F).copy(alpha = 0.5f),
                Color(0xFFD0A361).copy(alpha = 0.5f),
                Color(0xFFC89A50).copy(alpha = 0.5f)
            )
        )
        override val badgeNewBrush: Brush = Brush.horizontalGradient(
            listOf(Color(0xFFEAC885), Color(0xFFFCF0D1))
        )
        override val badgeVipBrush: Brush = Brush.horizontalGradient(
            listOf(Color(0xFFBB0092), Color(0xFF550043))
        )
        override val brand: Color = Color(0xFF1D8CFF)
        override val backgroundHover: Color = Color(0xFF3D3D3D)
        override val textOfferSecondary: Color = Color(0xFF885700)
        override val frameBrush: Brush = Brush.linearGradient(
            listOf(
                Color(0xFFAE7D2F),
                Color(0xFFEFBF58),
                Color(0xFFD28B17)
            )
        )
        override val feedWatchNowTextColor: Color = Color(0xFFFFFFFF)
        override val dialogPrimaryColor: Color = Color(0xFFFFFFFF)
        override val dialogSecondaryColor: Color = Color(0xFF31333A)
        override val dialogTertiaryColor: Color = Color(0xFFA1A9B3)
        /**
         * This reuses gray1000 from above, so the search screen gets the same near-black that Day
         * uses for its darkest grey. It depends on gray1000 being initialised earlier in this
         * object.
         */
        override val searchBackground: Color = gray1000
        override val searchPrimaryText: Color = Color(0xFFFFFFFF)
        override val searchSecondaryText: Color = gray200
        /**
         * Alpha 0x33 is 51 of 255, about 20% white, so the bar tints whatever lies behind it
         * rather than painting a solid fill.
         */
        override val searchBarBackground: Color = Color(0x33FFFFFF)
        /**
         * Hint and icon reuse c6C6C6 and gray100, both declared above, so the ordering rule for
         * searchBackground applies here too.
         */
        override val searchBarHint: Color = c6C6C6
        override val searchBarIcon: Color = gray100
        override val backgroundQuaternary: Color = Color(0xFF141414)
        override val backgroundInput: Color = Color(0xFF222226)
    }
}
