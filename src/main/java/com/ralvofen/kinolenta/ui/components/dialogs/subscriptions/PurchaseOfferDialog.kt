/*
 * Shows a purchase offer as a full-height bottom sheet. The sheet shows a price and a balance, the
 * subscriptions as a vertical list, the coin packages as a two-column grid, and a row that opens
 * the shop. PurchaseOfferDialog only wraps PurchaseOfferContent in a ModalBottomSheet and passes
 * every value and callback through unchanged. PurchaseOfferContent places the text and hands each
 * list, with its click callback, to SubscriptionsColumn or CoinPackageGrid. Tapping a card reports
 * that item's data to the caller. Closing, by the icon or by dismissing the sheet, reaches the
 * caller through the same onCloseClicked.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.SubscriptionCard
import com.ralvofen.kinolenta.ui.screens.gamification.CoinPackageCard
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * The sheet's dismiss request (scrim tap, swipe down or back) and the close icon inside the
 * content both call onCloseClicked. Nothing here hides the sheet when the icon is tapped; the
 * dialog only reports the request.
 */
@Composable
fun PurchaseOfferDialog(
    price: String,
    balance: String,
    packages: List<CoinPackageData>,
    subscriptions: List<SubscriptionData>,
    goToShop: () -> Unit,
    onPackageClicked: (CoinPackageData) -> Unit,
    onSubscriptionClicked: (SubscriptionData) -> Unit,
    onCloseClicked: () -> Unit
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full height and has no half-open
    // stop, so a downward swipe goes directly to hidden.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // The zero-radius shape and transparent container leave the sheet's own surface invisible, so
    // only the content's gray800 background with its 24dp rounded top shows. statusBarsPadding
    // keeps the sheet's top edge below the status bar.
    ModalBottomSheet(
        onDismissRequest = onCloseClicked,
        modifier = Modifier.statusBarsPadding(),
        sheetState = bottomSheetState,
        shape = RoundedCornerShape(0.dp),
        containerColor = Color.Transparent
    ) {
        PurchaseOfferContent(
                price = price,
                balance = balance,
                packages = packages,
                subscriptions = subscriptions,
                goToShop = goToShop,
                onPackageClicked = onPackageClicked,
                onSubscriptionClicked = onSubscriptionClicked,
                onCloseClicked = onCloseClicked
            )
    }
}

/**
 * Preview data: six packages fill three full grid rows and two subscriptions fill the list. The
 * callbacks fall back to the content's no-op defaults.
 */
@Preview(showSystemUi = true)
@Composable
private fun PurchaseOfferContentContentPreview() {
    WithPreviewColors {
        // The arguments are positional: "700" is the price and "3015" is the balance, each
        // formatted into its string resource.
        PurchaseOfferContent(
            "700", "3015", listOf(
                CoinPackageData("1", "Package 1", "$2", 10, 5, 0, "coins_1", PaymentMethod.GooglePlay),
                CoinPackageData("2", "Package 2", "$9", 500, 50, 15, "coins_2", PaymentMethod.GooglePlay),
                CoinPackageData("1", "Package 1", "$2", 10, 5, 0, "coins_1", PaymentMethod.GooglePlay),
                CoinPackageData("2", "Package 2", "$9", 500, 50, 15, "coins_2", PaymentMethod.GooglePlay),
                CoinPackageData("1", "Package 1", "$2", 10, 5, 0, "coins_1", PaymentMethod.GooglePlay),
                CoinPackageData("2", "Package 2", "$9", 500, 50, 15, "coins_2", PaymentMethod.GooglePlay)
            ), listOf(
                SubscriptionData(
                    "Подписка",
                    "Отключение рекламы + 3000 монет в месяц",
                    "P50M-trial",
                    "", null, null, "P50M-trial", PaymentMethod.GooglePlay
                ),
                SubscriptionData(
                    "Подписка",
                    "Отключение рекламы + 3000 монет в месяц",
                    "P1Y-trial",
                    "", null, null, "P1Y-trial", PaymentMethod.GooglePlay
                )
            )
        )
    }
}

/**
 * Every callback defaults to a no-op, so a caller such as the preview can render the content from
 * data alone.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
internal fun PurchaseOfferContent(
    price: String,
    balance: String,
    packages: List<CoinPackageData>,
    subscriptions: List<SubscriptionData>,
    goToShop: () -> Unit = {},
    onPackageClicked: (CoinPackageData) -> Unit = {},
    onSubscriptionClicked: (SubscriptionData) -> Unit = {},
    onCloseClicked: () -> Unit = {}
) {
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after each successful composition, so the navigation bar is set to black
    // with light icons every time this content recomposes, not just once.
    SideEffect {
        systemUiController.setNavigationBarColor(
            color = Color.Black,
            darkIcons = false
        )
    }
    Column {
        // The background comes before verticalScroll in the chain, so the rounded gray panel
        // covers the visible area and stays put while the rows inside scroll past it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    gray800,
                    shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                )
                .verticalScroll(rememberScrollState())
        ) {
            // title bar
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives the title all the width the close icon leaves over, and the
                // text is centered within it. The 44dp start padding shifts that centered span
                // right, toward the larger icon box on the other side.
                AutoText(
                    stringResource(R.string.dialog_offer_subscription_title),
                    Modifier
                        .weight(1f)
                        .padding(start = 44.dp),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = textPrimary
                )
                // clickable comes first in the chain, so the whole 64dp square (20dp padding
                // around a 24dp box) responds to taps. The inner 4dp padding then draws the icon
                // itself at 16dp.
                Image(
                    painter = painterResource(id = R.drawable.ic_dialog_close),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = onCloseClicked)
                        .padding(20.dp)
                        .size(24.dp)
                        .padding(4.dp),
                    alignment = Alignment.Center
                )
            }
            // price
            Column(
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    // The price is substituted into the resource string, and the coin icon is
                    // placed right after it, aligned to the text's top.
                    AutoText(
                        stringResource(R.string.dialog_offer_subscription_price, price),
                        color = textPrimary,
                        fontSize = 12.sp
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_coin),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .width(16.dp)
                            .height(16.dp),
                    )
                }
                // balance
                AutoText(
                    stringResource(R.string.dialog_offer_subscription_balance, balance),
                    Modifier.padding(top = 8.dp),
                    color = textPrimary,
                    fontSize = 12.sp
                )
            }
            // available subscriptions
            SubscriptionsColumn(
                items = subscriptions,
                onSubscriptionClicked = onSubscriptionClicked,
                modifier = Modifier.padding(top = 16.dp)
            )
            // available coin packages
            CoinPackageGrid(
                modifier = Modifier.padding(top = 16.dp),
                packages = packages,
                onPackageClicked = onPackageClicked
            )
            // show all offers
            Spacer(modifier = Modifier.height(8.dp))
            // clickable is applied after both paddings, so the tappable region is the row minus
            // its 16dp side and 8dp vertical margins.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(vertical = 8.dp)
                    .clickable(onClick = goToShop),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight lets the label take every width the arrow leaves, centering it in
                // that span. The 12dp start padding nudges it off the left edge.
                AutoText(
                    stringResource(R.string.dialog_offer_subscription_show_all),
                    Modifier
                        .weight(1f)
                        .padding(start = 12.dp),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    color = textPrimary
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp),
                    alignment = Alignment.Center
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Builds one SubscriptionCard per item, 8dp apart, in a plain Column. A lazy list here would sit
 * inside the parent's verticalScroll and meet an unbounded height, which Compose rejects. An empty
 * list draws no cards, but the caller's top padding still applies.
 */
@Composable
fun SubscriptionsColumn(
    items: List<SubscriptionData>,
    onSubscriptionClicked: (SubscriptionData) -> Unit,
    modifier: Modifier = Modifier
){
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        for (subscription in items){
            SubscriptionCard(subscription, onSubscriptionClicked)
        }
    }
}

/**
 * Lays the packages out two per row, 16dp apart in both directions. Like SubscriptionsColumn, it
 * uses plain Rows in a Column so it can live inside the parent scroll.
 */
@Composable
fun CoinPackageGrid(
    modifier: Modifier = Modifier,
    packages: List<CoinPackageData>,
    onPackageClicked: (CoinPackageData) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Ceiling division by two: 6 packages give 3 rows, 5 give (5+1)/2 = 3, 1 gives 1 and 0
        // gives 0, which leaves the Column empty.
        val rowsNumber = (packages.size + 1) / 2
        for (i in 0 until rowsNumber) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Row i covers indices 2i and 2i+1, so row 1 shows packages 2 and 3.
                for (j in 2 * i until 2 * i + 2) {
                    // Only the last row of an odd-sized list can run past the end: with 5
                    // packages, row 2 shows index 4 and stops at 5.
                    if (j >= packages.size) break

                    val curPackage = packages[j]
                    // curPackage is a new val on each pass, so each card's click lambda captures
                    // and reports its own package, not the loop's final one.
                    CoinPackageCard(
                        coins = curPackage.coins,
                        bonus = curPackage.bonusCoins,
                        price = curPackage.price,
                        bonusPercent = curPackage.bonusPercent,
                        modifier = Modifier.weight(1f),
                        onClick = { onPackageClicked(curPackage) }
                    )
                }
                // a lone package in the last row keeps half the width
                if (packages.size % 2 == 1 && i == rowsNumber - 1)
                    // With 5 packages, the last row holds one weighted card and this weighted
                    // spacer. The card gets (width − 16dp gap) / 2, the same as the cards in the
                    // full rows above.
                    Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
