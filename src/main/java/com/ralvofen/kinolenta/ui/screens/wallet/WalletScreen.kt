/*
 * Renders the wallet screen: WalletScreen reads a WalletUiState flow from a Hilt-provided
 * WalletViewModel, styles the system bars and hands the state plus navigation callbacks to the
 * stateless WalletScreenContent. The content always shows a back header and adds the balance block
 * only when the state is Loaded. That block shows the coin count and two buttons, one leading to
 * the shop and one to the transaction history.
 */
package com.ralvofen.kinolenta.ui.screens.wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.setSystemUiColor
import com.ralvofen.kinolenta.ui.components.ArrowButton
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BackHeader
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray200
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * The model defaults to a Hilt-scoped instance, so callers can pass their own WalletViewModel
 * instead.
 */
@Composable
fun WalletScreen(
    onBackClicked: () -> Unit,
    navigateToShop: () -> Unit,
    navigateToTransactions: () -> Unit,
    model: WalletViewModel = hiltViewModel()
) {
    // collectAsState triggers a recomposition on each new uiState emission, so the balance follows
    // the view model without extra wiring.
    val uiState by model.uiState.collectAsState()
    val systemUiController = rememberSystemUiController()
    // This runs on every recomposition of WalletScreen, not only once when the screen first
    // appears.
    systemUiController.setSystemUiColor()
    // Arguments are positional and follow WalletScreenContent's order (transactions before shop),
    // not this function's own parameter order; swapping them would wire each button to the other
    // destination.
    WalletScreenContent(uiState, onBackClicked, navigateToTransactions, navigateToShop)
}

/**
 * Taking plain state and lambdas instead of the view model lets previews render this without Hilt;
 * navigateToShop defaults to a no-op.
 */
@Composable
internal fun WalletScreenContent(
    state: WalletUiState,
    onBackClicked: () -> Unit,
    navigateToTransactions: () -> Unit,
    navigateToShop: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .background(gray1000)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BackHeader(title = stringResource(R.string.wallet_title), onBackClick = onBackClicked)
        // Any state other than Loaded shows just the header, with no loading or error placeholder.
        if (state is WalletUiState.Loaded) {
            WalletInfo(state.coins, navigateToTransactions, navigateToShop)
        }
    }
}

@PreviewLightDark
@Composable
private fun WalletScreenContent_Data_Preview() {
    // Loaded(150170) shows the balance as "150170", since it is rendered with toString and has no
    // digit grouping.
    WithPreviewColors {
        WalletScreenContent(
            state = WalletUiState.Loaded(150170),
            onBackClicked = {},
            navigateToTransactions = {}
        )
    }
}

@Composable
private fun WalletInfo(
    coins: Int,
    onTransactionsClicked: () -> Unit = {},
    onShopClicked: () -> Unit = {}
) {
    // The balance block holds the title, the coin row, the caption and two buttons, stacked top to
    // bottom.
    Column(
        modifier = Modifier.padding(
            start = 16.dp, end = 16.dp, top = 18.dp, bottom = 8.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AutoText(
            text = stringResource(R.string.wallet_balance_title),
            color = textPrimary,
            fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
        Row(
            modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null content description marks the coin icon as decorative, so accessibility
            // services skip it.
            Image(
                painterResource(R.drawable.ic_wallet_coin),
                null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically)
            )
            AutoText(
                text = coins.toString(),
                Modifier.padding(start = 10.dp),
                color = textPrimary,
                fontSize = 24.sp,
                maxLines = 1
            )
        }
        AutoText(
            text = stringResource(R.string.wallet_coins_title),
            Modifier.padding(bottom = 10.dp),
            color = gray200,
            fontSize = 12.sp,
            maxLines = 1
        )
        // The full-width top-up button calls onShopClicked, and the arrow button below it calls
        // onTransactionsClicked.
        BrandButton(
            stringResource(R.string.wallet_top_up_balance),
            Modifier.fillMaxWidth(),
            onClick = onShopClicked
        )
        ArrowButton(
            stringResource(R.string.wallet_transactions_history),
            onClick = onTransactionsClicked
        )
    }
}
