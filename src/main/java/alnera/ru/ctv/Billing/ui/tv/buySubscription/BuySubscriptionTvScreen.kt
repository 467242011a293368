/*
 * Renders the TV screen where the user enters an email before continuing a subscription purchase.
 * The composable keeps no state of its own. It draws everything from BuySubscriptionTvUiState and
 * reports back presses, text edits and Continue presses through callbacks. The caller therefore
 * owns the email value and decides when the error, enabled and loading states apply. The layout is
 * a top bar above a fixed-width form centred horizontally, and two previews show the normal and
 * error states.
 */
package alnera.ru.ctv.Billing.ui.tv.buySubscription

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvButton
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvEmailInput
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvTopBar
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundBase
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundSurface
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorAccentSubtle
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorBorder
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorText
import alnera.ru.ctv.ui.kit.compose.tokens.textAccent
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textTertiary
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview

/**
 * Width of the form column; the Continue button uses fillMaxWidth, so it takes exactly this width.
 */
private val FormWidth = 444.dp

@Composable
fun BuySubscriptionTvScreen(
    state: BuySubscriptionTvUiState,
    onBackClicked: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onContinueClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Computed once so the input's border and background switch together: with an error message
    // both use the error tokens (specialErrorBorder, specialErrorAccentSubtle), and with null they
    // use textAccent and backgroundSurface.
    val hasError = state.errorText != null
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBase),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PaymentTvTopBar(
            title = state.title,
            onBackClicked = onBackClicked,
        )
        // The 62dp top padding pushes the form below the top bar, and CenterHorizontally centres
        // the 444dp form on screens wider than it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 62.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.width(FormWidth),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(id = R.string.email_entered_correctly),
                    color = textPrimary,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The message is drawn only when errorText is present, and no space is
                    // reserved otherwise, so the input moves down when an error appears.
                    if (state.errorText != null) {
                        Text(
                            text = state.errorText,
                            color = specialErrorText,
                            fontSize = 14.sp,
                        )
                    }
                    // onImeNext is wired to onContinueClicked, so the keyboard's next action calls
                    // the same handler as the Continue button.
                    PaymentTvEmailInput(
                        email = state.email,
                        placeholder = stringResource(id = R.string.enter_email),
                        onEmailChanged = onEmailChanged,
                        onImeNext = onContinueClicked,
                        textColor = textPrimary,
                        placeholderColor = textTertiary,
                        borderColor = if (hasError) specialErrorBorder else textAccent,
                        backgroundColor = if (hasError) specialErrorAccentSubtle else backgroundSurface,
                    )
                }
                // enabled and loading are passed straight from the state.
                PaymentTvButton(
                    text = stringResource(id = R.string.tv_subscription_buy_continue),
                    onClick = onContinueClicked,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.isContinueEnabled,
                    loading = state.isContinueLoading,
                )
            }
        }
    }
}

/**
 * Shows a filled email with Continue enabled; errorText is omitted, so its default value applies.
 */
@Preview
@Composable
private fun BuySubscriptionTvScreen_Preview() {
    CtvColorsPreview {
        BuySubscriptionTvScreen(
            state = BuySubscriptionTvUiState(
                email = "user@mail.example",
                isContinueEnabled = true,
            ),
            onBackClicked = {},
            onEmailChanged = {},
            onContinueClicked = {},
        )
    }
}

/**
 * Shows an error message with Continue disabled, which exercises the error border and background
 * branch.
 */
@Preview
@Composable
private fun BuySubscriptionTvScreen_Error_Preview() {
    CtvColorsPreview {
        BuySubscriptionTvScreen(
            state = BuySubscriptionTvUiState(
                email = "user@mail.example",
                errorText = "Некорректный Email",
                isContinueEnabled = false,
            ),
            onBackClicked = {},
            onEmailChanged = {},
            onContinueClicked = {},
        )
    }
}
