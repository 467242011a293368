/*
 * Shows the promo-code screen: a back header, a mailbox picture, and either an entry form or a
 * card telling the user how many coins the code gave. PromoCodeScreen reads uiState from the Hilt
 * view model and passes it to the stateless PromoCodeScreenContent, which picks a card by state
 * type. The typed code is held only inside PromoCodeInput. Its button sends that text to the view
 * model's activatePromoCode, and the view model then answers with a new state that redraws the
 * screen. Both the Idle and Error states show the same form; only the Error state adds the error
 * message under the field.
 */
package com.ralvofen.kinolenta.ui.screens.promocode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BackHeader
import com.ralvofen.kinolenta.ui.setSystemUiColor
import com.ralvofen.kinolenta.ui.theme.black
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.brand700
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray200
import com.ralvofen.kinolenta.ui.theme.gray700
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.yellow600
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun PromoCodeScreen(
    model: PromoCodeViewModel = hiltViewModel(),
    onBackClicked: () -> Unit
) {
    // collectAsState recomposes this screen on every new uiState value, so the content always
    // draws the view model's latest state.
    val state by model.uiState.collectAsState()
    val systemUiController = rememberSystemUiController()

    // Called directly in the composable body rather than in an effect, so it runs again on every
    // recomposition of this screen.
    systemUiController.setSystemUiColor()

    // Passing the method reference keeps the content free of the view model, which lets the
    // previews below run it with plain lambdas.
    PromoCodeScreenContent(
        state = state,
        onBackClicked = onBackClicked,
        onActivatePromoCode = model::activatePromoCode
    )
}

/**
 * Lays out, top to bottom, the back header, the right-aligned title picture and one
 * state-dependent card, on a full-screen gray1000 background.
 */
@Composable
private fun PromoCodeScreenContent(
    state: PromoCodeUiState,
    onBackClicked: () -> Unit,
    onActivatePromoCode: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .background(gray1000)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BackHeader(
            onBackClick = onBackClicked
        )
        PromoCodeTitle()
        // Worked out before the when, so Error and Idle can share one branch and differ only by
        // this flag.
        val isError = state is PromoCodeUiState.InputCode.Error
        // Since Error and Idle reach the same PromoCodeInput call, the remembered text survives a
        // switch between them. PromoCodeActivated replaces the form, so its text is dropped.
        when (state) {
            is PromoCodeUiState.InputCode.Error, PromoCodeUiState.InputCode.Idle -> {
                PromoCodeInput(
                    onValueChange = { promoCode -> onActivatePromoCode(promoCode) },
                    isError = isError
                )
            }

            is PromoCodeUiState.PromoCodeActivated -> {
                // The smart cast from the branch check gives access to coins; for example,
                // PromoCodeActivated(10) shows "10" beside the coin icon.
                PromoCodeActivated(state.coins)
            }
        }
    }
}

/**
 * Renders the form with no error and no-op callbacks; the two functions below do the same for the
 * Error and activated states.
 */
@Composable
private fun PromoCodeScreenContent_Idle_Preview() {
    WithPreviewColors {
        PromoCodeScreenContent(
            state = PromoCodeUiState.InputCode.Idle,
            onBackClicked = {},
            onActivatePromoCode = {}
        )
    }
}

@Composable
private fun PromoCodeScreenContent_Error_Preview() {
    WithPreviewColors {
        PromoCodeScreenContent(
            state = PromoCodeUiState.InputCode.Error,
            onBackClicked = {},
            onActivatePromoCode = {}
        )
    }
}

@Composable
private fun PromoCodeScreenContent_Activated_Preview() {
    WithPreviewColors {
        PromoCodeScreenContent(
            state = PromoCodeUiState.PromoCodeActivated(10),
            onBackClicked = {},
            onActivatePromoCode = {}
        )
    }
}

/**
 * Despite its name, onValueChange is not called while typing; it gets the whole text only when the
 * button is pressed. isError only adds a message, and the field itself is not styled as an error.
 */
@Composable
fun PromoCodeInput(onValueChange: (String) -> Unit = {}, isError: Boolean = false) {
    // Local UI state, not hoisted: the caller never sees partial input and can't clear or prefill
    // the field.
    var text by remember { mutableStateOf("") }
    val cardShape = RoundedCornerShape(16.dp)

    Box(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .background(color = textPrimary, cardShape),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AutoText(
                text = stringResource(R.string.promocode_title),
                color = black,
                fontSize = 14.sp
            )

            // Every keystroke only updates text. The placeholder shows four groups of four zeros
            // as a hint, but no mask, filter or length limit is applied to the input.
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                placeholder = {
                Text(
                    text = "0 0 0 0 - 0 0 0 0 - 0 0 0 0 - 0 0 0 0 ",
                    color = gray200
                )
            },
                trailingIcon = {
                    if (text.isNotEmpty()) {
                        // Shown only while text is non-empty. Clearing resets text, which also
                        // dims the button, but an error message shown from state stays until the
                        // state changes.
                        IconButton(onClick = { text = "" }) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_cancel),
                                contentDescription = null
                            )
                        }
                    }
                },
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    focusedIndicatorColor = gray200,
                    unfocusedIndicatorColor = gray200,
                )
            )
            // Comes from the caller's state, not from the text, so editing the field does not hide
            // the message by itself.
            if (isError) {
                AutoText(
                    modifier = Modifier.padding(top = 4.dp),
                    text = stringResource(R.string.promocode_invalide_code_subtitle),
                    color = brand700,
                    fontSize = 10.sp,
                )
            }

            // The button is never disabled. An empty field only lowers every color to alpha 0.4,
            // and the onClick check is what actually stops an empty code from being sent.
            Button(
                onClick = { if (text.isNotEmpty()) { onValueChange(text) } },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonColors(
                    containerColor = brand600.copy(alpha = if (text.isNotEmpty()) { 1F } else { 0.4F }),
                    contentColor = brand600.copy(alpha = if (text.isNotEmpty()) { 1F } else { 0.4F }),
                    disabledContainerColor = brand600.copy(alpha = if (text.isNotEmpty()) { 1F } else { 0.4F }),
                    disabledContentColor = brand600.copy(alpha = if (text.isNotEmpty()) { 1F } else { 0.4F })
                )
            ) {
                AutoText(
                    text = stringResource(R.string.transaction_subscribe_to),
                    color = textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 19.sp
                )
            }
        }
    }
}

@Composable
private fun PromoCodeTitle() {
    // Puts the picture at the right edge (Arrangement.End), with 8 dp above it.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Bottom
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_promocode_mail_box),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .padding(top = 8.dp)
        )
    }
}

@Composable
private fun PromoCodeHeader(onBackClick: () -> Unit = {}) {
    // The whole full-width gray700 row reacts to a click, not just the 24 dp arrow, and calls
    // onBackClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(gray700)
            .clickable { onBackClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_left),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 8.dp,
                    bottom = 8.dp,
                )
                .size(24.dp)
        )
    }
}

@Composable
private fun PromoCodeActivated(coins: Int) {
    val cardShape = RoundedCornerShape(16.dp)

    Box(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .background(color = textPrimary, cardShape),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AutoText(
                text = stringResource(R.string.promocode_activated_message),
                color = black,
                fontSize = 14.sp
            )

            // Centers the amount and the coin icon together horizontally, and each child aligns
            // itself to the vertical center.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Shows coins as a plain number, with no grouping or sign formatting, so zero
                // shows "0" and a negative value shows its minus sign.
                AutoText(
                    text = coins.toString(),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 4.dp),
                    color = yellow600,
                    fontSize = 24.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_wallet_coin),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                )
            }
        }
    }
}
