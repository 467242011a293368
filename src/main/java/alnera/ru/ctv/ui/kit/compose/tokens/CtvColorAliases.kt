/*
 * Exposes each palette color as a top-level property whose getter reads the matching field of
 * ctvLocalColors.current, so callers can write textPrimary without reaching into the palette
 * object. Each getter is @Composable, so these values can only be read during composition, and
 * each read returns the palette in effect at that point in the tree.
 */
package alnera.ru.ctv.ui.kit.compose.tokens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * There is no backing field, so nothing is cached. A palette swapped higher in the tree shows up
 * on the next read.
 */
public val backgroundBase: Color
    /**
     * Compose allows composable accessors only on properties without backing fields. Reading this
     * from a non-composable function or lambda fails to compile.
     */
    @Composable
    get() = ctvLocalColors.current.backgroundBase

public val backgroundSurface: Color
    @Composable
    get() = ctvLocalColors.current.backgroundSurface

public val backgroundNeutral: Color
    @Composable
    get() = ctvLocalColors.current.backgroundNeutral

public val backgroundElevated: Color
    @Composable
    get() = ctvLocalColors.current.backgroundElevated

public val backgroundFocused: Color
    @Composable
    get() = ctvLocalColors.current.backgroundFocused

public val textPrimary: Color
    @Composable
    get() = ctvLocalColors.current.textPrimary

public val textSecondary: Color
    @Composable
    get() = ctvLocalColors.current.textSecondary

public val textTertiary: Color
    @Composable
    get() = ctvLocalColors.current.textTertiary

public val textAccent: Color
    @Composable
    get() = ctvLocalColors.current.textAccent

public val textInversed: Color
    @Composable
    get() = ctvLocalColors.current.textInversed

public val textOnFocusPrimary: Color
    @Composable
    get() = ctvLocalColors.current.textOnFocusPrimary

public val iconPrimary: Color
    @Composable
    get() = ctvLocalColors.current.iconPrimary

public val iconSecondary: Color
    @Composable
    get() = ctvLocalColors.current.iconSecondary

public val borderDefault: Color
    @Composable
    get() = ctvLocalColors.current.borderDefault

public val borderSubtle: Color
    @Composable
    get() = ctvLocalColors.current.borderSubtle

public val specialInputBorderActive: Color
    @Composable
    get() = ctvLocalColors.current.specialInputBorderActive

public val specialInputBackground: Color
    @Composable
    get() = ctvLocalColors.current.specialInputBackground

public val accentSubtle: Color
    @Composable
    get() = ctvLocalColors.current.accentSubtle

public val specialErrorIcon: Color
    @Composable
    get() = ctvLocalColors.current.specialErrorIcon

public val specialErrorText: Color
    @Composable
    get() = ctvLocalColors.current.specialErrorText

public val specialErrorBorder: Color
    @Composable
    get() = ctvLocalColors.current.specialErrorBorder

public val specialErrorAccentSubtle: Color
    @Composable
    get() = ctvLocalColors.current.specialErrorAccentSubtle

public val specialInfoIcon: Color
    @Composable
    get() = ctvLocalColors.current.specialInfoIcon

/**
 * A new alias needs a field of the same name on the palette object behind ctvLocalColors, or the
 * getter will not compile.
 */
public val specialSuccessBackground: Color
    @Composable
    get() = ctvLocalColors.current.specialSuccessBackground
