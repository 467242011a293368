package com.ralvofen.kinolenta.ui.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: one preview with a background.
 */
@Preview(name = "free app", showBackground = true)
annotation class FreeAppPreview
