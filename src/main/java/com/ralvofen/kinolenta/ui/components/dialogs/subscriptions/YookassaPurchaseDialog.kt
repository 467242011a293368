/*
 * Shows a modal bottom sheet for buying either a subscription or a coin package, with one button
 * per payment method and tappable links to two policy documents. YookassaPurchaseDialog owns the
 * sheet and two local flags that open web-view sheets for the policies. It passes every other
 * event through callbacks to YookassaPurchaseContent, which builds the layout. A chosen payment
 * method goes straight to the caller, and nothing here hides the sheet, so the caller must stop
 * composing the dialog to close it. AdvantageText and PaymentButton draw the repeated rows.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions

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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ActionEvent
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.dialogs.WebViewBottomSheetDialog
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.color1C1C1E
import com.ralvofen.kinolenta.ui.theme.gray300
import com.ralvofen.kinolenta.ui.theme.gray400
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.gray900
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.yellow300
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.isInPreview

@Composable
fun YookassaPurchaseDialog(
    title: String,
    price: String,
    type: YookassaDialogType,
    yookassaPaymentsMethods: List<PaymentMethodData>,
    dataPolicyUrl: String,
    privacyPolicyUrl: String,
    onPaymentMethodClicked: (PaymentMethodData) -> Unit,
    onCloseClicked: () -> Unit,
) {
    // These flags live only in this composition, so they reset to false whenever the dialog leaves
    // composition and re-enters it; each flag is set by its link tap and cleared only by that web
    // view's onDismiss.
    var isShowDataPolicyWebViewDialog by remember { mutableStateOf(false) }
    var isShowPrivacyPolicyWebViewDialog by remember { mutableStateOf(false) }

    // Both web-view sheets are composed outside the purchase sheet, so the purchase sheet stays in
    // place underneath while a policy is open.
    if (isShowDataPolicyWebViewDialog) {
        WebViewBottomSheetDialog(
            url = dataPolicyUrl,
            onDismiss = { isShowDataPolicyWebViewDialog = false },
        )
    }
    if (isShowPrivacyPolicyWebViewDialog) {
        WebViewBottomSheetDialog(
            url = privacyPolicyUrl,
            onDismiss = { isShowPrivacyPolicyWebViewDialog = false },
        )
    }

    // skipPartiallyExpanded = true makes the sheet open straight to full height with no
    // half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A swipe-down or scrim tap calls onCloseClicked, the same callback as the close icon, so the
    // caller handles both ways of dismissing in one place.
    ModalBottomSheet(
        onDismissRequest = onCloseClicked,
        sheetState = sheetState,
        containerColor = gray800,
    ) {
        // Each link callback reports the document to analytics first and only then raises its
        // flag, so a tap is logged even if the web view fails to show.
        YookassaPurchaseContent(
            title = title,
            price = price,
            type = type,
            yookassaPaymentsMethods = yookassaPaymentsMethods,
            onPaymentMethodClicked = onPaymentMethodClicked,
            onUserAgreementClicked = {
                KinolentaAnalytics.reportDocs(
                    docs = ActionEvent.Type.Docs.Agreement
                )
                isShowDataPolicyWebViewDialog = true
            },
            onPrivacyPolicyClicked = {
                KinolentaAnalytics.reportDocs(
                    docs = ActionEvent.Type.Docs.Policy
                )
                isShowPrivacyPolicyWebViewDialog = true
            },
            onCloseClicked = onCloseClicked,
        )
    }
}

/**
 * Renders the content with sample strings and no payment methods, so only the header, subtitle,
 * advantages and policy text appear. The price uses a non-breaking space so the number and unit
 * stay on one line.
 */
@Composable
private fun YookassaPurchaseContentPreview() {
    WithPreviewColors {
        YookassaPurchaseContent(
            title = "Кинолента Подписка",
            price = "149\u00A0Р/месяц",
            type = YookassaDialogType.Subscription,
            onUserAgreementClicked = { },
            onPrivacyPolicyClicked = { },
        )
    }
}

/**
 * Lays out, top to bottom, a header, a subtitle, the advantages (subscription only), the payment
 * buttons and the policy line. The parameters with defaults let it render without a method list or
 * handlers.
 */
@Composable
internal fun YookassaPurchaseContent(
    title: String,
    price: String,
    type: YookassaDialogType,
    yookassaPaymentsMethods: List<PaymentMethodData> = listOf(),
    onPaymentMethodClicked: (PaymentMethodData) -> Unit = {},
    onUserAgreementClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onCloseClicked: () -> Unit = {},
) {
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so the navigation bar is set back to
    // black with light icons each time this content recomposes.
    SideEffect {
        systemUiController.setNavigationBarColor(Color.Black, darkIcons = false)
    }

    // verticalScroll lets the content scroll inside the sheet when it is taller than the screen.
    // The column's own background is drawn over the sheet's gray800 container.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = color1C1C1E)
            .verticalScroll(rememberScrollState()),
    ) {
        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the close icon leaves, and the 44 dp start
            // padding offsets it from the left edge.
            AutoText(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 44.dp),
                text = if (type == YookassaDialogType.Subscription) {
                    stringResource(R.string.dialog_yookassa_buy_subscription_title)
                } else {
                    stringResource(R.string.dialog_yookassa_buy_subscription_title_coins)
                },
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )

            // The clickable comes before the padding, so the tap target spans the 20 dp padding on
            // every side: 20 + 24 + 20 = 64 dp square. The inner 4 dp padding leaves a 16 dp drawn
            // icon.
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

        // Subtitle
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title and price fill the placeholders of the chosen string resource, so their
            // order must match the format arguments in both resources.
            AutoText(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 44.dp),
                text = if (type == YookassaDialogType.Subscription) {
                    stringResource(R.string.dialog_yookassa_buy_subscription_subtitle, title, price)
                } else {
                    stringResource(R.string.dialog_youkassa_buy_coins_subtitle, title, price)
                },
                color = yellow300,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )

            // This empty box repeats the close icon's modifiers to take the same 64 dp width, so
            // the subtitle gets the same width and start padding as the title above it.
            Box(
                modifier = Modifier
                    .padding(20.dp)
                    .size(24.dp)
                    .padding(4.dp),
            )
        }

        // The four advantage rows appear only for a subscription. A coin purchase goes straight
        // from the subtitle to the buttons.
        if (type == YookassaDialogType.Subscription) {
            Spacer(modifier = Modifier.height(8.dp))

            AdvantageText(
                text = stringResource(id = R.string.dialog_cancel_subscription_advantage_first),
                icon = R.drawable.ic_dialog_purchase_advantage_lenta,
            )
            AdvantageText(
                text = stringResource(id = R.string.dialog_cancel_subscription_advantage_second),
                icon = R.drawable.ic_dialog_purchase_advantage_board,
            )
            AdvantageText(
                text = stringResource(id = R.string.dialog_cancel_subscription_advantage_third),
                icon = R.drawable.ic_dialog_purchase_advantage_camera,
            )
            AdvantageText(
                text = stringResource(id = R.string.dialog_cancel_subscription_advantage_fourth),
                icon = R.drawable.ic_dialog_purchase_advantage_play,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Buttons
        Column(
            modifier = Modifier.padding(horizontal = 10.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Buttons appear in list order, 14 dp apart. An empty list shows no buttons, only the
            // header and policy text.
            yookassaPaymentsMethods.forEach {
                when (it) {
                    is PaymentMethodData.YookassaPaymentMethodData -> {
                        // Title, icon and color come from the method data, and the tap passes that
                        // same item back to the caller.
                        PaymentButton(
                            text = it.title,
                            icon = it.icon,
                            color = it.color,
                            onClick = { onPaymentMethodClicked(it) },
                        )
                    }

                    // This case is matched by equality with a single value. Its label depends on
                    // the dialog type, and the empty icon string makes PaymentButton skip both the
                    // spacer and the image.
                    PaymentMethodData.GooglePlayPaymentMethodData -> {
                        PaymentButton(
                            text = if (type == YookassaDialogType.Subscription) {
                                stringResource(R.string.dialog_buy_subscription_button)
                            } else {
                                stringResource(R.string.dialog_buy_coin_package_button)
                            },
                            icon = "",
                            color = brand600,
                            onClick = { onPaymentMethodClicked(it) },
                        )
                    }
                }
            }
        }

        val terms = stringResource(R.string.terms_of_use)
        val privacyText = stringResource(R.string.privacy_policy)
        // The policy sentence is built from a template that embeds both link labels, so each
        // label's position is found by searching the finished text.
        val text = stringResource(R.string.auth_policies_title, terms, privacyText)
        val annotatedLinkString = buildAnnotatedString {
            append(text)

            // indexOf returns the first match, and the span is [startIndex, startIndex + length).
            // For example, with text "Accept Terms and Policy" and terms "Terms", the span is 7 to
            // 12.
            val startIndex = text.indexOf(terms)
            val endIndex = startIndex + terms.length
            this.addStyle(
                style = SpanStyle(
                    color = gray300,
                    textDecoration = TextDecoration.Underline,
                ),
                start = startIndex,
                end = endIndex,
            )
            // The tag marks the exact character range that the click handler looks up later. The
            // style only changes how the text looks; it does not make anything clickable.
            this.addStringAnnotation(
                tag = "TERMS",
                annotation = "TERMS",
                start = startIndex,
                end = endIndex,
            )

            val privacyTextStartIndex = text.indexOf(privacyText)
            val privacyTextEndIndex = privacyTextStartIndex + privacyText.length
            this.addStyle(
                style = SpanStyle(
                    color = gray300,
                    textDecoration = TextDecoration.Underline,
                ),
                start = privacyTextStartIndex,
                end = privacyTextEndIndex,
            )
            this.addStringAnnotation(
                tag = "PRIVACY",
                annotation = "PRIVACY",
                start = privacyTextStartIndex,
                end = privacyTextEndIndex,
            )
        }

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // onClick receives the character offset that was tapped. Each tag is looked up
            // separately at that offset, so a tap outside both annotated ranges finds nothing and
            // calls neither callback.
            ClickableText(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 10.dp),
                text = annotatedLinkString,
                style = TextStyle(
                    color = gray400,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                ),
                onClick = {
                    val terms = annotatedLinkString
                        .getStringAnnotations(tag = "TERMS", start = it, end = it)
                        .firstOrNull()

                    terms?.let {
                        // This runs only when the tapped offset lies inside the TERMS range. It
                        // opens the document behind dataPolicyUrl in YookassaPurchaseDialog.
                        onUserAgreementClicked()
                    }

                    val privacy = annotatedLinkString
                        .getStringAnnotations(tag = "PRIVACY", start = it, end = it)
                        .firstOrNull()

                    privacy?.let {
                        // This runs only when the tapped offset lies inside the PRIVACY range. It
                        // opens the document behind privacyPolicyUrl.
                        onPrivacyPolicyClicked()
                    }
                },
            )
        }

        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Draws one advantage line: a 44 dp icon followed by start-aligned text that fills the rest of the
 * row width.
 */
@Composable
private fun AdvantageText(text: String, icon: Int) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            modifier = Modifier
                .size(44.dp),
            painter = painterResource(icon),
            contentDescription = null,
            alignment = Alignment.Center,
        )

        AutoText(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            color = textPrimary,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Draws a full-width rounded button that centers its label and an optional icon. The whole 16
 * dp-cornered row is clickable.
 */
@Composable
private fun PaymentButton(
    text: String,
    icon: String,
    color: Color,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = color,
                shape = RoundedCornerShape(16.dp),
            )
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A label exactly equal to one fixed string is drawn in gray900 for contrast on that
        // method's background; every other label uses textPrimary. The comparison is
        // case-sensitive.
        AutoText(
            modifier = Modifier
                .padding(vertical = 12.dp),
            text = text,
            color = if (text == "Tinkoff") gray900 else textPrimary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )

        // The 4 dp gap appears only when there is both a label and an icon, so a label-only or
        // icon-only button has no stray spacing.
        if (text.isNotEmpty() && icon.isNotEmpty()) {
            Spacer(modifier = Modifier.width(4.dp))
        }

        // An empty icon string means no image. Any other value is used as the image model.
        if (icon.isNotEmpty()) {
            // In a preview, a bundled drawable stands in for the remote image, because AsyncImage
            // would try to load the icon string through Coil.
            if (isInPreview()) {
                Image(
                    painter = painterResource(R.drawable.ic_dialog_purchase_tinkoff_preview),
                    contentDescription = null,
                )
            } else {
                AsyncImage(
                    model = icon,
                    contentDescription = null,
                )
            }
        }
    }
}
