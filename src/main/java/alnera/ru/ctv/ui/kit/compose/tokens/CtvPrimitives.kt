/*
 * Defines the raw color ramps as ARGB literals: gray, red, green, yellow, blue, and translucent
 * black and white. Each one is exposed only through a read-only getter, so callers cannot replace
 * the private values. CtvColorsImpl builds its semantic roles from these getters.
 */
package alnera.ru.ctv.ui.kit.compose.tokens

import androidx.compose.ui.graphics.Color

object CtvPrimitives {
    // Grays
    private val Gray0 = Color(0xFFFFFFFF)
    /**
     * Gray steps darken as the number rises, from 0xFFFFFFFF at gray0 to 0xFF1A1A1A at gray1000.
     * Every gray here has alpha 0xFF, so all are fully opaque.
     */
    private val Gray50 = Color(0xFFF9FAFB)
    private val Gray100 = Color(0xFFF5F7F9)
    private val Gray200 = Color(0xFFE1E8EF)
    private val Gray300 = Color(0xFFBCC5CD)
    private val Gray400 = Color(0xFF8C9AA7)
    private val Gray500 = Color(0xFF5E6B73)
    private val Gray600 = Color(0xFF484E53)
    private val Gray700 = Color(0xFF383D42)
    private val Gray800 = Color(0xFF2C2F34)
    private val Gray900 = Color(0xFF222428)
    private val Gray1000 = Color(0xFF1A1A1A)

    // Red
    private val Red50 = Color(0xFFFEF2F2)
    /**
     * Red500 is the shared error color in both schemes. Red50 and Red1000 are the light and dark
     * subtle error fills.
     */
    private val Red500 = Color(0xFFFB2C36)
    private val Red1000 = Color(0xFF460809)

    // Green
    private val Green500 = Color(0xFF00C950)

    // Yellow
    private val Yellow400 = Color(0xFFFCCA18)

    // Blue
    private val Blue400 = Color(0xFF00BCFF)
    private val Blue500 = Color(0xFF00A6F4)

    // Alpha Black
    private val AlphaBlack500 = Color(0x80000000)
    /**
     * The leading byte is alpha out of 255. For example, 0x80 is 128, about 50% opacity, and 0xCC
     * is 204, which gives 80%.
     */
    private val AlphaBlack600 = Color(0xCC000000)
    private val AlphaBlack700 = Color(0xD9000000)

    // Alpha White
    private val AlphaWhite100 = Color(0x1AFFFFFF)
    private val AlphaWhite200 = Color(0x26FFFFFF)
    private val AlphaWhite300 = Color(0x33FFFFFF)
    private val AlphaWhite400 = Color(0x66FFFFFF)
    private val AlphaWhite600 = Color(0xCCFFFFFF)

    /**
     * Each getter returns its private value unchanged, so these public lowercase names are the
     * only way to reach a primitive.
     */
    val gray0: Color get() = Gray0
    val gray50: Color get() = Gray50
    val gray100: Color get() = Gray100
    val gray200: Color get() = Gray200
    val gray300: Color get() = Gray300
    val gray400: Color get() = Gray400
    val gray500: Color get() = Gray500
    val gray600: Color get() = Gray600
    val gray700: Color get() = Gray700
    val gray800: Color get() = Gray800
    val gray900: Color get() = Gray900
    val gray1000: Color get() = Gray1000

    val red50: Color get() = Red50
    val red500: Color get() = Red500
    val red1000: Color get() = Red1000

    val green500: Color get() = Green500

    val yellow400: Color get() = Yellow400

    val blue400: Color get() = Blue400
    val blue500: Color get() = Blue500

    val alphaBlack500: Color get() = AlphaBlack500
    val alphaBlack600: Color get() = AlphaBlack600
    val alphaBlack700: Color get() = AlphaBlack700

    val alphaWhite100: Color get() = AlphaWhite100
    val alphaWhite200: Color get() = AlphaWhite200
    val alphaWhite300: Color get() = AlphaWhite300
    val alphaWhite400: Color get() = AlphaWhite400
    val alphaWhite600: Color get() = AlphaWhite600
}
