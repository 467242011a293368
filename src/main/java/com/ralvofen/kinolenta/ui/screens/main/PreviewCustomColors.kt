package com.ralvofen.kinolenta.ui.screens.main

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: the preview palette on a background.
 */
@Preview(name = "custom colors", showBackground = true)
annotation class PreviewCustomColors
