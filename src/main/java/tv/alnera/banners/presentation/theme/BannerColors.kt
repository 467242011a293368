/*
 * Defines the colour roles a banner draws with and two default palettes, one light and one dark,
 * that fill in every role except brand. A BannerColors object carries one palette of each kind,
 * and BannerTheme picks one of them by mode. Implementers must supply brand themselves, and can
 * override any default by re-declaring the getter. Every default is a getter that builds a new
 * Color value on each read, so nothing is cached between reads.
 */
package tv.alnera.banners.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * BannerTheme reads dark or light depending on the resolved mode, so both must be usable palettes.
 */
interface BannerColors {
    val dark: Dark
    val light: Light

    interface Palette {
        val background: Color
        val bannerBackground: Color
        /**
         * Brand is the only role with no default in Light or Dark, so every concrete palette has
         * to provide it.
         */
        val brand: Color
        val actionPrimary: Color
        val actionSecondaryDefault: Color
        val buttonGradientCenter: Color
        val buttonGradientStart: Color
        val buttonGradientEnd: Color
        val otherShapeChannelDisabled: Color
        val textDefault: Color
        val textSubPlayer: Color
        val textSubSurface: Color
        val textShadow: Color
        val iconDefault: Color
        val contentOnAction: Color
        val contentOnMedia: Color
        val subSurfaceDefault: Color
    }

    /**
     * Gives a default to each role but brand; an implementation overrides only the roles it wants
     * to change.
     */
    interface Light : Palette {
        override val background: Color get() = Color(0xFFFFFFFF)
        override val bannerBackground: Color get() = Color(0xFFFFFFFF)
        /**
         * The value is read through brand on every access, so overriding brand also changes
         * actionPrimary unless actionPrimary is overridden as well.
         */
        override val actionPrimary: Color get() = brand
        override val actionSecondaryDefault: Color get() = Color(0xFFE1E3E8)
        /**
         * The three gradient stops hold the same values in Light and Dark, so the button gradient
         * does not change between modes.
         */
        override val buttonGradientCenter: Color get() = Color(0xFFE567B3)
        override val buttonGradientStart: Color get() = Color(0xFF3B84DB)
        override val buttonGradientEnd: Color get() = Color(0xFFFF8349)
        override val otherShapeChannelDisabled: Color get() = Color(0xFF8E9198)
        override val textDefault: Color get() = Color(0xFF121212)
        override val textSubPlayer: Color get() = Color(0xFF3D424A)
        override val textSubSurface: Color get() = Color(0xFF3D424A)
        override val textShadow: Color get() = Color(0xFF000000)
        override val iconDefault: Color get() = Color(0xFF292929)
        override val contentOnAction: Color get() = Color(0xFFFFFFFF)
        override val contentOnMedia: Color get() = Color(0xFFFFFFFF)
        override val subSurfaceDefault: Color get() = Color(0xFF3D424A)
    }

    /**
     * Has the same shape as Light: brand is left open and actionPrimary follows it.
     */
    interface Dark : Palette {
        override val background: Color get() = Color(0xFF060606)
        override val bannerBackground: Color get() = Color(0xFF060606)
        override val actionPrimary: Color get() = brand
        override val actionSecondaryDefault: Color get() = Color(0xFF38383F)
        override val buttonGradientCenter: Color get() = Color(0xFFE567B3)
        override val buttonGradientStart: Color get() = Color(0xFF3B84DB)
        override val buttonGradientEnd: Color get() = Color(0xFFFF8349)
        override val otherShapeChannelDisabled: Color get() = Color(0xFF74747A)
        override val textDefault: Color get() = Color(0xFFFFFFFF)
        override val textSubPlayer: Color get() = Color(0xFFAFAFB5)
        override val textSubSurface: Color get() = Color(0xFFAFAFB5)
        override val textShadow: Color get() = Color(0xFF060606)
        override val iconDefault: Color get() = Color(0xFFFFFFFF)
        override val contentOnAction: Color get() = Color(0xFFFFFFFF)
        override val contentOnMedia: Color get() = Color(0xFFFFFFFF)
        override val subSurfaceDefault: Color get() = Color(0xFFAFAFB5)
    }
}
