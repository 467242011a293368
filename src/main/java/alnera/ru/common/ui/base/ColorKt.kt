/*
 * Defines the app's colours as top-level Compose Color constants in three groups: a light palette,
 * a dark palette, and a separate button gradient pair. In the dark palette, most names repeat a
 * light name with Dark added or swapped in. Each literal is a 32-bit ARGB Long, so its top byte is
 * alpha, and FF means fully opaque.
 */
package alnera.ru.common.ui.base

import androidx.compose.ui.graphics.Color

/**
 * The light palette starts here. Values that need no dark-specific pair, such as IconDefault,
 * carry no suffix.
 */
val BackgroundLight: Color = Color(0xFFEEF2F4)
val SurfaceDefaultLight: Color = Color(0xFFffffff)
val SurfaceNeutralLight: Color = Color(0xFFD8E1E6)
val SurfaceModalLight: Color = Color(0xFFFFFFFF)
val SurfaceTagChannelLight: Color = Color(0xFFEBEFF1)
val SurfaceBarsLight: Color = Color(0xFFFFFFFF)
val SubSurfaceDefaultLight: Color = Color(0xFF9098A3)
val TextDefaultBlack: Color = Color(0xFF0E0F0F)
/**
 * Alpha 0xCC is 204/255, so this white is about 80% opaque. TextSubPlayerDefaultDark uses the same
 * value.
 */
val TextSubPlayerDefaultLight: Color = Color(0xCCFFFFFF)
val TextSubTabBarDefaultLight: Color = Color(0xFF9098A3)
val TextActiveLight: Color = Color(0xFF63C600)
val TextDangerLight: Color = Color(0xFFE81D29)
val TextSubAboveDefaultLight: Color = Color(0xFF656E76)
val TextSurfaceDisabledLight: Color = Color(0xFFC2C8CE)
val TextSubSurfaceDefaultLight: Color = Color(0xFFFFFFFF)
val IconDefault: Color = Color(0xFFffffff)
val IconActiveLight: Color = Color(0xFF63C600)
val IconDangerLight: Color = Color(0xFFE81D29)
val IconSubDefaultLight: Color = Color(0xFF9098A3)
val IconTabBarDefaultDark: Color = Color(0xFF9098A3)
val IconSecondaryLight: Color = Color(0xFFffffff)
val ActionPrimaryLight: Color = Color(0xFF63C600)
/**
 * This is the RGB of ActionPrimaryLight with alpha 0x66, which is 102/255 or about 40%. The
 * disabled primary is therefore the same green, faded.
 */
val ActionPrimaryDisabledLight: Color = Color(0x6663C600)
val ActionPrimaryGradientStart: Color = Color(0xFFDEFFB4)
val ActionPrimaryGradientEnd: Color = Color(0xFFB9FF60)
val ActionSecondaryDefaultLight: Color = Color(0xFFEBEFF1)
val ActionSecondaryFocusLight: Color = Color(0xFFFFFFFF)
val ActionSecondaryDisabledLight: Color = Color(0xFFEEF2F4)
val ActionDangerDefaultLight: Color = Color(0xFFE81D29)
val ActionTabBarLight: Color = Color(0xFFFFFFFF)
val BorderActiveLight: Color = Color(0xFF63C600)
val BorderDangerLight: Color = Color(0xFFE81D29)
val BorderDefaultDividerLight: Color = Color(0xFFD8E1E6)
val OtherShapeChannelDisabledLight: Color = Color(0x660E0F0F)
val OtherShapePlayerActiveDark: Color = Color(0x260E0F0F)
/**
 * The literal has only six hex digits, so its alpha byte is zero and the colour is fully
 * transparent. OtherShapePlayerControllerDark is built the same way.
 */
val OtherShapePlayerController: Color = Color(0x0E0F0F)
/**
 * This scrim uses the near-black of TextDefaultBlack with alpha 0x8C, which is 140/255 or about
 * 55%. OtherShapeModalDark raises the alpha to 0xB3, about 70%.
 */
val OtherShapeModal: Color = Color(0x8C0E0F0F)
val OtherLoadingBarPlayer: Color = Color(0x33FFFFFF)
val OtherNotification: Color = Color(0xFFC7E6F8)
val DecorativeAvatarGradientStart: Color = Color(0xFFAD9FFF)
val DecorativeAvatarGradientMid: Color = Color(0xFF2B33FC)
val DecorativeAvatarGradientEnd: Color = Color(0xFFCB7FFE)
val DecorativeButtonCommerceStart: Color = Color(0xFFFF6666)
val DecorativeButtonCommerceEnd: Color = Color(0xFF9867FF)



/**
 * The dark palette starts here. Its background is the same colour as the light palette's default
 * text.
 */
val BackgroundDark: Color = Color(0xFF0E0F0F)
val SurfaceDefaultDark: Color = Color(0xFF202123)
val SurfaceNeutralDark: Color = Color(0xFF31333A)
val SurfaceModalDark: Color = Color(0xFF202123)
val SurfaceTagChannelDark: Color = Color(0xFF424548)
val SurfaceBarsDark: Color = Color(0xFF0E0F0F)
val SubSurfaceDefaultDark: Color = Color(0xFF7B7E85)
val TextDefaultWhiteDark: Color = Color(0xFFFFFFFF)
val TextSubPlayerDefaultDark: Color = Color(0xCCFFFFFF)
val TextSubTabBarDefaultDark: Color = Color(0x80FFFFFF)
val TextSubAboveDefaultDark: Color = Color(0xFFA1A9B3)
val TextSurfaceDisabledDark: Color = Color(0x66FFFFFF)
val TextSubSurfaceDefaultDark: Color = Color(0xFF787E85)
val TextActiveDark: Color = Color(0xFFD4FF9D)
val TextDangerDark: Color = Color(0xFFFF7538)
val IconDefaultDark: Color = Color(0xFFFFFFFF)
val IconActiveDark: Color = Color(0xFFABF349)
val IconDangerDark: Color = Color(0xFFFF7538)
val IconSubDefaultDark: Color = Color(0xFF787E85)
val IconTabBarDefaultDarkTheme: Color = Color(0x80FFFFFF)
val IconSecondaryDark: Color = Color(0xFF2F353B)
val ActionPrimaryDark: Color = Color(0xFFABF349)
/**
 * Unlike ActionPrimaryDisabledLight, this is not the primary colour faded. It is a different green
 * at alpha 0x33, which is 51/255 or 20%.
 */
val ActionPrimaryDisabledDark: Color = Color(0x332CCB26)
/**
 * Both gradient stops equal ActionPrimaryGradientStart and ActionPrimaryGradientEnd, so the
 * primary gradient looks the same in either palette.
 */
val ActionPrimaryGradientStartDark: Color = Color(0xFFDEFFB4)
val ActionPrimaryGradientEndDark: Color = Color(0xFFB9FF60)
val ActionSecondaryDark: Color = Color(0xFF31333A)
val ActionSecondaryFocusDark: Color = Color(0xFF31333A)
val ActionSecondaryDisabledDark: Color = Color(0xFF424528)
val ActionSecondaryWhiteDark: Color = Color(0xFFFFFFFF)
val ActionDangerDefaultDark: Color = Color(0xFFFF7538)
val ActionTabBarDark: Color = Color(0xFFFFFFFF)
val BorderActiveDark: Color = Color(0xFFDEFFB4)
val BorderDangerDark: Color = Color(0xFFFF7538)
val BorderDefaultDividerDark: Color = Color(0xFF31333A)
val OtherShapeChannelDisabledDark: Color = Color(0x660E0F0F)
val OtherShapePlayerControllerDark: Color = Color(0x0E0F0F)
val OtherShapeModalDark: Color = Color(0xB30E0F0F)
val OtherLoadingBarPlayerDark: Color = Color(0x33FFFFFF)
val OtherNotificationAllDark: Color = Color(0xFFC7E6F8)
val DecorativeAvatarGradientStartDark: Color = Color(0xFFAE94FF)
val DecorativeAvatarGradientMidDark: Color = Color(0xFF9062F2)
val DecorativeAvatarGradientEndDark: Color = Color(0xFFA3F9CA)
val DecorativeButtonCommerceStartDark: Color = Color(0xFFFF6686)
val DecorativeButtonCommerceEndDark: Color = Color(0xFF9867FF)

/**
 * This pair sits outside both palettes, has no Light or Dark variant, and leaves its Color type
 * inferred.
 */
val ButtonGradientStart = Color(0xFF7B61FF)
val ButtonGradientEnd = Color(0xFFFF5E5E)
