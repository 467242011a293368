/*
 * Defines the TV palette as an interface whose getters return default colors, so an implementation
 * only has to supply brand and may override any other entry. The defaults are getters, not stored
 * fields, so a derived entry reads the implementation's current value each time it is accessed.
 * For example, buttonFocused returns whatever brand resolves to in the concrete object.
 */
package com.ralvofen.kinolenta.ui.tv.theme

import androidx.compose.ui.graphics.Color

interface TvColors {
    // Surfaces
    val backgroundPrimary:  Color get() = Color(0xFF070707)
    val surfaceSecondary:   Color get() = Color(0xFF2C2C2E)
    val surfaceTertiary:    Color get() = Color(0xFF5C5C60)

    // Text
    val textPrimary:        Color get() = Color(0xFFFAFAFA)
    val textSecondary:      Color get() = Color(0xFF999999)
    val textFocused:        Color get() = Color(0xFF000000)

    // Icons
    val iconPrimary:        Color get() = Color(0xFFFFFFFF)
    val iconSecondary:      Color get() = Color(0xFF8C9AA7)
    val iconSecondaryFocused: Color get() = Color(0xFF27292D)

    // Borders
    val borderSecondary:    Color get() = Color(0xFF27292D)
    val borderFocused:      Color get() = Color(0xFFE0E0E0)

    // Status
    val error:              Color get() = Color(0xFFFF0000)

    // Background
    val scrim:              Color get() = Color(0xFF000000)

    // Transparent
    val transparent:        Color get() = Color(0x00000000)

    // Brand (реализуют подклассы)
    val brand:              Color

    // Layout
    val itemFocused:        Color get() = Color(0xFFFFFFFF)
    val itemCurrent:        Color get() = Color(0xFF6E6E72)

    // Кнопки
    val buttonFocused:          Color get() = brand
    /**
     * Follows textPrimary through its getter, so overriding textPrimary also changes focused
     * button text unless this entry is overridden as well.
     */
    val buttonFocusedText:      Color get() = textPrimary
    /**
     * Unfocused button colors are fixed literals that do not depend on brand, so changing brand
     * affects only the focused button state.
     */
    val buttonUnfocused:        Color get() = Color(0xFFBCC5CD)
    val buttonUnfocusedText:    Color get() = Color(0xFF1A1A1A)

    val dialogBackgroundPrimary: Color get() = Color(0xFF1C1C1E)
}
