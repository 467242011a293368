package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: the TV screen size.
 */
@Preview(device = "spec:width=1920dp,height=1080dp", group = "tv")
annotation class PreviewTvGroup
