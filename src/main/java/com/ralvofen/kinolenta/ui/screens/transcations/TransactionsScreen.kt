/*
 * Shows a two-tab history screen: coin rewards on one tab and purchases on the other.
 * TransactionsScreen reads the current value of the two pagination state flows from the Hilt view
 * model. It passes those values and the page-loading callbacks to TransactionsScreenContent, which
 * places the tabs inside BrandTabRow. Each tab draws only when its state is Data. An empty list
 * shows NoItemsSection with a link to the shop; otherwise a PaginationLazyColumn asks for the next
 * page while more pages exist and none is loading. Rows are drawn by two RewardItem overloads: one
 * for signed integer coins, one for double amounts.
 */
package com.ralvofen.kinolenta.ui.screens.transcations

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import com.ralvofen.kinolenta.domain.models.CoinTransactionData
import com.ralvofen.kinolenta.domain.models.PaymentHistoryData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandTabRow
import com.ralvofen.kinolenta.ui.components.PaginationLazyColumn
import com.ralvofen.kinolenta.ui.components.sections.NoItemsSection
import com.ralvofen.kinolenta.ui.theme.c6C6C6
import com.ralvofen.kinolenta.ui.theme.gray200
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.yellow400
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

@Composable
fun TransactionsScreen(
    onBackClicked: () -> Unit,
    navigateToShop: () -> Unit,
    model: TransactionsViewModel = hiltViewModel<TransactionsViewModel>()
) {

    // collectAsState makes this composable recompose whenever either flow emits. Only the current
    // snapshot value goes down, so the children see new data through that recomposition.
    val coinTransactionsState = model.coinTransactionsState.collectAsState().value
    val paymentHistoryState = model.paymentHistoryState.collectAsState().value

    // The arguments are positional, so their order must match the parameter list. The two loaders
    // have the same type, and so do the two navigation callbacks, so the compiler would not catch
    // a swap.
    TransactionsScreenContent(
        coinTransactionsState,
        paymentHistoryState,
        { model.loadNextCoinTransactionPage() },
        { model.loadNextPaymentHistoryPage() },
        navigateToShop,
        onBackClicked,
    )
}

@Composable
internal fun TransactionsScreenContent(
    coinTransactionsState: PaginationUiState<CoinTransactionData>,
    paymentHistoryState: PaginationUiState<PaymentHistoryData>,
    loadNextCoinTransactionPage: () -> Unit,
    loadNextPaymentHistoryPage: () -> Unit,
    navigateToShop: () -> Unit,
    onBackClicked: () -> Unit,
) {
    // The list order must match the page indices handled below: index 0 is rewards and index 1 is
    // purchases.
    val tabTitles = listOf(
        stringResource(R.string.transactions_tab_rewards),
        stringResource(R.string.transactions_tab_purchases)
    )

    // The trailing lambda gets the selected page index. The when has no else branch, so any index
    // other than 0 or 1 draws nothing.
    BrandTabRow(Modifier, tabTitles, 0, true, { onBackClicked() }) { pageNum ->
        when (pageNum) {
            0 -> RewardsTabContent(coinTransactionsState, navigateToShop, { loadNextCoinTransactionPage() })
            1 -> PurchaseTabContent(paymentHistoryState, navigateToShop, { loadNextPaymentHistoryPage() })
        }
    }
}

@Preview
@Composable
private fun TransactionsScreenContent_Data_Preview() = WithPreviewColors {
    // Each list has 21 items, because 0..20 is inclusive. Coins are random in 0..100, so a row may
    // show "0" with no plus sign.
    TransactionsScreenContent(
        coinTransactionsState = PaginationUiState.Data(
            data = (0..20).map {
                CoinTransactionData(
                    coins = (0..100).random(),
                    title = "Кинолента",
                    createdAt = "12.01.2024"
                )
            },
            isLoading = false,
            canLoadMore = true
        ),
        paymentHistoryState = PaginationUiState.Data(
            data = (0..20).map {
                PaymentHistoryData(
                    amount = (0..100).random().toDouble(),
                    pack = "Pack",
                    createdAt = "12.01.2024"
                )
            },
            isLoading = false,
            canLoadMore = true
        ),
        loadNextCoinTransactionPage = {},
        loadNextPaymentHistoryPage = {},
        onBackClicked = {},
        navigateToShop = {}
    )
}

@Preview
@Composable
private fun TransactionsScreenContent_EmptyData_Preview() = WithPreviewColors {
    // Empty lists with canLoadMore false send both tabs down the NoItemsSection branch.
    TransactionsScreenContent(
        coinTransactionsState = PaginationUiState.Data(
            data = emptyList(),
            isLoading = false,
            canLoadMore = false
        ),
        paymentHistoryState = PaginationUiState.Data(
            data = emptyList(),
            isLoading = false,
            canLoadMore = false
        ),
        loadNextCoinTransactionPage = {},
        loadNextPaymentHistoryPage = {},
        onBackClicked = {},
        navigateToShop = {}
    )
}

/**
 * Any state other than PaginationUiState.Data returns early and draws nothing. After the smart
 * cast, the data, canLoadMore and isLoading fields can be read directly.
 */
@Composable
fun RewardsTabContent(
    uiState: PaginationUiState<CoinTransactionData>,
    navigateToShop: () -> Unit,
    loadNextPage: () -> Unit
) {
    if (uiState !is PaginationUiState.Data) return

    if (uiState.data.isEmpty()) {
        NoItemsSection(
            iconRes = R.drawable.ic_coin,
            title = stringResource(R.string.transactions_history_of_awards),
            buttonTitle = stringResource(R.string.transactions_find_out_more),
            onClick = { navigateToShop() }
        )
    } else {
        PaginationLazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            canLoadMore = { uiState.canLoadMore && !uiState.isLoading },
            loadNextPage = { loadNextPage() }
        ) {
            // No key is given, so rows are matched by position when a new page is appended.
            items(uiState.data) { item ->
                RewardItem(
                    title = item.title,
                    date = item.createdAt,
                    coins = item.coins,
                    amountColor = yellow400
                )
            }
        }
    }
}

/**
 * Works the same way as RewardsTabContent but for payment history. It uses pack as the row title
 * and gray200 for the amount, and it shows a different empty-state title.
 */
@Composable
fun PurchaseTabContent(
    uiState: PaginationUiState<PaymentHistoryData>,
    navigateToShop: () -> Unit,
    loadNextPage: () -> Unit
) {
    if (uiState !is PaginationUiState.Data) return

    if (uiState.data.isEmpty()) {
        NoItemsSection(
            iconRes = R.drawable.ic_coin,
            title = stringResource(R.string.transactions_purchase_history),
            buttonTitle = stringResource(R.string.transactions_find_out_more),
            onClick = { navigateToShop() }
        )
    } else {
        PaginationLazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            canLoadMore = { uiState.canLoadMore && !uiState.isLoading },
            loadNextPage = { loadNextPage() }
        ) {
            // item.amount is a Double, so this call resolves to the Double overload of RewardItem,
            // which prints no sign.
            items(uiState.data) { item ->
                RewardItem(
                    title = item.pack,
                    date = item.createdAt,
                    amount = item.amount,
                    amountColor = gray200
                )
            }
        }
    }
}

/**
 * Row for integer coin values. A positive amount gets an explicit plus sign.
 */
@Composable
private fun RewardItem(
    title: String,
    date: String,
    coins: Int,
    amountColor: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Worked cases: 5 gives "+5", 0 gives "0", and -3 gives "-3", with the minus coming from
        // the Int itself.
        val amount = if (coins > 0) "+$coins" else "$coins"

        // contentDescription is null, so accessibility services treat the icon as decorative.
        Image(
            painter = painterResource(R.drawable.ic_coin),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // weight(1f) here and weight(0.5f) on the Spacer split the width left after the icon and
        // the amount in a 2:1 ratio. The text column gets two thirds of that space and the gap
        // gets one third.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AutoText(
                text = title,
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            AutoText(text = date, color = c6C6C6, fontSize = 14.sp)
        }

        Spacer(Modifier.weight(0.5f))

        AutoText(text = amount, color = amountColor, fontSize = 16.sp)
    }
}

/**
 * Row for decimal amounts. Unlike the Int overload, it adds no sign.
 */
@Composable
private fun RewardItem(
    title: String,
    date: String,
    amount: Double,
    amountColor: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_coin),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // This column has no weight, so it takes its natural width. The Spacer below then takes
        // all remaining width and pushes the amount to the right edge.
        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AutoText(
                text = title,
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            AutoText(text = date, color = c6C6C6, fontSize = 14.sp)
        }
        Spacer(Modifier.weight(1f))
        // Double.toString always shows a fractional part, so 42.0 is shown as "42.0".
        AutoText(text = amount.toString(), color = amountColor, fontSize = 16.sp)
    }
}
