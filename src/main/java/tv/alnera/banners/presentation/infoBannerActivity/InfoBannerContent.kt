/*
 * Turns the view model's state into screen content and close reasons into calls to the activity's
 * finish methods. It also keeps the status bar icons matched to the resolved theme.
 */
package tv.alnera.banners.presentation.infoBannerActivity

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import tv.alnera.banners.presentation.theme.BannerThemeMode
import tv.alnera.banners.presentation.utils.CloseReason
import tv.alnera.banners.presentation.videoBanner.VideoBannerScreen

/**
 * The start-up banner screen: nothing while the banner loads, the video banner once the view
 * model has one; every way of closing it finishes [activity] with its result.
 */
@Composable
internal fun InfoBannerContent(
    activity: InfoBannerActivity,
    isTvMode: Boolean,
    themeMode: State<BannerThemeMode>,
) {
    // System follows the device setting and is read again on each recomposition.
    val dark = when (themeMode.value) {
        BannerThemeMode.Dark -> true
        BannerThemeMode.Light -> false
        BannerThemeMode.System -> isSystemInDarkTheme()
    }
    // Dark bar icons on a light banner, light icons on a dark one.
    LaunchedEffect(dark) {
        // Keyed on dark, so it runs again only when the resolved theme flips, not on every
        // recomposition.
        activity.applyBarAppearance(activity.window.decorView, lightBars = !dark)
    }

    when (val state = activity.viewModel.state.collectAsState().value) {
        // Loading and Done both draw nothing.
        InfoBannerState.Loading, InfoBannerState.Done -> Unit
        is InfoBannerState.Video -> {
            val banner = state.banner
            // Kept per banner, so recomposition does not reset it; it counts whole seconds, e.g.
            // 12345678 ms gives 12345 s.
            val startedAtSec = remember(banner) { System.currentTimeMillis() / 1000 }
            VideoBannerScreen(
                banner = banner,
                isTvDevice = isTvMode,
                firstFocusSteal = {},
                onClose = { reason ->
                    when (reason) {
                        // Both errors take the error path; the flag is true only for LoadingError.
                        CloseReason.LoadingError, CloseReason.DisplayingError ->
                            activity.finishVideoError(banner.id, reason == CloseReason.LoadingError)

                        else -> {
                            // A click goes to the view model first; then the banner finishes like
                            // any other normal close, with the time it started.
                            if (reason == CloseReason.Click) activity.viewModel.onVideoButtonClicked(banner)
                            activity.finishShownVideoBanner(banner.id, reason, startedAtSec)
                        }
                    }
                },
                onCreativeShown = { activity.shownContentId = it },
            )
        }
    }
}
