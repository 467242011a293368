/*
 * Renders the account-deletion screen from a view model's state flow and sends user actions back
 * to that view model. DeleteAccountContent collects uiState to choose a loading, data or error
 * layout. It separately collects one-shot uiEvent values to show a failure snackbar or to leave
 * the screen on success. DeleteAccountData draws the warnings, coin balance, agreement toggle and
 * delete button, and starts or stops the view model's countdown from the state's isCounting flag.
 * When the screen leaves composition, a dispose hook calls stopCounting.
 */
package com.ralvofen.kinolenta.ui.screens.delete

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.common.ErrorSection
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BackHeader
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.components.BrandRadioButton
import com.ralvofen.kinolenta.ui.components.snackbars.CommonFailSnackBarData
import com.ralvofen.kinolenta.ui.components.snackbars.SnackBarManager
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray200
import com.ralvofen.kinolenta.ui.theme.gray700
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import kotlinx.coroutines.flow.collectLatest

@Composable
fun DeleteAccountContent(
    viewModel: DeleteAccountViewModel = hiltViewModel(),
    onBackClicked: () -> Unit,
) {
    val state = viewModel.uiState.collectAsState()
    // Keyed on Unit, this effect is set up once per entry into composition, and its onDispose runs
    // only when the screen is removed.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.stopCounting()
        }
    }
    // The strings are read here because stringResource is composable and cannot be called inside
    // the LaunchedEffect coroutine; the lambda captures the values.
    val failTitle = stringResource(R.string.snackbar_common_fail_title)
    val failSubtitle = stringResource(R.string.snackbar_common_fail_subtitle)
    LaunchedEffect(Unit) {
        // collectLatest cancels unfinished handling of an event when a newer one arrives. An Error
        // event shows a long snackbar with an empty first argument and the two captured strings. A
        // Success event calls onBackClicked to leave the screen.
        viewModel.uiEvent.collectLatest { event ->
            when(event) {
                DeleteAccountUiEvent.Error -> {
                    SnackBarManager.show(
                        CommonFailSnackBarData(
                            "",
                            SnackbarDuration.Long,
                            failTitle,
                            failSubtitle
                        )
                    )
                }
                DeleteAccountUiEvent.Success -> onBackClicked()
            }
        }
    }
    // Loading and any unmatched state draw nothing. The Data branch wraps each view model call in
    // a lambda, so DeleteAccountData depends only on plain callbacks and can be previewed or
    // reused without the view model.
    when(val uiState = state.value) {
        is DeleteAccountUiState.Loading -> {}
        is DeleteAccountUiState.Data -> {
            DeleteAccountData(
                uiState,
                { viewModel.startCount() },
                { viewModel.abortTimer() },
                { viewModel.onAgreementChanged() },
                onBackClicked,
                { viewModel.onDeleteAccountClicked() }
            )
        }
        is DeleteAccountUiState.Error -> {
            // The retry button calls viewModel.retry, which is expected to emit a new state into
            // uiState that replaces this section.
            ErrorSection(
                title = stringResource(R.string.error_title),
                text = stringResource(R.string.error_text),
                buttonTitle = stringResource(R.string.error_retry_button_title),
                onRetry = { viewModel.retry() }
            )
        }
        else -> {}
    }
}

@Composable
fun DeleteAccountData(
    state: DeleteAccountUiState.Data,
    startCount: () -> Unit,
    stopCount: () -> Unit,
    onAgreementChanged: () -> Unit,
    onBackClicked: () -> Unit,
    onDeleteAccountClicked: () -> Unit,
) {
    // The effect restarts each time isCounting changes value and also runs once on first
    // composition. A true value calls startCount, and false calls stopCount, so an initial false
    // still triggers one stopCount call.
    LaunchedEffect(state.isCounting) {
        if(state.isCounting) startCount() else stopCount()
    }
    Column(
        modifier = Modifier.background(gray1000)
    ) {
        BackHeader(
            title = stringResource(R.string.profile_setting_delete_account_header),
            fontWeight = FontWeight.Bold,
            color = Color.Transparent,
            onBackClick = { onBackClicked() },
        )
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
        ) {
            DeleteAccountWarningPoints()
            Spacer(modifier = Modifier.height(32.dp))
            CoinsBalanceSection(
                balance = state.balance,
            )
            Spacer(modifier = Modifier.height(24.dp))
            AgreementSection(
                state.isChecked,
                state.isLocked,
                onAgreementChanged = { onAgreementChanged() },
            )
            Spacer(modifier = Modifier.height(24.dp))
            // While counting, the second string's format placeholder is filled with
            // state.countDown, so the label shows the remaining value on every recomposition.
            val buttonText = if(!state.isCounting) {
                stringResource(R.string.delete_profile_button_text)
            } else {
                stringResource(R.string.delete_profile_button_text_with_digit).format(state.countDown)
            }
            // The key is the whole state object, so the value is recomputed whenever the state
            // compares unequal to the previous one. Example: isChecked true, isLocked false and
            // isCounting true give disable = true, which means a gray, non-clickable button until
            // the count ends.
            val disable = remember(state) {
                !state.isChecked || state.isLocked || state.isCounting
            }
            // Enabled state and colors are both derived from disable, so the button's look always
            // matches whether it accepts clicks.
            BrandButton(
                text = buttonText,
                modifier = Modifier.fillMaxWidth(),
                enabled = !disable,
                backgroundColor = if(disable) gray700 else brand600,
                textColor = if(disable) textPrimary.copy(0.3f) else textPrimary,
                fontWeight = FontWeight.Bold,
                onClick = {
                    onDeleteAccountClicked()
                },
            )
        }
    }
}

@Composable
private fun DeleteAccountWarningPoints() {
    AutoText(
        stringResource(R.string.delete_account_warnings),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        color = textPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun CoinsBalanceSection(
    balance: Int,
) {
    // The balance is shown as a plain integer string with no grouping or formatting, centered next
    // to the coin icon and label.
    Row(
        modifier = Modifier.fillMaxWidth().background(gray800, shape = RoundedCornerShape(12.dp))
            .padding(vertical = 16.dp, horizontal = 16.dp),
        Arrangement.Center,
        Alignment.CenterVertically,
    ) {
        AutoText(
            text = "$balance",
            color = textPrimary,
            modifier = Modifier.padding(end = 8.dp),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
        Image(
            painterResource(R.drawable.ic_coin),
            null,
            modifier = Modifier.size(16.dp)
        )
        AutoText(
            text = stringResource(R.string.profile_coins),
            color = gray200,
            modifier = Modifier.padding(start = 8.dp),
            fontSize = 12.sp,
        )
    }
}

@Composable
private fun AgreementSection(
    isChecked: Boolean,
    isLocked: Boolean,
    onAgreementChanged: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The second positional argument, 24.dp, is passed as given. The selected state comes only
        // from isChecked, and the view model flips it.
        BrandRadioButton(
            selected = isChecked,
            24.dp,
            modifier = Modifier.padding(end = 12.dp).clickable {
                // When isLocked is true, taps are ignored, so the agreement cannot change while
                // locked.
                if(!isLocked) onAgreementChanged()
            }
        )

        // weight(1f) gives the text the width left after the button, so long agreement text wraps
        // instead of pushing the button off screen.
        AutoText(
            text = stringResource(R.string.delete_account_agreement),
            color = gray200,
            fontSize = 12.sp,
            modifier = Modifier.weight(1f),
        )
    }
}

@Preview
@Composable
fun DeleteAccountContentPreview() {
    // The preview calls DeleteAccountContent with its default hiltViewModel argument and only
    // overrides the back callback.
    WithPreviewColors {
        DeleteAccountContent(onBackClicked = {})
    }
}
