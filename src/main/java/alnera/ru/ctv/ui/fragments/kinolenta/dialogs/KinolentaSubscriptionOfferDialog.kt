/*
 * Shows a subscription offer in a modal bottom sheet. The outer composable builds the purchase
 * button label from string resources, choosing the resource by whether a currency is given, and
 * passes that label and the callbacks to the content composable. The content stacks a close
 * button, a title and subtitle, the purchase button, an ads note, a legal paragraph whose document
 * phrases respond to taps, and a closing note. Dismissing the sheet or tapping the close circle
 * calls onDismissRequest, the button calls buySubscription, and a tap on a tagged legal phrase
 * calls onLinkClick with that phrase's tag.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package alnera.ru.ctv.ui.fragments.kinolenta.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.theme.backgroundQuaternary
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.feedWatchNowTextColor
import com.ralvofen.kinolenta.ui.theme.iconSecondary
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.textSecondary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

import alnera.ru.ctv.R

@Composable
fun KinolentaSubscriptionOfferDialog(
    subscriptionDuration: String,
    subscriptionPrice: String,
    subscriptionCurrency: String?,
    buySubscription: () -> Unit,
    onDismissRequest: () -> Unit,
    onLinkClick: (String) -> Unit = {},
) {
    // Skipping the partially expanded state makes the sheet open at full height, with no
    // half-height stop in between.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val subscriptionStringRes = if (subscriptionCurrency == null) {
        R.string.kinolenta_subscription_offer_button
    } else {
        R.string.kinolenta_subscription_offer_button_with_currency
    }
    // For example, a duration of "1 месяц" and a price of "100" with a null currency use only the
    // two-argument resource. A currency of "₽" adds it as a third argument.
    val text = if (subscriptionCurrency == null) {
        stringResource(subscriptionStringRes, subscriptionDuration, subscriptionPrice)
    } else {
        stringResource(subscriptionStringRes, subscriptionDuration, subscriptionPrice, subscriptionCurrency)
    }
    Box(contentAlignment = Alignment.BottomCenter) {
        // The scrim uses the sheet's own container color at half opacity, so the screen behind is
        // tinted rather than blacked out.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            sheetState = bottomSheetState,
            containerColor = backgroundQuaternary,
            scrimColor = backgroundQuaternary.copy(alpha = 0.5f)
        ) {
            // The arguments are passed by position, in the parameter order text, buySubscription,
            // onLinkClick, onDismissRequest.
            SubscriptionOfferContent(
                text,
                buySubscription,
                onLinkClick,
                onDismissRequest
            )
        }
    }
}

/**
 * Defaults for onLinkClick and onDismissRequest let callers such as the preview supply only the
 * label and the purchase action.
 */
@Composable
internal fun SubscriptionOfferContent(
    text: String,
    buySubscription: () -> Unit,
    onLinkClick: (String) -> Unit = {},
    onDismissRequest: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The click handler comes before the padding, so the whole 38dp circle responds to
            // taps. The 5dp padding then shrinks the icon area to 28dp.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(color = iconSecondary)
                    .clickable(onClick = onDismissRequest)
                    .padding(5.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_bottom_sheet_dialog_close),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        AutoText(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.kinolenta_subscription_offer_title),
            color = textPrimary,
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        AutoText(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.kinolenta_subscription_offer_subtitle),
            color = textSecondary,
            fontSize = 17.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(32.dp))
        // The button shows the label already formatted by the caller and only triggers
        // buySubscription. It does not dismiss the sheet itself.
        BrandButton(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textColor = feedWatchNowTextColor,
            onClick = buySubscription
        )
        AutoText(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.kinolenta_subscription_offer_ads),
            color = textSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        // These strings are read outside remember because stringResource is composable. Used as
        // remember keys, they make a change in resources, such as a locale switch, rebuild the
        // annotated text.
        val subscriptionOfferMessageStr = stringResource(R.string.kinolenta_subscription_offer_legal_text)
        val userAgreementStr = stringResource(R.string.kinolenta_subscription_offer_legal_user_agreement)
        val privacyPolicyStr = stringResource(R.string.kinolenta_subscription_offer_legal_privacy_policy)
        val publicOfferStr = stringResource(R.string.kinolenta_subscription_offer_legal_public_offer)
        val brandColor = brand600
        // Underlines each legal document phrase found in the text and tags it for click handling
        val annotatedString = remember(
            subscriptionOfferMessageStr, userAgreementStr, privacyPolicyStr, publicOfferStr, brandColor
        ) {
            val fullText = subscriptionOfferMessageStr
            val agreementText = userAgreementStr
            buildAnnotatedString {
                append(fullText)

                // Each phrase is paired with a tag. The same tag serves as both the annotation's
                // tag and its value.
                val phrases = listOf(
                    agreementText to "USER_AGREEMENT" ,
                    privacyPolicyStr to "PRIVACY_POLICY",
                    publicOfferStr to "PUBLIC_OFFER"
                )

                phrases.forEach { (phrase, action) ->
                    val start = fullText.indexOf(phrase)
                    if (start >= 0) {
                        // The end is exclusive. In "Accept the Terms", the phrase "Terms" gives
                        // start 11 and end 16, covering characters 11 to 15.
                        val end = start + phrase.length
                        addStyle(
                            SpanStyle(
                                color = brandColor,
                                textDecoration = TextDecoration.Underline
                            ),
                            start, end
                        )
                        addStringAnnotation(
                            tag = action,
                            annotation = action,
                            start = start,
                            end = end
                        )
                    }
                }
            }
        }

        val textStyle = TextStyle(
            color = textSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        // The click offset is a character index into the annotated text. A zero-width query at
        // that offset returns the annotations whose range contains it, so in the earlier example
        // taps at offsets 11 to 15 match "Terms". Taps elsewhere match nothing.
        ClickableText(
            text = annotatedString,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            style = textStyle,
            onClick = { offset ->
                listOf("USER_AGREEMENT", "PRIVACY_POLICY", "PUBLIC_OFFER").forEach { tag ->
                    annotatedString.getStringAnnotations(tag, offset, offset)
                        .firstOrNull()?.let {
                            // The callback receives the tag constant, not the phrase text or an
                            // address. Mapping a tag to a document is left to the caller.
                            onLinkClick(tag)
                        }
                }
            }
        )
        AutoText(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.kinolenta_subscription_offer_continuation),
            color = textSecondary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * The preview passes a finished label directly, so it skips the duration, price and currency
 * formatting that the dialog performs.
 */
@Preview
@Composable
private fun SubscriptionOfferContent_Preview() = WithPreviewColors {
    SubscriptionOfferContent(
        text = "Билет на 1 месяц, 100 ₽",
        buySubscription = {}
    )
}
