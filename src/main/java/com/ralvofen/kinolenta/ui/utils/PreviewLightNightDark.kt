package com.ralvofen.kinolenta.ui.utils

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: light and night modes.
 */
@Preview(name = "light", uiMode = 0x10)
@Preview(name = "night", uiMode = 0x20)
annotation class PreviewLightNightDark
