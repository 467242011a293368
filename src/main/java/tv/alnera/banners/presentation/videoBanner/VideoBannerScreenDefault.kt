/*
 * Renders VideoBannerScreen in the IDE preview pane with isTvDevice false and the shared preview
 * banner.
 */
package tv.alnera.banners.presentation.videoBanner

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun VideoBannerScreenDefault() {
    // Empty lambdas make focus stealing and closing do nothing.
    VideoBannerScreen(
        banner = previewVideoBanner,
        isTvDevice = false,
        firstFocusSteal = {},
        onClose = {}
    )
}
