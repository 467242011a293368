/*
 * Draws a TV screen where the user picks one of two payment methods for a plan. A top bar handles
 * back navigation. Below it, two image cards sit in a row, and each card reports its own enum
 * constant through `onMethodClicked`. The plan title and amount from `uiState` sit at the bottom.
 * The screen keeps no state beyond focus, so the caller owns both `uiState` and the navigation in
 * response to the callbacks.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.R
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvTopBar
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundBase
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundFocused
import alnera.ru.ctv.ui.kit.compose.tokens.textAccent
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary

/**
 * The screen only reads `planTitle` and `amount` from `uiState`. Every user action is passed
 * straight to `onBackClicked` or `onMethodClicked`, so recomposing it with a new state is all that
 * is needed to refresh the text.
 */
@Composable
fun PaymentMethodTvScreen(
    uiState: PaymentMethodTvUiState,
    onBackClicked: () -> Unit,
    onMethodClicked: (PaymentMethodTv) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBase),
    ) {
        PaymentTvTopBar(
            title = stringResource(id = R.string.tv_payment_method_top_bar_title),
            onBackClicked = onBackClicked,
        )

        // `weight(1f)` gives this column all the height left under the top bar. `SpaceBetween`
        // then pins the header and cards to the top of that space and the plan and price block to
        // the bottom, with the gap growing or shrinking with screen height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = 40.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.tv_payment_method_header),
                    color = textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )

                Row(
                    modifier = Modifier.padding(top = 40.dp),
                    horizontalArrangement = Arrangement.spacedBy(26.dp),
                ) {
                    // The requester is remembered so that the instance attached to the first card
                    // is the same one the effect uses. The `Unit` key makes the effect run once,
                    // when the row enters composition, so initial remote-control focus lands on
                    // the first card. Later recompositions do not pull focus back to it.
                    val firstItemFocusRequester = remember { FocusRequester() }
                    LaunchedEffect(Unit) {
                        firstItemFocusRequester.requestFocus()
                    }

                    PaymentMethodCard(
                        painter = painterResource(id = R.drawable.ic_payment_card_sberpay),
                        contentDescription = "SberPay",
                        onClick = { onMethodClicked(PaymentMethodTv.SBER_PAY) },
                        modifier = Modifier.focusRequester(focusRequester = firstItemFocusRequester),
                    )

                    // This card has no focus requester, so it only gets focus when the user
                    // navigates to it from the first card.
                    PaymentMethodCard(
                        painter = painterResource(id = R.drawable.ic_payment_card_sbp),
                        contentDescription = "СБП",
                        onClick = { onMethodClicked(PaymentMethodTv.SBP) },
                    )
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = uiState.planTitle,
                    color = textPrimary,
                    fontSize = 16.sp,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(7.dp),
                ) {
                    Text(
                        text = stringResource(id = R.string.tv_payment_amount_label),
                        color = textPrimary,
                        fontSize = 16.sp,
                    )
                    // `amount` is passed as a format argument, so how it appears depends on the
                    // placeholder in the string resource.
                    Text(
                        text = stringResource(id = R.string.tv_payment_amount_value, uiState.amount),
                        color = textAccent,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/**
 * `PaymentMethodCard` passes the same interaction source to `clickable` and to
 * `collectIsFocusedAsState`. Because of this, the focus that `clickable` gains is what drives the
 * card's background change.
 */
@Composable
private fun PaymentMethodCard(
    painter: Painter,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // A new brush is picked on every focus change, which makes the focused card's frame use the
    // focus token color. Unfocused cards use a fixed color.
    val brush = if (isFocused) {
        SolidColor(backgroundFocused)
    } else {
        SolidColor(Color(0x0AFFFFFF))
    }

    // Modifier order makes the frame. The outer clip and background fill 216×136 dp with 18 dp
    // corners. The 2 dp padding leaves a 212×132 dp inner area, clipped to 17 dp, so a 2 dp ring
    // of the brush shows around the image. The `clickable` sits after the padding, so its click
    // area is that inner region. `indication = null` removes the default press effect, which
    // leaves the brush as the only visual feedback.
    Box(
        modifier = modifier
            .width(216.dp)
            .height(136.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(brush)
            .padding(2.dp)  // Отступ для эффекта рамки
            .clip(RoundedCornerShape(17.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            ),
    ) {
        // The image fills the inner clipped area, so the artwork's corners follow the 17 dp
        // rounding instead of covering the frame.
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painter,
            contentDescription = contentDescription,
        )
    }
}

@Preview(name = "PaymentMethodTvScreen", widthDp = 1280, heightDp = 640)
@Composable
private fun PaymentMethodTvScreen_Preview() {
    CtvColorsPreview {
    }
}
