package com.ralvofen.kinolenta.ui.common

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: one preview with a background.
 */
@Preview(showBackground = true)
annotation class PreviewWithFixProxy
