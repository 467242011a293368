/*
 * Renders a TV subscription screen in Jetpack Compose from one SubscriptionTvUiState and reports
 * every user action back through callbacks. The only state it keeps is local to the UI: focus
 * requesters, interaction sources and scroll position. SubscriptionTvScreen picks a spinner, an
 * error text or the scrollable content, and overlays an optional snackbar. OfferCard then
 * dispatches on the content subtype to the single-offer, multi-offer or active-subscription
 * layout. Whichever layout is shown sets the initial D-pad focus once through LaunchedEffect: the
 * buy button, the first store card, or the top bar's back button.
 */
package alnera.ru.ctv.Billing.ui.tv.subscription

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import alnera.ru.ctv.R
import alnera.ru.ctv.Billing.ui.tv.components.*
import alnera.ru.ctv.ui.kit.compose.tokens.*

@Composable
fun SubscriptionTvScreen(
    uiState: SubscriptionTvUiState,
    onBackClicked: () -> Unit,
    onBuyClicked: () -> Unit,
    onTransferClicked: () -> Unit,
    onStoreOfferClicked: (sku: String) -> Unit,
    onCancelClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onTermsOfUseClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps one requester across recompositions. The same instance goes to the top bar,
    // which attaches it, and down to ActiveContent, so an active, not-cancelled subscription can
    // move the initial focus onto the back button.
    val backFocus = remember { FocusRequester() }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBase),
    ) {
        PaymentTvTopBar(
            onBackClicked = onBackClicked,
            focusRequester = backFocus,
        )
        // weight(1f) gives this Box all the height left under the top bar. The Box is also the
        // overlay layer that lets the snackbar below align to its bottom edge over whichever
        // branch is showing.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // Branch order sets precedence: isLoading wins over an error, and an error wins over
            // content, so a state carrying both errorTextId and content shows only the error. If
            // none of the three holds, the area stays empty apart from a possible snackbar.
            when {
                uiState.isLoading -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = textAccent,
                )

                // errorTextId holds a string resource id and is resolved to text here, centred
                // with 120dp side padding so long messages wrap.
                uiState.errorTextId != null -> Text(
                    text = stringResource(uiState.errorTextId),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 120.dp),
                    color = textSecondary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )

                // verticalScroll comes before both padding calls, so the 80dp sides and the
                // 32dp/40dp top and bottom margins lie inside the scrolling region and scroll with
                // the content instead of staying fixed.
                uiState.content != null -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 80.dp)
                        .padding(top = 32.dp, bottom = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Every action callback is passed on, but each content subtype uses only its
                    // own subset; backFocus is used only by the Active layout.
                    OfferCard(
                        content = uiState.content,
                        onBuyClicked = onBuyClicked,
                        onTransferClicked = onTransferClicked,
                        onStoreOfferClicked = onStoreOfferClicked,
                        onCancelClicked = onCancelClicked,
                        backFocus = backFocus,
                    )
                    // The advantages take no state and are the same four cards for every content
                    // subtype.
                    AdvantagesGrid()
                    // The description is read from content whatever its subtype, so every
                    // SubscriptionTvContent variant must supply one.
                    Text(
                        text = uiState.content.description,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(backgroundSurface)
                            .padding(horizontal = 10.dp, vertical = 11.dp),
                        color = textSecondary,
                        fontSize = 14.sp,
                    )
                    // The two links are centred as a group with 32dp between them, and each
                    // handles its own focus colouring.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.Top,
                    ) {
                        SubscriptionTvLink(
                            text = stringResource(R.string.personal_data_processing_policy),
                            onClick = onPrivacyPolicyClicked,
                        )
                        SubscriptionTvLink(
                            text = stringResource(R.string.terms_of_use),
                            onClick = onTermsOfUseClicked,
                        )
                    }
                }
            }

            // This is emitted after the when inside the same Box, so it is drawn above the
            // spinner, error or content, and it appears whenever snackbar is non-null, even while
            // loading. The when has no else, so adding a snackbar type needs a new branch here.
            uiState.snackbar?.let { type ->
                val (text, variant) = when (type) {
                    SubscriptionTvSnackbarType.SUCCESS -> stringResource(R.string.tv_subscription_success_notice) to PaymentTvSnackbarVariant.Success
                    SubscriptionTvSnackbarType.ERROR -> stringResource(R.string.tv_sberpay_error_notice) to PaymentTvSnackbarVariant.Error
                }
                PaymentTvSnackbar(
                    text = text,
                    variant = variant,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 80.dp, vertical = 40.dp),
                )
            }
        }
    }
}

/**
 * Wraps the variant content in a card with a dashed outline. clip comes first, so the later
 * background and outline are cut to the 12dp shape. padding comes last, so the outline follows the
 * card's outer edge, not the inset content. The when is exhaustive over SubscriptionTvContent, so
 * each new subtype needs a branch.
 */
@Composable
private fun OfferCard(
    content: SubscriptionTvContent,
    onBuyClicked: () -> Unit,
    onTransferClicked: () -> Unit,
    onStoreOfferClicked: (sku: String) -> Unit,
    onCancelClicked: () -> Unit,
    backFocus: FocusRequester,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundBase)
            .dashedBorder(
                color = specialInputBorderActive,
                cornerRadius = 12.dp,
            )
            .padding(horizontal = 18.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        when (content) {
            is SubscriptionTvContent.SingleOffer -> SingleOfferContent(
                offer = content,
                onBuyClicked = onBuyClicked,
                onTransferClicked = onTransferClicked,
            )

            is SubscriptionTvContent.MultiOffer -> MultiOfferContent(
                offer = content,
                onStoreOfferClicked = onStoreOfferClicked,
            )

            is SubscriptionTvContent.Active -> ActiveContent(
                active = content,
                onCancelClicked = onCancelClicked,
                backFocus = backFocus,
            )
        }
    }
}

/**
 * Shows the plan title next to a fixed tag badge from resources. Only the single- and multi-offer
 * layouts use it; ActiveContent draws its own title without the badge.
 */
@Composable
private fun PlanTitleRow(title: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(9.dp),
    ) {
        Text(
            text = title,
            color = textPrimary,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
        )
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(5.dp))
                .background(specialSuccessBackground)
                .padding(horizontal = 9.dp, vertical = 3.dp),
        ) {
            Text(
                text = stringResource(R.string.tv_subscription_offer_tag),
                color = textInversed,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Emits two children straight into OfferCard's Column, the title row and the button row, so they
 * get its 16dp spacing.
 */
@Composable
private fun SingleOfferContent(
    offer: SubscriptionTvContent.SingleOffer,
    onBuyClicked: () -> Unit,
    onTransferClicked: () -> Unit,
) {
    PlanTitleRow(title = offer.planTitle)
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // LaunchedEffect(Unit) starts once when this layout enters composition, after the
        // focusRequester modifier below has been applied, and moves focus to the buy button. It
        // does not rerun on recomposition, so it never pulls focus back after the user moves away.
        val buyFocus = remember { FocusRequester() }
        LaunchedEffect(Unit) { buyFocus.requestFocus() }
        // This column and the transfer button both take weight(1f), so they split the row width
        // equally, and the cancel note sits centred under the buy button.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            PaymentTvButton(
                text = offer.buyButtonText,
                onClick = onBuyClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(buyFocus),
            )
            Text(
                text = stringResource(R.string.tv_subscription_cancel_note),
                color = textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
        // The transfer button uses the accent-subtle fill with accent text to set it apart from
        // the primary buy button.
        PaymentTvButton(
            text = stringResource(R.string.tv_subscription_transfer_button),
            onClick = onTransferClicked,
            modifier = Modifier.weight(1f),
            buttonColor = accentSubtle,
            textColor = textAccent,
        )
    }
}

/**
 * Lays out one equal-width StoreOfferCard per entry in offers, and each card's click reports its
 * own sku. With an empty offers list only the title row is shown and nothing requests focus.
 */
@Composable
private fun MultiOfferContent(
    offer: SubscriptionTvContent.MultiOffer,
    onStoreOfferClicked: (sku: String) -> Unit,
) {
    PlanTitleRow(title = offer.planTitle)
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // remember inside the loop is tied to the iteration position, not to the offer, so every
        // card gets a requester but only the one at index 0 is attached. For example, three offers
        // create three requesters and only the first card receives focus.
        offer.offers.forEachIndexed { index, storeOffer ->
            val firstFocus = remember { FocusRequester() }
            // The effect exists only in the first iteration and runs once when that card first
            // enters composition.
            if (index == 0) {
                LaunchedEffect(Unit) { firstFocus.requestFocus() }
            }
            StoreOfferCard(
                offer = storeOffer,
                onClick = { onStoreOfferClicked(storeOffer.sku) },
                modifier = Modifier
                    .weight(1f)
                    .then(
                        if (index == 0) {
                            Modifier.focusRequester(firstFocus)
                        } else {
                            Modifier
                        },
                    ),
            )
        }
    }
}

/**
 * The card's focus drives its border, inner button fill and label colour. clickable makes the card
 * focusable and emits focus events into interactionSource, and collectIsFocusedAsState observes
 * that same source, so each focus change recomposes the colours. indication = null removes the
 * default highlight, leaving the colours as the only focus feedback.
 */
@Composable
private fun StoreOfferCard(
    offer: SubscriptionTvStoreOffer,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // For example, when the card is focused the border takes backgroundFocused, and when it is not
    // it falls back to borderSubtle.
    val borderColor = if (isFocused) backgroundFocused else borderSubtle
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(13.dp))
            .background(backgroundSurface)
            .border(
                width = 2.dp,
                color = borderColor,
                shape = RoundedCornerShape(13.dp),
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = offer.durationLabel,
                color = textSecondary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = offer.priceLabel,
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // The inner "subscribe" box is not clickable on its own; the whole card handles the click,
        // and this box only mirrors the focus state.
        val buttonColor = if (isFocused) backgroundFocused else backgroundNeutral
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(buttonColor)
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.tv_subscription_store_subscribe_button),
                color = if (isFocused) textOnFocusPrimary else textSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Puts the title on the left and a right side that depends on isCanceled. A cancelled subscription
 * shows only the billing text in accent, with no button, and nothing at all if that text is null.
 * An active one shows a cancel button with the optional billing text beneath it.
 */
@Composable
private fun ActiveContent(
    active: SubscriptionTvContent.Active,
    onCancelClicked: () -> Unit,
    backFocus: FocusRequester,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = active.planTitle,
            color = textPrimary,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
        )
        if (active.isCanceled) {
            active.nextBillingDateText?.let { text ->
                Text(
                    text = text,
                    color = textAccent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        } else {
            // This effect lives only in the non-cancelled branch and runs once on entering it,
            // moving focus to the top bar's back button rather than to the cancel button. If
            // isCanceled later turns true the effect leaves composition, and it runs again if the
            // branch returns.
            LaunchedEffect(Unit) { backFocus.requestFocus() }
            Column(horizontalAlignment = Alignment.End) {
                // No focusRequester is attached here, so the cancel button is reached only by the
                // user navigating to it.
                PaymentTvButton(
                    text = stringResource(R.string.cancel_subscription),
                    onClick = onCancelClicked,
                )
                active.nextBillingDateText?.let { text ->
                    Text(
                        text = text,
                        modifier = Modifier.padding(top = 6.dp),
                        color = textSecondary,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}

/**
 * Builds four fixed icon, title and subtitle triples; the list is rebuilt on each recomposition
 * because stringResource must be called during composition.
 */
@Composable
private fun AdvantagesGrid(modifier: Modifier = Modifier) {
    val items = listOf(
        Triple(
            R.drawable.ic_subscription_advantage_no_ads,
            stringResource(R.string.disable_ads),
            stringResource(R.string.show_program_without_ads),
        ),
        Triple(
            R.drawable.ic_subscription_advantage_hd_quality,
            stringResource(R.string.hd_quality),
            stringResource(R.string.show_program_in_full_hd),
        ),
        Triple(
            R.drawable.ic_subscription_advantage_kinolenta,
            stringResource(R.string.subscription_kinolenta_title),
            stringResource(R.string.subscription_kinolenta_subtitle),
        ),
        Triple(
            R.drawable.ic_subscription_advantage_cancel,
            stringResource(R.string.tv_subscription_advantage_cancel_title),
            stringResource(R.string.tv_subscription_advantage_cancel_subtitle),
        ),
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked(2) turns the four items into two rows of two, [[0,1],[2,3]]. With an odd count
        // the last row would hold a single card, and its weight(1f) would stretch it across the
        // full row.
        items.chunked(2).forEach { rowItems ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                rowItems.forEach { (iconRes, title, subtitle) ->
                    AdvantageCard(
                        iconRes = iconRes,
                        title = title,
                        subtitle = subtitle,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Draws a 50dp framed tile holding a 32dp icon, followed by the title and subtitle.
 * contentDescription is null, so accessibility services skip the icon and read only the texts.
 */
@Composable
private fun AdvantageCard(
    @DrawableRes iconRes: Int,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundSurface)
            .padding(11.dp),
        horizontalArrangement = Arrangement.spacedBy(13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(backgroundBase)
                .border(
                    width = 1.dp,
                    color = borderDefault,
                    shape = RoundedCornerShape(9.dp),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
        }
        Column {
            Text(
                text = title,
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = subtitle,
                color = textSecondary,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Uses the same interactionSource pattern as StoreOfferCard: clickable makes the link focusable,
 * and the focused state switches the text from textSecondary to textAccent. clip comes before
 * clickable, giving the focus target a rounded shape, and padding comes after it, so the 10dp
 * around the text is part of the clickable area.
 */
@Composable
private fun SubscriptionTvLink(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(10.dp),
        color = if (isFocused) textAccent else textSecondary,
        fontSize = 15.sp,
        textDecoration = TextDecoration.Underline,
    )
}

/**
 * Draws a rounded-rect outline behind the content, sized to the bounds at this point in the
 * modifier chain. Dash lengths and the radius are given in dp and converted with the current
 * density, so the pattern keeps its size across screens. For example, at density 2 the 2dp stroke
 * is 4px and the 16dp dash with 10dp gap becomes 32px on and 20px off. The stroke is centred on
 * the rect edge, so half its width falls outside the bounds.
 */
private fun Modifier.dashedBorder(
    color: Color,
    cornerRadius: Dp,
    strokeWidth: Dp = 2.dp,
): Modifier = this.drawBehind {
    // phase 0 starts the pattern with a full dash at the path's starting point.
    val stroke = Stroke(
        width = strokeWidth.toPx(),
        pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(16.dp.toPx(), 10.dp.toPx()),
            phase = 0f,
        ),
    )
    val radius = cornerRadius.toPx()
    drawRoundRect(
        color = color,
        cornerRadius = CornerRadius(radius, radius),
        style = stroke,
    )
}

/**
 * These are preview fixtures, one per content variant. Any argument left out takes its default in
 * SubscriptionTvUiState or the content class; here that leaves snackbar unset, so no overlay is
 * shown.
 */
internal val PreviewSingleOfferState = SubscriptionTvUiState(
    isLoading = false,
    content = SubscriptionTvContent.SingleOffer(
        planTitle = "Премиум подписка",
        buyButtonText = "Оформить за 59 ₽ на 1 месяц",
        description = "Описание из pack.packDesc",
    ),
)

/**
 * Three store offers give three equal-width cards, and the first of them takes the initial focus.
 */
internal val PreviewMultiOfferState = SubscriptionTvUiState(
    isLoading = false,
    content = SubscriptionTvContent.MultiOffer(
        planTitle = "Премиум подписка",
        offers = listOf(
            SubscriptionTvStoreOffer("m1", "1 месяц", "99,00 ₽"),
            SubscriptionTvStoreOffer("m3", "3 месяца", "249,00 ₽"),
            SubscriptionTvStoreOffer("m6", "6 месяцев", "449,00 ₽"),
        ),
        description = "99 руб каждый месяц. 249 руб каждые 3 месяца. 449 руб каждые 6 месяцев.",
    ),
)

/**
 * Not cancelled and carrying a SUCCESS snackbar, so the preview shows the cancel button, the
 * billing text beneath it and the success overlay, with focus sent to the back button.
 */
internal val PreviewActiveState = SubscriptionTvUiState(
    isLoading = false,
    content = SubscriptionTvContent.Active(
        planTitle = "Премиум подписка",
        nextBillingDateText = "Следующее списание 23.12",
        description = "Описание из pack.packDesc",
    ),
    snackbar = SubscriptionTvSnackbarType.SUCCESS,
)

/**
 * isCanceled = true selects the branch with no button, where the billing text alone is shown in
 * the accent colour.
 */
internal val PreviewCancelledState = SubscriptionTvUiState(
    isLoading = false,
    content = SubscriptionTvContent.Active(
        planTitle = "Премиум подписка",
        nextBillingDateText = "Подписка действует до 23.12",
        isCanceled = true,
        description = "Описание из pack.packDesc",
    ),
)

/**
 * Each preview wraps the screen in CtvColorsPreview and passes no-op callbacks. This one sets only
 * isLoading, which shows the spinner whatever the other fields hold.
 */
@Preview
@Composable
private fun SubscriptionTvScreen_Loading_Preview() {
    CtvColorsPreview {
        SubscriptionTvScreen(
            uiState = SubscriptionTvUiState(isLoading = true),
            onBackClicked = {},
            onBuyClicked = {},
            onTransferClicked = {},
            onStoreOfferClicked = {},
            onCancelClicked = {},
            onPrivacyPolicyClicked = {},
            onTermsOfUseClicked = {},
        )
    }
}

/**
 * Shows the buy and transfer buttons side by side under the tagged title.
 */
@Preview
@Composable
private fun SubscriptionTvScreen_SingleOffer_Preview() {
    CtvColorsPreview {
        SubscriptionTvScreen(
            uiState = PreviewSingleOfferState,
            onBackClicked = {},
            onBuyClicked = {},
            onTransferClicked = {},
            onStoreOfferClicked = {},
            onCancelClicked = {},
            onPrivacyPolicyClicked = {},
            onTermsOfUseClicked = {},
        )
    }
}

/**
 * Shows the row of three store offer cards.
 */
@Preview
@Composable
private fun SubscriptionTvScreen_MultiOffer_Preview() {
    CtvColorsPreview {
        SubscriptionTvScreen(
            uiState = PreviewMultiOfferState,
            onBackClicked = {},
            onBuyClicked = {},
            onTransferClicked = {},
            onStoreOfferClicked = {},
            onCancelClicked = {},
            onPrivacyPolicyClicked = {},
            onTermsOfUseClicked = {},
        )
    }
}

/**
 * Shows the active subscription with its snackbar overlay.
 */
@Preview
@Composable
private fun SubscriptionTvScreen_Active_Preview() {
    CtvColorsPreview {
        SubscriptionTvScreen(
            uiState = PreviewActiveState,
            onBackClicked = {},
            onBuyClicked = {},
            onTransferClicked = {},
            onStoreOfferClicked = {},
            onCancelClicked = {},
            onPrivacyPolicyClicked = {},
            onTermsOfUseClicked = {},
        )
    }
}

/**
 * Shows the cancelled subscription, with no cancel button.
 */
@Preview
@Composable
private fun SubscriptionTvScreen_Cancelled_Preview() {
    CtvColorsPreview {
        SubscriptionTvScreen(
            uiState = PreviewCancelledState,
            onBackClicked = {},
            onBuyClicked = {},
            onTransferClicked = {},
            onStoreOfferClicked = {},
            onCancelClicked = {},
            onPrivacyPolicyClicked = {},
            onTermsOfUseClicked = {},
        )
    }
}
