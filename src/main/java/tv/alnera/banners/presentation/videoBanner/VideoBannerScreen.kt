/*
 * Renders a full-screen video banner and decides when it closes, sending every exit through one
 * onClose callback with a CloseReason. It picks the vertical or horizontal video and content id
 * from form factor and orientation. The player stays invisible until it reports readiness, and
 * only then do the back button, gradient overlay and a TV, landscape-mobile or vertical
 * text-and-button block appear. Closing is driven by a load timeout, a show-time countdown that
 * starts at readiness, user actions, player errors, and the video's end for non-skippable banners.
 * The previews at the end use a banner with no video, so they show the UI at once.
 */
package tv.alnera.banners.presentation.videoBanner

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import tv.alnera.banners.domain.model.InfoVideoBanner
import tv.alnera.banners.presentation.theme.BannerColors
import tv.alnera.banners.presentation.theme.BannerTheme
import tv.alnera.banners.presentation.theme.BannerThemeMode
import tv.alnera.banners.presentation.ui.BackButtonBlock
import tv.alnera.banners.presentation.ui.CircleDeterminateIndicator
import tv.alnera.banners.presentation.ui.FormFactor
import tv.alnera.banners.presentation.ui.TextAndButtonBlockHorizontal
import tv.alnera.banners.presentation.ui.TextAndButtonBlockTV
import tv.alnera.banners.presentation.ui.TextAndButtonBlockVertical
import tv.alnera.banners.presentation.ui.bannerBrush
import tv.alnera.banners.presentation.ui.rememberBannerFormFactor
import tv.alnera.banners.presentation.ui.rememberBannerProgress
import tv.alnera.banners.presentation.utils.CloseReason

internal const val VIDEO_LOAD_TIMEOUT_IN_APP_MS = 10_000L

/**
 * Default wait, in milliseconds, for the player's first onReady before the banner closes with
 * LoadingError.
 */
const val VIDEO_LOAD_TIMEOUT_START_APP_MS = 3_000L

/**
 * Hosts must handle repeated onClose calls, because several close paths are not mutually
 * exclusive. For example, the EndWatch timer and a back press can both fire.
 */
@Composable
fun VideoBannerScreen(
    banner: InfoVideoBanner,
    isTvDevice: Boolean,
    firstFocusSteal: () -> Unit,
    onClose: (CloseReason) -> Unit,
    loadTimeoutMs: Long = VIDEO_LOAD_TIMEOUT_START_APP_MS,
    onCreativeShown: (creativeId: Long?) -> Unit = {},
) {
    val formFactor = rememberBannerFormFactor(isTvDevice)
    val interactionSource = remember { MutableInteractionSource() }
    // A null showTime becomes 0, which disables the EndWatch countdown below.
    val showTimeInSeconds = banner.showTime ?: 0
    val configuration = LocalConfiguration.current
    val currentOrientation = configuration.orientation
    // Only phones and tablets count as portrait, so a TV always uses the horizontal assets.
    val isPortrait = (formFactor == FormFactor.MOBILE || formFactor == FormFactor.TABLET) &&
        currentOrientation == Configuration.ORIENTATION_PORTRAIT

    // This is keyed on orientation, so rotating a phone reselects the asset. The id is kept only
    // when the chosen URL is non-empty. For example, a portrait phone with videoVertical = null
    // yields Pair(null, null), even if contentIdVertical is 1.
    val (videoUrl, contentIdForBannerVideo) = remember(banner, formFactor, currentOrientation) {
        val url = if (isPortrait) banner.videoVertical else banner.videoHorizontal
        val id = if (isPortrait) banner.contentIdVertical else banner.contentIdHorizontal
        Pair(url, if (url.isNullOrEmpty()) null else id)
    }

    // This runs again for every new (url, id) pair, so a rotation that switches assets reports the
    // creative a second time.
    LaunchedEffect(videoUrl, contentIdForBannerVideo) {
        onCreativeShown(contentIdForBannerVideo)
    }

    // A banner without video counts as ready immediately, so its UI shows at once. Both flags are
    // keyed on videoUrl, so a new URL starts unready with no error reported.
    var isPlayerReady by remember(videoUrl) { mutableStateOf(videoUrl.isNullOrEmpty()) }
    var errorReported by remember(videoUrl) { mutableStateOf(false) }

    // The load timeout and the player's onError can both fire, and this flag lets only the first
    // reach onClose. The message text is discarded.
    val reportError: (CloseReason, String) -> Unit = { reason, _ ->
        if (!errorReported) {
            errorReported = true
            onClose(reason)
        }
    }

    val onExit = { onClose(CloseReason.Exit) }
    val onClick = { onClose(CloseReason.Click) }

    // This is restarted when videoUrl changes and cancelled when the screen leaves composition.
    // With the default 3_000 ms, a video whose first frame hasn't arrived after 3 seconds closes
    // with LoadingError.
    LaunchedEffect(videoUrl) {
        if (videoUrl.isNullOrEmpty()) return@LaunchedEffect
        delay(loadTimeoutMs)
        if (!isPlayerReady) {
            reportError(
                CloseReason.LoadingError,
                "timeout: первый кадр не пришёл за ${loadTimeoutMs}ms"
            )
        }
    }

    val bannerProgressState = rememberBannerProgress(showTimeInSeconds, isPlayerReady)
    // A banner is non-skippable only if nonSkippable is non-zero and there is a video. For
    // example, nonSkippable = 1 with no URL is still skippable.
    val isAdSkipable = !(banner.nonSkippable != 0 && !videoUrl.isNullOrEmpty())

    // The countdown starts only at readiness, so loading time isn't counted. With showTime = 10,
    // EndWatch fires 10_000 ms after the first frame. This applies to non-skippable banners as
    // well.
    LaunchedEffect(banner, isPlayerReady) {
        if (isPlayerReady && showTimeInSeconds > 0) {
            delay((showTimeInSeconds * 1_000L).toDuration(DurationUnit.MILLISECONDS))
            onClose(CloseReason.EndWatch)
        }
    }

    // The handler is always enabled, so system back is consumed even when skipping isn't allowed.
    // In that case the press does nothing.
    BackHandler(enabled = true, onBack = { if (isAdSkipable) onExit() })

    // Before readiness there is no background, and the player is at alpha 0, so nothing of the
    // banner is visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (isPlayerReady) Modifier.background(BannerTheme.colors.background)
                else Modifier
            ),
    ) {
        // Плеер никогда не выгружается, что бы не ресетить таймаут
        if (!videoUrl.isNullOrEmpty()) {
            // The player stays composed at alpha 0 while loading. Tapping the area closes with
            // Click only after readiness, off TV, and when enableClickOnTheArea is set. Errors map
            // to LoadingError before readiness and to DisplayingError after it.
            BannerVideoPlayer(
                videoUrl = videoUrl,
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isPlayerReady) 1f else 0f)
                    .then(
                        if (isPlayerReady &&
                            formFactor != FormFactor.TV &&
                            banner.enableClickOnTheArea
                        ) Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null, onClick = onClick
                        ) else Modifier
                    ),
                onReady = { isPlayerReady = true },
                onEnded = {
                    if (!isAdSkipable) {
                        // Не пропускающая реклама закрывается после окончания видео
                        onClose(CloseReason.EndWatch)
                    }
                },
                onError = { message ->
                    reportError(
                        if (isPlayerReady) CloseReason.DisplayingError else CloseReason.LoadingError,
                        message
                    )
                },
            )
        }

        // Не открываем UI, пока реклама не отрисуется
        if (isPlayerReady) {
            // TV gets no on-screen back button. There, back goes through BackHandler or the TV
            // block's onBack.
            if (formFactor != FormFactor.TV) {
                BackButtonBlock(
                    modifier = Modifier,
                    isInteractive = isAdSkipable,
                    onBack = onExit
                )
            }

            // This full-height box carries the form-factor gradient behind the text and buttons.
            Box(
                modifier = Modifier
                    .align(
                        if (formFactor == FormFactor.TV) Alignment.BottomStart
                        else Alignment.BottomCenter
                    )
                    .fillMaxHeight()
                    .background(brush = bannerBrush(formFactor))
                    .fillMaxWidth(),
                contentAlignment = Alignment.BottomStart,
            ) {
                if (formFactor == FormFactor.TV) {
                    // Only the TV block receives firstFocusSteal and an isInteractive flag.
                    TextAndButtonBlockTV(
                        modifier = Modifier,
                        banner = banner,
                        isInteractive = isAdSkipable,
                        onButtonClick = onClick,
                        onBack = onExit,
                        currentRemainingProgress = bannerProgressState,
                        firstFocusSteal = firstFocusSteal,
                    )
                    // The ring appears only for skippable banners with a non-null showTime. A
                    // showTime of 0 still shows it, with 0 seconds left.
                    if (isAdSkipable && banner.showTime != null) {
                        CircleDeterminateIndicator(
                            progress = bannerProgressState,
                            secondsLeft = showTimeInSeconds,
                        )
                    }
                } else if (formFactor == FormFactor.MOBILE &&
                    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ) {
                    // Only phones in landscape use this block.
                    TextAndButtonBlockHorizontal(
                        modifier = Modifier,
                        banner = banner,
                        onButtonClick = onClick,
                        onBack = onExit,
                        currentRemainingProgress = bannerProgressState,
                    )
                } else {
                    // This block covers phones in portrait and tablets in either orientation.
                    TextAndButtonBlockVertical(
                        modifier = Modifier,
                        banner = banner,
                        onButtonClick = onClick,
                        onBack = onExit,
                        currentRemainingProgress = bannerProgressState,
                    )
                }
            }
        }
    }
}

/**
 * These are fixed brand colours so the previews render without an app-supplied palette.
 */
private val PreviewBannerColors = object : BannerColors {
    override val light = object : BannerColors.Light {
        override val brand: Color = Color(0xFF007DFF)
    }
    override val dark = object : BannerColors.Dark {
        override val brand: Color = Color(0xFF1D8CFF)
    }
}

/**
 * Both video URLs are null, so the previews are ready at once and show the UI without a player.
 * The 10-second countdown ends in the previews' no-op onClose.
 */
internal val previewVideoBanner = InfoVideoBanner(
    id = "1",
    title = "Оформите премиум-подписку и смотрите каналы в высоком качестве и без рекламы",
    description = "Смотрите каналы\nбез рекламы!",
    videoVertical = null,
    videoHorizontal = null,
    buttonText = "Подписаться",
    additionalText = "Отменить можно в любой момент",
    showTime = 10,
    nonSkippable = 0,
    enableClickOnTheArea = true,
    contentIdVertical = 1L,
    contentIdHorizontal = 1L,
)

/**
 * Uses the default preview size, which is taller than it is wide, so the phone takes the vertical
 * layout.
 */
@Composable
@Preview
private fun PreviewVideoBannerMobileVertical() {
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark,
    ) {
        VideoBannerScreen(
            banner = previewVideoBanner,
            isTvDevice = false,
            firstFocusSteal = {},
            onClose = {},
        )
    }
}

/**
 * An 800×400 landscape phone, which selects the horizontal text block.
 */
@Composable
@Preview(widthDp = 800, heightDp = 400)
private fun PreviewVideoBannerMobileHorizontal() {
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark,
    ) {
        VideoBannerScreen(
            banner = previewVideoBanner,
            isTvDevice = false,
            firstFocusSteal = {},
            onClose = {},
        )
    }
}

/**
 * A 1280×720 TV with no back button, the TV text block and the countdown ring.
 */
@Composable
@Preview(widthDp = 1280, heightDp = 720)
private fun PreviewVideoBannerTv() {
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark,
    ) {
        VideoBannerScreen(
            banner = previewVideoBanner,
            isTvDevice = true,
            firstFocusSteal = {},
            onClose = {},
        )
    }
}
