/*
 * Draws the profile screen from ProfileViewModel.uiState: a loading view, an error view with
 * retry, or a list. The list holds the user's name and coin balance, their subscriptions, the
 * offered subscriptions, navigation links, account actions and the app version. A
 * ProfileEventCollector collects one-shot uiEvents and is given the three dialog holders.
 * ProfileDialogs shows the purchase and cancel dialogs while their holders are non-null.
 * ProfileScreenContent holds no state and gets every action as a callback, which ProfileScreen
 * wires to view model methods or to onNavigate.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.ui.common.ErrorSection
import com.ralvofen.kinolenta.ui.common.LoadingSection
import com.ralvofen.kinolenta.ui.components.ArrowButton
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.components.SubscriptionList
import com.ralvofen.kinolenta.ui.components.UserSubscriptionCard
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.YookassaDialogType
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.YookassaPurchaseDialog
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.cancel.CancelSubscriptionDialog
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.textSecondary

/**
 * The profile: balance, subscriptions, settings links and the account actions. One-shot events of
 * the view model open the payment and cancel dialogs or external apps (ProfileEventCollector).
 */
@Composable
fun ProfileScreen(
    model: ProfileViewModel = hiltViewModel(),
    navController: NavController,
    onNavigate: (ProfileScreenNavigate) -> Unit,
    onAuthClick: () -> Unit,
) {
    // Captured once here and shared by the event collector, the support-mail callback and the
    // content.
    val context = LocalContext.current
    val state by model.uiState.collectAsState()
    // A non-null event shows its dialog and null hides it. Both the collector and ProfileDialogs
    // write to these holders.
    val showYookassaDialog = remember { mutableStateOf<ProfileUiEvent.ShowYookassaDialog?>(null) }
    val showCancelSubscriptionDialog = remember { mutableStateOf<ProfileUiEvent.CancelSubscription?>(null) }
    // This is a flag, not a dialog: ProfileDialogs turns a true value into a confirmRateApp call
    // and resets it.
    val showRateAppDialog = remember { mutableStateOf(false) }

    // Keyed on model, so one collector is built per view model; it is cancelled when the screen
    // leaves composition.
    LaunchedEffect(model) {
        model.uiEvents.collect(
            ProfileEventCollector(context, model, showYookassaDialog, showCancelSubscriptionDialog, showRateAppDialog)
        )
    }
    // Keyed on Unit, so it starts once per entry into composition and recomposition never restarts
    // it. It is given the purchase dialog holder.
    LaunchedEffect(Unit) { handleRefreshAfterYookassa(model, showYookassaDialog) }

    // The arguments are positional and must match ProfileScreenContent's order. Retry maps to
    // refreshUserData, and the version code is turned into text here.
    ProfileScreenContent(
        state,
        context,
        model.getVersionName(),
        model.getVersionCode().toString(),
        { model.refreshUserData() },
        navController,
        onAuthClick,
        { model.logout() },
        { model.shareApp() },
        { model.rateApp() },
        { model.openEmailClient(context) },
        { subscription: SubscriptionData -> model.showSubscriptionOffer(subscription) },
        { subscription: UserSubscriptionData -> model.onUserSubscriptionClicked(subscription) },
        onNavigate,
    )

    // Reads the same holders that the collector and the content callbacks write to.
    ProfileDialogs(model, showYookassaDialog, showCancelSubscriptionDialog, showRateAppDialog)
}

@Composable
private fun ProfileDialogs(
    model: ProfileViewModel,
    showYookassaDialog: MutableState<ProfileUiEvent.ShowYookassaDialog?>,
    showCancelSubscriptionDialog: MutableState<ProfileUiEvent.CancelSubscription?>,
    showRateAppDialog: MutableState<Boolean>,
) {
    // Purchases need an Activity. When the context is not one, a payment method click does nothing
    // and the dialog stays open.
    val activity = LocalContext.current as? Activity
    // The dialog shows the subscription carried by the event, with the payment methods and policy
    // links that came with it.
    showYookassaDialog.value?.let { event ->
        YookassaPurchaseDialog(
            title = event.subscription.title,
            price = event.subscription.price,
            type = YookassaDialogType.Subscription,
            yookassaPaymentsMethods = event.paymentMethods,
            dataPolicyUrl = event.dataPolicyUrl,
            privacyPolicyUrl = event.privacyPolicyUrl,
            onPaymentMethodClicked = { method -> activity?.let { model.buySubscription(it, event.subscription, method) } },
            onCloseClicked = { showYookassaDialog.value = null },
        )
    }
    // Confirming calls cancelSubscription but does not clear the holder; closing does.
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
    // A true flag is consumed on this pass: it is reset to false and confirmRateApp is called
    // once, and nothing is drawn for it.
    if (showRateAppDialog.value) {
        showRateAppDialog.value = false
        model.confirmRateApp()
    }
}

/**
 * Stateless body of the profile screen; every action is a callback so previews can pass no-ops.
 */
@Composable
fun ProfileScreenContent(
    uiState: ProfileUiState,
    context: Context,
    versionName: String,
    versionCode: String,
    onRetry: () -> Unit,
    navController: NavController,
    onAuthClick: () -> Unit,
    onLogout: () -> Unit,
    onShareApp: () -> Unit,
    onRateApp: () -> Unit,
    onWriteSupport: () -> Unit,
    onSubscriptionClick: (SubscriptionData) -> Unit,
    onUserSubscriptionClick: (UserSubscriptionData) -> Unit,
    onNavigate: (ProfileScreenNavigate) -> Unit = {},
) {
    // Three cases: Loading, Error, and any Data subtype. The login-dependent items are chosen
    // inside the Data branch.
    when (uiState) {
        ProfileUiState.Loading -> LoadingSection(Modifier.fillMaxSize().background(gray1000))
        ProfileUiState.Error -> ErrorSection(
            title = stringResource(R.string.error_title),
            text = stringResource(R.string.error_text),
            buttonTitle = stringResource(R.string.error_retry_button_title),
            onRetry = onRetry,
        )
        is ProfileUiState.Data -> LazyColumn(
            modifier = Modifier.fillMaxSize().background(gray1000).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The name falls back to the email, then to deviceUid. A user with neither a name nor
            // an email therefore sees their device uid.
            item {
                AutoText(
                    text = uiState.userData.name ?: uiState.userData.email ?: uiState.userData.deviceUid,
                    modifier = Modifier.padding(top = 16.dp),
                    color = textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Builds the text as the label string, then ": ", then the balance number.
                AutoText(
                    text = stringResource(R.string.profile_coins) + ": " + uiState.coinBalance,
                    color = textSecondary,
                    fontSize = 14.sp,
                )
            }
            // Top-up does not open a purchase here; it navigates to the Shop destination.
            item {
                BrandButton(
                    text = stringResource(R.string.profile_top_up_balance),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onNavigate(ProfileScreenNavigate.Shop) },
                )
            }
            // Unlike the shop tab, which shows only the first subscription, every user
            // subscription gets its own card here.
            items(uiState.userSubscriptions) { subscription ->
                UserSubscriptionCard(subscription) { onUserSubscriptionClick(this) }
            }
            item {
                // The offered subscriptions share one item; the tapped one reaches the callback as
                // the lambda's receiver.
                SubscriptionList(subscriptions = uiState.subscriptions) { onSubscriptionClick(this) }
            }
            // The wallet, languages and promo-code entries only navigate; share, rate and support
            // call the callbacks passed in.
            item { ArrowButton(stringResource(R.string.wallet_title)) { onNavigate(ProfileScreenNavigate.Wallet) } }
            item { ArrowButton(stringResource(R.string.profile_languages)) { onNavigate(ProfileScreenNavigate.Languages) } }
            item { ArrowButton(stringResource(R.string.profile_promo_codes)) { onNavigate(ProfileScreenNavigate.PromoCodes) } }
            item { ArrowButton(stringResource(R.string.profile_share_app), onShareApp) }
            item { ArrowButton(stringResource(R.string.profile_rate_app), onRateApp) }
            item { ArrowButton(stringResource(R.string.profile_write_support), onWriteSupport) }
            // Logout and delete-account appear only for the UserLoggedIn subtype of Data. Any
            // other Data subtype shows the login entry instead.
            if (uiState is ProfileUiState.Data.UserLoggedIn) {
                item { ArrowButton(stringResource(R.string.profile_logout), onLogout) }
                item {
                    ArrowButton(stringResource(R.string.profile_setting_delete_account_header)) {
                        onNavigate(ProfileScreenNavigate.DeleteAccount)
                    }
                }
            } else {
                item { ArrowButton(stringResource(R.string.profile_login), onAuthClick) }
            }
            item {
                // Shows versionName followed by versionCode in parentheses, both as the view model
                // returns them.
                AutoText(
                    text = "$versionName ($versionCode)",
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = textSecondary,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/** Sample links for the profile previews. */
internal fun previewAppInfoData() = AppInfoData(
    contentCollaboration = "https://example.com/collaboration",
    becomeActor = null,
    privacyPolicy = "https://example.com/privacy",
    dataPolicy = "https://example.com/data",
    shareLink = null,
    marking = null,
    rulesInfo = null,
    shareAppLink = null,
    referralInfo = "https://example.com/referral",
    socials = emptyList(),
)
