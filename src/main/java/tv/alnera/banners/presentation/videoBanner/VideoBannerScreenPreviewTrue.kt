/*
 * Previews VideoBannerScreen with isTvDevice set to true, using the shared previewVideoBanner
 * sample data.
 */
package tv.alnera.banners.presentation.videoBanner

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun VideoBannerScreenPreviewTrue() {
    // Empty firstFocusSteal and onClose lambdas leave focus and closing inert in preview.
    VideoBannerScreen(
        banner = previewVideoBanner,
        isTvDevice = true,
        firstFocusSteal = {},
        onClose = {}
    )
}
