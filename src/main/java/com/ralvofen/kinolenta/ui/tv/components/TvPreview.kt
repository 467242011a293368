package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: one TV-sized preview.
 */
@Preview(device = "spec:width=1920dp,height=1080dp")
annotation class TvPreview
