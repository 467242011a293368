/*
 * Shows a subscription offer for TV as a rounded panel on the right side of a dimmed full-screen
 * overlay. The panel is one vertically scrolling column with a title, a subtitle, a buy button,
 * two notices and three legal link rows. On entry, focus goes to the buy button and the scroll is
 * held at the top for a few frames. The outer box turns a released Back key into onDismissRequest.
 * The panel turns Up and Down into focus moves and, when no item lies that way, scrolls to that
 * end. Buying, dismissal and legal navigation are all left to the caller's callbacks.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

import com.ralvofen.kinolenta.ui.tv.components.BrandTvButton
import com.ralvofen.kinolenta.ui.tv.theme.tvBrand
import com.ralvofen.kinolenta.ui.tv.theme.tvDialogBackgroundPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvItemFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvTransparent
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors

import alnera.ru.ctv.R

import kotlinx.coroutines.launch

/**
 * Number of frames after the initial focus request during which the scroll is forced back to 0;
 * each pass waits for one frame.
 */
private const val INITIAL_SCROLL_RESET_FRAMES = 4

/**
 * Duration and price are always format arguments of the button label, and currency only picks
 * which label resource is used. onLegalClick defaults to doing nothing.
 */
@Composable
fun KinolentaSubscriptionOfferTvDialog(
    subscriptionDuration: String,
    subscriptionPrice: String,
    currency: String?,
    buySubscription: () -> Unit,
    onDismissRequest: () -> Unit,
    onLegalClick: (String) -> Unit = {}
) {
    // A null currency takes the two-argument resource; otherwise the currency is passed as a third
    // argument. The preview's "1 месяц", "199,90", "₽" takes the second branch.
    val buttonText = if (currency == null) {
        stringResource(
            R.string.kinolenta_subscription_offer_button,
            subscriptionDuration,
            subscriptionPrice
        )
    } else {
        stringResource(
            R.string.kinolenta_subscription_offer_button_with_currency,
            subscriptionDuration,
            subscriptionPrice,
            currency
        )
    }
    // Remembered so the same requester survives recomposition. It is attached to the buy button in
    // this composition, and LaunchedEffect runs only after composition, so the request finds a
    // target.
    val buttonFocusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val localFocusManager = LocalFocusManager.current

    // Keyed on Unit, so this runs once while the dialog stays in composition and is cancelled when
    // it leaves.
    LaunchedEffect(Unit) {
        buttonFocusRequester.requestFocus()
        // Focusing the button may scroll the content; keep it at the top for the first frames
        repeat(INITIAL_SCROLL_RESET_FRAMES) {
            // Suspends until the next frame, so each reset comes after that frame's layout and any
            // scroll that bringing the button into view caused. With a value of 4, the reset runs
            // four times.
            withFrameNanos { }
            scrollState.scrollTo(0)
        }
    }

    // Key events not consumed inside the panel bubble up to this handler. Back returns true on
    // both down and up, so other handlers never see it, but dismissal fires only on KeyUp, which
    // makes one press dismiss once.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvScrim.copy(alpha = .6f))
            .onKeyEvent { event ->
                if (event.key == Key.Back) {
                    if (event.type == KeyEventType.KeyUp) onDismissRequest()
                    true
                } else false
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Clip and background come before verticalScroll, so the rounded backdrop stays fixed
        // while the content scrolls. The 24dp padding comes after it, so the padding scrolls with
        // the content. The panel takes 42% of the screen width.
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(vertical = 16.dp)
                .padding(end = 16.dp)
                .fillMaxWidth(0.42f)
                .wrapContentHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(tvDialogBackgroundPrimary)
                .onKeyEvent { event ->
                    val isVerticalArrow = event.key == Key.DirectionDown || event.key == Key.DirectionUp
                    // Only KeyDown of Up or Down is handled here. Key releases and other keys,
                    // such as Back or the select key, fall through to the button or the outer box.
                    if (event.type != KeyEventType.KeyDown || !isVerticalArrow) {
                        return@onKeyEvent false
                    }
                    val isDownKey = event.key == Key.DirectionDown
                    // moveFocus returns false when no focusable item lies in that direction, for
                    // example Down on the last legal row or Up on the buy button.
                    val successFocusChange = localFocusManager.moveFocus(
                        if (isDownKey) FocusDirection.Down else FocusDirection.Up
                    )
                    // Scrolling to maxValue or 0 exposes text that has no focusable item, such as
                    // the closing continuation notice below the last row or the title above the
                    // button. animateScrollTo suspends, so it is launched in the remembered scope
                    // because the key handler cannot suspend.
                    if (!successFocusChange) {
                        coroutineScope.launch {
                            scrollState.animateScrollTo(if (isDownKey) scrollState.maxValue else 0)
                        }
                    }
                    // Vertical arrows are consumed whether or not focus moved, so no further
                    // handler acts on them.
                    true
                }
                .verticalScroll(scrollState)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.kinolenta_subscription_offer_title),
                color = tvTextPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = stringResource(R.string.kinolenta_subscription_offer_subtitle),
                color = tvTextSecondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The button carries buttonFocusRequester, so it holds focus when the dialog opens.
            BrandTvButton(
                text = buttonText,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(buttonFocusRequester),
                onClick = buySubscription
            )
            Text(
                text = stringResource(R.string.kinolenta_subscription_offer_ads),
                color = tvTextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(16.dp))
            // Each legal row reports a fixed identifier: "USER_AGREEMENT", "PRIVACY_POLICY" or
            // "PUBLIC_OFFER".
            TvLegalLinkRow(
                text = stringResource(R.string.kinolenta_subscription_offer_legal_user_agreement),
                onClick = { onLegalClick("USER_AGREEMENT") }
            )
            TvLegalLinkRow(
                text = stringResource(R.string.kinolenta_subscription_offer_legal_privacy_policy),
                onClick = { onLegalClick("PRIVACY_POLICY") }
            )
            TvLegalLinkRow(
                text = stringResource(R.string.kinolenta_subscription_offer_legal_public_offer),
                onClick = { onLegalClick("PUBLIC_OFFER") }
            )
            Text(
                text = stringResource(R.string.kinolenta_subscription_offer_continuation),
                color = tvTextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * A full-width clickable Surface that is transparent when unfocused, fills with tvItemFocused when
 * focused, and shows no focus border. Its underlined text changes color with focus.
 */
@Composable
private fun TvLegalLinkRow(
    text: String,
    onClick: () -> Unit
) {
    // Set by onFocusChanged below. The Surface already switches its own container color, so this
    // state drives only the text color.
    var isFocused by remember { mutableStateOf(false) }

    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused },
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = tvTransparent,
            focusedContainerColor = tvItemFocused
        ),
        border = ClickableSurfaceDefaults.border(focusedBorder = Border.None)
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            color = if (isFocused) tvBrand else tvTextSecondary,
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Renders the dialog on a 1080p TV device with the "ru" locale, sample price values and empty
 * callbacks.
 */
@Preview(locale = "ru", showBackground = true, device = "id:tv_1080p")
@Composable
private fun Preview_KinolentaSubscriptionOfferTvDialog() {
    WithTvPreviewColors {
        KinolentaSubscriptionOfferTvDialog(
            subscriptionDuration = "1 месяц",
            subscriptionPrice = "199,90",
            currency = "₽",
            buySubscription = {},
            onDismissRequest = {},
            onLegalClick = {}
        )
    }
}
