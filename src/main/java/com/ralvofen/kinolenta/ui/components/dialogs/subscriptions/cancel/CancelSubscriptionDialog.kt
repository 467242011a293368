/*
 * Builds a subscription-cancellation bottom sheet. CancelSubscriptionDialog wraps
 * CancelSubscriptionContent in a fully expanded ModalBottomSheet and passes it the plan title,
 * price, expiry text, auto-renew flag and two callbacks. The content stacks a header with a close
 * icon, a subtitle formatted from the plan values, an app illustration, four icon-and-text rows
 * built by AdvantageText, and a cancel action that appears only when auto-renew is on. The close
 * icon and sheet dismissal both call the same close callback, so the caller decides when the sheet
 * leaves composition. Images switch between an async loader and a plain resource painter depending
 * on isInPreview.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.cancel

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.color1C1C1E
import com.ralvofen.kinolenta.ui.theme.gray300
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.gray900
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.yellow300
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.isInPreview

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun CancelSubscriptionDialog(
    title: String,
    price: String,
    expiredAt: String,
    isAutoRenew: Boolean,
    onCancelSubscriptionClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    // skipPartiallyExpanded = true removes the half-height stop, so the sheet opens straight to
    // full height and a downward drag hides it instead of settling midway.
    val state = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // Swiping the sheet down or tapping outside it fires onDismissRequest, which is routed to
    // onCloseClicked. The sheet is hidden when the caller stops calling this function, so that
    // callback must update the caller's state.
    ModalBottomSheet(
        onDismissRequest = onCloseClicked,
        sheetState = state,
        containerColor = gray800,
    ) {
        CancelSubscriptionContent(
            title = title,
            price = price,
            expiredAt = expiredAt,
            isAutoRenew = isAutoRenew,
            onCloseClicked = onCloseClicked,
            onCancelSubscriptionClicked = onCancelSubscriptionClicked,
        )
    }
}

/**
 * Renders only the inner content, without the sheet, inside WithPreviewColors, and relies on the
 * default no-op callbacks of CancelSubscriptionContent.
 */
@Composable
private fun CancelSubscriptionContentPreview() {
    WithPreviewColors {
        CancelSubscriptionContent(
            title = "тариф-по-умолчанию",
            price = "500₽",
            expiredAt = "16.09.2024",
            isAutoRenew = true,
        )
    }
}

/**
 * The empty default lambdas let callers such as the preview build the content without handling
 * clicks.
 */
@Composable
internal fun CancelSubscriptionContent(
    title: String,
    price: String,
    expiredAt: String,
    isAutoRenew: Boolean,
    onCloseClicked: () -> Unit = {},
    onCancelSubscriptionClicked: () -> Unit = {}
) {
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so the navigation bar is set to black
    // with light icons each time this content recomposes, overriding the colour set by the host
    // screen.
    SideEffect {
        systemUiController.setNavigationBarColor(
            color = Color.Black,
            darkIcons = false,
        )
    }
    // verticalScroll lets the whole column scroll when its content is taller than the space the
    // sheet gives it, for example with a large font scale.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color1C1C1E)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the close icon leaves over. The start inset
            // is 24.dp * 2 - 4.dp = 44dp, so the text is centred in the span between that inset
            // and the icon.
            AutoText(
                text = stringResource(R.string.dialog_cancel_subscription_title),
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 24.dp * 2 - 4.dp)
            )
            // Modifier order matters here. clickable comes first, so the whole 64dp box (20 + 24 +
            // 20) is the touch target. size(24dp) sits inside the 20dp outer padding, and the
            // final 4dp padding shrinks the drawn icon to 16dp.
            Image(
                modifier = Modifier
                    .clickable(onClick = onCloseClicked)
                    .padding(20.dp)
                    .size(24.dp)
                    .padding(4.dp),
                painter = painterResource(id = R.drawable.ic_dialog_close),
                contentDescription = null,
                alignment = Alignment.Center,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The plan title, price and expiry date are passed to the subtitle resource as format
            // arguments in that order. Reordering them changes which value fills which
            // placeholder.
            AutoText(
                text = stringResource(
                    R.string.dialog_cancel_subscription_subtitle,
                    title,
                    price,
                    expiredAt,
                ),
                color = yellow300,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 24.dp * 2 - 4.dp)
            )
            // Невидимый блок того же размера, что и кнопка закрытия, для симметрии
            Box(
                modifier = Modifier
                    .padding(20.dp)
                    .size(24.dp)
                    .padding(4.dp)
            )
        }

        // Outside previews, the illustration goes through Coil's AsyncImage with a drawable id as
        // its model. In preview mode, the same drawable is drawn with painterResource instead.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            if (!isInPreview()) {
                AsyncImage(
                    model = R.drawable.ic_dialog_cancel_subscription_app,
                    contentDescription = null,
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_dialog_cancel_subscription_app),
                    contentDescription = null,
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Four fixed rows follow, each pairing a string resource with its own icon, in the order
        // they appear in the sheet.
        AdvantageText(
            text = stringResource(R.string.dialog_cancel_subscription_advantage_first),
            icon = R.drawable.ic_dialog_purchase_advantage_lenta,
        )
        AdvantageText(
            text = stringResource(R.string.dialog_cancel_subscription_advantage_second),
            icon = R.drawable.ic_dialog_purchase_advantage_board,
        )
        AdvantageText(
            text = stringResource(R.string.dialog_cancel_subscription_advantage_third),
            icon = R.drawable.ic_dialog_purchase_advantage_camera,
        )
        AdvantageText(
            text = stringResource(R.string.dialog_cancel_subscription_advantage_fourth),
            icon = R.drawable.ic_dialog_purchase_advantage_play,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // When auto-renew is off, no cancel action is rendered. onCancelSubscriptionClicked can
        // then never fire, and the user can only close the sheet.
        if (isAutoRenew) {
            // The clickable sits on the full-width Box, so a tap anywhere across the row, not just
            // on the text, triggers cancellation.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onCancelSubscriptionClicked() },
                contentAlignment = Alignment.Center,
            ) {
                AutoText(
                    text = stringResource(R.string.dialog_cancel_subscription_cancel_button),
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = gray300,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // This bottom gap is always added, whether or not the cancel action is shown.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Lays out one line: a 44dp icon followed by start-aligned text that fills the rest of the row
 * width.
 */
@Composable
private fun AdvantageText(
    text: String,
    @DrawableRes icon: Int,
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(44.dp),
            alignment = Alignment.Center
        )
        AutoText(
            text = text,
            color = textPrimary,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Draws a full-width button with a 16dp rounded background in the given colour, a label and an
 * optional remote image, with the whole row clickable.
 */
@Composable
private fun PaymentButton(
    text: String,
    imageUrl: String,
    color: Color,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color, RoundedCornerShape(16.dp))
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AutoText(
            text = text,
            color = if (text == "Tinkoff") {
                gray900
            } else {
                textPrimary
            },
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(vertical = 12.dp)
        )
        // The 4dp gap is added only when both a label and an image URL are present. A button with
        // just one of them therefore has no stray spacing beside its single element.
        if (text.isNotEmpty() && imageUrl.isNotEmpty()) {
            Spacer(modifier = Modifier.width(4.dp))
        }
        if (imageUrl.isNotEmpty()) {
            // In preview mode the URL is ignored, and a fixed local drawable is shown in its
            // place.
            if (!isInPreview()) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_dialog_purchase_tinkoff_preview),
                    contentDescription = null,
                )
            }
        }
    }
}
