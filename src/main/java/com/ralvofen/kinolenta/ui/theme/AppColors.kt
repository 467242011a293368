/*
 * Declares a deprecated set of named Color and Brush values for the app's theme, which
 * implementations supply; KinolentaColors is named as the replacement.
 */
package com.ralvofen.kinolenta.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Deprecated("Use KinolentaColors instead this")
interface AppColors {
    /**
     * Every member is a read-only property, so an implementation may return fixed values or
     * compute them on each access.
     */
    val brand: Color
    val brand500: Color
    val brand600: Color
    val brand700: Color
    val brand800: Color
    val brand900: Color
    val secondary: Color
    val vK: Color
    val c1C1C1: Color
    val c6C6C6: Color
    val textSecondary: Color
    val yellow400: Color
    val backgroundHover: Color
    val backgroundQuaternary: Color
    val backgroundInput: Color
    val f2BC1A: Color
    val black: Color
    val iconWhite: Color
    val iconPrimary: Color
    val iconSecondary: Color
    val brand000: Color
    val cC0B0B0D: Color
    val e0E0E0: Color
    val alertColor: Color
    val gray500: Color
    val gray400: Color
    val gray600: Color
    val darkGray200: Color
    val textOfferSecondary: Color
    val gray100: Color
    val gray300: Color
    val gray200: Color
    val gray800: Color
    val gray700: Color
    val pink40: Color
    val yellow600: Color
    val gray900: Color
    val searchBarBackground: Color
    val searchBarIcon: Color
    val searchBarHint: Color
    val searchBackground: Color
    val searchPrimaryText: Color
    val searchSecondaryText: Color
    val pink80: Color
    /**
     * These members carry their own deprecation with an empty message, so warnings at their uses
     * name no replacement.
     */
    @Deprecated("")
    val purple80: Color
    @Deprecated("")
    val purpleGrey80: Color
    val purple40: Color
    val purpleGrey40: Color
    val yellow300: Color
    val feedWatchNowTextColor: Color
    val headerColor: Color
    /**
     * These four members are Brush rather than Color, so they are used where Compose accepts a
     * Brush, such as Modifier.background, not where a Color is required.
     */
    val frameBrush: Brush
    val badgeNewBrush: Brush
    val badgeVipBrush: Brush
    val giftBrush: Brush
    val gray1000: Color
    val dotsDefault: Color
    val dotsSelected: Color
    /**
     * Also deprecated without a message, while textSecondary stays undeprecated.
     */
    @Deprecated("")
    val textPrimary: Color
    val color1C1C1E: Color
    val tilesGradient: Color
    val dialogPrimaryColor: Color
    val dialogSecondaryColor: Color
    val dialogTertiaryColor: Color
}
