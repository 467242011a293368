package com.ralvofen.kinolenta.ui.screens.auth

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: both palettes.
 */
@Preview(name = "light", uiMode = 0x10)
@Preview(name = "night", uiMode = 0x20)
annotation class ChoosePreviewColors
