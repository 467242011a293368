package com.ralvofen.kinolenta.ui.badges

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation: the badge on a dark background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF2A2A2A)
annotation class ComponentPreviews
