/*
 * Renders a single-line email field for a TV payment screen, built on BasicTextField with a
 * rounded border and a placeholder. The caller owns the text: each keystroke goes to
 * onEmailChanged, and only the email passed back in is shown. The field takes focus once when
 * first composed, and the keyboard's Next action clears focus and then calls onImeNext.
 */
package alnera.ru.ctv.Billing.ui.tv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview

/**
 * With the 15dp top and bottom padding in the decoration box, 48 - 2 × 15 leaves 18dp for the 16sp
 * text line.
 */
private val InputHeight = 48.dp
private val InputCornerRadius = 13.dp
private val InputBorderWidth = 2.dp

/**
 * The field is fully controlled, so if the caller does not feed the new value back as email, typed
 * characters never appear.
 */
@Composable
fun PaymentTvEmailInput(
    email: String,
    placeholder: String,
    onEmailChanged: (String) -> Unit,
    onImeNext: () -> Unit,
    textColor: Color,
    placeholderColor: Color,
    borderColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    height: Dp = InputHeight,
) {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so focus is requested once when the field enters composition, not on every
    // recomposition; it needs the focusRequester modifier below to be attached.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    val textStyle = TextStyle(
        color = textColor,
        fontSize = 16.sp,
    )

    // The cursor uses the border color, so one color drives both.
    val cursorBrush = SolidColor(borderColor)

    val keyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next,
    )

    // Keyed on focusManager and onImeNext so a new callback from the caller is picked up; focus
    // leaves the field before the caller's handler runs.
    val keyboardActions = remember(focusManager, onImeNext) {
        KeyboardActions(
            onNext = {
                focusManager.clearFocus()
                onImeNext()
            }
        )
    }

    val shape = RoundedCornerShape(InputCornerRadius)

    // Modifier order matters here: clip comes before background so the fill follows the rounded
    // corners, and border comes last so it draws over the fill. The caller's modifier is applied
    // first, ahead of the width and height set here.
    BasicTextField(
        value = email,
        onValueChange = onEmailChanged,
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .focusRequester(focusRequester)
            .clip(shape)
            .background(backgroundColor)
            .border(
                width = InputBorderWidth,
                color = borderColor,
                shape = shape,
            ),
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        cursorBrush = cursorBrush,
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 15.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Placeholder shows only while the text is empty. It sits in the same Box as
                // innerTextField, so it overlaps the field instead of pushing it down.
                if (email.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = placeholderColor,
                        fontSize = 16.sp,
                    )
                }
                // Called after the placeholder, so the entered text draws on top of it.
                innerTextField()
            }
        }
    )
}

/**
 * The preview passes a non-empty email, so the placeholder is hidden in it.
 */
@Preview
@Composable
private fun PaymentTvEmailInput_Preview() {
    CtvColorsPreview {
        PaymentTvEmailInput(
            email = "user@mail.example",
            placeholder = stringResource(R.string.enter_an_email),
            onEmailChanged = {},
            onImeNext = {},
            textColor = colorResource(R.color.black),
            placeholderColor = colorResource(R.color.white_50),
            borderColor = colorResource(R.color.brand_main_stroke),
            backgroundColor = colorResource(R.color.fill_color),
        )
    }
}
