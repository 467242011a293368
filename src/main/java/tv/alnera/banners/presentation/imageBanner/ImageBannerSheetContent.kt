/*
 * Shows the image banner sheet inside a column and blocks the system back press while it is shown.
 * It passes the banner, the close callback, the timer values and the orientation on to
 * SomeKindOfContentUi under new names, with an empty firstFocusSteal.
 */
package tv.alnera.banners.presentation.imageBanner

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import tv.alnera.banners.domain.model.InfoImageBanner
import tv.alnera.banners.presentation.ui.FormFactor
import tv.alnera.banners.presentation.utils.CloseReason

@Composable
internal fun ColumnScope.ImageBannerSheetContent(
    banner: InfoImageBanner,
    onClose: (CloseReason) -> Unit,
    formFactor: FormFactor,
    animatedProgress: Float,
    remainingSeconds: Int,
    orientation: Int,
    onCreativeShown: (Long?) -> Unit,
) {
    // The handler is always enabled, so it takes every back event and the sheet cannot be
    // dismissed with back.
    BackHandler(enabled = true) {
        // nothing. Ignore back.
    }

    SomeKindOfContentUi(
        banner = banner,
        onClose = onClose,
        formFactor = formFactor,
        progress = animatedProgress,
        showTime = remainingSeconds,
        firstFocusSteal = {},
        requestedOrientation = orientation,
        onCreativeShown = onCreativeShown,
    )
}
