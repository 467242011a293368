/*
 * Previews VideoBannerScreen with isTvDevice set to false, using the shared previewVideoBanner
 * sample data.
 */
package tv.alnera.banners.presentation.videoBanner

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun VideoBannerScreenPreviewFalse() {
    // Empty callbacks mean focus and close events do nothing here.
    VideoBannerScreen(
        banner = previewVideoBanner,
        isTvDevice = false,
        firstFocusSteal = {},
        onClose = {}
    )
}
