/*
 * Builds the Compose pieces of a banner overlay: a backdrop gradient, countdown indicators, a
 * close button, and three text-and-button layouts (vertical, horizontal and TV). Each layout reads
 * one BannerUiModel and skips the title or description when it is blank. A blank button label
 * falls back to a string resource, and a timer bar is drawn only for skippable banners that have a
 * show time. Each block creates its own FocusRequester objects to place and move focus, so callers
 * pass only click callbacks, the remaining progress and, on TV, a firstFocusSteal callback. Colors
 * and type styles are all read from BannerTheme, and every preview wraps its component in
 * BannerTheme with preview colors in dark mode.
 */
package tv.alnera.banners.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tv.alnera.banners.domain.model.BannerType
import tv.alnera.banners.domain.model.BannerUiModel
import tv.alnera.banners.domain.model.SUBSCRIPTION_BANNER_TYPES
import tv.alnera.banners.presentation.R
import tv.alnera.banners.presentation.theme.BannerColors
import tv.alnera.banners.presentation.theme.BannerTheme
import tv.alnera.banners.presentation.theme.BannerThemeMode

/**
 * Fill color the previews paint behind the components, so the on-media colors and the gradients
 * have something to contrast with.
 */
private const val PREVIEW_MEDIA_BACKGROUND = 0xFF333333

/**
 * Theme palette used only by the previews; both palettes are supplied although every preview below
 * selects the dark mode.
 */
private val PreviewBannerColors = object : BannerColors {
    override val light = PreviewLightBannerColors()
    override val dark = PreviewDarkBannerColors()
}

/**
 * Sample banner for the previews. nonSkippable is 0 and showTime is set, so the phone blocks draw
 * the timer bar. showNavigationButton is true, so the action button appears. The title holds a
 * line break, so it renders on two lines.
 */
private val previewBanner = object : BannerUiModel {
    override val title: String = "Смотрите каналы\nбез рекламы!"
    override val description: String = "Оформите премиум-подписку и смотрите каналы в высоком качестве и без рекламы"
    override val buttonText: String = "Подписаться"
    override val additionalText: String? = "Отменить можно в любой момент"
    override val showTime: Int? = 10
    override val nonSkippable: Int = 0
    override val showNavigationButton: Boolean = true
    override val type: BannerType = BannerType.SUBSCRIPTION
    override val enableClickOnTheArea: Boolean = true
}

/**
 * Returns the scrim painted behind banner content, choosing its direction by form factor. In both
 * brushes, Compose reads Float.POSITIVE_INFINITY as the far edge of the area being drawn, so the
 * gradient stretches to fit any size.
 */
@Composable
internal fun bannerBrush(formFactor: FormFactor): Brush = if (formFactor == FormFactor.TV) {
    // TV: the gradient starts fully transparent at the right edge and ends at the left edge with
    // bannerBackground at 70 percent alpha. The darkest part therefore sits behind the left-inset
    // TV text.
    Brush.linearGradient(
        colors = listOf(
            Color.Transparent,
            BannerTheme.colors.bannerBackground.copy(alpha = 0.3f),
            BannerTheme.colors.bannerBackground.copy(alpha = 0.7f)
        ),
        start = Offset(Float.POSITIVE_INFINITY, 0f),
        end = Offset(0f, 0f)
    )
} else {
    // Other form factors: the three stops are spread evenly from top to bottom. The upper half
    // stays clear, since both of its stops have zero alpha, and the lower half fades in to opaque
    // bannerBackground.
    Brush.verticalGradient(
        colors = listOf(
            Color.Transparent,
            BannerTheme.colors.bannerBackground.copy(alpha = 0.0f),
            BannerTheme.colors.bannerBackground
        ),
        startY = 0f,
        endY = Float.POSITIVE_INFINITY
    )
}

/**
 * Draws the 1 dp full-width timer bar used by the phone layouts. The filled part uses
 * contentOnMedia and the track uses the same color at half alpha.
 */
@Composable
fun LinearDeterminateIndicator(progress: Float) {
    // Wraps the value in a lambda for the material3 overload that takes progress as () -> Float.
    // Keying remember on progress makes a new lambda only when the value changes.
    val progressValue = remember(progress) { { progress } }
    LinearProgressIndicator(
        progress = progressValue,
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth(),
        color = BannerTheme.colors.contentOnMedia,
        trackColor = BannerTheme.colors.contentOnMedia.copy(alpha = 0.5f)
    )
}

/**
 * Draws a 48 dp ring whose arc shows progress, the elapsed share from 0 to 1, with the whole
 * seconds still to go printed in its center. The code treats secondsLeft as the full duration, not
 * as what remains.
 */
@Composable
fun CountdownCircle(
    progress: Float,
    secondsLeft: Int,
    modifier: Modifier = Modifier
) {
    // Seconds still to go, derived from the elapsed share of the total time
    val secondsRemaining = ((1f - progress) * secondsLeft).toInt().coerceAtLeast(0)
    Box(
        modifier = modifier.size(48.dp),
        contentAlignment = Alignment.Center
    ) {
        // The arc grows as progress rises, so the ring fills while the number in its center counts
        // down.
        CircularProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxSize(),
            color = BannerTheme.colors.contentOnMedia.copy(alpha = 0.6f),
            strokeWidth = 2.dp
        )
        Text(
            text = "$secondsRemaining",
            color = BannerTheme.colors.contentOnMedia,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = BannerTheme.typography.subheadRegular
        )
    }
}

/**
 * Places CountdownCircle in the bottom-end corner of its parent's whole area, 100 dp in from the
 * end and 68 dp up from the bottom. The Box fills its parent, so the parent decides where that
 * corner falls.
 */
@Composable
fun CircleDeterminateIndicator(progress: Float, secondsLeft: Int) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 100.dp,
                bottom = 68.dp
            ),
        contentAlignment = Alignment.BottomEnd
    ) {
        CountdownCircle(progress, secondsLeft)
    }
}

// URL banners get no navigation button on TV
internal fun BannerUiModel.hasNavigationButton(formFactor: FormFactor): Boolean {
    // Worked cases: with showNavigationButton false the result is false on every form factor. With
    // it true, only a URL banner on TV gives false; a URL banner elsewhere, or any other type on
    // TV, gives true.
    return showNavigationButton && (
            formFactor != FormFactor.TV ||
                    type != BannerType.URL
            )
}

/**
 * Draws the close control at the top-end corner, 16 dp in from the sides and 8 dp down. When
 * isInteractive is false, the outer Box still spans the width and keeps its padding, so it holds
 * the same place in the layout but shows nothing and takes no clicks.
 */
@Composable
fun BackButtonBlock(modifier: Modifier, isInteractive: Boolean, onBack: () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        if (isInteractive) {
            // clip comes before background and clickable, so both the tinted fill and the press
            // feedback stay inside the 44 dp circle.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(BannerTheme.colors.otherShapeChannelDisabled.copy(alpha = 0.5f))
                    .clickable(onClick = onBack)
                    .focusable(),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.feature_banners_ic_close),
                    contentDescription = stringResource(R.string.content_description_close),
                    modifier = Modifier.size(32.dp),
                    tint = BannerTheme.colors.contentOnMedia
                )
            }
        }
    }
}

/**
 * Portrait phone block: a centered title and description stacked over the action button and the
 * footnote. Skippable timed banners also get the timer bar at the bottom.
 */
@Composable
fun TextAndButtonBlockVertical(
    modifier: Modifier = Modifier,
    banner: BannerUiModel,
    onButtonClick: () -> Unit,
    onBack: () -> Unit,
    currentRemainingProgress: Float
) {
    // One requester shared by the effect below and the button. It is attached to a node only while
    // the button is composed.
    val focusRequester = remember { FocusRequester() }
    // Runs after composition and again whenever showNavigationButton changes. The guard skips
    // requestFocus when the button is absent, because Compose throws when asked to focus a
    // requester that is not attached to any node.
    LaunchedEffect(banner.showNavigationButton) {
        if (banner.showNavigationButton) {
            focusRequester.requestFocus()
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (banner.title.isNotBlank()) {
            // The title and description are narrowed to 80 and 75 percent of the width. align
            // centers each of them, overriding the column's Start alignment.
            Text(
                text = banner.title,
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .align(Alignment.CenterHorizontally),
                color = BannerTheme.colors.contentOnMedia,
                textAlign = TextAlign.Center,
                style = BannerTheme.typography.title3,
            )
        }

        // The 8 dp gap appears only when both texts are present, so a banner with just one of them
        // has no stray space.
        if (banner.title.isNotBlank() && banner.description.isNotBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
        }

        if (banner.description.isNotBlank()) {
            Text(
                text = banner.description,
                modifier = Modifier
                    .fillMaxWidth(0.75f)
                    .align(Alignment.CenterHorizontally),
                color = BannerTheme.colors.textSubPlayer,
                textAlign = TextAlign.Center,
                style = BannerTheme.typography.headlineRegular.copy(fontSize = 18.sp)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        if (banner.showNavigationButton) {
            val interactionSource = remember { MutableInteractionSource() }
            // The same requester is passed as focusRequester and as nextFocus. promo is true when
            // the banner type is in SUBSCRIPTION_BANNER_TYPES. A blank buttonText falls back to a
            // resource label: the nonskippable label when nonSkippable is non-zero, and the
            // ordinary default when it is 0.
            GradientButton(
                modifier = Modifier.focusable(),
                focusRequester = focusRequester,
                nextFocus = focusRequester,
                interactionSource = interactionSource,
                promo = SUBSCRIPTION_BANNER_TYPES.contains(banner.type),
                text = banner.buttonText.takeIf { it.isNotBlank() }
                    ?: if (banner.nonSkippable != 0) {
                        stringResource(R.string.banners_button_title_nonskippable_default)
                    } else {
                        stringResource(R.string.banners_button_title_default)
                    },
                horizontalPadding = 16.dp,
                onClick = onButtonClick,
                firstFocusSteal = null
            )

            Spacer(modifier = Modifier.height(8.dp))
        }

        // The footnote is always laid out. A null additionalText becomes an empty string, so the
        // Text stays in the column even with nothing to show.
        Text(
            text = banner.additionalText ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = BannerTheme.colors.subSurfaceDefault,
            textAlign = TextAlign.Center,
            style = BannerTheme.typography.captionMiniRegular
        )

        // The bar needs both nonSkippable == 0 and a non-null showTime. currentRemainingProgress
        // is drawn directly as the filled fraction; the preview banner has 0 and 10, so its bar
        // shows 0.3 filled.
        if (banner.nonSkippable == 0 && banner.showTime != null) {
            Spacer(modifier = Modifier.height(16.dp))
            LinearDeterminateIndicator(currentRemainingProgress)
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Landscape phone block. A Row splits the text column and the button column by weights 3 and 2,
 * using the width left after its 32 dp of padding and the 16 dp spacer. For example, a 368 dp row
 * leaves 320 dp: 192 dp for the text and 128 dp for the button and footnote.
 */
@Composable
fun TextAndButtonBlockHorizontal(
    modifier: Modifier = Modifier,
    banner: BannerUiModel,
    onButtonClick: () -> Unit,
    onBack: () -> Unit,
    currentRemainingProgress: Float
) {
    // Same focus handling as the vertical block: focus is requested only when the button exists to
    // carry the requester.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(banner.showNavigationButton) {
        if (banner.showNavigationButton) {
            focusRequester.requestFocus()
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(3f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Here the texts are start-aligned and fill their column, unlike the centered,
                // narrowed texts of the vertical block.
                if (banner.title.isNotBlank()) {
                    Text(
                        text = banner.title,
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = BannerTheme.colors.contentOnMedia,
                        textAlign = TextAlign.Start,
                        style = BannerTheme.typography.title3,
                    )
                }

                if (banner.title.isNotBlank() && banner.description.isNotBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                }

                if (banner.description.isNotBlank()) {
                    Text(
                        text = banner.description,
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = BannerTheme.colors.textSubPlayer,
                        textAlign = TextAlign.Start,
                        style = BannerTheme.typography.headlineRegular.copy(fontSize = 18.sp)
                    )
                }
            }

            Spacer(modifier = Modifier.width(16.dp))

            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The button fills the right column with zero horizontal padding, because the
                // column's weight already bounds its width. The label falls back exactly as in the
                // vertical block.
                if (banner.showNavigationButton) {
                    val interactionSource = remember { MutableInteractionSource() }
                    GradientButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusable(),
                        focusRequester = focusRequester,
                        nextFocus = focusRequester,
                        interactionSource = interactionSource,
                        promo = SUBSCRIPTION_BANNER_TYPES.contains(banner.type),
                        text = banner.buttonText.takeIf { it.isNotBlank() }
                            ?: if (banner.nonSkippable != 0) {
                                stringResource(R.string.banners_button_title_nonskippable_default)
                            } else {
                                stringResource(R.string.banners_button_title_default)
                            },
                        horizontalPadding = 0.dp,
                        onClick = onButtonClick,
                        firstFocusSteal = null
                    )

                    Spacer(modifier = Modifier.height(8.dp))
                }

                Text(
                    text = banner.additionalText ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    color = BannerTheme.colors.subSurfaceDefault,
                    textAlign = TextAlign.Center,
                    style = BannerTheme.typography.captionMiniRegular
                )
            }
        }

        // Placed after the Row so the bar spans the whole block width rather than one column. It
        // uses the same condition as the vertical block.
        if (banner.nonSkippable == 0 && banner.showTime != null) {
            Spacer(modifier = Modifier.height(16.dp))
            LinearDeterminateIndicator(currentRemainingProgress)
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * TV block: left-inset, shadowed title and description above a row of buttons. The row holds the
 * action button when hasNavigationButton allows it, and a not-now button calling onBack when
 * isInteractive is true. Exactly one path receives firstFocusSteal: the action button if shown,
 * else the not-now button's onAppear, else an effect run directly.
 */
@Composable
fun TextAndButtonBlockTV(
    modifier: Modifier = Modifier,
    banner: BannerUiModel,
    isInteractive: Boolean,
    onButtonClick: () -> Unit,
    onBack: () -> Unit,
    currentRemainingProgress: Float,
    firstFocusSteal: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (banner.title.isNotBlank()) {
            // The title and description are limited to 45 percent of the width, and the 100 dp
            // start padding comes out of that share. On the 960 dp preview screen each text gets
            // 432 − 100 = 332 dp. The shadow is offset 1 by 4 px with a 15 px blur.
            Text(
                text = banner.title,
                modifier = Modifier
                    .fillMaxWidth(0.45f)
                    .padding(start = 100.dp)
                    .align(Alignment.Start),
                color = BannerTheme.colors.textDefault,
                textAlign = TextAlign.Start,
                style = BannerTheme.typography.title3.copy(
                    shadow = Shadow(
                        color = BannerTheme.colors.textShadow,
                        offset = Offset(1f, 4f),
                        blurRadius = 15f
                    )
                ),
            )
        }

        if (banner.title.isNotBlank() && banner.description.isNotBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
        }

        if (banner.description.isNotBlank()) {
            Text(
                text = banner.description,
                modifier = Modifier
                    .fillMaxWidth(0.45f)
                    .padding(start = 100.dp)
                    .align(Alignment.Start),
                color = BannerTheme.colors.textSubSurface,
                textAlign = TextAlign.Start,
                style = BannerTheme.typography.headlineRegular.copy(
                    fontSize = 18.sp,
                    shadow = Shadow(
                        color = BannerTheme.colors.textShadow,
                        offset = Offset(1f, 4f),
                        blurRadius = 15f
                    )
                )
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The button row uses the same 45 percent width and 100 dp inset as the texts, so the
        // buttons line up under them. A 70 dp bottom padding sits below the row.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.45f)
                .padding(start = 100.dp, top = 0.dp, end = 0.dp, bottom = 70.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // createRefs yields two requesters: one for the action button and one for not-now.
            // remember keeps them across recompositions, so the focus links between the buttons
            // stay stable.
            val (buttonRef, closeRef) = remember { FocusRequester.createRefs() }

            val buttonInteractionSource = remember { MutableInteractionSource() }
            val closeInteractionSource = remember { MutableInteractionSource() }

            // Always evaluated for TV, whatever device actually runs this block.
            val navigationButtonShown = banner.hasNavigationButton(FormFactor.TV)

            // With neither button composed, nothing in the row can take focus, so firstFocusSteal
            // runs once from an effect keyed on Unit. Recomposition does not re-run it while this
            // branch stays in the composition.
            if (!navigationButtonShown && !isInteractive) {
                LaunchedEffect(Unit) {
                    firstFocusSteal()
                }
            }

            // Кнопка для перехода (закрыть или открыть)
            if (navigationButtonShown) {
                // The 0.6 weight, set against not-now's 0.4, gives a 60/40 split of the row when
                // both buttons are shown.
                val closeButtonModifier = Modifier.weight(0.6f)

                // When isInteractive is true, nextFocus points to the not-now button; otherwise it
                // points back to this button's own requester. The label uses the same blank-text
                // fallback as the phone blocks.
                GradientButton(
                    modifier = closeButtonModifier,
                    focusRequester = buttonRef,
                    nextFocus = if (isInteractive) closeRef else buttonRef,
                    interactionSource = buttonInteractionSource,
                    promo = SUBSCRIPTION_BANNER_TYPES.contains(banner.type),
                    text = banner.buttonText.takeIf { it.isNotBlank() }
                        ?: if (banner.nonSkippable != 0) {
                            stringResource(R.string.banners_button_title_nonskippable_default)
                        } else {
                            stringResource(R.string.banners_button_title_default)
                        },
                    dimWhenNotFocused = true,
                    horizontalPadding = 0.dp,
                    requestInitialFocus = true,
                    onClick = onButtonClick,
                    firstFocusSteal = firstFocusSteal
                )
            }

            if (isInteractive) {
                // When the action button is absent, this is the only weighted child, so it takes
                // the whole row width. The 16 dp start gap is then dropped because nothing sits to
                // its left.
                val notNowModifier = Modifier
                    .weight(0.4f)
                    .height(48.dp)
                    .padding(
                        start = if (!navigationButtonShown) {
                            0.dp
                        } else {
                            16.dp
                        },
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )

                // nextFocus links back to the action button. onAppear receives firstFocusSteal
                // only when this is the sole button, which keeps the callback on a single path.
                DefaultButton(
                    modifier = notNowModifier,
                    focusRequester = closeRef,
                    nextFocus = buttonRef,
                    interactionSource = closeInteractionSource,
                    text = stringResource(R.string.banners_button_not_now),
                    spacing = 0.dp,
                    callOnClick = onBack,
                    onAppear = if (!navigationButtonShown) firstFocusSteal else null
                )
            }
        }
    }
}

/**
 * Stacks both states: the interactive close circle, then the non-interactive variant, which draws
 * only its padding.
 */
@Preview
@Composable
private fun PreviewBackButtonBlock() {
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(PREVIEW_MEDIA_BACKGROUND))
        ) {
            BackButtonBlock(
                modifier = Modifier,
                isInteractive = true,
                onBack = {}
            )
            BackButtonBlock(
                modifier = Modifier,
                isInteractive = false,
                onBack = {}
            )
        }
    }
}

/**
 * Shows the ring with three tenths of the arc filled, using 10 as the duration.
 */
@Preview
@Composable
private fun PreviewCountdownCircle() {
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(PREVIEW_MEDIA_BACKGROUND))
        ) {
            CountdownCircle(
                progress = 0.3f,
                secondsLeft = 10
            )
        }
    }
}

@Preview
@Composable
private fun PreviewLinearDeterminateIndicator() {
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark
    ) {
        // Shown without a background, so the bar appears against the preview's default surface.
        LinearDeterminateIndicator(progress = 0.3f)
    }
}

@Preview
@Composable
private fun PreviewTextAndButtonBlockVertical() {
    // Uses previewBanner, so the two-line title, the description, the button, the footnote and the
    // timer bar all appear.
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark
    ) {
        TextAndButtonBlockVertical(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            banner = previewBanner,
            onButtonClick = {},
            onBack = {},
            currentRemainingProgress = 0.3f
        )
    }
}

@Preview
@Composable
private fun PreviewTextAndButtonBlockHorizontal() {
    // The same sample in the landscape layout; the timer bar spans the full width below the two
    // columns.
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark
    ) {
        TextAndButtonBlockHorizontal(
            modifier = Modifier.fillMaxWidth(),
            banner = previewBanner,
            onButtonClick = {},
            onBack = {},
            currentRemainingProgress = 0.3f
        )
    }
}

/**
 * The device spec of 1920 × 1080 px at 320 dpi gives a 960 dp-wide canvas. isInteractive is true,
 * so both buttons appear side by side.
 */
@Preview(device = "spec:width=1920px,height=1080px,dpi=320")
@Composable
private fun PreviewTextAndButtonBlockTv() {
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark
    ) {
        TextAndButtonBlockTV(
            modifier = Modifier.fillMaxWidth(),
            banner = previewBanner,
            isInteractive = true,
            onButtonClick = {},
            onBack = {},
            currentRemainingProgress = 0.3f,
            firstFocusSteal = {}
        )
    }
}

/**
 * Stacks 80 dp strips of the TV and the mobile brush over the preview background, so their
 * directions and alphas can be compared.
 */
@Preview
@Composable
private fun PreviewBannerBrush() {
    BannerTheme(
        colors = PreviewBannerColors,
        mode = BannerThemeMode.Dark
    ) {
        Column(
            modifier = Modifier
                .background(Color(PREVIEW_MEDIA_BACKGROUND))
                .fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .background(bannerBrush(formFactor = FormFactor.TV))
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .background(bannerBrush(formFactor = FormFactor.MOBILE))
            )
        }
    }
}
