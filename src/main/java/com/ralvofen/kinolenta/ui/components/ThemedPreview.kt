package com.ralvofen.kinolenta.ui.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: the component in light and night mode.
 */
@Preview(name = "light", uiMode = 0x10)
@Preview(name = "night", uiMode = 0x20)
annotation class ThemedPreview
