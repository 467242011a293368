/*
 * Builds the balance screen: a back header over two tabs, awards and shop, plus the purchase,
 * cancel-subscription and invite dialogs. GamificationViewModel supplies awardsUiState and
 * shopUiState as flows, and also a uiEvent stream. Each event goes to handleGamificationUiEvent
 * together with this screen's MutableState holders, the permission launcher and the ads manager.
 * Dialogs are driven by nullable holders: a non-null event shows its dialog, and closing sets it
 * back to null. GamificationScreenContent and the composables below it hold no state except the
 * selected tab; they report every click through callbacks that this screen wires to view model
 * methods.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ads.KinolentaAdsManager
import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.ui.common.ErrorSection
import com.ralvofen.kinolenta.ui.common.LoadingSection
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BackHeader
import com.ralvofen.kinolenta.ui.components.SubscriptionList
import com.ralvofen.kinolenta.ui.components.UserSubscriptionCard
import com.ralvofen.kinolenta.ui.components.dialogs.GamificationInviteFriendDialog
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.YookassaDialogType
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.YookassaPurchaseDialog
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.cancel.CancelSubscriptionDialog
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.textSecondary
import com.ralvofen.kinolenta.ui.theme.yellow400

/**
 * Awards (daily streak, rewarded tasks, invite) and shop (subscriptions, coin packages) in two
 * tabs. Events from the view model go through handleGamificationUiEvent; the rewarded ads manager
 * lives as long as the screen (AdsManagerDisposable).
 */
@Composable
fun GamificationScreen(
    model: GamificationViewModel = hiltViewModel(),
    onBackClicked: () -> Unit,
    externalBillingRefreshTrigger: State<Int>,
    openExternalBilling: (offerId: Int, productId: Int, onSuccess: () -> Unit) -> Unit,
    goToRegister: () -> Unit = {},
    initialTab: Int = 0,
) {
    // The cast gives null for any context that is not an Activity. In that case the ad providers
    // list is empty and a payment method click does nothing.
    val context = LocalContext.current
    val activity = context as? Activity
    val awardsState = model.awardsUiState.collectAsState()
    val shopState = model.shopUiState.collectAsState()
    // Starts as null and is only handed on to handleGamificationUiEvent; this composable never
    // reads it.
    val isNotificationGranted = remember { mutableStateOf<Int?>(null) }
    // Holds the slug of an ad reward that is waiting for the notification permission result. The
    // permission callback sends the slug only when it is not empty, then clears it.
    val pendingNotifySlug = remember { mutableStateOf("") }
    val showInviteFriendDialog = remember { mutableStateOf(false) }
    // While this is true, AwardsTab disables clicks on the ad rows, so a second ad cannot be
    // started from the list.
    val adShowing = remember { mutableStateOf(false) }
    // Non-null while the purchase dialog is open. The variant, Subscription or CoinPackage,
    // decides which purchase a payment method click starts.
    val showYookassaDialog = remember { mutableStateOf<GamificationUiEvent.ShowYookassaDialog?>(null) }
    val showCancelSubscriptionDialog = remember { mutableStateOf<GamificationUiEvent.CancelSubscription?>(null) }
    // Keyed on activity, so the manager is fetched again only when the activity changes. With no
    // Activity, getInstance receives an empty providers list.
    val adsManager = remember(activity) {
        KinolentaAdsManager.getInstance(activity?.let { model.getRewardedAdProvidersList(it) }.orEmpty())
    }
    // When adsManager changes or the screen leaves composition, the previous manager is wrapped in
    // AdsManagerDisposable and disposed.
    DisposableEffect(adsManager) { onDispose { AdsManagerDisposable(adsManager).dispose() } }

    // A granted result sends the pending slug once and then clears it. A denial leaves the slug in
    // place and sends nothing.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted && pendingNotifySlug.value.isNotEmpty()) {
            model.sendAdRewardSlug(pendingNotifySlug.value)
            pendingNotifySlug.value = ""
        }
    }

    // Keyed on model, so one collector runs per view model and is cancelled when the screen leaves
    // composition. Every event is given the same holders, so the handler can open dialogs or
    // change adShowing.
    LaunchedEffect(model) {
        model.uiEvent.collect { event ->
            handleGamificationUiEvent(
                event, context, isNotificationGranted, model, pendingNotifySlug, permissionLauncher,
                goToRegister, adsManager, showInviteFriendDialog, showYookassaDialog,
                showCancelSubscriptionDialog, awardsState, adShowing,
            )
        }
    }
    // A second coroutine, keyed the same way as the uiEvent collector, runs beside it for
    // collectLifecycleAwareUiEvents.
    LaunchedEffect(model) { collectLifecycleAwareUiEvents(model) }
    // Runs once on start and again whenever the trigger's value changes. The purchase dialog is
    // closed only if consumeRefreshAfterYookassa returns true.
    LaunchedEffect(externalBillingRefreshTrigger.value) {
        if (model.consumeRefreshAfterYookassa()) showYookassaDialog.value = null
    }

    Column(Modifier.fillMaxSize().background(gray1000)) {
        BackHeader(title = stringResource(R.string.gamification_screen_balance), onBackClick = onBackClicked)
        // The arguments are positional and must follow GamificationScreenContent's parameter
        // order. The copy and share lambdas both take a String, so swapping them would still
        // compile but would swap the actions. Retry passes the failed state itself, which is
        // either awards or shop.
        GamificationScreenContent(
            awardsState.value,
            shopState.value,
            initialTab,
            showInviteFriendDialog,
            adShowing,
            { model.retry(it) },
            { model.claimReward() },
            { item: AdForRewardData -> model.handleAdToRewardEvent(item) },
            { model.onInviteFriendClicked() },
            { subscription: SubscriptionData -> model.showSubscriptionOffer(subscription) },
            { subscription: UserSubscriptionData -> model.onUserSubscriptionClicked(subscription) },
            { coinPackage: CoinPackageData -> model.showCoinPackageOffer(coinPackage) },
            { code: String -> model.copyInviteCode(code) },
            { code: String -> model.shareInviteCode(code) },
            { showInviteFriendDialog.value = false },
        )
    }

    // For the two variants used here, exactly one of subscription and coinPackage is non-null. For
    // a CoinPackage event, subscription is null, so the title and price come from coinPackage and
    // type becomes CoinPackage. If neither is set, both fall back to an empty string.
    showYookassaDialog.value?.let { event ->
        val subscription = (event as? GamificationUiEvent.ShowYookassaDialog.Subscription)?.subscription
        val coinPackage = (event as? GamificationUiEvent.ShowYookassaDialog.CoinPackage)?.coinPackage
        YookassaPurchaseDialog(
            title = subscription?.title ?: coinPackage?.title.orEmpty(),
            price = subscription?.price ?: coinPackage?.price.orEmpty(),
            type = if (subscription != null) YookassaDialogType.Subscription else YookassaDialogType.CoinPackage,
            yookassaPaymentsMethods = event.paymentMethods,
            dataPolicyUrl = event.dataPolicyUrl,
            privacyPolicyUrl = event.privacyPolicyUrl,
            onPaymentMethodClicked = { method ->
                if (activity != null) {
                    // The two checks are independent of each other. A click only starts a
                    // purchase; it does not close the dialog.
                    if (subscription != null) model.buySubscription(activity, subscription, method)
                    if (coinPackage != null) model.buyCoinPackage(activity, coinPackage, method)
                }
            },
            onCloseClicked = { showYookassaDialog.value = null },
        )
    }
    // Confirming calls cancelSubscription but does not clear the holder here. The dialog stays
    // open until it is closed or until the holder is set back to null by code that was given it.
    showCancelSubscriptionDialog.value?.let { event ->
        CancelSubscriptionDialog(
            title = event.subscription.title,
            price = event.subscription.price,
            expiredAt = event.subscription.expiresAt,
            isAutoRenew = event.subscription.autoRenew,
            onCancelSubscriptionClicked = { model.cancelSubscription(event) },
            onCloseClicked = { showCancelSubscriptionDialog.value = null },
        )
    }
}

/**
 * Stateless tabs of the gamification screen. selectedTab: 0 awards, 1 shop.
 */
@Composable
fun GamificationScreenContent(
    awardsState: GamificationUiState.AwardsUiState,
    shopState: GamificationUiState.ShopUiState,
    selectedTab: Int,
    showInviteFriendDialog: MutableState<Boolean>,
    adShowing: MutableState<Boolean>,
    onRetry: (GamificationUiState) -> Unit,
    onClaimReward: () -> Unit,
    onAdForRewardClick: (AdForRewardData) -> Unit,
    onInviteFriendClick: () -> Unit,
    onSubscriptionClick: (SubscriptionData) -> Unit,
    onUserSubscriptionClick: (UserSubscriptionData) -> Unit,
    onCoinPackageClick: (CoinPackageData) -> Unit,
    onInviteCodeCopied: (String) -> Unit,
    onShareInviteCode: (String) -> Unit,
    onInviteDialogDismiss: () -> Unit,
) {
    // remember has no key, so selectedTab only sets the starting tab. A new selectedTab passed in
    // later is ignored while this stays in composition.
    val tab = remember { mutableIntStateOf(selectedTab) }
    Column(Modifier.fillMaxSize()) {
        // Tab indices are fixed: 0 is awards and 1 is shop. The when below treats every value
        // other than 0 as shop.
        TabRow(selectedTabIndex = tab.intValue, containerColor = gray1000) {
            Tab(selected = tab.intValue == 0, onClick = { tab.intValue = 0 }) {
                Text(stringResource(R.string.gamification_tab_awards), color = textPrimary, modifier = Modifier.padding(12.dp))
            }
            Tab(selected = tab.intValue == 1, onClick = { tab.intValue = 1 }) {
                Text(stringResource(R.string.gamification_tab_shop), color = textPrimary, modifier = Modifier.padding(12.dp))
            }
        }
        // Only the selected tab's state is rendered, so the other tab can sit in Loading or Error
        // without being seen.
        if (tab.intValue == 0) {
            when (awardsState) {
                GamificationUiState.AwardsUiState.Loading -> LoadingSection()
                // onRetry receives the Error state object itself, so the receiver can tell by its
                // type which tab failed.
                GamificationUiState.AwardsUiState.Error -> RetrySection { onRetry(awardsState) }
                is GamificationUiState.AwardsUiState.Data -> AwardsTab(
                    awardsState, adShowing.value, onClaimReward, onAdForRewardClick, onInviteFriendClick,
                )
            }
        } else {
            when (shopState) {
                GamificationUiState.ShopUiState.Loading -> LoadingSection()
                // Same pattern as the awards branch, but with the shop's Error state.
                GamificationUiState.ShopUiState.Error -> RetrySection { onRetry(shopState) }
                is GamificationUiState.ShopUiState.Data -> ShopTab(
                    currentBalance = shopState.balance,
                    currentUserSubscription = shopState.userSubscriptions,
                    availableSubscriptions = shopState.data,
                    availableCoinPackages = shopState.coinPackages,
                    onSubscriptionCardClick = onUserSubscriptionClick,
                    onBuySubscriptionGoogleClick = onSubscriptionClick,
                    onBuyCoinPackageGoogleClick = onCoinPackageClick,
                )
            }
        }
    }
    // The invite dialog needs loaded awards data. While awards are Loading or Error, or while
    // there is no referral data, showInviteFriendDialog can be true and still nothing is shown.
    val referral = (awardsState as? GamificationUiState.AwardsUiState.Data)?.referralLinkData
    if (showInviteFriendDialog.value && referral != null) {
        // Placed outside the tab Column, so the dialog shows whichever tab is selected.
        GamificationInviteFriendDialog(
            data = referral,
            onDismiss = onInviteDialogDismiss,
            onInviteCodeCopied = onInviteCodeCopied,
            shareCode = onShareInviteCode,
        )
    }
}

/**
 * Shared error body for both tabs, using the generic error strings; only the retry action differs
 * between them.
 */
@Composable
private fun RetrySection(onRetry: () -> Unit) {
    ErrorSection(
        title = stringResource(R.string.error_title),
        text = stringResource(R.string.error_text),
        buttonTitle = stringResource(R.string.error_retry_button_title),
        onRetry = onRetry,
    )
}

/**
 * One lazy list: the streak block on top, one row per rewarded ad, and an invite entry only when
 * referral data exists.
 */
@Composable
private fun AwardsTab(
    state: GamificationUiState.AwardsUiState.Data,
    adShowing: Boolean,
    onClaimReward: () -> Unit,
    onAdForRewardClick: (AdForRewardData) -> Unit,
    onInviteFriendClick: () -> Unit,
) {
    // Read from the current layout direction here and passed down as a flag to
    // AwardTabConstraintLayout.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item {
            // The whole streak block is a single click target for onClaimReward; individual days
            // have no click of their own.
            AwardTabConstraintLayout(
                balance = state.balance,
                streaks = state.data,
                isRtl = isRtl,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClaimReward),
            )
        }
        // Each row's key is id + slug, and lazy list keys must be unique, so two ads whose
        // combined key is equal would break the list. Row clicks are disabled while adShowing is
        // true.
        items(state.userAds, key = { it.id + it.slug }) { ad ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .background(gray800, RoundedCornerShape(12.dp))
                    .clickable(enabled = !adShowing) { onAdForRewardClick(ad) }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title and description the width left over after the coin
                // amount on the right.
                Column(Modifier.weight(1f)) {
                    AutoText(text = ad.title, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    // The description line is shown only when the ad has one.
                    ad.description?.let { AutoText(text = it, color = textSecondary, fontSize = 12.sp) }
                }
                AutoText(text = ad.coinsAmount, color = yellow400, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
        // The invite entry appears only with referral data, which matches the condition
        // GamificationScreenContent uses for the dialog.
        if (state.referralLinkData != null) {
            item {
                AutoText(
                    text = stringResource(R.string.gamification_referral_dialog_title),
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onInviteFriendClick).padding(vertical = 16.dp),
                    color = textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * The shop: balance header, the user's active subscription, the subscriptions on offer and the
 * coin packages.
 */
@Composable
fun ShopTab(
    currentBalance: Int,
    currentUserSubscription: List<UserSubscriptionData>,
    availableSubscriptions: List<SubscriptionData>,
    availableCoinPackages: List<CoinPackageData>,
    onSubscriptionCardClick: (UserSubscriptionData) -> Unit,
    onBuySubscriptionGoogleClick: (SubscriptionData) -> Unit,
    onBuyCoinPackageGoogleClick: (CoinPackageData) -> Unit,
) {
    // Items in order: balance header, the user's subscription card if any, the offered
    // subscriptions, the top-up title and the coin packages.
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        // ShopTabBalanceItem is an object whose invoke() draws the header. with(...) { invoke() }
        // does the same as calling ShopTabBalanceItem(currentBalance)().
        item { with(ShopTabBalanceItem(currentBalance)) { invoke() } }
        if (currentUserSubscription.isNotEmpty()) {
            // Only the first user subscription is shown, even when the list has more; the card's
            // lambda gets the subscription as its receiver (this).
            item { UserSubscriptionCard(currentUserSubscription.first()) { onSubscriptionCardClick(this) } }
        }
        // SubscriptionList hands the tapped SubscriptionData to its lambda as the receiver.
        item { SubscriptionList(subscriptions = availableSubscriptions) { onBuySubscriptionGoogleClick(this) } }
        item {
            AutoText(
                text = stringResource(R.string.gamification_screen_top_up_balance_title),
                modifier = Modifier.padding(top = 24.dp),
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // The whole package grid is a single lazy item, so all its rows are composed together.
        item { CoinPackageList(packages = availableCoinPackages, onPackageClicked = onBuyCoinPackageGoogleClick) }
    }
}

/** Coin packages two per row. */
@Composable
fun CoinPackageList(packages: List<CoinPackageData>, onPackageClicked: (CoinPackageData) -> Unit) {
    // chunked(2) pairs the packages in order. For example, five packages give the rows [1,2],
    // [3,4] and [5].
    Column(Modifier.fillMaxWidth().padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        packages.chunked(2).forEach { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { item ->
                    CoinPackageCard(
                        coins = item.coins,
                        bonus = item.bonusCoins,
                        price = item.price,
                        bonusPercent = item.bonusPercent,
                        onClick = { onPackageClicked(item) },
                        modifier = Modifier.weight(1f),
                    )
                }
                // A lone last card gets an empty weighted partner, so it keeps half the row's
                // width instead of stretching across it.
                if (row.size == 1) Column(Modifier.weight(1f)) {}
            }
        }
    }
}

/**
 * One package card: the coin count with its icon, a bonus line, and the price text as given.
 */
@Composable
fun CoinPackageCard(
    coins: Int,
    bonus: Int,
    price: String,
    bonusPercent: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .background(gray800, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.drawable.ic_coin), contentDescription = null, modifier = Modifier.size(16.dp))
            AutoText(text = coins.toString(), modifier = Modifier.padding(start = 4.dp), color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        if (bonus > 0) {
            // bonusPercent is passed in, not computed here. For example, bonus 50 with
            // bonusPercent 10 shows "+50 (10%)"; with bonus 0 the line is left out.
            AutoText(text = "+$bonus ($bonusPercent%)", color = yellow400, fontSize = 12.sp)
        }
        AutoText(text = price, modifier = Modifier.padding(top = 8.dp), color = textSecondary, fontSize = 14.sp)
    }
}

/** One day of the login streak: claimed days are dimmed, today's is outlined. */
@Composable
fun GiftCard(
    claimed: Boolean,
    rewardCoins: Int,
    active: Boolean,
    dayNumber: Int,
    modifier: Modifier = Modifier,
) {
    // Dimming and outline are independent, so a day can be both claimed and active. alpha comes
    // first in the chain, so the background is dimmed as well.
    Column(
        modifier = modifier
            .alpha(if (claimed) 0.5f else 1f)
            .background(gray800, RoundedCornerShape(8.dp))
            .then(if (active) Modifier.border(1.dp, yellow400, RoundedCornerShape(8.dp)) else Modifier)
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The day number is shown exactly as passed in; no offset is applied here.
        AutoText(text = dayNumber.toString(), color = textSecondary, fontSize = 12.sp)
        Image(painterResource(R.drawable.ic_coin), contentDescription = null, modifier = Modifier.height(16.dp))
        AutoText(text = "+$rewardCoins", color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}
