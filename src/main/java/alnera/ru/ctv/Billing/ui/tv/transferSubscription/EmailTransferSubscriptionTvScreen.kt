/*
 * Renders a TV screen where the user enters an email to transfer a subscription, driven entirely
 * by an EmailTransferSubscriptionTvUiState. The screen holds no state of its own. Text edits, the
 * continue action, back and buy are all reported upward through callbacks, and the caller feeds a
 * new state back in. A non-null errorText turns on error styling for the input. A non-null
 * buyOffer adds a second button. The two previews show the default state and a not-found state
 * with both of those fields set.
 */
package alnera.ru.ctv.Billing.ui.tv.transferSubscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvButton
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvEmailInput
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvTopBar
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundBase
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundSurface
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorAccentSubtle
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorBorder
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorText
import alnera.ru.ctv.ui.kit.compose.tokens.textAccent
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textTertiary

/**
 * Fixed width of the form block; the parent column centers it horizontally, so the form's left and
 * right margins depend on the screen width.
 */
private val FormWidth = 434.dp

@Composable
fun EmailTransferSubscriptionTvScreen(
    uiState: EmailTransferSubscriptionTvUiState,
    onBackClicked: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onContinueClicked: () -> Unit,
    onBuyClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Derived once so that the error text and the input's error colors always switch together from
    // the same field.
    val hasError = uiState.errorText != null

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBase),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PaymentTvTopBar(
            title = stringResource(R.string.tv_subscription_transfer_button),
            onBackClicked = onBackClicked,
        )

        // The 88.dp top padding pushes the form below the top bar, and CenterHorizontally is what
        // centers the FormWidth column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 88.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.width(FormWidth),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Groups the error text with the input at a tighter 6.dp spacing, so the message
                // sits just above the field rather than at the 16.dp gap used between the form's
                // sections.
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    if (uiState.errorText != null) {
                        Text(
                            text = uiState.errorText,
                            color = specialErrorText,
                            fontSize = 14.sp,
                        )
                    }

                    // The input's onImeNext is wired to the same handler as the Continue button,
                    // so either action triggers the same continue step.
                    PaymentTvEmailInput(
                        email = uiState.email,
                        placeholder = stringResource(R.string.enter_email_transfer),
                        onEmailChanged = onEmailChanged,
                        onImeNext = onContinueClicked,
                        textColor = textPrimary,
                        placeholderColor = textTertiary,
                        borderColor = if (hasError) specialErrorBorder else textAccent,
                        backgroundColor = if (hasError) specialErrorAccentSubtle else backgroundSurface,
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Whether the button is enabled and whether it shows loading come straight
                    // from the state; this screen never computes them.
                    PaymentTvButton(
                        text = stringResource(R.string.tv_subscription_transfer_continue),
                        onClick = onContinueClicked,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = uiState.isContinueEnabled,
                        loading = uiState.isContinueLoading,
                    )

                    // The buy button exists only while the state carries an offer, and its label
                    // is the offer's own buttonText, not a string resource.
                    if (uiState.buyOffer != null) {
                        PaymentTvButton(
                            text = uiState.buyOffer.buttonText,
                            onClick = onBuyClicked,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview of the state built from the constructor's default values, with no error or offer passed.
 */
@CtvDarkLightPreview
@Composable
private fun EmailTransferSubscriptionTvScreen_Empty_Preview() {
    CtvColorsPreview {
        EmailTransferSubscriptionTvScreen(
            uiState = EmailTransferSubscriptionTvUiState(),
            onBackClicked = {},
            onEmailChanged = {},
            onContinueClicked = {},
            onBuyClicked = {},
        )
    }
}

/**
 * Preview of the error path: errorText and buyOffer are both set, so the input shows error colors
 * and the second button appears.
 */
@CtvDarkLightPreview
@Composable
private fun EmailTransferSubscriptionTvScreen_NotFound_Preview() {
    CtvColorsPreview {
        EmailTransferSubscriptionTvScreen(
            uiState = EmailTransferSubscriptionTvUiState(
                email = "user@mail.example",
                errorText = "Старая подписка не найдена",
                buyOffer = EmailTransferBuyOffer(
                    buttonText = "Купить премиум",
                ),
            ),
            onBackClicked = {},
            onEmailChanged = {},
            onContinueClicked = {},
            onBuyClicked = {},
        )
    }
}
