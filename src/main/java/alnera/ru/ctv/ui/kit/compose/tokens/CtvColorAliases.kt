package alnera.ru.ctv.ui.kit.compose.tokens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

public val BackgroundBase: Color
    /**
     * The getter is re-evaluated on every read, so a change of the provided palette reaches
     * callers on recomposition; caching the Color in a top-level val would freeze one palette.
     */
    @Composable
    get() = ctvLocalColors.current.backgroundBase

public val BackgroundSurface: Color
    @Composable
    get() = ctvLocalColors.current.backgroundSurface

public val BackgroundNeutral: Color
    @Composable
    get() = ctvLocalColors.current.backgroundNeutral

public val BackgroundElevated: Color
    @Composable
    get() = ctvLocalColors.current.backgroundElevated

public val BackgroundFocused: Color
    @Composable
    get() = ctvLocalColors.current.backgroundFocused

public val TextPrimary: Color
    @Composable
    get() = ctvLocalColors.current.textPrimary

public val TextSecondary: Color
    @Composable
    get() = ctvLocalColors.current.textSecondary

public val TextTertiary: Color
    @Composable
    get() = ctvLocalColors.current.textTertiary

public val TextAccent: Color
    @Composable
    get() = ctvLocalColors.current.textAccent

public val TextInversed: Color
    @Composable
    get() = ctvLocalColors.current.textInversed

public val TextOnFocusPrimary: Color
    @Composable
    get() = ctvLocalColors.current.textOnFocusPrimary

public val IconPrimary: Color
    @Composable
    get() = ctvLocalColors.current.iconPrimary

public val IconSecondary: Color
    @Composable
    get() = ctvLocalColors.current.iconSecondary

public val BorderDefault: Color
    @Composable
    get() = ctvLocalColors.current.borderDefault

public val BorderSubtle: Color
    @Composable
    get() = ctvLocalColors.current.borderSubtle

/**
 * Input and error aliases map one-to-one onto palette fields; adding an alias requires the
 * matching field on the palette type.
 */
public val SpecialInputBorderActive: Color
    @Composable
    get() = ctvLocalColors.current.specialInputBorderActive

public val SpecialInputBackground: Color
    @Composable
    get() = ctvLocalColors.current.specialInputBackground

public val AccentSubtle: Color
    @Composable
    get() = ctvLocalColors.current.accentSubtle

public val SpecialErrorIcon: Color
    @Composable
    get() = ctvLocalColors.current.specialErrorIcon

public val SpecialErrorText: Color
    @Composable
    get() = ctvLocalColors.current.specialErrorText

public val SpecialErrorBorder: Color
    @Composable
    get() = ctvLocalColors.current.specialErrorBorder

public val SpecialErrorAccentSubtle: Color
    @Composable
    get() = ctvLocalColors.current.specialErrorAccentSubtle

public val SpecialInfoIcon: Color
    @Composable
    get() = ctvLocalColors.current.specialInfoIcon

public val SpecialSuccessBackground: Color
    @Composable
    get() = ctvLocalColors.current.specialSuccessBackground
