package com.ralvofen.kinolenta.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Each alias is a composable getter over LocalAppColors.current, so it can only be read during
 * composition. It returns whatever the nearest provider supplies at that point, so the same name
 * can yield different colors in different subtrees. Never cache the result in a top-level or
 * remembered value if the provided palette can change.
 */
val Purple80: Color
    @Composable get() = LocalAppColors.current.purple80

/**
 * The suppression only silences deprecation warnings raised inside this declaration. It does not
 * mark the alias itself, so callers of PurpleGrey80 see no warning. Purple80 above carries no
 * suppression, so adding a deprecated reference there would surface a warning.
 */
@Suppress("DEPRECATION")
val PurpleGrey80: Color
    @Composable get() = LocalAppColors.current.purpleGrey80

@Suppress("DEPRECATION")
val Pink80: Color
    @Composable get() = LocalAppColors.current.pink80

@Suppress("DEPRECATION")
val Purple40: Color
    @Composable get() = LocalAppColors.current.purple40

@Suppress("DEPRECATION")
val PurpleGrey40: Color
    @Composable get() = LocalAppColors.current.purpleGrey40

@Suppress("DEPRECATION")
val Pink40: Color
    @Composable get() = LocalAppColors.current.pink40

@Suppress("DEPRECATION")
@Deprecated("")
val IconWhite: Color
    @Composable get() = LocalAppColors.current.iconWhite

@Suppress("DEPRECATION")
@Deprecated("")
val IconPrimary: Color
    @Composable get() = LocalAppColors.current.iconPrimary

@Suppress("DEPRECATION")
@Deprecated("")
val IconSecondary: Color
    @Composable get() = LocalAppColors.current.iconSecondary

@Suppress("DEPRECATION")
@Deprecated("")
val DotsDefault: Color
    @Composable get() = LocalAppColors.current.dotsDefault

@Suppress("DEPRECATION")
@Deprecated("")
val DotsSelected: Color
    @Composable get() = LocalAppColors.current.dotsSelected

@Suppress("DEPRECATION")
@Deprecated("")
val HeaderColor: Color
    @Composable get() = LocalAppColors.current.headerColor

/**
 * The alias name differs in case from the member it reads. Renaming either side breaks only this
 * line, not the callers.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val VK: Color
    @Composable get() = LocalAppColors.current.VK

@Suppress("DEPRECATION")
@Deprecated("")
val Black: Color
    @Composable get() = LocalAppColors.current.black

/**
 * Despite its name this alias is typed Color, not Brush. Callers cannot use it where a Brush is
 * required without wrapping it.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val TilesGradient: Color
    @Composable get() = LocalAppColors.current.tilesGradient

@Suppress("DEPRECATION")
@Deprecated("")
val TextPrimary: Color
    @Composable get() = LocalAppColors.current.textPrimary

@Suppress("DEPRECATION")
@Deprecated("")
val TextSecondary: Color
    @Composable get() = LocalAppColors.current.textSecondary

@Suppress("DEPRECATION")
@Deprecated("")
val Gray100: Color
    @Composable get() = LocalAppColors.current.gray100

@Suppress("DEPRECATION")
@Deprecated("")
val Gray200: Color
    @Composable get() = LocalAppColors.current.gray200

@Suppress("DEPRECATION")
@Deprecated("")
val Gray300: Color
    @Composable get() = LocalAppColors.current.gray300

@Suppress("DEPRECATION")
@Deprecated("")
val Gray400: Color
    @Composable get() = LocalAppColors.current.gray400

@Suppress("DEPRECATION")
@Deprecated("")
val Gray600: Color
    @Composable get() = LocalAppColors.current.gray600

@Suppress("DEPRECATION")
@Deprecated("")
val Gray700: Color
    @Composable get() = LocalAppColors.current.gray700

@Suppress("DEPRECATION")
@Deprecated("")
val Gray800: Color
    @Composable get() = LocalAppColors.current.gray800

@Suppress("DEPRECATION")
@Deprecated("")
val Gray900: Color
    @Composable get() = LocalAppColors.current.gray900

@Suppress("DEPRECATION")
@Deprecated("")
val Gray1000: Color
    @Composable get() = LocalAppColors.current.gray1000

@Suppress("DEPRECATION")
@Deprecated("")
val DarkGray200: Color
    @Composable get() = LocalAppColors.current.darkGray200

/**
 * Hex-style names are read as they stand. The getter returns whatever the provided palette holds
 * for that member, not a fixed literal, so the name is not a guarantee of the value.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val C6C6C6: Color
    @Composable get() = LocalAppColors.current.c6C6C6

@Suppress("DEPRECATION")
@Deprecated("")
val C1C1C1: Color
    @Composable get() = LocalAppColors.current.c1C1C1

@Suppress("DEPRECATION")
val Brand000: Color
    @Composable get() = LocalAppColors.current.brand000

@Suppress("DEPRECATION")
@Deprecated("")
val Brand500: Color
    @Composable get() = LocalAppColors.current.brand500

@Suppress("DEPRECATION")
@Deprecated("")
val Brand600: Color
    @Composable get() = LocalAppColors.current.brand600

@Suppress("DEPRECATION")
@Deprecated("")
val Brand700: Color
    @Composable get() = LocalAppColors.current.brand700

@Suppress("DEPRECATION")
@Deprecated("")
val Brand800: Color
    @Composable get() = LocalAppColors.current.brand800

@Suppress("DEPRECATION")
@Deprecated("")
val Brand900: Color
    @Composable get() = LocalAppColors.current.brand900

@Suppress("DEPRECATION")
@Deprecated("")
val Secondary: Color
    @Composable get() = LocalAppColors.current.secondary

@Suppress("DEPRECATION")
@Deprecated("")
val Yellow300: Color
    @Composable get() = LocalAppColors.current.yellow300

@Suppress("DEPRECATION")
@Deprecated("")
val Yellow400: Color
    @Composable get() = LocalAppColors.current.yellow400

@Suppress("DEPRECATION")
@Deprecated("")
val Yellow600: Color
    @Composable get() = LocalAppColors.current.yellow600

@Suppress("DEPRECATION")
@Deprecated("")
val F2BC1A: Color
    @Composable get() = LocalAppColors.current.f2BC1A

@Suppress("DEPRECATION")
val E0E0E0: Color
    @Composable get() = LocalAppColors.current.e0E0E0

@Suppress("DEPRECATION")
@Deprecated("")
val CC0B0B0D: Color
    @Composable get() = LocalAppColors.current.cC0B0B0D

@Suppress("DEPRECATION")
@Deprecated("")
val Color1C1C1E: Color
    @Composable get() = LocalAppColors.current.color1C1C1E

@Suppress("DEPRECATION")
val AlertColor: Color
    @Composable get() = LocalAppColors.current.alertColor

/**
 * The brush aliases return Brush rather than Color. They suit background or border modifiers, not
 * color parameters.
 */
@Suppress("DEPRECATION")
@Deprecated("")
val GiftBrush: Brush
    @Composable get() = LocalAppColors.current.giftBrush

@Suppress("DEPRECATION")
val FrameBrush: Brush
    @Composable get() = LocalAppColors.current.frameBrush

@Suppress("DEPRECATION")
@Deprecated("")
val BadgeNewBrush: Brush
    @Composable get() = LocalAppColors.current.badgeNewBrush

@Suppress("DEPRECATION")
@Deprecated("")
val BadgeVipBrush: Brush
    @Composable get() = LocalAppColors.current.badgeVipBrush

@Suppress("DEPRECATION")
@Deprecated("")
val Brand: Color
    @Composable get() = LocalAppColors.current.brand

@Suppress("DEPRECATION")
val BackgroundHover: Color
    @Composable get() = LocalAppColors.current.backgroundHover

@Suppress("DEPRECATION")
@Deprecated("")
val TextOfferSecondary: Color
    @Composable get() = LocalAppColors.current.textOfferSecondary

@Suppress("DEPRECATION")
@Deprecated("")
val FeedWatchNowTextColor: Color
    @Composable get() = LocalAppColors.current.feedWatchNowTextColor

@Suppress("DEPRECATION")
@Deprecated("")
val DialogPrimaryColor: Color
    @Composable get() = LocalAppColors.current.dialogPrimaryColor

@Suppress("DEPRECATION")
@Deprecated("")
val DialogSecondaryColor: Color
    @Composable get() = LocalAppColors.current.dialogSecondaryColor

@Suppress("DEPRECATION")
@Deprecated("")
val DialogTertiaryColor: Color
    @Composable get() = LocalAppColors.current.dialogTertiaryColor

@Suppress("DEPRECATION")
@Deprecated("")
val SearchBackground: Color
    @Composable get() = LocalAppColors.current.searchBackground

@Suppress("DEPRECATION")
@Deprecated("")
val SearchPrimaryText: Color
    @Composable get() = LocalAppColors.current.searchPrimaryText

@Suppress("DEPRECATION")
@Deprecated("")
val SearchSecondaryText: Color
    @Composable get() = LocalAppColors.current.searchSecondaryText

@Suppress("DEPRECATION")
@Deprecated("")
val SearchBarBackground: Color
    @Composable get() = LocalAppColors.current.searchBarBackground

@Suppress("DEPRECATION")
@Deprecated("")
val SearchBarHint: Color
    @Composable get() = LocalAppColors.current.searchBarHint

@Suppress("DEPRECATION")
@Deprecated("")
val SearchBarIcon: Color
    @Composable get() = LocalAppColors.current.searchBarIcon

@Suppress("DEPRECATION")
@Deprecated("")
val BackgroundQuaternary: Color
    @Composable get() = LocalAppColors.current.backgroundQuaternary

@Suppress("DEPRECATION")
@Deprecated("")
val BackgroundInput: Color
    @Composable get() = LocalAppColors.current.backgroundInput
