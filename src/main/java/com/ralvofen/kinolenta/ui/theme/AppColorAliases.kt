/*
 * Exposes each color and brush of the current app palette as a top-level read-only property, so
 * composables can write purple80 instead of LocalAppColors.current.purple80. Every property has
 * only a getter marked @Composable that reads LocalAppColors.current. There is no backing field,
 * so each read resolves against the nearest provider of that composition local, and a subtree
 * given a different palette sees different values. Because the getters are composable, they can be
 * called only from composable code. Most aliases carry @Deprecated, so callers get a warning,
 * while @Suppress("DEPRECATION") keeps warnings inside each getter body from being reported.
 */
package com.ralvofen.kinolenta.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * purple80 has neither annotation: callers get no deprecation warning, and nothing in its body is
 * suppressed. Like every alias here, it re-reads the composition local on each access and holds no
 * cached copy.
 */
val purple80: Color
    @Composable get() = LocalAppColors.current.purple80

@Suppress("DEPRECATION")
val purpleGrey80: Color
    @Composable get() = LocalAppColors.current.purpleGrey80

@Suppress("DEPRECATION")
val pink80: Color
    @Composable get() = LocalAppColors.current.pink80

@Suppress("DEPRECATION")
val purple40: Color
    @Composable get() = LocalAppColors.current.purple40

@Suppress("DEPRECATION")
val purpleGrey40: Color
    @Composable get() = LocalAppColors.current.purpleGrey40

@Suppress("DEPRECATION")
val pink40: Color
    @Composable get() = LocalAppColors.current.pink40

/**
 * Like most aliases below, iconWhite is itself deprecated, so every composable that reads it gets
 * a compiler warning at the call site, while the suppression keeps its own body quiet.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val iconWhite: Color
    @Composable get() = LocalAppColors.current.iconWhite

@Suppress("DEPRECATION")
@Deprecated("")
val iconPrimary: Color
    @Composable get() = LocalAppColors.current.iconPrimary

@Suppress("DEPRECATION")
@Deprecated("")
val iconSecondary: Color
    @Composable get() = LocalAppColors.current.iconSecondary

@Suppress("DEPRECATION")
@Deprecated("")
val dotsDefault: Color
    @Composable get() = LocalAppColors.current.dotsDefault

@Suppress("DEPRECATION")
@Deprecated("")
val dotsSelected: Color
    @Composable get() = LocalAppColors.current.dotsSelected

@Suppress("DEPRECATION")
@Deprecated("")
val headerColor: Color
    @Composable get() = LocalAppColors.current.headerColor

@Suppress("DEPRECATION")
@Deprecated("")
val VK: Color
    @Composable get() = LocalAppColors.current.vK

@Suppress("DEPRECATION")
@Deprecated("")
val black: Color
    @Composable get() = LocalAppColors.current.black

@Suppress("DEPRECATION")
@Deprecated("")
val tilesGradient: Color
    @Composable get() = LocalAppColors.current.tilesGradient

@Suppress("DEPRECATION")
@Deprecated("")
val textPrimary: Color
    @Composable get() = LocalAppColors.current.textPrimary

@Suppress("DEPRECATION")
@Deprecated("")
val textSecondary: Color
    @Composable get() = LocalAppColors.current.textSecondary

@Suppress("DEPRECATION")
@Deprecated("")
val gray100: Color
    @Composable get() = LocalAppColors.current.gray100

@Suppress("DEPRECATION")
@Deprecated("")
val gray200: Color
    @Composable get() = LocalAppColors.current.gray200

@Suppress("DEPRECATION")
@Deprecated("")
val gray300: Color
    @Composable get() = LocalAppColors.current.gray300

@Suppress("DEPRECATION")
@Deprecated("")
val gray400: Color
    @Composable get() = LocalAppColors.current.gray400

@Suppress("DEPRECATION")
@Deprecated("")
val gray600: Color
    @Composable get() = LocalAppColors.current.gray600

@Suppress("DEPRECATION")
@Deprecated("")
val gray700: Color
    @Composable get() = LocalAppColors.current.gray700

@Suppress("DEPRECATION")
@Deprecated("")
val gray800: Color
    @Composable get() = LocalAppColors.current.gray800

@Suppress("DEPRECATION")
@Deprecated("")
val gray900: Color
    @Composable get() = LocalAppColors.current.gray900

@Suppress("DEPRECATION")
@Deprecated("")
val gray1000: Color
    @Composable get() = LocalAppColors.current.gray1000

@Suppress("DEPRECATION")
@Deprecated("")
val darkGray200: Color
    @Composable get() = LocalAppColors.current.darkGray200

/**
 * Hex-style aliases such as this one read the palette member with the same name, keeping the
 * lowercase c prefix in both places.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val c6C6C6: Color
    @Composable get() = LocalAppColors.current.c6C6C6

@Suppress("DEPRECATION")
@Deprecated("")
val c1C1C1: Color
    @Composable get() = LocalAppColors.current.c1C1C1

/**
 * brand000 is not deprecated, unlike brand500 through brand900 below, so callers can use it
 * without a warning.
 */
@Suppress("DEPRECATION")
val brand000: Color
    @Composable get() = LocalAppColors.current.brand000

@Suppress("DEPRECATION")
@Deprecated("")
val brand500: Color
    @Composable get() = LocalAppColors.current.brand500

@Suppress("DEPRECATION")
@Deprecated("")
val brand600: Color
    @Composable get() = LocalAppColors.current.brand600

@Suppress("DEPRECATION")
@Deprecated("")
val brand700: Color
    @Composable get() = LocalAppColors.current.brand700

@Suppress("DEPRECATION")
@Deprecated("")
val brand800: Color
    @Composable get() = LocalAppColors.current.brand800

@Suppress("DEPRECATION")
@Deprecated("")
val brand900: Color
    @Composable get() = LocalAppColors.current.brand900

@Suppress("DEPRECATION")
@Deprecated("")
val secondary: Color
    @Composable get() = LocalAppColors.current.secondary

@Suppress("DEPRECATION")
@Deprecated("")
val yellow300: Color
    @Composable get() = LocalAppColors.current.yellow300

@Suppress("DEPRECATION")
@Deprecated("")
val yellow400: Color
    @Composable get() = LocalAppColors.current.yellow400

@Suppress("DEPRECATION")
@Deprecated("")
val yellow600: Color
    @Composable get() = LocalAppColors.current.yellow600

@Suppress("DEPRECATION")
@Deprecated("")
val f2BC1A: Color
    @Composable get() = LocalAppColors.current.f2BC1A

@Suppress("DEPRECATION")
val e0E0E0: Color
    @Composable get() = LocalAppColors.current.e0E0E0

/**
 * The alias begins with CC but reads cC0B0B0D, so searching for the palette member by the alias
 * name needs a case-insensitive match.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val CC0B0B0D: Color
    @Composable get() = LocalAppColors.current.cC0B0B0D

@Suppress("DEPRECATION")
@Deprecated("")
val color1C1C1E: Color
    @Composable get() = LocalAppColors.current.color1C1C1E

@Suppress("DEPRECATION")
val alertColor: Color
    @Composable get() = LocalAppColors.current.alertColor

/**
 * Returns a Brush rather than a Color, so it fits brush-taking parameters such as
 * Modifier.background(brush) and cannot be passed where a Color is expected.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val giftBrush: Brush
    @Composable get() = LocalAppColors.current.giftBrush

/**
 * frameBrush is the one Brush alias not marked deprecated; the gift and badge brushes around it
 * all warn.
 */
@Suppress("DEPRECATION")
val frameBrush: Brush
    @Composable get() = LocalAppColors.current.frameBrush

@Suppress("DEPRECATION")
@Deprecated("")
val badgeNewBrush: Brush
    @Composable get() = LocalAppColors.current.badgeNewBrush

@Suppress("DEPRECATION")
@Deprecated("")
val badgeVipBrush: Brush
    @Composable get() = LocalAppColors.current.badgeVipBrush

/**
 * brand is a separate palette member from the numbered brand shades, so a provider can set it
 * independently of them.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val brand: Color
    @Composable get() = LocalAppColors.current.brand

/**
 * backgroundHover is not deprecated, unlike the background aliases further down.
 */
@Suppress("DEPRECATION")
val backgroundHover: Color
    @Composable get() = LocalAppColors.current.backgroundHover

@Suppress("DEPRECATION")
@Deprecated("")
val textOfferSecondary: Color
    @Composable get() = LocalAppColors.current.textOfferSecondary

@Suppress("DEPRECATION")
@Deprecated("")
val feedWatchNowTextColor: Color
    @Composable get() = LocalAppColors.current.feedWatchNowTextColor

@Suppress("DEPRECATION")
@Deprecated("")
val dialogPrimaryColor: Color
    @Composable get() = LocalAppColors.current.dialogPrimaryColor

@Suppress("DEPRECATION")
@Deprecated("")
val dialogSecondaryColor: Color
    @Composable get() = LocalAppColors.current.dialogSecondaryColor

@Suppress("DEPRECATION")
@Deprecated("")
val dialogTertiaryColor: Color
    @Composable get() = LocalAppColors.current.dialogTertiaryColor

/**
 * Each search alias reads its own palette member, so a provider can change one search color
 * without affecting the rest.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val searchBackground: Color
    @Composable get() = LocalAppColors.current.searchBackground

@Suppress("DEPRECATION")
@Deprecated("")
val searchPrimaryText: Color
    @Composable get() = LocalAppColors.current.searchPrimaryText

@Suppress("DEPRECATION")
@Deprecated("")
val searchSecondaryText: Color
    @Composable get() = LocalAppColors.current.searchSecondaryText

@Suppress("DEPRECATION")
@Deprecated("")
val searchBarBackground: Color
    @Composable get() = LocalAppColors.current.searchBarBackground

@Suppress("DEPRECATION")
@Deprecated("")
val searchBarHint: Color
    @Composable get() = LocalAppColors.current.searchBarHint

@Suppress("DEPRECATION")
@Deprecated("")
val searchBarIcon: Color
    @Composable get() = LocalAppColors.current.searchBarIcon

@Suppress("DEPRECATION")
@Deprecated("")
val backgroundQuaternary: Color
    @Composable get() = LocalAppColors.current.backgroundQuaternary

@Suppress("DEPRECATION")
@Deprecated("")
val backgroundInput: Color
    @Composable get() = LocalAppColors.current.backgroundInput
