/*
 * Renders a promotional banner either inside a modal bottom sheet on phones and tablets or
 * directly on TV, with a background image when the banner has one. ImageBannerScreen sizes the
 * sheet and blocks dismissal for banners that cannot be closed. SomeKindOfContentUi then picks the
 * image or no-image layout, and both layouts report the shown creative through onCreativeShown and
 * close through onClose with a CloseReason. The image layout keeps per-banner flags so that a load
 * failure or a three-second timeout closes the banner with LoadingError at most once. When the
 * screen can rotate, it also prefetches the image for the other orientation.
 */
package tv.alnera.banners.presentation.imageBanner

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlinx.coroutines.delay
import tv.alnera.banners.domain.model.InfoImageBanner
import tv.alnera.banners.presentation.theme.BannerTheme
import tv.alnera.banners.presentation.ui.BackButtonBlock
import tv.alnera.banners.presentation.ui.CircleDeterminateIndicator
import tv.alnera.banners.presentation.ui.FormFactor
import tv.alnera.banners.presentation.ui.TextAndButtonBlockTV
import tv.alnera.banners.presentation.ui.TextAndButtonBlockVertical
import tv.alnera.banners.presentation.ui.bannerBrush
import tv.alnera.banners.presentation.ui.hasNavigationButton
import tv.alnera.banners.presentation.ui.rememberBannerFormFactor
import tv.alnera.banners.presentation.ui.rememberBannerProgress
import tv.alnera.banners.presentation.utils.CloseReason
import tv.alnera.banners.presentation.utils.noRippleClickable

/**
 * Сколько ждём загрузки картинки баннера, прежде чем считать креатив битым.
 */
private const val IMAGE_LOAD_TIMEOUT_MS = 3_000L

/** Ориентации активности, при которых экран может поворачиваться. */
private val UNLOCKED_AXIS_ORIENTATIONS =
    setOf(
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
        ActivityInfo.SCREEN_ORIENTATION_SENSOR,
        ActivityInfo.SCREEN_ORIENTATION_USER,
        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
        ActivityInfo.SCREEN_ORIENTATION_BEHIND,
        ActivityInfo.SCREEN_ORIENTATION_FULL_USER,
    )

/**
 * A banner is closable when nonSkippable is 0, or when hasNavigationButton returns false for the
 * form factor, even if nonSkippable is nonzero. Both the sheet's dismiss guard and the back and TV
 * blocks read this value.
 */
private fun InfoImageBanner.isClosable(formFactor: FormFactor): Boolean =
    nonSkippable == 0 || !hasNavigationButton(formFactor)

/**
 * Owns the state shared by both layouts: progress, form factor and sheet state are remembered here
 * and passed down. Only the non-TV branch uses the sheet; on TV the content is drawn straight into
 * the root Box.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun ImageBannerScreen(
    banner: InfoImageBanner,
    isTV: Boolean,
    firstFocusSteal: () -> Unit,
    onClose: (reason: CloseReason) -> Unit,
    requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
    onCreativeShown: (contentId: Long?) -> Unit = {},
) {
    val configuration = LocalConfiguration.current
    // A missing showTime becomes 0, and that 0 is what the progress and TV indicator receive.
    val showTime = banner.showTime ?: 0
    val progress = rememberBannerProgress(showTime)
    val formFactor = rememberBannerFormFactor(isTV)
    // The sheet opens straight to fully expanded because skipPartiallyExpanded is true.
    val sheetValueControl =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = {
                when (banner.isClosable(formFactor)) {
                    // For a banner that is not closable, any change to Hidden is rejected, so
                    // swiping down or tapping the scrim cannot dismiss the sheet. Moves to other
                    // values are still accepted.
                    false -> it != SheetValue.Hidden
                    true -> true
                }
            },
        )
    // Example: a tablet in portrait gets 65% of the height and 80% of the width, and in landscape
    // 80% by 40%. Form factors other than TV and TABLET get full width and 69% of the height.
    val sheetSize =
        when (formFactor) {
            FormFactor.TV -> Modifier.fillMaxWidth().fillMaxHeight()
            FormFactor.TABLET ->
                when (configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> Modifier.fillMaxHeight(0.65f).fillMaxWidth(0.8f)
                    else -> Modifier.fillMaxHeight(0.8f).fillMaxWidth(0.4f)
                }
            else -> Modifier.fillMaxWidth().fillMaxHeight(0.69f)
        }
    Box(
        modifier = Modifier.windowInsetsPadding(WindowInsets(0, 0, 0, 0)).fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // TV receives the real firstFocusSteal; the sheet branch passes a no-op, so focus stealing
        // happens only on TV.
        when (isTV) {
            // Keying on orientation rebuilds the sheet after a rotation, so it is laid out again
            // with the sheetSize for the new orientation. The sheet state is remembered outside
            // the key, so it survives the rebuild.
            false ->
                key(configuration.orientation) {
                    // Both the dismiss request and the back action close with CloseReason.Exit,
                    // and the default handle is replaced by the DragHandle drawn inside the
                    // content.
                    ModalBottomSheet(
                        modifier = sheetSize.align(Alignment.BottomCenter),
                        onDismissRequest = { onClose(CloseReason.Exit) },
                        sheetState = sheetValueControl,
                        containerColor = BannerTheme.colors.background,
                        contentColor = BannerTheme.colors.background,
                        dragHandle = {},
                        content = {
                            SomeKindOfContentUi(
                                banner = banner,
                                onClose = onClose,
                                formFactor = formFactor,
                                progress = progress,
                                showTime = showTime,
                                firstFocusSteal = {},
                                requestedOrientation = requestedOrientation,
                                onCreativeShown = onCreativeShown,
                            )
                        },
                    )
                }
            true ->
                SomeKindOfContentUi(
                    banner = banner,
                    onClose = onClose,
                    formFactor = formFactor,
                    progress = progress,
                    showTime = showTime,
                    firstFocusSteal = firstFocusSteal,
                    requestedOrientation = requestedOrientation,
                    onCreativeShown = onCreativeShown,
                )
        }
    }
}

@Composable
fun SomeKindOfContentUi(
    banner: InfoImageBanner,
    onClose: (reason: CloseReason) -> Unit,
    formFactor: FormFactor,
    progress: Float,
    showTime: Int,
    firstFocusSteal: () -> Unit,
    requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
    onCreativeShown: (contentId: Long?) -> Unit = {},
) {
    // Example: with imageVertical "" and imageHorizontal set, the image layout is still chosen,
    // and ContentUiWithImage falls back to the horizontal image. Only when both are null or empty
    // does the text-only layout run.
    val imageVertical = banner.imageVertical
    // The image variant is chosen when either image is present; it picks the right one itself.
    when (!imageVertical.isNullOrEmpty() || !banner.imageHorizontal.isNullOrEmpty()) {
        true ->
            ContentUiWithImage(
                banner = banner,
                onClose = onClose,
                formFactor = formFactor,
                progress = progress,
                showTime = showTime,
                firstFocusSteal = firstFocusSteal,
                requestedOrientation = requestedOrientation,
                onCreativeShown = onCreativeShown,
            )
        false -> ContentUiWithoutImage(banner, onClose, formFactor, progress, showTime, firstFocusSteal, onCreativeShown)
    }
}

/**
 * Picks one image for the current orientation, reports it as shown, and closes the banner if the
 * image fails or does not load in time. It draws the image under a gradient, with the text and
 * buttons on top.
 */
@Composable
fun ContentUiWithImage(
    banner: InfoImageBanner,
    onClose: (reason: CloseReason) -> Unit,
    formFactor: FormFactor,
    progress: Float,
    showTime: Int,
    firstFocusSteal: () -> Unit,
    requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
    onCreativeShown: (contentId: Long?) -> Unit = {},
) {
    val context = LocalContext.current
    // Explicit exits use Exit, while taps on the banner area or its action use Click; the caller
    // can tell them apart.
    val onBack = { onClose(CloseReason.Exit) }
    /** Клик по любой области баннера закрывает его с причиной Click. */
    val onContainerClick = { onClose(CloseReason.Click) }
    // ТВ или зафиксированная ориентация — вторую картинку заранее не грузим.
    val orientationLocked =
        remember(formFactor, requestedOrientation) {
            // Rotation counts as possible only off TV and only for the listed orientation values.
            // Any other requested orientation, such as a fixed portrait, locks it, and then no
            // prefetch is done.
            formFactor == FormFactor.TV || requestedOrientation !in UNLOCKED_AXIS_ORIENTATIONS
        }
    // TV always uses the horizontal image, even though its configuration orientation is not
    // checked.
    val useHorizontalImage =
        formFactor == FormFactor.TV ||
            LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Картинка под текущую ориентацию, при её отсутствии — другая; contentId есть только при наличии картинки.
    val (activeImage, activeContentId) =
        remember(banner, useHorizontalImage) {
            // Example: in portrait with imageVertical null, imageHorizontal "h" and
            // contentIdHorizontal 5, the preferred pair has a null URL. The fallback is chosen,
            // giving ("h", 5).
            val preferred =
                if (useHorizontalImage) {
                    banner.imageHorizontal to banner.contentIdHorizontal
                } else {
                    banner.imageVertical to banner.contentIdVertical
                }
            val fallback =
                if (useHorizontalImage) {
                    banner.imageVertical to banner.contentIdVertical
                } else {
                    banner.imageHorizontal to banner.contentIdHorizontal
                }
            // The fallback is taken when the preferred URL is null or empty.
            val (image, contentId) = if (preferred.first.isNullOrEmpty()) fallback else preferred
            // The content id is only paired with a non-null URL. If both URLs are null, the pair
            // is (null, null).
            image to if (image != null) contentId else null
        }
    val otherImage = if (useHorizontalImage) banner.imageVertical else banner.imageHorizontal
    // Runs again whenever the chosen image or its id changes, for example after a rotation that
    // switches images. Each image actually shown is therefore reported with its own contentId.
    LaunchedEffect(activeImage, activeContentId) { onCreativeShown(activeContentId) }

    // onCreativeShown(null) и закрытие с LoadingError — не более одного раза на баннер.
    val loadErrorReported = remember(banner) { mutableStateOf(false) }
    // Set by both onSuccess and onError of the main image, so it only means that loading finished.
    // The timeout then uses it to tell a finished load from a load that is still pending.
    val mainImageLoaded = remember(banner) { mutableStateOf(false) }
    // The showed flag is true only for the prefetch failure, which first reports
    // onCreativeShown(null) and then closes. A second failure for the same banner, such as the
    // main image failing after a prefetch error, finds loadErrorReported set and does nothing.
    val markBroken = { showed: Boolean ->
        if (!loadErrorReported.value) {
            loadErrorReported.value = true
            if (showed) onCreativeShown(null)
            onClose(CloseReason.LoadingError)
        }
    }
    // Keyed on banner, so a new banner restarts the 3-second timer, and leaving composition
    // cancels it. If neither image callback has fired by then, the banner closes with
    // LoadingError.
    LaunchedEffect(banner) {
        delay(IMAGE_LOAD_TIMEOUT_MS)
        if (!mainImageLoaded.value) markBroken(false)
    }

    // Заранее грузим вторую картинку через Coil, чтобы после поворота она была в кэше.
    if (!orientationLocked && !otherImage.isNullOrEmpty() && otherImage != activeImage) {
        // Runs only when rotation is possible and the other URL is non-empty and differs from the
        // one on screen. A failure of this background request also closes the banner through
        // markBroken(true).
        LaunchedEffect(banner, otherImage) {
            val request =
                ImageRequest
                    .Builder(context)
                    .data(otherImage)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .listener(onError = { _, _ -> markBroken(true) })
                    .build()
            // The request is only enqueued and not awaited, so composition goes on while the image
            // downloads.
            Coil.imageLoader(context).enqueue(request)
        }
    }

    // Tapping anywhere closes the banner with Click only off TV and only when enableClickOnTheArea
    // is set; otherwise an empty Modifier is chained.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(BannerTheme.colors.background)
                .then(
                    if (formFactor != FormFactor.TV && banner.enableClickOnTheArea) {
                        Modifier.noRippleClickable(onContainerClick)
                    } else {
                        Modifier
                    },
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The image is padded only at the sides and bottom, so it can extend under the top system
        // bar. Its top corners are rounded by 16 dp to match the sheet.
        AsyncImage(
            model =
                ImageRequest
                    .Builder(context)
                    .data(activeImage)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .crossfade(true)
                    .build(),
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(
                        WindowInsets.systemBars.only(
                            WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom,
                        ),
                    ).clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
            onSuccess = { mainImageLoaded.value = true },
            onError = {
                mainImageLoaded.value = true
                markBroken(false)
            },
            contentScale = ContentScale.Crop,
        )
        if (formFactor != FormFactor.TV) {
            DragHandle()
        }
        // In this layout the back button is drawn only off TV; on TV, back is handled by onBack
        // inside TextAndButtonBlockTV.
        if (formFactor != FormFactor.TV) {
            BackButtonBlock(
                Modifier.windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal)),
                banner.isClosable(formFactor),
                onBack,
            )
        }
        // Текст и кнопки поверх градиента внизу баннера.
        Box(
            modifier =
                Modifier
                    .align(if (formFactor == FormFactor.TV) Alignment.BottomStart else Alignment.BottomCenter)
                    .fillMaxHeight()
                    .background(bannerBrush(formFactor))
                    .fillMaxWidth()
                    .windowInsetsPadding(
                        WindowInsets.systemBars.only(
                            WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom,
                        ),
                    ),
            contentAlignment = Alignment.BottomStart,
        ) {
            // TV uses its own block, which also takes the closable flag and the focus callback.
            // Other form factors use the vertical block, which takes neither.
            when (formFactor) {
                FormFactor.TV -> {
                    TextAndButtonBlockTV(
                        Modifier,
                        banner,
                        banner.isClosable(formFactor),
                        onContainerClick,
                        onBack,
                        progress,
                        firstFocusSteal,
                    )
                    // The countdown circle appears only for a skippable banner whose raw showTime
                    // is set. It receives the showTime defaulted to 0 above, which is non-zero
                    // here.
                    if (banner.nonSkippable == 0) {
                        if (banner.showTime != null) {
                            CircleDeterminateIndicator(progress, showTime)
                        }
                    }
                }
                else -> {
                    TextAndButtonBlockVertical(Modifier, banner, onContainerClick, onBack, progress)
                }
            }
        }
    }
}

/**
 * Text-only layout for banners with no usable image. It has no load tracking, so it never closes
 * with LoadingError.
 */
@Composable
fun ContentUiWithoutImage(
    banner: InfoImageBanner,
    onClose: (reason: CloseReason) -> Unit,
    formFactor: FormFactor,
    progress: Float,
    showTime: Int,
    firstFocusSteal: () -> Unit,
    onCreativeShown: (contentId: Long?) -> Unit = {},
) {
    val onBack = { onClose(CloseReason.Exit) }
    /** Клик по любой области баннера закрывает его с причиной Click. */
    val onContainerClick = { onClose(CloseReason.Click) }
    // Картинки нет — сообщаем о показе без contentId.
    LaunchedEffect(banner) { onCreativeShown(null) }

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(BannerTheme.colors.background)
                .then(
                    if (formFactor != FormFactor.TV && banner.enableClickOnTheArea) {
                        Modifier.noRippleClickable(onContainerClick)
                    } else {
                        Modifier
                    },
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        if (formFactor != FormFactor.TV) {
            DragHandle()
        }
        // Unlike the image layout, this back button is also drawn on TV.
        BackButtonBlock(
            Modifier.windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal)),
            banner.isClosable(formFactor),
            onBack,
        )
        when (formFactor) {
            FormFactor.TV -> {
                TextAndButtonBlockTV(
                    Modifier,
                    banner,
                    banner.isClosable(formFactor),
                    onContainerClick,
                    onBack,
                    progress,
                    firstFocusSteal,
                )
                // Same rule as the image layout: the indicator appears only when nonSkippable is 0
                // and showTime was given.
                if (banner.nonSkippable == 0) {
                    if (banner.showTime != null) {
                        CircleDeterminateIndicator(progress, showTime)
                    }
                }
            }
            else ->
                TextAndButtonBlockVertical(Modifier, banner, onContainerClick, onBack, progress)
        }
    }
}

/**
 * A rounded surface at the top centre with 12 dp of vertical padding and no content, which stands
 * in for the sheet's built-in drag handle.
 */
@Composable
private fun BoxScope.DragHandle() {
    Surface(
        modifier =
            Modifier
                .align(Alignment.TopCenter)
                .padding(vertical = 12.dp),
        shape = MaterialTheme.shapes.extraLarge,
        color = BannerTheme.colors.subSurfaceDefault,
        content = {},
    )
}

/**
 * Previews the phone or tablet sheet with both images. No-op callbacks are used, and the
 * orientation comes from the preview configuration.
 */
@Preview
@Composable
private fun PreviewContentUiPortrait() {
    val imageBanner =
        InfoImageBanner(
            id = "1",
            title = "Оформите премиум-подписку и смотрите каналы в высоком качестве\nи без рекламы",
            description = "",
            imageVertical = "https://via.placeholder.com/640x960.png?text=Vertical+Banner",
            imageHorizontal = "https://via.placeholder.com/960x540.png?text=Horizontal+Banner",
            buttonText = "Подписаться",
            nonSkippable = 0,
            enableClickOnTheArea = true,
            contentIdVertical = 1L,
            contentIdHorizontal = 1L,
        )
    // The default requestedOrientation is unspecified, so rotation is treated as possible and the
    // other image is prefetched.
    ImageBannerScreen(imageBanner, false, {}, {})
}

/**
 * Same call as the portrait preview; only the description and button text differ, and the
 * orientation depends on the preview device.
 */
@Preview
@Composable
private fun PreviewContentUiLandscape() {
    val imageBanner =
        InfoImageBanner(
            id = "1",
            title = "Оформите премиум-подписку и смотрите каналы в высоком качестве\nи без рекламы",
            description = "Смотрите каналы\n без рекламы!",
            imageVertical = "https://via.placeholder.com/640x960.png?text=Vertical+Banner",
            imageHorizontal = "https://via.placeholder.com/960x540.png?text=Horizontal+Banner",
            buttonText = "Попробовать",
            nonSkippable = 0,
            enableClickOnTheArea = true,
            contentIdVertical = 1L,
            contentIdHorizontal = 1L,
        )
    ImageBannerScreen(imageBanner, false, {}, {})
}

/**
 * Renders the TV path with a long title, to check how the TV text block handles wrapping.
 */
@Preview
@Composable
private fun PreviewContentUiTV() {
    val imageBanner =
        InfoImageBanner(
            id = "1",
            title = "Оформите премиум-подписку и смотрите каналы в высоком качестве и без рекламы. Оформите премиум-подписку и см качестве и без рекламы. ",
            description = "Смотрите каналы без рекламы!",
            imageVertical = "https://via.placeholder.com/640x960.png?text=Vertical+Banner",
            imageHorizontal = "https://via.placeholder.com/960x540.png?text=Horizontal+Banner",
            buttonText = "Попробовать",
            nonSkippable = 0,
            enableClickOnTheArea = true,
            contentIdVertical = 1L,
            contentIdHorizontal = 1L,
        )
    // isTV is true, so no sheet is created, the horizontal image is used and no prefetch runs.
    ImageBannerScreen(imageBanner, true, {}, {})
}

/**
 * A second non-TV preview that differs from the first only in its description and button text.
 */
@Preview
@Composable
private fun PreviewContentUiPortrait2() {
    val imageBanner =
        InfoImageBanner(
            id = "1",
            title = "Оформите премиум-подписку и смотрите каналы в высоком качестве\nи без рекламы",
            description = "Смотрите каналы\nбез рекламы!",
            imageVertical = "https://via.placeholder.com/640x960.png?text=Vertical+Banner",
            imageHorizontal = "https://via.placeholder.com/960x540.png?text=Horizontal+Banner",
            buttonText = "Попробовать",
            nonSkippable = 0,
            enableClickOnTheArea = true,
            contentIdVertical = 1L,
            contentIdHorizontal = 1L,
        )
    ImageBannerScreen(imageBanner, false, {}, {})
}
