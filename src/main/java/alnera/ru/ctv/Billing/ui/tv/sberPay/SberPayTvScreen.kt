/*
 * Draws the Sber Pay payment screen for TV from one SberPayTvUiState and passes each user action
 * up through callbacks, keeping no state of its own beyond focus. SberPayTvScreen stacks a top
 * bar, a two-column body and an optional snackbar. The left column's PhoneEntry shows the
 * formatted phone, the on-screen keypad and the send button. The right column shows the plan info
 * panel and three instruction lines. The keypad takes focus when it appears, and D-pad LEFT is
 * cancelled on the leftmost keys and the send button.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay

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
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.R
import alnera.ru.ctv.Billing.ui.tv.components.PaymentInfoPanel
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvButton
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvSnackbar
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvSnackbarVariant
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvTopBar
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundBase
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundFocused
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundNeutral
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundSurface
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorAccentSubtle
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorBorder
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorText
import alnera.ru.ctv.ui.kit.compose.tokens.textOnFocusPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textSecondary

/**
 * Used only by formatPhoneDisplay, as the end index of the last digit group, so digits past the
 * tenth are not displayed.
 */
private const val PHONE_LENGTH = 10

/**
 * Sber Pay TV payment screen.
 *
 * Stateless: everything comes from [SberPayTvUiState] and every action goes to
 * the callbacks. The left side holds the phone entry block — input, on-screen
 * keypad and send button with inline validation; the right side shows the
 * [PaymentInfoPanel] and numbered instructions. Once the request is sent the
 * keypad is hidden and the send button shows the resend cooldown. Status
 * notices appear in a [PaymentTvSnackbar] at the bottom.
 */
@Composable
public fun SberPayTvScreen(
    uiState: SberPayTvUiState,
    onBackClicked: () -> Unit,
    onDigitClicked: (Char) -> Unit,
    onBackspaceClicked: () -> Unit,
    onSendClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Children stack top to bottom. The body Row takes all height left after the top bar via
    // weight(1f), so a snackbar shrinks the body instead of pushing off screen.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBase),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The same string resource is reused below as the info panel title.
        PaymentTvTopBar(
            title = stringResource(R.string.tv_sberpay_top_bar_title),
            onBackClicked = onBackClicked,
        )

        // Main content: split into form (left) and info panel (right)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 80.dp),
            horizontalArrangement = Arrangement.spacedBy(70.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Left column is 306dp wide and offset 67dp from the top, while the right column is
            // 424dp wide and offset 121dp, with 70dp between them.
            PhoneEntry(
                uiState = uiState,
                onDigitClick = onDigitClicked,
                onBackspaceClick = onBackspaceClicked,
                onSendClick = onSendClicked,
                modifier = Modifier.padding(top = 67.dp),
            )

            // Column: PaymentInfoPanel + instructions
            Column(
                modifier = Modifier
                    .width(424.dp)
                    .padding(top = 121.dp),
                verticalArrangement = Arrangement.spacedBy(44.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The SberPayBadge is passed as a slot lambda, so the panel decides where the icon
                // goes; plan name, duration and amount are passed through as display strings.
                PaymentInfoPanel(
                    icon = { SberPayBadge() },
                    title = stringResource(R.string.tv_sberpay_top_bar_title),
                    planName = uiState.planName,
                    planDuration = uiState.planDuration,
                    amount = uiState.amount,
                )

                // Instructions
                Column(
                    verticalArrangement = Arrangement.spacedBy(13.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The numbers are passed explicitly and rendered as "1.", "2.", "3." by
                    // InstructionLine.
                    InstructionLine(number = 1, text = stringResource(R.string.tv_sberpay_instruction_1))
                    InstructionLine(number = 2, text = stringResource(R.string.tv_sberpay_instruction_2))
                    InstructionLine(number = 3, text = stringResource(R.string.tv_sberpay_instruction_3))
                }
            }
        }

        // Snackbars: success/timeout = Info, error = Error.
        uiState.snackbar?.let { kind ->
            val (message, variant) = when (kind) {
                // The when is used as an expression, so every snackbar kind needs a branch here.
                // Only ERROR maps to the Error variant; REQUEST_SENT and TIMED_OUT both use Info.
                SberPayTvSnackbar.REQUEST_SENT -> stringResource(R.string.tv_sberpay_request_sent_notice) to PaymentTvSnackbarVariant.Info
                SberPayTvSnackbar.TIMED_OUT -> stringResource(R.string.tv_sberpay_timeout_notice) to PaymentTvSnackbarVariant.Info
                SberPayTvSnackbar.ERROR -> stringResource(R.string.tv_sberpay_error_notice) to PaymentTvSnackbarVariant.Error
            }
            // Placed after the body Row, so it sits at the bottom, inset 80dp on each side like
            // the body.
            PaymentTvSnackbar(
                text = message,
                variant = variant,
                modifier = Modifier.padding(start = 80.dp, end = 80.dp, bottom = 40.dp),
            )
        }
    }
}

// SberPay badge — fixed size 50x26, not stretched
@Composable
internal fun SberPayBadge() {
    // Explicit height and width fix the drawable to 50x26dp regardless of its intrinsic size. It
    // has no content description, so accessibility services skip it.
    Image(
        painter = painterResource(R.drawable.ic_sberpay_badge),
        contentDescription = null,
        modifier = Modifier
            .height(26.dp)
            .width(50.dp),
    )
}

// Numbered instruction line: "1. …"
@Composable
private fun InstructionLine(number: Int, text: String) {
    // Number and text are separate Texts, so a wrapping instruction stays indented past the number
    // instead of flowing under it.
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "$number.",
            color = textSecondary,
            fontSize = 14.sp,
        )
        Text(
            text = text,
            color = textSecondary,
            fontSize = 14.sp,
        )
    }
}

// ─── Phone entry block (306dp wide) ──────────────────────────────────────────

@Composable
private fun PhoneEntry(
    uiState: SberPayTvUiState,
    onDigitClick: (Char) -> Unit,
    onBackspaceClick: () -> Unit,
    onSendClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every child fills this 306dp width except the label, with 12dp between label, field, keypad
    // and button.
    Column(
        modifier = modifier.width(306.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Phone label; switches to the invalid-number text on error
        Text(
            text = stringResource(
                if (uiState.isPhoneInvalid) R.string.tv_sberpay_phone_invalid_label
                else R.string.tv_sberpay_phone_label
            ),
            color = if (uiState.isPhoneInvalid) specialErrorText else textSecondary,
            fontSize = 16.sp,
        )

        // Phone input field — red error state via ctv error tokens
        val inputBg = if (uiState.isPhoneInvalid) specialErrorAccentSubtle else backgroundBase
        // In the normal state the border reuses the backgroundFocused color token. In the error
        // state both fill and border switch to error tokens.
        val inputBorder = if (uiState.isPhoneInvalid) specialErrorBorder else backgroundFocused
        // The field is display only, with no text input of its own. Digits change only through the
        // keypad callbacks.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(inputBg)
                .border(1.dp, inputBorder, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // An empty phone shows just "+7". Partial input shows the groups typed so far, for
            // example "+7 123" for "123".
            Text(
                text = formatPhoneDisplay(uiState.phone),
                color = textPrimary,
                fontSize = 14.sp,
            )
        }

        // Keypad hidden once the request is sent.
        if (!uiState.isRequestSent) {
            // The keypad is removed from composition rather than hidden, so when it comes back its
            // LaunchedEffect runs again and refocuses key 1.
            NumericKeypad(
                onDigitClick = onDigitClick,
                onBackspaceClick = onBackspaceClick,
            )
        }

        // Primary send button — disabled while the resend cooldown runs.
        val sendEnabled = !uiState.isRequestSent || uiState.resendSecondsLeft <= 0
        // Uses the same test as sendEnabled, inverted, so the countdown label appears exactly when
        // the button is disabled. The seconds value fills the resource's format argument.
        val sendText = if (uiState.isRequestSent && uiState.resendSecondsLeft > 0) {
            stringResource(R.string.tv_sberpay_resend_button, uiState.resendSecondsLeft)
        } else {
            stringResource(R.string.tv_sberpay_send_button)
        }
        // Cancelling LEFT here keeps focus inside the form when the keypad is gone. The loading
        // flag comes from isSubmitting, independent of enabled.
        PaymentTvButton(
            text = sendText,
            onClick = onSendClick,
            modifier = Modifier
                .fillMaxWidth()
                .blockFocusEscapeLeft(),
            enabled = sendEnabled,
            loading = uiState.isSubmitting,
        )
    }
}

/**
 * Lays out a 3x3 digit grid plus a bottom row with 0 and backspace. Each key takes weight(1f), so
 * keys in a row share the width equally. Digits are reported as Char through onDigitClick.
 */
@Composable
private fun NumericKeypad(
    onDigitClick: (Char) -> Unit,
    onBackspaceClick: () -> Unit,
) {
    // Focus lands on the first keypad button (1) when the keypad appears.
    val firstKeyFocus = remember { FocusRequester() }
    // Keyed on Unit, so it runs once per entry into composition. It fires after the first
    // composition, when the focusRequester is already attached to key 1.
    LaunchedEffect(Unit) { firstKeyFocus.requestFocus() }

    // Clip comes before background, so the surface color is drawn with 16dp rounded corners;
    // padding then insets the keys.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundSurface)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows 1-3: three key-buttons each
        val rows = listOf("123", "456", "789")
        // Each row string is iterated as characters, and each Char is passed straight to
        // onDigitClick.
        rows.forEachIndexed { rowIndex, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only index 0 (keys 1, 4, 7) gets the LEFT block, so LEFT still moves focus
                // between keys within a row.
                row.forEachIndexed { index, digit ->
                    KeypadButton(
                        text = digit.toString(),
                        onClick = { onDigitClick(digit) },
                        // Block D-pad LEFT on the leftmost key so focus cannot leak out of the keypad.
                        modifier = Modifier
                            .weight(1f)
                            .then(if (index == 0) Modifier.blockFocusEscapeLeft() else Modifier)
                            .let { base ->
                                if (rowIndex == 0 && digit == '1') base.focusRequester(firstKeyFocus)
                                else base
                            },
                    )
                }
            }
        }

        // Row 4: 0 key + backspace
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The 0 key is leftmost in its row, so it also blocks LEFT. Backspace does not,
            // because LEFT from it lands on 0.
            KeypadButton(
                text = "0",
                onClick = { onDigitClick('0') },
                modifier = Modifier
                    .weight(1f)
                    .blockFocusEscapeLeft(),
            )
            // With two weighted keys this row's keys are wider than the digit keys above, which
            // share the width three ways.
            KeypadButton(
                painter = painterResource(R.drawable.ic_keypad_backspace),
                onClick = onBackspaceClick,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * The painter is checked first, so if both painter and text are given only the icon is shown. If
 * neither is given the key renders empty but stays clickable.
 */
@Composable
private fun KeypadButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    painter: Painter? = null,
) {
    // The focus producer: focus paints the whole button — bg → backgroundFocused,
    // label/icon → textOnFocusPrimary. One interactionSource drives BOTH .clickable
    // and the focused-state read, so they can never disagree.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading this State recomposes the button whenever focus enters or leaves, switching both
    // colors at once.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val contentColor = if (isFocused) textOnFocusPrimary else textPrimary
    val btnBg = if (isFocused) backgroundFocused else backgroundNeutral
    // clickable makes the box focusable for the D-pad. With indication = null there is no ripple,
    // so the focus background is the only visual feedback.
    Box(
        modifier = modifier
            .height(32.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(btnBg)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        when {
            // Fixed 13dp height, with the width following the drawable's aspect ratio.
            painter != null -> Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.height(13.dp),
                // Tint the icon to follow the label's focus color.
                colorFilter = ColorFilter.tint(contentColor),
            )
            // Only the text and icon branches draw anything; otherwise the when emits nothing.
            text != null -> Text(
                text = text,
                color = contentColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** Keeps D-pad LEFT from escaping off the keypad. */
private fun Modifier.blockFocusEscapeLeft(): Modifier = focusProperties { left = FocusRequester.Cancel }

// Format 10-digit phone as "+7 XXX XXX XX XX"
private fun formatPhoneDisplay(digits: String): String {
    // The country prefix is always written, even for empty input.
    val sb = StringBuilder("+7")
    // take(3) tolerates short input: "12" gives "+7 12".
    if (digits.isNotEmpty()) {
        sb.append(' ').append(digits.take(3))
    }
    // Each group is added only when input reaches into it, and minOf clamps its end to the input
    // length, so partial groups print without padding, for example "1234" gives "+7 123 4".
    if (digits.length > 3) {
        sb.append(' ').append(digits.substring(3, minOf(6, digits.length)))
    }
    if (digits.length > 6) {
        // Third group is digits 7 and 8 (indices 6 and 7).
        sb.append(' ').append(digits.substring(6, minOf(8, digits.length)))
    }
    if (digits.length > 8) {
        // Example: "9161234567" gives "+7 916 123 45 67". With 11 or more characters the extra
        // ones are dropped by the PHONE_LENGTH bound.
        sb.append(' ').append(digits.substring(8, minOf(PHONE_LENGTH, digits.length)))
    }
    // No character is checked to be a digit; the string is grouped as given.
    return sb.toString()
}

// ─── Previews ─────────────────────────────────────────────────────────────────

@Composable
private fun SberPayTvScreen_Entry_Preview() = CtvColorsPreview {
    // Renders the base PreviewState with no-op callbacks.
    SberPayTvScreen(
        uiState = PreviewState,
        onBackClicked = {},
        onDigitClicked = {},
        onBackspaceClicked = {},
        onSendClicked = {},
    )
}

/**
 * Phone "123" renders as "+7 123", with the invalid label and error-colored field.
 */
@Composable
private fun SberPayTvScreen_Invalid_Preview() = CtvColorsPreview {
    SberPayTvScreen(
        uiState = PreviewState.copy(phone = "123", isPhoneInvalid = true),
        onBackClicked = {},
        onDigitClicked = {},
        onBackspaceClicked = {},
        onSendClicked = {},
    )
}

/**
 * isRequestSent removes the keypad. The send button label and enabled state then depend on
 * resendSecondsLeft in PreviewState.
 */
@Composable
private fun SberPayTvScreen_Sent_Preview() = CtvColorsPreview {
    SberPayTvScreen(
        uiState = PreviewState.copy(isRequestSent = true),
        onBackClicked = {},
        onDigitClicked = {},
        onBackspaceClicked = {},
        onSendClicked = {},
    )
}

/**
 * ERROR maps to the Error snackbar variant at the bottom of the screen.
 */
@Composable
private fun SberPayTvScreen_Error_Preview() = CtvColorsPreview {
    SberPayTvScreen(
        uiState = PreviewState.copy(snackbar = SberPayTvSnackbar.ERROR),
        onBackClicked = {},
        onDigitClicked = {},
        onBackspaceClicked = {},
        onSendClicked = {},
    )
}

/**
 * Shared base for all four previews, which change fields through copy. The amount is a display
 * string passed unchanged to the info panel.
 */
internal val PreviewState = SberPayTvUiState(
    planName = "Премиум",
    planDuration = "1 месяц",
    amount = "59",
)
